package com.kwad.sdk.utils;

import java.lang.reflect.Method;

/**
 * Reads a system property through the platform's SystemProperties; empty when it cannot.
 */
public class SystemProps {
    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
