/*
 * Singleton store for Java crash records of type 1 that turns a throwable into an ExceptionMessage
 * and writes it as JSON into the crash directory. saveException fills in the message and tells the
 * listener, then in a finally block writes the files and reports pending ones, or, when the
 * directory cannot be made, pushes the message straight to the callback. init must be called
 * first, since saveException uses the directory, file names and callback it sets. Stored files are
 * reported through DefaultFileReporter.
 */
package com.kwad.sdk.crash.handler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.CrashListener;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.DefaultFileReporter;
import com.kwad.sdk.crash.report.FileReporter;
import com.kwad.sdk.crash.report.ReportCallback;
import com.kwad.sdk.crash.utils.CrashUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public final class ExceptionSaver extends CrashStorage {
    private static short[] keys = {};

    /**
     * The instance is built when Holder is first loaded, which happens on the first getInstance
     * call, and the JVM's class initialization makes that thread-safe.
     */
    public static class Holder {
        public static final ExceptionSaver instance = new ExceptionSaver();

        public static ExceptionSaver get() {
            return instance;
        }
    }

    private ExceptionSaver() {
    }

    public static ExceptionSaver getInstance() {
        return Holder.get();
    }

    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (i3 ^ keys[i + i4]);
            i4++;
        }
        return new String(cArr);
    }

    @Override
    public final void init(File file, CrashListener crashListener, ReportCallback reportCallback) {
        super.init(file, crashListener, reportCallback);
        if (CrashConfig.getInstance().isCopyEnabled()) {
            // With copying on, this sets the static base folder shared by all stores, which
            // copyToBaseDir then uses.
            CrashStorage.setBaseDir(new File(decode(0, 30, 5195)));
        }
    }

    public final void saveException(@NonNull Throwable throwable, @NonNull ExceptionMessage exceptionMessage, @Nullable Context context) {
        saveException(throwable, exceptionMessage, context, false);
    }

    public final void saveException(@NonNull Throwable throwable, @NonNull ExceptionMessage exceptionMessage, @Nullable Context context, boolean skipPending) {
        String decode = decode(30, 51, 4411);
        String decode2 = decode(51, 81, 9501);
        String decode3 = decode(81, 102, 7889);
        String decode4 = decode(102, 143, 6675);
        String decode5 = decode(143, 161, 8095);
        // getAndIncrement gives each save its own index, even across threads: the first save gets
        // 0 and can reuse the names built by init, while the second gets 1 and builds sessionId,
        // separator, "1" and a suffix.
        int index = this.counter.getAndIncrement();
        File file = this.jsonFile;
        File file2 = this.dumpFile;
        File file3 = this.infoFile;
        File file4 = this.tempFile;
        ReportCallback reporter = getReporter();
        // Cleared when the crash directory cannot be created; the message is then reported directly.
        boolean dirReady = true;
        try {
            exceptionMessage.mCrashDetail = throwable.toString();
            // A directory that is missing and cannot be created is noted in mErrorMessage, and
            // dirReady sends the message to the callback instead of to disk.
            if (!this.dir.exists() && !this.dir.mkdirs()) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(exceptionMessage.mErrorMessage);
                sb3.append(decode(161, 168, 5278));
                sb3.append(getInstance().dir.getPath());
                sb3.append(decode(168, 177, 3346));
                exceptionMessage.mErrorMessage = sb3.toString();
                dirReady = false;
            }
            String decode6 = decode(177, 178, 7026);
            // The name is rebuilt whenever the index is not 0, or when init left no name, so each
            // save writes files of its own.
            if (file == null || index != 0) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(sessionId);
                sb4.append(decode6);
                sb4.append(index);
                sb4.append(decode(178, 183, 9158));
                file = new File(this.dir, sb4.toString());
            }
            if (file2 == null || index != 0) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append(sessionId);
                sb5.append(decode6);
                sb5.append(index);
                sb5.append(decode(183, 187, 1371));
                file2 = new File(this.dir, sb5.toString());
            }
            if (file3 == null || index != 0) {
                StringBuilder sb6 = new StringBuilder();
                sb6.append(sessionId);
                sb6.append(decode6);
                sb6.append(index);
                sb6.append(decode(187, 194, 5270));
                file3 = new File(this.dir, sb6.toString());
            }
            // Failures here are caught below and appended to mErrorMessage, so the record is still
            // written or reported with whatever was filled in.
            CrashUtils.fillMessage(throwable, exceptionMessage, context);
            CrashUtils.setType(exceptionMessage, getType());
            if (this.listener != null) {
                this.listener.onExceptionSaved(getType(), exceptionMessage);
            }
        } catch (Throwable e) {
            StringBuilder sb7 = new StringBuilder();
            sb7.append(exceptionMessage.mErrorMessage);
            sb7.append(e.toString());
            exceptionMessage.mErrorMessage = sb7.toString();
        } finally {
            try {
                String json = exceptionMessage.toJson().toString();
                if (dirReady) {
                    // The JSON file is written first, then the info file is touched and the dump
                    // file is deleted.
                    CrashUtils.writeFile(file, json);
                    CrashUtils.touchFile(file3);
                    CrashUtils.deleteFile(file2);
                    if (CrashConfig.getInstance().isCopyEnabled()) {
                        copyToBaseDir(file);
                    }
                    if (reporter != null) {
                        reporter.onEvent(decode5, decode4 + exceptionMessage);
                        // With skipPending, handleFiles gets an empty array, so no stored file is
                        // reported; otherwise processPendingFiles reports the matching files,
                        // waiting up to a second.
                        if (skipPending) {
                            handleFiles(new File[0], null);
                        } else {
                            processPendingFiles();
                        }
                    }
                    CrashUtils.removeFile(file4);
                } else if (reporter != null) {
                    Logger2.debug(decode5, decode2);
                    reporter.onMessage(exceptionMessage);
                    reporter.onError(decode, json);
                    reporter.onEvent(decode5, decode4 + exceptionMessage);
                }
            } catch (Throwable e) {
                if (reporter != null) {
                    try {
                        reporter.onError(decode3, CrashUtils.getStackTraceString(e));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public final void handleFiles(@NonNull File[] fileArr, @Nullable CountDownLatch countDownLatch) {
        // A new reporter is built on each call and given this store's callback, so its results
        // reach the same ReportCallback.
        FileReporter defaultFileReporter = new DefaultFileReporter();
        defaultFileReporter.setCallback(getReporter());
        for (File file : fileArr) {
            defaultFileReporter.reportFile(file);
        }
    }

    @Override
    public final int getType() {
        // Passed to CrashUtils.setType and to the listener for every saved message.
        return 1;
    }
}
