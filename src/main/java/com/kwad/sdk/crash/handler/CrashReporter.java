/*
 * Entry point of the crash collector. init wires up configuration, the on-disk store and the
 * uncaught exception handler, while reportThrowable and reportMessage send caught exceptions at
 * once. Messages the store cannot write to disk come back through the callback's onMessage into
 * reportMessage, so both paths end in a ReportRequest carrying one event. init must run first,
 * since reportThrowable reads the context from CrashConfig.
 */
package com.kwad.sdk.crash.handler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.crash.CrashConfig;
import com.kwad.sdk.crash.CrashReportBuilder;
import com.kwad.sdk.crash.model.message.CaughtExceptionMessage;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.report.ReportCallback;
import com.kwad.sdk.crash.report.ReportEvent;
import com.kwad.sdk.crash.report.request.ReportEventFactory;
import com.kwad.sdk.crash.report.request.ReportRequest;
import com.kwad.sdk.crash.utils.CrashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CrashReporter {
    private static short[] keys = {};

    /**
     * Used as the type number of caught-exception messages through CrashUtils.setType.
     */
    public static int getReportVersion() {
        return 2;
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

    /**
     * Sets the collector up: its settings, the store under the log folder, and the handler that
     * saves uncaught exceptions before the previous handler runs.
     */
    public static void init(CrashReportBuilder builder) {
        CrashConfig.getInstance().init(builder);
        // Crash files go under builder.logDir/java_crash, and the callback's onMessage routes
        // directly reported messages back into reportMessage.
        ExceptionSaver.getInstance().init(new File(builder.logDir, "java_crash"), builder.crashListener,
                new ReportCallback() {
                    @Override
                    public void onEvent(String tag, String message) {
                        Logger2.debug(tag, message);
                    }

                    @Override
                    public void onError(String tag, String message) {
                        Logger2.error(tag, message);
                    }

                    @Override
                    public void onMessage(ExceptionMessage message) {
                        reportMessage(message);
                    }
                });
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(builder.context));
    }

    public static void reportThrowable(@NonNull Throwable throwable) {
        ExceptionMessage caughtExceptionMessage = new CaughtExceptionMessage();
        // Each caught report gets a fresh random UUID.
        caughtExceptionMessage.mLogUUID = UUID.randomUUID().toString();
        caughtExceptionMessage.mCrashDetail = throwable.toString();
        CrashUtils.fillMessage(throwable, caughtExceptionMessage, CrashConfig.getInstance().getContext());
        CrashUtils.setType(caughtExceptionMessage, getReportVersion());
        reportMessage(caughtExceptionMessage);
    }

    public static void reportMessage(ExceptionMessage exceptionMessage) {
        Logger2.debug(decode(11, 29, 1594), decode(0, 11, 2958) + exceptionMessage);
        // Each call sends exactly one event in its own request.
        List<ReportEvent> events = new ArrayList<>(1);
        events.add(ReportEventFactory.create(exceptionMessage));
        new ReportRequest().send(events);
    }
}
