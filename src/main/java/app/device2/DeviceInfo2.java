/*
 * Collects Android device and build details as strings or integer codes. It reads Build fields,
 * system properties through DeviceInfo.getSystemProperty, a JVM property, the telephony and window
 * services, and the output of shell commands started with Runtime.exec. Keys, service names,
 * commands, separators and fallback values are produced at run time by decodeString, which XORs a
 * slice of the shared encodedChars table with a per-call mask. Most string getters share one
 * shape: read a value, substitute a 20-character fallback when it is null or empty, and return a
 * different 21-character fallback after a caught Throwable. The methods share only the
 * encodedChars table, which is never written, so they can be called in any order.
 */
package app.device2;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 读取设备相关信息，读取为空或者失败时返回固定的默认值，失败时记录异常
 */

public class DeviceInfo2 {

    /**
     * 读取系统属性，读取为空或者失败均返回默认值
     */
    public static String getSerialProperty() {
        // The key is built from table entries 1211 to 1230 with mask 677, so it is 20 characters
        // long. Nothing is cached, so every call rebuilds it.
        String key = decodeString(1211, 1231, 677);
        try {
            String sn = DeviceInfo.getSystemProperty(key);
            // TextUtils.isEmpty treats both null and "" as empty, so a missing property yields the
            // fallback decoded from entries 1231 to 1250 rather than null.
            if (TextUtils.isEmpty(sn)) {
                sn = decodeString(1231, 1251, 4731);
            }
            return sn;
        } catch (Throwable e) {
            // Catching Throwable also traps Errors, so any failure inside the try, including one
            // raised by DeviceInfo.getSystemProperty, is passed to DeviceInfo.logError and then
            // falls through to the value below.
            DeviceInfo.logError(e);
        }
        // The failure fallback is 21 characters and the empty fallback 20, so the two can never be
        // equal, and a caller can tell "value empty" from "read failed" by the returned string
        // alone.
        return decodeString(1251, 1272, 5713);
    }

