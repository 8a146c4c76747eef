package com.kwai.sodler.lib.ext;

/** A plugin task's failure with its code; each stage fails with its own kind. */
public class PluginError extends Exception {
    public final int code;

    public PluginError(String message, int code) {
        super(message);
        this.code = code;
    }

    public PluginError(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static class UpdateError extends PluginError {
        public UpdateError(String message, int code) {
            super(message, code);
        }

        public UpdateError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    public static class InstallError extends PluginError {
        public InstallError(String message, int code) {
            super(message, code);
        }

        public InstallError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    public static class LoadError extends PluginError {
        public LoadError(String message, int code) {
            super(message, code);
        }

        public LoadError(Throwable cause, int code) {
            super(cause, code);
        }
    }

    public static class NotWifiDownloadError extends PluginError {
        public NotWifiDownloadError(String message, int code) {
            super(message, code);
        }
    }

    /** The task's retries are used up. */
    public static class RetryError extends PluginError {
        public RetryError() {
            super("no retries left", 0);
        }
    }

    /** The task was cancelled while its file was fetched; unchecked, as any step may stop so. */
    public static class CancelError extends RuntimeException {
        public CancelError() {
            super("cancelled");
        }
    }
}
