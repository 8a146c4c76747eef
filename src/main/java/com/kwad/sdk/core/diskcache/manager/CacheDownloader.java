/*
 * Downloads a URL over HTTP into a disk-cache entry or a local file, and can also copy one local
 * file to another. Every network path ends in fetchStream, which opens the connection, sets
 * timeouts and request headers, and streams the response body into the caller's OutputStream. The
 * cache paths follow a fixed order: edit(key), newOutputStream(0), then commit on success or abort
 * on failure, then flush. Failures are logged, and the synchronous cache path also writes the
 * exception message into a Result holder.
 */
package com.kwad.sdk.core.diskcache.manager;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.diskcache.kwai.DiskCache;
import com.kwad.sdk.core.imageloader.utils.IoUtils;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ConnectionHelper;
import com.kwad.sdk.core.network.HeaderProvider;
import com.kwad.sdk.core.threads.ThreadPool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

public class CacheDownloader {
    private static short[] encodedTable = {59, 20, 17, 24, 53, 24, 17, 13, 24, 15, 7262, 7253, 7245, 7252, 7286, 7253,
            7259, 7262, 7292, 7251, 7254, 7263, 7273, 7235, 7252, 7257, 7194, 7260, 7251, 7254, 7263, 7194, 7257, 7240,
            7259, 7241, 7250, 4061, 4082, 4087, 4094, 4051, 4094, 4087, 4075, 4094, 4073, 1927, 1932, 1940, 1933, 1967,
            1932, 1922, 1927, 1957, 1930, 1935, 1926, 1968, 1946, 1933, 1920, 1987, 1925, 1930, 1935, 1926, 1987, 1920,
            1937, 1922, 1936, 1931, 4137, 4107, 4107, 4109, 4120, 4124, 4165, 4132, 4105, 4102, 4111, 4125, 4105, 4111,
            4109, 2997, 2983, 3042, 2956, 2945, 3525, 3561, 3560, 3560, 3555, 3557, 3570, 3567, 3561, 3560, 5496, 5494,
            5494, 5475, 5438, 5490, 5503, 5498, 5477, 5494, 7133, 7158, 7167, 7148, 7149, 7163, 7146, 8, 9, 27, 112, 101,
            8321, 8359, 8369, 8358, 8441, 8341, 8371, 8369, 8378, 8352, 5477, 5450, 5455, 5446, 5483, 5446, 5455, 5459,
            5446, 5457, 4191, 4180, 4172, 4181, 4183, 4180, 4186, 4191, 4206, 4169, 4183, 4207, 4180, 4200, 4175, 4169,
            4190, 4186, 4182, 4123, 4189, 4178, 4183, 4190, 4123, 4184, 4169, 4186, 4168, 4179};
    /**
     * Shared executor that downloadAsync submits to; being public and non-final, any caller can
     * replace it for all later async downloads.
     */
    public static ExecutorService executor = ThreadPool.getExecutor();

