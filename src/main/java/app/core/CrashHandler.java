/*
 * Uncaught-exception handler that logs a description of the failing thread and its full stack
 * trace. It reports both, together with crash info from JsonParser, through ErrorReporter. It then
 * passes the exception on to the handler that was the default when this one was constructed. The
 * thread text and trace text are built by two private helpers, and their labels come from
 * XOR-decoded ranges of encodedStrings.
 */
package app.core;

import app.device.JsonParser;
import app.device.Logger2;
import app.report.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static short[] encodedStrings = {
   6647,6650,6563,7059,7059,7071,7059,7059,2533,2538,2534,2542,2486,6281,
   6283,6288,6294,6283,6288,6285,6272,6340,1303,1282,1311,1285,1280,1342,1297,1309,1301,1357,
   6525,-27388,-25313,-25341,-25319,-25330,-25334,-25329,-25269,-25342,-25339,-25331,-25340,
   -25263,-28481,-28509,-28487,-28508,-28484,-28502,-28503,-28505,-28498,-28437,-28510,-28507,
   -28499,-28508,-28431,-28479,
};


    /**
     * Holds whatever was the default at construction time; SdkManager constructs this before
     * installing it, so this is the earlier handler.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String partSeparator = decodeString(33, 34, -27378);
        try {
            String threadInfo = describeThread(t);
            Logger2.logError(decodeString(34, 46, -25237) + threadInfo);
            String stackTrace = stackTraceToString(e);
            Logger2.logError(decodeString(46, 62, -28469) + stackTrace);
            // The report message joins crash info, thread info and stack trace with partSeparator
            // and is sent with code -999.
            ErrorReporter.report(-999, new Exception(JsonParser.buildCrashInfo().toString() + partSeparator
                    + threadInfo + partSeparator + stackTrace));
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even if logging or reporting throws, so the previous handler still receives the
            // crash; if there was none, nothing further happens.
            if (defaultHandler != null) {
                // 交给原先的默认处理器继续处理
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
    private String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        if (throwable == null) {
            return "";
        }
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // Prints each throwable in the cause chain in turn, starting from the one passed in; a
            // null throwable returned an empty string above.
            while (throwable != null) {
                throwable.printStackTrace(printWriter);
                throwable = throwable.getCause();
            }
        } finally {
            if (printWriter != null) {
                // Closing the PrintWriter flushes its output into the StringWriter before toString
                // reads it.
                printWriter.close();
            }
        }
        return stringWriter.toString();
    }

    private String describeThread(Thread t) {
        if (t == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(decodeString(0, 3, 6558));
        builder.append(t.getId());
        String separator = decodeString(3, 8, 7091);
        builder.append(separator);
        builder.append(decodeString(8, 13, 2443));
        builder.append(t.getName());
        builder.append(separator);
        builder.append(decodeString(13, 22, 6393));
        builder.append(t.getPriority());
        builder.append(separator);
        // The group label and its closing character are appended only when the thread still has a
        // group.
        if (t.getThreadGroup() != null) {
            builder.append(decodeString(22, 32, 1392));
            builder.append(t.getThreadGroup().getName());
            builder.append(decodeString(32, 33, 6519));
        }
        return builder.toString();
    }
    private static String decodeString(int start, int end, int key) {
        char[] buf = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buf[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buf);
    }
}
