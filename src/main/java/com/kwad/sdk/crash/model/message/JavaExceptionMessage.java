package com.kwad.sdk.crash.model.message;

/**
 * An uncaught Java exception.
 */
public class JavaExceptionMessage extends ExceptionMessage {
}
