package device.identity;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Loads an implementation class by a decoded name at class-load time and calls its String methods
 * by reflection.
 */
public final class ProviderReflector {
    public static Object impl;
    public static Class implClass;
    private static short[] encodedTable = new short[]{1403, 1399, 1397, 1334, 1401, 1398, 1404, 1386, 1399, 1393, 1404, 1334, 1393, 1404, 1334, 1393, 1397, 1384, 1396, 1334, 1361, 1404, 1352, 1386, 1399, 1390, 1393, 1404, 1405, 1386, 1361, 1397, 1384, 1396, 8912, 8914, 8899, 8952, 8950, 8958, 8947};

    static {
        String className = decode(0, 34, 1304);
        try {
            // On any failure impl stays null, so every later lookup returns null instead of
            // throwing.
            impl = (implClass = Class.forName(className)).newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedTable[start + i] ^ key);
        }
        return new String(chars);
    }

    public static String getValue(Context context) {
        String methodName = decode(34, 41, 8887);
        return callProviderString(context, methodName);
    }

    /**
     * Returns null for a null impl, an empty name, a null result or any reflection or cast
     * failure.
     */
    public static String callProviderString(Context context, String methodName) {
        try {
            if (impl != null && !TextUtils.isEmpty(methodName)) {
                Method method = implClass.getMethod(methodName, Context.class);
                Object result = method.invoke(impl, context);
                if (result != null) {
                    return (String) result;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAvailable() {
        return implClass != null && impl != null;
    }
}