    // Decodes an XOR-encoded string from a slice of the table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            // The cast keeps the low 16 bits of the XOR, so each table entry yields one char and a
            // slice (start, end) yields end - start chars, e.g. (0, 10) gives 10.
            chars[i] = (char) (encodedTable[start + i] ^ key);
        }
        return new String(chars);
    }

    public static void downloadAsync(@NonNull final DiskCache diskCache, @NonNull final String url,
                                     @NonNull final String key) {
        // Returns at once; the caller gets no success flag, and the Result passed below is
        // discarded, so failures show up only in the log.
        executor.execute(new Runnable() {
            // Shadows the outer table, so the decodeString calls inside run() read this array, not
            // CacheDownloader's.
            private final short[] encodedTable = {-21607, -21578, -21581, -21574, -21609, -21574, -21581, -21585,
                    -21574, -21587, -18702, -18695, -18719, -18696, -18726, -18695, -18697, -18702, -18736, -18689,
                    -18694, -18701, -18729, -18715, -18705, -18696, -18699, -18762, -18704, -18689, -18694, -18701,
                    -18762, -18699, -18716, -18697, -18715, -18690};

            private String decodeString(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedTable[start + i] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void run() {
                OutputStream outputStream = null;
                try {
                    DiskCache.Editor editor = diskCache.edit(key);
                    // A null editor means nothing is written and the cache is not flushed.
                    if (editor != null) {
                        outputStream = editor.newOutputStream(0);
                        if (CacheDownloader.downloadTo(url, outputStream, new Result())) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                        // Runs after both commit and abort, so the cache state is persisted either
                        // way.
                        diskCache.flush();
                    }
                } catch (IOException e) {
                    Logger2.logThrowable(e);
                    Logger2.logError(decodeString(0, 10, -21537), decodeString(10, 38, -18794), e);
                } finally {
                    // If fetchStream failed before wrapping this stream (bad URL, connect error),
                    // it is still open and is closed here; otherwise closing the buffered wrapper
                    // already closed it.
                    CacheUtils.closeQuietly(outputStream);
                }
            }
        });
    }

    /**
     * Copies in 1 KB chunks; any exception is only logged, so the caller cannot tell a full copy
     * from a partial one.
     */
    public static void copyFile(File source, File destination) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(source));
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destination));
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger2.logThrowable(e);
        } finally {
            IoUtils.closeSilently(bufferedInputStream);
            IoUtils.closeSilently(bufferedOutputStream);
        }
    }

    /**
     * Opening the FileOutputStream creates or truncates the file before any network work, so a
     * failed download can leave it empty or partly written.
     */
    public static boolean writeToFile(@NonNull File file, @NonNull String url) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            return fetchStream(url, fileOutputStream, new Result());
        } catch (IOException e) {
            Logger2.printIfDebug(e);
            Logger2.logError(decodeString(37, 47, 3995), decodeString(47, 74, 2019), e);
            return false;
        } finally {
            CacheUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * A plain pass-through to fetchStream, used by downloadAsync.
     */
    public static boolean downloadTo(String url, OutputStream outputStream, Result result) {
        return fetchStream(url, outputStream, result);
    }

    /**
     * Returns true only after the whole body is copied and flushed. Any exception returns false
     * and stores its message, which may be null, in result, so result must be non-null.
     */
    public static boolean fetchStream(String url, OutputStream outputStream, Result result) {
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // A URL whose scheme does not give an HttpURLConnection fails this cast, and the
            // method returns false.
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            ConnectionHelper.setup(httpURLConnection);
            httpURLConnection.setRequestProperty(decodeString(74, 89, 4200), decodeString(89, 94, 3023));
            // Connect timeout is 10 000 ms (10 s); read timeout is 120 000 ms (2 min) per blocking
            // read, not for the whole download.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(120000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoInput(true);
            // These are set after ConnectionHelper.setup, so they replace any same-named
            // request headers it set.
            httpURLConnection.setRequestProperty(decodeString(94, 104, 3462), decodeString(104, 114, 5395));
            httpURLConnection.setRequestProperty(decodeString(114, 121, 7070), decodeString(121, 126, 93));
            httpURLConnection.setRequestProperty(decodeString(126, 136, 8404), HeaderProvider.getHeaderValue());
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            // Closing this wrapper in the finally block also closes the caller's stream, so
            // callers cannot write to it afterwards.
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
            // Pushes the last partial buffer into the caller's stream before success is reported.
            bufferedOutputStream.flush();
            return true;
        } catch (Exception e) {
            Logger2.printIfDebug(e);
            Logger2.logError(decodeString(136, 146, 5411), decodeString(146, 176, 4155), e);
            result.message = e.getMessage();
            return false;
        } finally {
            CacheUtils.closeQuietly(bufferedOutputStream);
            CacheUtils.closeQuietly(bufferedInputStream);
            // Disconnecting comes after both streams are closed, which releases the connection
            // once reading is done.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Synchronous form of downloadAsync that reports the outcome. It returns true only when
     * fetchStream succeeded and commit did not throw.
     */
    public static boolean downloadToCache(@NonNull DiskCache diskCache, @NonNull String url, @NonNull String key,
                                          Result result) {
        boolean success = false;
        OutputStream outputStream = null;
        try {
            DiskCache.Editor editor = diskCache.edit(key);
            if (editor != null) {
                outputStream = editor.newOutputStream(0);
                if (fetchStream(url, outputStream, result)) {
                    editor.commit();
                    success = true;
                } else {
                    editor.abort();
                }
                // If this flush throws after a successful commit, the catch still records the
                // message, but success stays true.
                diskCache.flush();
            }
        } catch (IOException e) {
            Logger2.logThrowable(e);
            Logger2.logError(decodeString(0, 10, 125), decodeString(10, 37, 7226), e);
            result.message = e.getMessage();
        } finally {
            CacheUtils.closeQuietly(outputStream);
        }
        return success;
    }

    /**
     * Mutable holder for the last failure message; it is left untouched when a download succeeds.
     */
    public static class Result {
        public String message;
    }
}
