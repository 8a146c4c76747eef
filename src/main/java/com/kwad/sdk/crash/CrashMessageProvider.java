package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.ExceptionMessageBuilder;

/**
 * Gives the app's own fields that each crash message of a type carries.
 */
public abstract class CrashMessageProvider {
    public abstract ExceptionMessageBuilder createMessage(int messageProviderType);
}
