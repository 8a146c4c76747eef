package com.ss.android.socialbase.appdownloader.depend;

/**
 * The host's handler of the app downloader's jumps to other screens; the downloader keeps it for
 * the host.
 */
public interface JumpHandler {
}
