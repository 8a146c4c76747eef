/*
 * Gathers identifier-related values for an identifier source. getId asks an ApkStamp instance for
 * a keyed value and returns an empty string when the stamp is unavailable or holds nothing. Static
 * helpers read a file named by formatting an integer into a decoded path, run a command and map
 * its outcome to fixed strings, render throwables, and check permissions for the calling process.
 * Text constants are built at runtime by XOR-ing slices of a shared table with per-call keys, so
 * each call site's start and end indices must stay inside the table. connect reports isSupported
 * through the callback, while isReady always returns false.
 */
package yx.ssp.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import app.fingerprint.ResultCallback;
import app.deviceid.CommandResult;
import app.deviceid.CommandRunner;

import com.velbeno.kuaishou.addfp.device.id.IdentifierSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import yx.ssp.stamp.ApkStamp;

public class SystemInfoProvider implements IdentifierSource {
    private static short[] decodeTable =
            {
            };

    /**
     * Builds end-start chars, each being the table entry at start+i XORed with key and cut to a
     * char, so start 16 and end 21 give five characters. Indices past the table throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int start, int end, int key) {
        char[] sb = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            sb[i] = (char) (decodeTable[start + i] ^ key);
        }
        return new String(sb);
    }

    public Context context;

    public SystemInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Formats the id into the decoded path pattern, reads that file and returns it trimmed. A null
     * or empty read is returned as it is, so callers may get null; a format error is caught and
     * also yields null.
     */
    public static String readFileById(int id) {
        String path = decodeString(0, 16, 4518);
        String res = null;
        try {
            String filePath = String.format(path, Integer.valueOf(id));
            res = readFile(filePath);
            if (!TextUtils.isEmpty(res)) {
                return res.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String readProcessFile(int pid) {
        return readFileById(pid);
    }

    /**
     * The charset name comes from the table. The separator is decided before each line is
     * appended, so lines "a", "b", "c" become "a\nb\nc", and an empty stream yields "". The stream
     * is not closed here; readFile closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, decodeString(16, 21, 8096)));
        StringBuilder out = new StringBuilder();
        boolean first = true;
        for (String line = null; null != (line = reader.readLine()); out.append(line)) {
            // Lines are joined with '\n', without a trailing newline
            if (!first) {
                out.append('\n');
            } else {
                first = false;
            }
        }
        return out.toString();
    }

    /**
     * The id argument is unused. Non-empty output is returned; otherwise a fixed string is chosen
     * by whether the error output contains a decoded marker. Any throwable gives another fixed
     * string.
     */
    public static String resolveDeviceId(String id) {
        try {
            String[] cmd = new String[]{};
            CommandResult result = CommandRunner.exec(cmd, false, true);
            if (!TextUtils.isEmpty(result.output)) {
                return result.output;
            } else if (!TextUtils.isEmpty(result.errorOutput) && result.errorOutput.contains(decodeString(21, 27, 6842))) {
                return decodeString(27, 33, 9800);
            } else if (TextUtils.isEmpty(result.output)) {
                return decodeString(33, 38, 1055);
            } else {
                return decodeString(38, 47, 1075);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return decodeString(47, 53, 4956);
        }
    }

    /**
     * The whole cause chain is walked first, so an UnknownHostException nested at any depth
     * returns a fixed message instead of a trace. A null argument skips the loop, then throws
     * inside the try and yields "".
     */
    public static String stackTraceToString(Throwable throwable) {
        try {
            Throwable current = throwable;
            while (current != null) {
                if (current instanceof UnknownHostException) {
                    return decodeString(53, 73, 3059);
                }
                current = current.getCause();
            }
            StringWriter out = new StringWriter();
            PrintWriter writer = new PrintWriter(out);
            throwable.printStackTrace(writer);
            String result = out.toString();
            writer.close();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A denied result or any throwable, including from an empty array, returns false; any other
     * result returns true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        // Only the first permission is checked
        try {
            int result = context.checkPermission(permissions[0], Process.myPid(), Process.myUid());
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public static String defaultIfEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return decodeString(73, 78, 864);
        }
        return str;
    }

    /**
     * Returns true at the first granted entry among indexes 0 and 1. A throwable, such as from a
     * one-element array reaching index 1, ends the loop with false.
     */
    public static boolean hasAnyPermission(Context context, String[] permissions) {
        // Checks the first two permissions
        for (int i = 0; i < 2; i++) {
            try {
                int result = context.checkPermission(permissions[i], Process.myPid(), Process.myUid());
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (Throwable e) {
                break;
            }
        }
        return false;
    }

    /**
     * Returns null on any open or read failure; finally closes the stream on both paths and
     * ignores close errors.
     */
    public static String readFile(String filePath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            return readStream(in);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if(null != in) {
                try {
                    in.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    @Override
    public void connect(ResultCallback cb) {
        // A null callback is ignored, and exceptions thrown by the callback are printed, not
        // propagated.
        if (cb != null) {
            try {
                cb.onResult(isSupported(), this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getId() {
        ApkStamp APKStamp = ApkStamp.getInstance(context);
        String key = null;
        // The stamp is queried under a decoded key only when it reports availability.
        key = !APKStamp.isAvailable() ? null : APKStamp.getValue(decodeString(78, 82, 7014));
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return key;
    }

    @Override
    public boolean isSupported() {
        return ApkStamp.getInstance(context).isAvailable();
    }
}
