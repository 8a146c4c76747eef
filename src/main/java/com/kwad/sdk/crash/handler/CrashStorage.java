/*
 * Base for crash stores that keep files in one directory, named from a session UUID shared by the
 * whole process, a separator, a counter and a suffix. init creates the directory and builds the
 * names for the counter's current value, normally 0. Subclasses decide how stored files are
 * reported (handleFiles) and what type number they carry (getType). processPendingFiles passes
 * matching files to handleFiles and waits briefly, and copyToBaseDir mirrors files into a static
 * base folder shared by every store.
 */
package com.kwad.sdk.crash.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.crash.CrashListener;
import com.kwad.sdk.crash.report.ReportCallback;
import com.kwad.sdk.crash.utils.FileCopier;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CrashStorage {
    /**
     * Counts saves; subclasses take their file index from it with getAndIncrement.
     */
    public AtomicInteger counter = new AtomicInteger();
    public CrashListener listener;
    public File tempFile;
    /**
     * Static and final, so every store and every save in one process share the same prefix.
     */
    public static final String sessionId = UUID.randomUUID().toString();
    public static File baseDir = null;
    public File dir;
    public File jsonFile;
    public File dumpFile;
    public File infoFile;
    public ReportCallback reporter;
    private static short[] keys = {};

    public static void setBaseDir(File baseDir2) {
        baseDir = baseDir2;
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
    }

    public void init(File file, CrashListener crashListener, ReportCallback reportCallback) {
        this.dir = file;
        if (!this.dir.exists()) {
            this.dir.mkdirs();
        }
        String separator = decode(0, 1, 8890);
        // With the counter at 0, each name is sessionId, the separator, "0" and a suffix that
        // differs per file.
        this.jsonFile = new File(this.dir, sessionId + separator + this.counter + decode(1, 6, 5085));
        this.dumpFile = new File(this.dir, sessionId + separator + this.counter + decode(6, 10, 4682));
        this.infoFile = new File(this.dir, sessionId + separator + this.counter + decode(10, 17, 4218));
        this.listener = crashListener;
        this.reporter = reportCallback;
    }

    private static String decode(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        int i4 = 0;
        while (i4 < i2 - i) {
            cArr[i4] = (char) (keys[i + i4] ^ i3);
            i4++;
        }
        return new String(cArr);
    }

    // Hands stored crash files to the subclass and waits up to one second for them.
    public void processPendingFiles() {
        File[] listFiles = this.dir.listFiles(new FileFilter() {
            private static short[] keys = {};

            private static String decode(int i, int i2, int i3) {
                char[] cArr = new char[i2 - i];
                int i4 = 0;
                while (i4 < i2 - i) {
                    cArr[i4] = (char) (keys[i + i4] ^ i3);
                    i4++;
                }
                return new String(cArr);
            }

            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(decode(0, 5, -19647));
            }
        });
        // listFiles returns null when the directory is missing or cannot be read; a null or empty
        // result skips the wait.
        if (listFiles != null && listFiles.length > 0) {
            // The latch counts one per file, and await gives up after one second, so this call
            // returns within about a second even if handleFiles never counts down; an interrupt is
            // only logged.
            CountDownLatch countDownLatch = new CountDownLatch(listFiles.length);
            handleFiles(listFiles, countDownLatch);
            try {
                countDownLatch.await(1L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger2.printIfDebug(e);
            }
        }
    }

    public void copyToBaseDir(File file) {
        if (baseDir == null) {
            return;
        }
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        try {
            // Copies the grandparent of the file; for logDir/java_crash/x, that is logDir. Copy
            // errors are only logged.
            FileCopier.copy(file.getParentFile().getParentFile(), baseDir);
        } catch (IOException e) {
            Logger2.printIfDebug(e);
        }
    }

    public abstract void handleFiles(@NonNull File[] fileArr, @Nullable CountDownLatch countDownLatch);

    public abstract int getType();

    public final ReportCallback getReporter() {
        return this.reporter;
    }
}
