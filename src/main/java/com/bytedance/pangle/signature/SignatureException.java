package com.bytedance.pangle.signature;

/** An APK whose signature cannot be read or does not hold; code tells which. */
public class SignatureException extends Exception {
    public final int code;

    public SignatureException(int code, String message) {
        super(message);
        this.code = code;
    }

    public SignatureException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
