/*
 * Obtains a string by loading a class named at runtime, creating an instance with its no-argument
 * constructor, and invoking a public method that takes a Context, passing this reader's context. A
 * missing class, constructor or method, or an exception thrown inside the invoked method, is
 * caught and logged, and the empty string is returned. The result is logged on success.
 */
package com.kwad.sdk.core.identity.kwai;

import android.content.Context;

import com.kwad.sdk.core.log.Logger2;

import java.lang.reflect.Method;

public class ReflectiveInfoReader {

    public Context context;
    /**
     * Slices of this table are decoded with per-slice keys; shifting entries breaks every later
     * range.
     */
    private static short[] encodedChars = {9631, 9646, 9638, 9640, 9642, 9646, 9603, 9634, 9649, 9646, 9636, 9634, 9614, 9603,
            9615, 9634, 9643, 9655, 9634, 9653, 796, 784, 786, 849, 798, 785, 795, 781, 784, 790, 795, 849, 790, 795,
            849, 790, 786, 783, 787, 849, 822, 795, 815, 781, 784, 777, 790, 795, 794, 781, 822, 786, 783, 787, 3236,
            3238, 3255, 3212, 3202, 3210, 3207, 1127, 1125, 1140, 1103, 1089, 1097, 1092, 1056, 1135, 1121, 1129, 1124,
            1082, 5464, 5466, 5451, 5488, 5502, 5494, 5499, 5407, 5465, 5470, 5462, 5459};

    private static String decode(int startIndex, int endIndex, int key) {
        char[] charArray = new char[endIndex - startIndex];
        for (int i = 0; i < endIndex - startIndex; i++) {
            charArray[i] = (char) (encodedChars[startIndex + i] ^ key);
        }
        return new String(charArray);
    }

    public ReflectiveInfoReader(Context context) {
        this.context = context;
    }

    public String queryReflectively() {
        String tag = decode(0, 20, 9671);
        String className = decode(20, 54, 895);
        String id = "";
        try {
            Class cls = Class.forName(className);
            // Needs an accessible no-argument constructor; otherwise InstantiationException or
            // IllegalAccessException reaches the catch.
            Object instance = cls.newInstance();

            String methodName = decode(54, 61, 3267);
            // getMethod matches only public methods, inherited ones included, whose single
            // parameter is exactly Context.
            Method method =
                    cls.getMethod(methodName, Context.class);
            // A non-String return throws ClassCastException and leaves id empty; a null return
            // makes id null.
            id = (String) method.invoke(instance,
                    this.context);

            StringBuilder sb = new StringBuilder();
            String resultLabel = decode(61, 74, 1024);
            sb.append(resultLabel);
            sb.append(id);
            Logger2.info(tag,
                    sb.toString());
        } catch (Exception e) {
            String errorMessage = decode(74, 86, 5439);
            Logger2.info(tag,
                    errorMessage);
            Logger2.printIfDebug(e);
        }
        return id;
    }
}
