package com.kwad.sdk.crash;

import com.kwad.sdk.crash.model.message.ExceptionMessage;

/**
 * Told of each crash once its message is saved.
 */
public abstract class CrashListener {
    public abstract void onCrash(int messageProviderType, ExceptionMessage messageBuilder);

    public void onExceptionSaved(int messageProviderType, ExceptionMessage message) {
        onCrash(messageProviderType, message);
    }
}
