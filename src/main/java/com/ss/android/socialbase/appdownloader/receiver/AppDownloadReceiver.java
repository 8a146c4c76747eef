package com.ss.android.socialbase.appdownloader.receiver;

/**
 * The value of the default header the app downloader adds to each download's requests. The
 * header's name exists only as hidden text and no value is known, so it stays empty (null): the
 * engine sends no header without a value.
 */
public class AppDownloadReceiver {
    public static String defaultValue;
}
