/*
 * Reports whether the process runs in 64-bit mode and picks one of two labels from that answer,
 * decoding every name it uses from an XOR-coded table. On API 23 and above it asks the platform
 * directly; on API 21 and 22 it reflectively calls a static factory and then an instance method on
 * the result; older versions report false. A static initializer fills knownNames when the class
 * loads.
 */
package com.kwai.sodler.lib.archive;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers to detect whether the process runs in 64-bit mode
 */
public class DeviceAbi {
    public static String label32;
    public static String label64;

    /**
     * Holds several strings back to back; each slice is decoded with its own key, so its bounds
     * and key must stay paired.
     */
    private static short[] encoded = {3516, 3512, 3489, 3490, 5213, 5209, 5184, 5187, 5126, 5124, 153, 217, 215, 7591, 7655, 7657, 7552,
        7657, 7659, 7238, 7253, 7242, 7185, 7187, 5547, 5560, 5543, 5628, 5630, 5607, 5564, 5618, 5547, 8876, 8873, 8868, 8894, 8865,
        8867, 8934, 8891, 8881, 8891, 8892, 8877, 8869, 8934, 8862, 8837, 8858, 8893, 8870, 8892, 8865, 8869, 8877, 7537, 7539, 7522,
        7492, 7523, 7544, 7522, 7551, 7547, 7539, 9530, 9504, 9573, 9575, 9489, 9530, 9511, 2833, 2818, 2845, 2886, 2884, 2909, 2822,
        2888, 2833, 1900, 1919, 1888, 1896, 1900, 1903, 1892, 1824, 1915, 1850, 1900};
    /**
     * XORs each short in the half-open range [start, end) with key and keeps the low 16 bits as a
     * char, so decode(0, 4, k) yields a 4-character string.
     */
    private static String decode(int start, int end, int key) {
        char[] buffer = new char[end - start];
        for (int i = 0; end - start > i; i++) {
            buffer[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(buffer);
    }

    public final static Map<String, String> knownNames;

    static {
        knownNames = new HashMap<String, String>();

        final String first = decode(0, 4, 3537);
        knownNames.put(first, first);

        final String second = decode(4, 10, 5168);
        knownNames.put(second, second);

        final String third = decode(10, 13, 225);
        knownNames.put(third, third);

        final String fourth = decode(13, 19, 7647);
        knownNames.put(fourth, fourth);

        // Unlike the four entries above, which map to themselves, this entry maps one decoded key
        // to a different decoded value.
        final String aliasKey = decode(19, 24, 7207);
        final String aliasValue = decode(24, 33, 5578);
        knownNames.put(aliasKey, aliasValue);
    }

    /**
     * A public wrapper of Process#is64bit in API >= 23
     *
     * @return the value of is64Bit
     */
    public static boolean is64Bit() {
        if (Build.VERSION.SDK_INT >= 23) {
            return android.os.Process.is64Bit();
        } else if (Build.VERSION.SDK_INT >= 21) {
            // Stays null if any reflective step throws.
            Boolean is64Bit = null;
            try {
                Class cls = Class.forName(decode(33, 56, 8904));
                Method factory = cls.getDeclaredMethod(decode(56, 66, 7446));
                // getDeclaredMethod also finds non-public methods, and setAccessible lets invoke
                // call them.
                factory.setAccessible(true);
                Object obj = factory.invoke(null);
                Method checkMethod = cls.getDeclaredMethod(decode(66, 73, 9555));
                checkMethod.setAccessible(true);
                is64Bit = (Boolean) checkMethod.invoke(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any reflection failure is reported as 32-bit.
            return is64Bit != null ? is64Bit.booleanValue() : false;
        } else {
            return false;
        }
    }

    public static String getBitness() {
        return is64Bit() ? decode(73, 82, 2928) : decode(82, 93, 1805);
    }
}
