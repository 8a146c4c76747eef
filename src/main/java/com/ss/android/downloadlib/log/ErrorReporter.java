/*
 * Sends exception, message and fatal reports through DownloadContext's monitor. Each report is a
 * JSON object with a message and a stack trace, passed with the int code 1, 2 or 3. Every
 * reporting method first checks isDisabled. When asked to log, it also calls throwIfDebuggable,
 * which throws instead of reporting in a debuggable environment. The single instance lives in
 * InstanceHolder and is created when that holder class is first initialized.
 */
package com.ss.android.downloadlib.log;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.download.api.monitor.ExceptionMonitor;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.socialbase.appdownloader.device.EnvironmentChecker;

import org.json.JSONObject;

public class ErrorReporter implements ExceptionMonitor {

    private static short[] DATA = {5505, 5514, 5509, 5510, 5512, 5505, 5563, 5513, 5515, 5514, 5517, 5520, 5515, 5526,
            9438, 9408, 9428, 6090, 6093, 6104, 6106, 6098, 731, 717, 730, 734, 705, 715, 717, 759, 732, 732, 716, 711,
            735, 710, 708, 711, 713, 716, 717, 730, 9171, 9165, 9177, 7328, 7335, 7346, 7344, 7352, 2316, 2330, 2317,
            2313, 2326, 2332, 2330, 2336, 2315, 2315, 2331, 2320, 2312, 2321, 2323, 2320, 2334, 2331, 2330, 2317, 3332,
            3354, 3342, 9817, 9822, 9803, 9801, 9793, 4749, 4763, 4748, 4744, 4759, 4765, 4763, 4769, 4746, 4746, 4762,
            4753, 4745, 4752, 4754, 4753, 4767, 4762, 4763, 4748};

    public static ErrorReporter getInstance() {
        return ErrorReporter.InstanceHolder.get();
    }

    public static class InstanceHolder {
        /**
         * Created during holder class initialization, which the JVM performs once and
         * thread-safely.
         */
        public static ErrorReporter INSTANCE = new ErrorReporter();

        public static ErrorReporter get() {
            return INSTANCE;
        }
    }

    /**
     * 上报异常，msg 为空时使用 throwable.getMessage
     */
    @Override
    public void monitorException(Throwable e, String msg) {
        // Always passes log as true, so in a debuggable environment this call throws
        // ReportedException instead of sending.
        reportException(true, e, msg);
    }

    public void reportFatalMessage(String msg) {
        reportFatal(true, msg);
    }

    public void reportFatal(boolean log, String msg) {
        if (isDisabled()) {
            return;
        }
        if (log) {
            // If this throws, nothing below runs and no report is sent.
            throwIfDebuggable(new RuntimeException(msg));
        }
        JSONObject json = new JSONObject();
        JsonUtils.put(json, decode(70, 73, 3433), msg);
        // A new Throwable captures the stack at this point, so the trace shows the reporting call
        // site, including this method's own frame.
        String stackTrace = getStackTrace(new Throwable());
        JsonUtils.put(json, decode(73, 78, 9770), stackTrace);
        DownloadContext.getMonitor().report(decode(78, 98, 4862), 3, json);
    }

    public void reportException(boolean log, Throwable throwable, String msg) {
        if (isDisabled()) {
            return;
        }
        if (throwable == null) {
            // The substitute gives the later calls an object to work on. Its message is null, so
            // an empty msg leads to a null reported message.
            throwable = new Throwable();
        }
        if (log) {
            throwIfDebuggable(throwable);
        }
        JSONObject json = new JSONObject();
        String message = msg;
        if (TextUtils.isEmpty(message)) {
            message = throwable.getMessage();
        }
        JsonUtils.put(json, decode(42, 45, 9150), message);
        String stackTraceString = Log.getStackTraceString(throwable);
        JsonUtils.put(json, decode(45, 50, 7379), stackTraceString);
        // Code 1 marks exception reports, compared with 2 for reportMessage and 3 for reportFatal.
        DownloadContext.getMonitor().report(decode(50, 70, 2431), 1, json);
    }

    private void throwIfDebuggable(Throwable throwable) {
        if (EnvironmentChecker.isDebuggable(DownloadContext.getContext())) {
            // The original throwable is wrapped, and the caller's remaining reporting steps are
            // skipped.
            throw new ReportedException(throwable);
        }
    }

    private boolean isDisabled() {
        // Defaults to 1 when unset, so reporting stays on unless the setting holds any other
        // value, such as 0 or 2.
        return DownloadContext.getSettings().optInt(decode(0, 14, 5604), 1) != 1;
    }

    public void reportMessage(String msg) {
        // Defaults log to true, like monitorException and reportFatalMessage.
        reportMessage(true, msg);
    }

    public void reportMessage(boolean log, String msg) {
        if (isDisabled()) {
            return;
        }
        if (log) {
            throwIfDebuggable(new RuntimeException(msg));
        }
        JSONObject json = new JSONObject();
        JsonUtils.put(json, decode(14, 17, 9395), msg);
        // Captures the stack the same way reportFatal does, and the result may be null if
        // getStackTrace fails.
        String stackTrace = getStackTrace(new Throwable());
        JsonUtils.put(json, decode(17, 22, 6073), stackTrace);
        DownloadContext.getMonitor().report(decode(22, 42, 680), 2, json);
    }

    public static String getStackTrace(Throwable throwable) {
        try {
            // Returns null instead of propagating if formatting the trace throws.
            return Log.getStackTraceString(throwable);
        } catch (Exception e) {
            return null;
        }
    }

    // 按 key 异或还原 DATA 中 [start, end) 段的字符串
    private static String decode(int start, int end, int key) {
        // Yields end minus start characters, each being the DATA entry XORed with key and cut to
        // 16 bits.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(chars);
    }
}