    /**
     * Android 系统版本号，读取为空或者失败均返回默认值
     */
    public static String getOsVersion() {
        try {
            String result = Build.VERSION.RELEASE;
            // Build fields are static and read directly, with no service lookup; only a null or
            // empty value reaches this substitute.
            if (TextUtils.isEmpty(result)) {
                result = decodeString(1008, 1028, 7523);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(1028, 1049, 2095);
    }

    /**
     * 读取系统属性，读取为空或者失败均返回默认值
     */
    public static String getRomVersion() {
        // Same flow as getSerialProperty, but with a 12-character key from entries 955 to 966.
        String key = decodeString(955, 967, 576);
        // This initial value is never returned: the try returns either the property or the empty
        // fallback, and the catch leads to the failure fallback at the end.
        String result = "";
        try {
            result = DeviceInfo.getSystemProperty(key);
            if (TextUtils.isEmpty(result)) {
                result = decodeString(967, 987, 7444);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(987, 1008, 8113);
    }

    /**
     * 返回 Build.VERSION.SDK_INT，失败返回 -2
     */
    public static int getSdkInt() {
        // Every real API level is a positive number, so -2 cannot be mistaken for a value read
        // from the device.
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return -2;
    }

    /**
     * 读取 Build.VERSION.INCREMENTAL，读取为空或者失败均返回默认值
     */
    public static String getIncrementalVersion() {
        try {
            // The value is not trimmed, so a whitespace-only string counts as non-empty and is
            // returned unchanged.
            String result = Build.VERSION.INCREMENTAL;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(1272, 1292, 8989);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(1292, 1313, 9205);
    }

    /**
     * 读取 Build.DISPLAY，读取为空或者失败均返回默认值
     */
    public static String getDisplayId() {
        try {
            // Same two-fallback flow as the other Build getters, with slices 873 to 892 for an
            // empty value and 893 to 913 for a failure.
            String result = Build.DISPLAY;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(873, 893, 5626);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(893, 914, 6553);
    }

    /**
     * 读取 Build.VERSION.CODENAME，读取为空或者失败均返回默认值
     */
    public static String getCodename() {
        try {
            // The codename is returned exactly as stored; only null or "" switches to the fallback
            // from entries 914 to 933.
            String result = Build.VERSION.CODENAME;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(914, 934, 8881);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(934, 955, 672);
    }

    /**
     * 读取 Build.ID，读取为空或者失败均返回默认值
     */
    public static String getBuildId() {
        try {
            // Slices 832 to 851 and 852 to 872 hold this method's two fallbacks, directly below
            // those of getDisplayId.
            String result = Build.ID;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(832, 852, 4915);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(852, 873, 560);
    }

    /**
     * 读取 Build.BOOTLOADER，读取为空或者失败均返回默认值
     */
    public static String getBootloader() {
        try {
            String result = Build.BOOTLOADER;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(791, 811, 2173);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(811, 832, 4427);
    }

    /**
     * 读取 Build.TAGS，读取为空或者失败均返回默认值
     */
    public static String getBuildTags() {
        try {
            // Build.TAGS can hold several comma-separated tags; the whole string is returned
            // without splitting.
            String result = Build.TAGS;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(750, 770, 2778);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(770, 791, 1752);
    }

    /**
     * 读取 Build.TYPE，读取为空或者失败均返回默认值
     */
    public static String getBuildType() {
        try {
            // The build type string is returned as-is; callers comparing it must allow for the 20-
            // and 21-character fallbacks as possible values.
            String result = Build.TYPE;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(709, 729, 865);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }

        return decodeString(729, 750, 7378);
    }

    /**
     * 读取 Build.USER，读取为空或者失败均返回默认值
     */
    public static String getUser() {
        try {
            // Build.USER and Build.HOST describe the build environment rather than the running
            // device; both follow the same fallback rules.
            String result = Build.USER;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(668, 688, 7929);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }

        return decodeString(688, 709, 8591);
    }

    /**
     * 读取 Build.HOST，读取为空或者失败均返回默认值
     */
    public static String getHost() {
        try {
            String result = Build.HOST;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(627, 647, 7504);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(647, 668, 2724);
    }

    /**
     * 读取 Build.BOARD，读取为空或者失败均返回默认值
     */
    public static String getBoard() {
        try {
            // Fallback slices 586 to 605 and 606 to 626, each decoded with its own mask.
            String result = Build.BOARD;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(586, 606, 7666);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(606, 627, 9752);
    }

    /**
     * 读取 Build.DEVICE，读取为空或者失败均返回默认值
     */
    public static String getDevice() {
        try {
            // Same flow; slices 545 to 564 and 565 to 585.
            String result = Build.DEVICE;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(545, 565, 5618);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }

        return decodeString(565, 586, 2727);
    }

    /**
     * 读取 Build.PRODUCT，读取为空或者失败均返回默认值
     */
    public static String getProduct() {
        try {
            // Same flow; slices 504 to 523 and 524 to 544.
            String result = Build.PRODUCT;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(504, 524, 5986);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(524, 545, 5231);
    }

    /**
     * 读取 Build.HARDWARE，读取为空或者失败均返回默认值
     */
    public static String getHardware() {
        try {
            // Same flow; slices 463 to 482 and 483 to 503.
            String result = Build.HARDWARE;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(463, 483, 1479);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }

        return decodeString(483, 504, 7991);
    }

    /**
     * 读取 Build.MODEL，读取为空或者失败均返回默认值
     */
    public static String getModel() {
        try {
            // Same flow; slices 422 to 441 and 442 to 462, the last Build getter before the
            // telephony lookup, whose key uses entries 417 to 421.
            String result = Build.MODEL;
            if (TextUtils.isEmpty(result)) {
                result = decodeString(422, 442, 3227);
            }
            return result;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }

        return decodeString(442, 463, 3785);
    }

    /**
     * 返回漫游状态：1 漫游，0 未漫游，-1 无法获取 TelephonyManager，-2 出错
     */
    public static int getRoamingState(Context mContext) {
        // The 5-character service name is resolved through the given Context on each call.
        String key = decodeString(417, 422, 3598);
        try {
            // A null Context, or a service object of another type causing a ClassCastException,
            // throws inside the try and ends in -2 instead of propagating.
            TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(key);

            // getSystemService returns null when the name is not an available system service; that
            // case is reported as -1, kept apart from the -2 failure code.
            if (mTelephonyManager == null) {
                return -1;
            }

            // isNetworkRoaming reports the roaming status of the current network registration;
            // true maps to 1, false to 0.
            return mTelephonyManager.isNetworkRoaming() ? 1 : 0;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }

        return -2;
    }

    /**
     * 执行命令并从输出中解析字段值，读取为空或者失败均返回默认值
     */
    public static String getCpuInfo(Context context) {

        // cpuInfo stays null unless the keyed field is found with a piece after the separator;
        // null or empty at the end selects the 20-character fallback.
        String cpuInfo = null;
        InputStream is = null;
        byte[] byteArray = null;
        // The process and stream are declared outside the try so the finally block can close the
        // stream and destroy the process on every exit path, including the returns inside the try.
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The command is a 17-character string from entries 346 to 362; Runtime.exec(String)
            // splits it on whitespace into program and arguments.
            String command = decodeString(346, 363, 1051);
            process = runtime.exec(command);
            is = process.getInputStream();
            int len = 1024;
            byte[] buffer = new byte[len];
            // The output is read in chunks of at most 1024 bytes until the stream ends.
            len = is.read(buffer);
            // The first read is copied into an exact-size array and written to the collector
            // before the loop, so its bytes come first; for example, reads of 1024, 1024 and 300
            // bytes collect 2348 bytes in order.
            byteArray = new byte[len];
            System.arraycopy(buffer, 0, byteArray, 0, len);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bos.write(byteArray, 0, len);
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byteArray = bos.toByteArray();

            // The 5-character charset name from entries 363 to 367 decodes the bytes; an
            // unsupported name throws and leads to the failure fallback.
            String result = new String(byteArray, decodeString(363, 368, 9354));
            String hardWare = decodeString(368, 375, 6022);
            // The 7-character marker names the field to extract; if it is absent, cpuInfo stays
            // null and the empty fallback is returned.
            int i = result.indexOf(hardWare);
            if (i != -1) {
                // Cutting the text at the marker makes the split start there, so piece 0 runs from
                // the marker to the first separator and piece 1 lies between the first and second
                // separators; for "K<sep>abc<sep>rest" piece 1 is "abc".
                result = result.substring(i);
                // String.split treats its argument as a regular expression; here it is the single
                // character decoded from entry 375.
                String[] strTemp = result.split(decodeString(375, 376, 4932));
                // With no separator after the marker the split yields one piece, so this check
                // leaves cpuInfo null.
                if (1 < strTemp.length) {
                    cpuInfo = strTemp[1];
                }
            }
            if (TextUtils.isEmpty(cpuInfo)) {
                return decodeString(376, 396, 3638);

            }
            // The piece is returned untrimmed, so whitespace between the separators is kept.
            return cpuInfo;

        } catch (Throwable e) {
            DeviceInfo.logError(e);
        } finally {
            // Closing the stream has its own try so a close failure is passed to logError and does
            // not stop the process from being destroyed.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Throwable e) {
                DeviceInfo.logError(e);
            }
            if (null != process) {
                // destroy ends the child process even when its output was not read to the end,
                // such as after an exception in the read loop.
                process.destroy();
            }
        }
        // Reached only through the catch, because both paths through the try return.
        return decodeString(396, 417, 8684);
    }

    /**
     * 读取系统属性，读取为空或者失败均返回默认值
     */
    public static String getBootProperty() {
        // The key is 29 characters from entries 158 to 186; the fallbacks use 187 to 206 and 207
        // to 227.
        String key = decodeString(158, 187, 6698);
        try {
            String enableKey = DeviceInfo.getSystemProperty(key);
            if (TextUtils.isEmpty(enableKey)) {
                enableKey = decodeString(187, 207, 3337);
            }
            return enableKey;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(207, 228, 4401);
    }

    /**
     * 读取系统属性，读取为空或者失败均返回默认值
     */
    public static String getSecureProperty() {
        // The key comes from the first slice of the table, entries 0 to 14.
        String mValue = decodeString(0, 15, 4093);

        try {
            String sn = DeviceInfo.getSystemProperty(mValue);
            if (TextUtils.isEmpty(sn)) {
                sn = decodeString(15, 35, 2525);
            }
            return sn;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(35, 56, 860);
    }

    /**
     * 读取系统属性，读取为空或者失败均返回默认值
     */
    public static String getBuildProperty() {
        // The key is 25 characters from entries 56 to 80.
        String value = decodeString(56, 81, 3409);
        try {

            String build = DeviceInfo.getSystemProperty(value);
            if (TextUtils.isEmpty(build)) {
                build = decodeString(81, 101, 193);
            }
            return build;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(101, 122, 2020);
    }

    /**
     * Unlike the methods built on DeviceInfo.getSystemProperty, this reads a JVM system property
     * through System.getProperty with a 10-character key from entries 1090 to 1099.
     */
    public static String getSystemProperty() {

        try {

            String key = decodeString(1090, 1100, 5684);
            // System.getProperty returns null for an unknown key, which the isEmpty check turns
            // into the 20-character fallback.
            String value = System.getProperty(key);
            if (TextUtils.isEmpty(value)) {
                value = decodeString(1100, 1120, 6717);
            }
            return value;
        } catch (Throwable e) {
            // 失败时不记录异常，直接返回默认值
        }
        return decodeString(1120, 1141, 4931);
    }

    /**
     * 读取 Build.BRAND，读取为空或者失败均返回默认值
     */
    public static String getBrand() {
        try {
            String value = Build.BRAND;
            if (TextUtils.isEmpty(value)) {
                // Brand and manufacturer use adjacent slices, 305 to 345 here and 264 to 304
                // below.
                value = decodeString(305, 325, 2723);
            }
            return value;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(325, 346, 8352);
    }

    /**
     * 读取 Build.MANUFACTURER，读取为空或者失败均返回默认值
     */
    public static String getManufacturer() {
        try {
            String value = Build.MANUFACTURER;
            if (TextUtils.isEmpty(value)) {
                value = decodeString(264, 284, 3482);
            }
            return value;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(284, 305, 8319);
    }

    /**
     * 获取设备屏幕像素
     */
    public static String getScreenPixels(Context mContext) {
        // Both start at 0, so below ICE_CREAM_SANDWICH, where neither branch runs, the result is
        // "0", separator, "0".
        int width = 0;
        int height = 0;

        // A 6-character service name and the 1-character separator placed between the two numbers.
        String windowManager = decodeString(228, 234, 5072);
        String linkChar = decodeString(257, 258, 3668) ;
        try {
            // If the Context is null or the lookup gives null, the NullPointerException is caught
            // and "" is returned rather than a fallback string.
            WindowManager wm = (WindowManager) mContext.getSystemService(windowManager);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // From API 17 (JELLY_BEAN_MR1) getRealSize gives the full display size including
            // system decorations; the else branch covers only API 14 to 16.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // On API 14 to 16 two Display methods are found by name through reflection, with
                // 12- and 11-character names; a missing method throws NoSuchMethodException into
                // the catch.
                Method mGetRawH = Display.class.getMethod(decodeString(234, 246, 8568));
                Method mGetRawW = Display.class.getMethod(decodeString(246, 257, 2350));
                // invoke returns Object, which is cast to Integer and unboxed; a null result would
                // throw and end in "".
                width = (Integer) mGetRawW.invoke(display);
                height = (Integer) mGetRawH.invoke(display);

            }
            // Putting the smaller value first makes the result independent of orientation: a 1080
            // by 1920 screen gives "1080", separator, "1920" in portrait and landscape alike.
            if (width > height) {

                return height + linkChar + width;

            } else {

                return width + linkChar + height;
            }

        } catch (Throwable e) {
            DeviceUtils.logError(e);
        }
        // Failure here yields an empty string, unlike the build getters, which return fixed
        // fallbacks.
        return "";
    }

    public static float getXdpi(DisplayMetrics metrics) {
        // getDisplayMetrics returns null on failure, and that null maps to 0, which getScreenSize
        // treats as "no density".
        if (metrics == null) {
            return 0;
        }
        try {
            return metrics.xdpi;
        } catch (Throwable e) {
            DeviceUtils.logError(e);
        }

        return 0;
    }

    public static float getYdpi(DisplayMetrics metrics) {
        // Same rules as getXdpi, for the vertical density.
        if (metrics == null) {
            return 0;
        }
        try {
            return metrics.ydpi;
        } catch (Throwable e) {
            DeviceUtils.logError(e);
        }

        return 0;
    }

    /**
     * 获取设备的屏幕尺寸
     */
    public static String getScreenSize(Context mContext) {
        // Width and height stay 0 below ICE_CREAM_SANDWICH; the size strings then come out as 0
        // for both axes.
        int screenWidth = 0;
        int screenHeight = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // The 6-character service name from entries 122 to 127; reflection method names follow
            // at 128 to 150.
            String windows = decodeString(122, 128, 6706);
            WindowManager windowManager = (WindowManager) mContext.getSystemService(windows);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            // includes window decorations (statusbar bar/menu bar)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            }
            // includes window decorations (statusbar bar/menu bar)
            else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod(decodeString(128, 140, 1549));

                // includes window decorations (statusbar bar/menu bar)
                Method mGetRawW = Display.class.getMethod(decodeString(140, 151, 9034));
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            }

            // getDisplayMetrics runs once per axis, each with its own service lookup; a null from
            // either call makes that density 0.
            float xdpi = getXdpi(getDisplayMetrics(mContext));
            float ydpi = getYdpi(getDisplayMetrics(mContext));
            // A zero density would make the division meaningless, so "" is returned instead; the
            // exact comparison works because the null path returns exactly 0.
            if (xdpi == 0 || ydpi == 0) {
                return "";
            }
            // 像素除以 dpi 得到英寸，换算为厘米取整后乘以 10
            int widthSize = Math.round(screenWidth / xdpi * 2.54f) * 10;
            // Example: 1080 by 2340 pixels at 420 dpi gives 1080/420*2.54 = 6.53, rounded to 7,
            // times 10 = 70, and 2340/420*2.54 = 14.15, rounded to 14, times 10 = 140; rounding
            // before multiplying makes every result a multiple of 10.
            int heightSize = Math.round(screenHeight / ydpi * 2.54f) * 10;
            // A 2-character suffix and a 5-character separator, both decoded from the table.
            String xString = decodeString(151, 153, 3234);
            String linkChar = decodeString(153, 158, 9294);
            // Smaller value first, as in getScreenPixels, so the example yields "70", separator,
            // "140", suffix.
            if (widthSize > heightSize) {
                return heightSize + linkChar + widthSize + xString;
            } else {
                return widthSize + linkChar + heightSize + xString;
            }

        } catch (Throwable e) {
            DeviceUtils.logError(e);
        }
        return "";
    }

    /**
     * Returns a new DisplayMetrics for the default display, or null after any failure;
     * getScreenSize passes the result straight to getXdpi and getYdpi, which both accept null.
     */
    public static DisplayMetrics getDisplayMetrics(Context mContext) {
        WindowManager mWindowManager;
        try {
            String wind = decodeString(258, 264, 3555);
            mWindowManager = (WindowManager) mContext.getSystemService(wind);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = mWindowManager.getDefaultDisplay();
            display.getMetrics(dm);
            return dm;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return null;
    }

    /**
     * Same two-fallback flow, with slices 1170 to 1189 for an empty value and 1190 to 1210 for a
     * failure.
     */
    public static String getRadioVersion() {
        try {
            String value = Build.RADIO;
            if (TextUtils.isEmpty(value)) {
                value = decodeString(1170, 1190, 7054);
            }
            return value;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(1190, 1211, 7037);
    }

    /**
     * The fingerprint is returned as one string; slices 1049 to 1068 and 1069 to 1089 hold its
     * fallbacks.
     */
    public static String getFingerprint() {
        try {
            String value = Build.FINGERPRINT;
            if (TextUtils.isEmpty(value)) {
                value = decodeString(1049, 1069, 8817);
            }
            return value;
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        }
        return decodeString(1069, 1090, 8456);
    }

    /**
     * Runs a fixed 8-character command from entries 1141 to 1148 and returns only the first line
     * it prints.
     */
    public static String readCommandOutput() {
        Process p = null;
        InputStream is = null;
        BufferedReader br = null;
        try {

            Runtime runtime = Runtime.getRuntime();
            String command = decodeString(1141, 1149, 5991);
            p = runtime.exec(command);
            // waitFor blocks the calling thread until the command exits; exit status 0 selects
            // standard output and any other status standard error, so a failing command returns
            // its first error line.
            if (p.waitFor() == 0) {
                is = p.getInputStream();
            } else {
                is = p.getErrorStream();
            }
            // The reader uses a 512-character buffer and the platform default charset; only one
            // line is taken.
            br = new BufferedReader(new InputStreamReader(is), 512);

            // readLine returns null when the chosen stream is empty, and that null goes back to
            // the caller instead of the fallback.
            return br.readLine();
        } catch (Throwable e) {
            DeviceInfo.logError(e);
        } finally {
            // Each close is guarded on its own so a failure in one does not skip the other or the
            // process destroy.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {
                DeviceInfo.logError(e);
            }
            try {
                if (is != null) {

                    is.close();

                }
            } catch (Throwable e) {
                DeviceInfo.logError(e);
            }
            if (p != null) {
                p.destroy();
            }
        }
        // Reached only after a caught Throwable, since the try returns directly.
        return decodeString(1149, 1170, 5445);
    }

    /**
     * Encoded characters shared by every decodeString call; each call reads one contiguous slice,
     * and neighbouring calls use slices that sit end to end, e.g. 1211 to 1231, 1231 to 1251 and
     * 1251 to 1272 in getSerialProperty, so changing an entry changes every string decoded from
     * that slice.
     */
    private static short[] encodedChars = {3983, 3986, 4051, 3981, 3983, 3986, 3993, 3976, 3998, 3977, 4051, 3987, 3996, 3984,
            3992, 2447, 2452, 2446, 2454, 2434, 2458, 2456, 2441, 2434, 2459, 2452, 2456, 2449, 2457, 2434, 2456, 2448,
            2445, 2441, 2436, 782, 789, 783, 791, 771, 793, 772, 799, 793, 780, 776, 789, 787, 786, 771, 788, 797, 780,
            780, 793, 786, 3381, 3376, 3389, 3367, 3384, 3386, 3455, 3367, 3388, 3455, 3385, 3380, 3376, 3361, 3382,
            3363, 3390, 3366, 3365, 3385, 3389, 3384, 3388, 3384, 3365, 147, 136, 146, 138, 158, 134, 132, 149, 158,
            135, 136, 132, 141, 133, 158, 132, 140, 145, 149, 152, 1974, 1965, 1975, 1967, 1979, 1953, 1980, 1959, 1953,
            1972, 1968, 1965, 1963, 1962, 1979, 1964, 1957, 1972, 1972, 1953, 1962, 6725, 6747, 6748, 6742, 6749, 6725,
            1642, 1640, 1657, 1631, 1644, 1658, 1605, 1640, 1636, 1642, 1637, 1657, 9005, 9007, 9022, 8984, 9003, 9021,
            8989, 8995, 9006, 9022, 8994, 3279, 3279, 9251, 9251, 9326, 9316, 9326, 6746, 6735, 6744, 6745, 6723, 6745,
            6750, 6660, 6745, 6735, 6744, 6748, 6723, 6729, 6735, 6660, 6728, 6734, 6744, 6725, 6723, 6734, 6660, 6728,
            6734, 6731, 6734, 6734, 6744, 3419, 3392, 3418, 3394, 3414, 3406, 3404, 3421, 3414, 3407, 3392, 3404, 3397,
            3405, 3414, 3404, 3396, 3417, 3421, 3408, 4451, 4472, 4450, 4474, 4462, 4468, 4457, 4466, 4468, 4449, 4453,
            4472, 4478, 4479, 4462, 4473, 4464, 4449, 4449, 4468, 4479, 5031, 5049, 5054, 5044, 5055, 5031, 8479, 8477,
            8460, 8490, 8473, 8463, 8496, 8477, 8465, 8479, 8464, 8460, 2377, 2379, 2394, 2428, 2383, 2393, 2425, 2375,
            2378, 2394, 2374, 3710, 3476, 3466, 3469, 3463, 3468, 3476, 3528, 3539, 3529, 3537, 3525, 3549, 3551, 3534,
            3525, 3548, 3539, 3551, 3542, 3550, 3525, 3551, 3543, 3530, 3534, 3523, 8237, 8246, 8236, 8244, 8224, 8250,
            8231, 8252, 8250, 8239, 8235, 8246, 8240, 8241, 8224, 8247, 8254, 8239, 8239, 8250, 8241, 2801, 2794, 2800,
            2792, 2812, 2788, 2790, 2807, 2812, 2789, 2794, 2790, 2799, 2791, 2812, 2790, 2798, 2803, 2807, 2810, 8434,
            8425, 8435, 8427, 8447, 8421, 8440, 8419, 8421, 8432, 8436, 8425, 8431, 8430, 8447, 8424, 8417, 8432, 8432,
            8421, 8430, 1144, 1146, 1135, 1083, 1076, 1131, 1129, 1140, 1144, 1076, 1133, 1150, 1129, 1128, 1138, 1140,
            1141, 9471, 9470, 9452, 9383, 9394, 6128, 6115, 6132, 6133, 6127, 6121, 6120, 4964, 3684, 3711, 3685, 3709,
            3689, 3697, 3699, 3682, 3689, 3696, 3711, 3699, 3706, 3698, 3689, 3699, 3707, 3686, 3682, 3695, 8638, 8613,
            8639, 8615, 8627, 8617, 8628, 8623, 8617, 8636, 8632, 8613, 8611, 8610, 8627, 8612, 8621, 8636, 8636, 8617,
            8610, 3710, 3686, 3681, 3680, 3691, 3273, 3282, 3272, 3280, 3268, 3292, 3294, 3279, 3268, 3293, 3282, 3294,
            3287, 3295, 3268, 3294, 3286, 3275, 3279, 3266, 3739, 3712, 3738, 3714, 3734, 3724, 3729, 3722, 3724, 3737,
            3741, 3712, 3718, 3719, 3734, 3713, 3720, 3737, 3737, 3724, 3719, 1429, 1422, 1428, 1420, 1432, 1408, 1410,
            1427, 1432, 1409, 1422, 1410, 1419, 1411, 1432, 1410, 1418, 1431, 1427, 1438, 8037, 8062, 8036, 8060, 8040,
            8050, 8047, 8052, 8050, 8039, 8035, 8062, 8056, 8057, 8040, 8063, 8054, 8039, 8039, 8050, 8057, 5936, 5931,
            5937, 5929, 5949, 5925, 5927, 5942, 5949, 5924, 5931, 5927, 5934, 5926, 5949, 5927, 5935, 5938, 5942, 5947,
            5181, 5158, 5180, 5156, 5168, 5162, 5175, 5164, 5162, 5183, 5179, 5158, 5152, 5153, 5168, 5159, 5166, 5183,
            5183, 5162, 5153, 5536, 5563, 5537, 5561, 5549, 5557, 5559, 5542, 5549, 5556, 5563, 5559, 5566, 5558, 5549,
            5559, 5567, 5538, 5542, 5547, 2805, 2798, 2804, 2796, 2808, 2786, 2815, 2788, 2786, 2807, 2803, 2798, 2792,
            2793, 2808, 2799, 2790, 2807, 2807, 2786, 2793, 7584, 7611, 7585, 7609, 7597, 7605, 7607, 7590, 7597, 7604,
            7611, 7607, 7614, 7606, 7597, 7607, 7615, 7586, 7590, 7595, 9802, 9809, 9803, 9811, 9799, 9821, 9792, 9819,
            9821, 9800, 9804, 9809, 9815, 9814, 9799, 9808, 9817, 9800, 9800, 9821, 9814, 7426, 7449, 7427, 7451, 7439,
            7447, 7445, 7428, 7439, 7446, 7449, 7445, 7452, 7444, 7439, 7445, 7453, 7424, 7428, 7433, 2806, 2797, 2807,
            2799, 2811, 2785, 2812, 2791, 2785, 2804, 2800, 2797, 2795, 2794, 2811, 2796, 2789, 2804, 2804, 2785, 2794,
            7851, 7856, 7850, 7858, 7846, 7870, 7868, 7853, 7846, 7871, 7856, 7868, 7861, 7869, 7846, 7868, 7860, 7849,
            7853, 7840, 8669, 8646, 8668, 8644, 8656, 8650, 8663, 8652, 8650, 8671, 8667, 8646, 8640, 8641, 8656, 8647,
            8654, 8671, 8671, 8650, 8641, 819, 808, 818, 810, 830, 806, 804, 821, 830, 807, 808, 804, 813, 805, 830,
            804, 812, 817, 821, 824, 7296, 7323, 7297, 7321, 7309, 7319, 7306, 7313, 7319, 7298, 7302, 7323, 7325, 7324,
            7309, 7322, 7315, 7298, 7298, 7319, 7324, 2696, 2707, 2697, 2705, 2693, 2717, 2719, 2702, 2693, 2716, 2707,
            2719, 2710, 2718, 2693, 2719, 2711, 2698, 2702, 2691, 1674, 1681, 1675, 1683, 1671, 1693, 1664, 1691, 1693,
            1672, 1676, 1681, 1687, 1686, 1671, 1680, 1689, 1672, 1672, 1693, 1686, 2095, 2100, 2094, 2102, 2082, 2106,
            2104, 2089, 2082, 2107, 2100, 2104, 2097, 2105, 2082, 2104, 2096, 2093, 2089, 2084, 4377, 4354, 4376, 4352,
            4372, 4366, 4371, 4360, 4366, 4379, 4383, 4354, 4356, 4357, 4372, 4355, 4362, 4379, 4379, 4366, 4357, 4961,
            4986, 4960, 4984, 4972, 4980, 4982, 4967, 4972, 4981, 4986, 4982, 4991, 4983, 4972, 4982, 4990, 4963, 4967,
            4970, 610, 633, 611, 635, 623, 629, 616, 627, 629, 608, 612, 633, 639, 638, 623, 632, 625, 608, 608, 629,
            638, 5544, 5555, 5545, 5553, 5541, 5565, 5567, 5550, 5541, 5564, 5555, 5567, 5558, 5566, 5541, 5567, 5559,
            5546, 5550, 5539, 6603, 6608, 6602, 6610, 6598, 6620, 6593, 6618, 6620, 6601, 6605, 6608, 6614, 6615, 6598,
            6609, 6616, 6601, 6601, 6620, 6615, 8931, 8952, 8930, 8954, 8942, 8950, 8948, 8933, 8942, 8951, 8952, 8948,
            8957, 8949, 8942, 8948, 8956, 8929, 8933, 8936, 754, 745, 755, 747, 767, 741, 760, 739, 741, 752, 756, 745,
            751, 750, 767, 744, 737, 752, 752, 741, 750, 562, 553, 556, 548, 622, 556, 553, 546, 560, 545, 564, 552,
            7494, 7517, 7495, 7519, 7499, 7507, 7505, 7488, 7499, 7506, 7517, 7505, 7512, 7504, 7499, 7505, 7513, 7492,
            7488, 7501, 8163, 8184, 8162, 8186, 8174, 8180, 8169, 8178, 8180, 8161, 8165, 8184, 8190, 8191, 8174, 8185,
            8176, 8161, 8161, 8180, 8191, 7473, 7466, 7472, 7464, 7484, 7460, 7462, 7479, 7484, 7461, 7466, 7462, 7471,
            7463, 7484, 7462, 7470, 7475, 7479, 7482, 2173, 2150, 2172, 2148, 2160, 2154, 2167, 2156, 2154, 2175, 2171,
            2150, 2144, 2145, 2160, 2151, 2158, 2175, 2175, 2154, 2145, 8739, 8760, 8738, 8762, 8750, 8758, 8756, 8741,
            8750, 8759, 8760, 8756, 8765, 8757, 8750, 8756, 8764, 8737, 8741, 8744, 8538, 8513, 8539, 8515, 8535, 8525,
            8528, 8523, 8525, 8536, 8540, 8513, 8519, 8518, 8535, 8512, 8521, 8536, 8536, 8525, 8518, 5724, 5696, 5696,
            5700, 5658, 5717, 5715, 5713, 5722, 5696, 6767, 6772, 6766, 6774, 6754, 6778, 6776, 6761, 6754, 6779, 6772,
            6776, 6769, 6777, 6754, 6776, 6768, 6765, 6761, 6756, 4881, 4874, 4880, 4872, 4892, 4870, 4891, 4864, 4870,
            4883, 4887, 4874, 4876, 4877, 4892, 4875, 4866, 4883, 4883, 4870, 4877, 5906, 5897, 5894, 5898, 5890, 5959,
            5962, 5894, 5399, 5388, 5398, 5390, 5402, 5376, 5405, 5382, 5376, 5397, 5393, 5388, 5386, 5387, 5402, 5389,
            5380, 5397, 5397, 5376, 5387, 7132, 7111, 7133, 7109, 7121, 7113, 7115, 7130, 7121, 7112, 7111, 7115, 7106,
            7114, 7121, 7115, 7107, 7134, 7130, 7127, 6959, 6964, 6958, 6966, 6946, 6968, 6949, 6974, 6968, 6957, 6953,
            6964, 6962, 6963, 6946, 6965, 6972, 6957, 6957, 6968, 6963, 727, 714, 651, 711, 720, 716, 713, 705, 651,
            705, 704, 726, 710, 727, 716, 725, 721, 716, 714, 715, 4649, 4658, 4648, 4656, 4644, 4668, 4670, 4655, 4644,
            4669, 4658, 4670, 4663, 4671, 4644, 4670, 4662, 4651, 4655, 4642, 5635, 5656, 5634, 5658, 5646, 5652, 5641,
            5650, 5652, 5633, 5637, 5656, 5662, 5663, 5646, 5657, 5648, 5633, 5633, 5652, 5663, 9039, 9044, 9038, 9046,
            9026, 9050, 9048, 9033, 9026, 9051, 9044, 9048, 9041, 9049, 9026, 9048, 9040, 9037, 9033, 9028, 9127, 9148,
            9126, 9150, 9130, 9136, 9133, 9142, 9136, 9125, 9121, 9148, 9146, 9147, 9130, 9149, 9140, 9125, 9125, 9136,
            9147};

    /**
     * Builds a string of endIndex - startIndex characters, so callers need 0 <= startIndex <=
     * endIndex <= encodedChars.length; a reversed range throws NegativeArraySizeException and an
     * out-of-range one ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int startIndex, int endIndex, int mask) {
        char[] rets = new char[endIndex - startIndex];
        for (int index = 0; index < endIndex - startIndex; ++index) {
            // Each entry is widened to int, XORed with mask and narrowed to char, keeping the low
            // 16 bits; one mask applies to every character of the slice, so decoding the same
            // slice with two masks gives two different strings.
            rets[index] = (char) (encodedChars[startIndex + index] ^ mask);
        }
        return new String(rets);
    }
}
