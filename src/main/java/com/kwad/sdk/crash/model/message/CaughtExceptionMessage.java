package com.kwad.sdk.crash.model.message;

/**
 * A throwable the SDK caught and reports itself.
 */
public class CaughtExceptionMessage extends ExceptionMessage {
}
