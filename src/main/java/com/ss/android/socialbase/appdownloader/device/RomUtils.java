/*
 * Identifies the device's ROM by reading system properties and, when those are empty, by matching
 * Build.MANUFACTURER and Build.DISPLAY against strings rebuilt at run time from a shared table.
 * isRomBrand runs the detection once and fills the static romBrand, romVersion and romName fields;
 * the getters and marker checks call it and then only compare or return the cached values.
 * Property reads go through readRomProp, which picks reflection or a shell command according to a
 * global download setting. initRootDirs must run before detection, because one probe reads
 * rootDirCandidate and two name choices use rootDirAlt. romType is filled separately by
 * initRomType, or by the first detection branch.
 */
package com.ss.android.socialbase.appdownloader.device;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.appdownloader.RuleRegistry;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RomUtils {

    /**
     * Detection caches shared by every method; a null field means not yet detected, so the getters
     * trigger isRomBrand while their field is null.
     */
    public static String romType;
    public static String romVersion;
    public static String romBrand;
    public static String romName;
    public static String rootDir;
    /**
     * rootDirAlt and rootDirCandidate start empty and are filled by initRootDirs; romName takes
     * rootDirAlt only when RuleRegistry.indexOf finds it.
     */
    public static String rootDirAlt = "";
    public static String rootDirCandidate = "";

    /**
     * Each marker check compares the cached brand against one decoded constant; whichever marker
     * check runs first triggers the full detection in isRomBrand.
     */
    public static boolean isRomMarkerA() {
        return isRomBrand(decodeString(0, 4, 493));
    }

    public static boolean isRomMarkerB() {
        return isRomBrand(decodeString(423, 427, 9129));
    }

    public static boolean isRomMarkerC() {
        return isRomBrand(decodeString(457, 461, 5271));
    }

    /**
     * True when the detected brand equals rootDir, which the rootDirCandidate probe in isRomBrand
     * assigns as the brand.
     */
    public static boolean matchesRootDir() {
        initRootDirs();
        return isRomBrand(rootDir);
    }

    public static boolean isRomMarkerE() {
        return isRomBrand(decodeString(493, 498, 5716));
    }

    public static boolean isRomMarkerF() {
        return isRomBrand(decodeString(498, 505, 7746));
    }

    /**
     * Passing an empty string only forces detection; the boolean is discarded. If detection left
     * the field null, later calls re-enter isRomBrand, which returns at its cached-brand check, so
     * detection still runs only once.
     */
    public static String getRomBrand() {
        if (romBrand == null) {
            RomUtils.isRomBrand("");
        }
        return romBrand;
    }

    public static String getRomVersion() {
        if (romVersion == null) {
            RomUtils.isRomBrand("");
        }
        return romVersion;
    }

    public static String getRomName() {
        if (romName == null) {
            RomUtils.isRomBrand("");
        }
        return romName;
    }

    @NonNull
    public static String getManufacturer() {
        // Trimmed and null-safe so the upper-cased contains checks in isRomBrand always have a
        // string to work on.
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer.trim();
    }

    @NonNull
    public static String getDisplayVersion() {
        // Also used whole as the version when the display marker matches in isRomBrand.
        String displayVersion = Build.DISPLAY;
        return displayVersion == null ? "" : displayVersion.trim();
    }

    public static boolean isRomTypeOne() {
        // initRomType reads the property only while romType is null, so if isRomBrand's first
        // branch ran earlier, romType holds that branch's version instead. The equals is called on
        // the decoded constant, so an empty romType simply compares false.
        initRomType();
        String prop = romType;
        return decodeString(505, 508, 8064).equals(prop);
    }

    public static boolean isRomTypeTwo() {
        initRomType();
        String prop = romType;
        return decodeString(508, 511, 4439).equals(prop);
    }

    public static boolean isRomTypeThree() {
        initRomType();
        String prop = romType;
        return decodeString(511, 514, 7654).equals(prop);
    }

    public static void initRootDirs() {
        if (TextUtils.isEmpty(rootDir)) {
            AppContextProvider.getAppContext();
            rootDir = DownloadConstants.ROM_BRAND;
            // The candidate property key and the alternative name are each built by wrapping
            // ROM_KEY_NAME between two decoded fragments.
            rootDirCandidate = decodeString(514, 531, 9420) + DownloadConstants.ROM_KEY_NAME + decodeString(531, 534, 4968);
            rootDirAlt = decodeString(534, 538, 8293) + DownloadConstants.ROM_KEY_NAME + decodeString(538, 545, 9068);
        }
    }

    public static void initRomType() {
        if (romType == null) {
            String key = decodeString(545, 568, 1413);
            try {
                // readRomProp handles its own read failures; this catch covers anything else
                // thrown on the way, such as settings lookup.
                romType = readRomProp(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Storing the empty string on failure keeps the null check above from retrying the
            // read on every call.
            if (romType == null) {
                romType = "";
            }
        }
    }

    // Detects the ROM once, caching brand, version and name; each probe stores its property value as the version.
    public static boolean isRomBrand(String str) {
        initRootDirs();
        String brand = romBrand;
        if (brand != null) {
            return brand.equals(str);
        }
        // Probes run in a fixed order and the first non-empty property wins; romVersion is
        // assigned inside each condition, so the matching probe's value is what stays cached. Only
        // this first branch also copies the version into romType.
        if (!TextUtils.isEmpty(romVersion = readRomProp(decodeString(4, 27, 3137)))) {
            romBrand = decodeString(27, 31, 4543);
            romName = decodeString(31, 48, 1557);
            romType = romVersion;
        } else if (!TextUtils.isEmpty(romVersion = readRomProp(decodeString(48, 69, 4522)))) {
            romBrand = decodeString(69, 73, 7507);
            romName = decodeString(73, 93, 4333);
        } else {
            // rootDirCandidate is the key built by initRootDirs, which is why initRootDirs is
            // called at the top of this method.
            boolean candidateEmpty = TextUtils.isEmpty(romVersion = readRomProp(rootDirCandidate));
            // defaultName serves both here and in the later manufacturer branch whenever
            // RuleRegistry does not list rootDirAlt.
            String defaultName = decodeString(93, 110, 2159);
            if (!candidateEmpty) {
                romBrand = rootDir;
                if (RuleRegistry.indexOf(rootDirAlt) > -1) {
                    romName = rootDirAlt;
                } else {
                    romName = defaultName;
                }
            } else if (!TextUtils.isEmpty(romVersion = readRomProp(decodeString(110, 128, 2121)))) {
                romBrand = decodeString(128, 132, 309);
                romName = decodeString(132, 148, 2833);
            } else if (!TextUtils.isEmpty(romVersion = readRomProp(decodeString(148, 168, 7686)))) {
                romBrand = decodeString(168, 177, 878);
                romName = decodeString(177, 201, 2715);
            } else if (!TextUtils.isEmpty(romVersion = readRomProp(decodeString(201, 217, 1119)))) {
                romBrand = decodeString(217, 223, 90);
                romName = decodeString(223, 245, 9406);
            } else if (!TextUtils.isEmpty(romVersion = readRomProp(decodeString(245, 266, 2959)))) {
                romBrand = decodeString(266, 272, 8883);
                romName = decodeString(272, 296, 3376);
            } else {
                // With no property matched, detection falls back to substring tests on the
                // trimmed, upper-cased manufacturer; the markers are compared as decoded, so only
                // upper-case characters in a marker can ever match.
                String manufacturerUpper = getManufacturer().toUpperCase();
                String brandMarker = decodeString(296, 303, 8960);
                if (manufacturerUpper.contains(brandMarker)) {
                    romBrand = brandMarker;
                    romName = decodeString(303, 334, 8086);
                } else {
                    String manufacturerUpper2 = getManufacturer().toUpperCase();
                    String brandMarker2 = decodeString(334, 337, 3871);
                    if (manufacturerUpper2.contains(brandMarker2)) {
                        romBrand = brandMarker2;
                        romName = decodeString(337, 351, 5032);
                    } else {
                        String manufacturerUpper3 = getManufacturer().toUpperCase();
                        String brandMarker3 = decodeString(351, 356, 2132);
                        if (manufacturerUpper3.contains(brandMarker3)) {
                            romBrand = brandMarker3;
                            romName = decodeString(356, 373, 2598);
                        } else {
                            // This branch tests Build.DISPLAY instead of the manufacturer and
                            // keeps the whole trimmed display string as the version.
                            String displayUpper = getDisplayVersion().toUpperCase();
                            String displayMarker = decodeString(373, 378, 5779);
                            if (displayUpper.contains(displayMarker)) {
                                romBrand = displayMarker;
                                romName = decodeString(378, 394, 6118);
                                romVersion = getDisplayVersion();
                            } else {
                                String manufacturerUpper5 = getManufacturer().toUpperCase();
                                String brandMarker5 = decodeString(394, 401, 8878);
                                if (manufacturerUpper5.contains(brandMarker5)) {
                                    romBrand = brandMarker5;
                                    // Here the version comes from a separate property read, which
                                    // can be null when both read paths fail.
                                    romVersion = readRomProp(decodeString(401, 415, 170));
                                    if (RuleRegistry.indexOf(rootDirAlt) > -1) {
                                        romName = rootDirAlt;
                                    } else {
                                        romName = defaultName;
                                    }
                                } else {
                                    // Last resort: the brand is the upper-cased manufacturer and
                                    // version and name are empty, so this path always leaves a
                                    // non-null brand for the final comparison.
                                    romBrand = getManufacturer().toUpperCase();
                                    romVersion = "";
                                    romName = "";
                                }
                            }
                        }
                    }
                }
            }
        }
        return romBrand.equals(str);
    }

    /**
     * Runs a shell command made of a decoded prefix followed by the key and returns only the first
     * output line, or null on any failure.
     */
    public static String readPropByCommand(String str) {
        BufferedReader bufferedReader = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            StringBuilder sb = new StringBuilder();
            String commandPrefix = decodeString(415, 423, 6163);
            sb.append(commandPrefix);
            sb.append(str);
            Process process = runtime.exec(sb.toString());
            // Only one line is read, so the 1024-char buffer is ample for a single property value.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            try {
                String readLine = reader.readLine();
                reader.close();
                NetworkUtils.closeQuietly(new Closeable[]{reader});
                return readLine;
            } catch (Throwable ignored) {
                bufferedReader = reader;
                NetworkUtils.closeQuietly(new Closeable[]{bufferedReader});
                return null;
            } finally {
                // Runs on success and on failure of the read, so the child process is ended before
                // either return takes effect.
                process.destroy();
            }
        } catch (Throwable ignored) {
            NetworkUtils.closeQuietly(new Closeable[]{bufferedReader});
            return null;
        }
    }

    public static String readPropByReflection(String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Class and method names are decoded at run time; invoking with a null receiver requires
        // the looked-up method to be static and take a single String.
        Class<?> cls = Class.forName(decodeString(427, 454, 70));
        Method method = cls.getMethod(decodeString(454, 457, 2825), String.class);
        return (String) method.invoke((Object) null, key);
    }

    // Reads a property by reflection when enabled in settings, falling back to the command.
    public static String readRomProp(String prop) {
        String propName = null;
        // The setting defaults to true, so reflection is tried unless the setting explicitly
        // disables it. Only a throw from reflection falls back to the command; a null or empty
        // result is returned as is.
        if (DownloadSettings.obtainGlobal().optBoolean(decodeString(461, 493, 7734), true)) {
            try {
                propName = readPropByReflection(prop);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                propName = readPropByCommand(prop);
            }
        } else {
            propName = readPropByCommand(prop);
        }
        return propName;
    }

    // XOR-decodes a slice of the cipher table.
    private static String decodeString(int startIdx, int endIdx, int key) {
        // endIdx is exclusive; for example decodeString(0, 4, k) builds four chars from table
        // entries 0 to 3, each XORed with k and narrowed to a char.
        int len = endIdx - startIdx;
        char[] chars = new char[len];
        for (int i = startIdx; i < endIdx; i++) {
            chars[i - startIdx] = (char) (cipherTable[i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Callers read back-to-back slices of this table, each with its own XOR key; inserting or
     * removing an entry would misalign every later slice.
     */
    private static short[] cipherTable =
        {424, 416, 440, 420, 3123, 3118, 3183, 3116, 3112, 3124, 3112, 3183, 3124, 3112, 3183, 3127, 3108, 3123, 3122, 3112, 3118, 3119, 3183, 3119, 3104, 3116, 3108, 4594, 4598, 4586, 4598, 1654, 1658, 1656, 1595, 1645, 1660, 1652, 1658, 1656, 1660, 1595, 1656, 1652, 1639, 1662, 1648, 1633, 4568, 4549, 4484, 4552, 4575, 4547, 4550, 4558, 4484, 4572, 4559, 4568, 4569, 4547, 4549, 4548, 4484, 4559, 4551, 4575, 4547, 7446, 7454, 7430, 7450, 4238, 4226, 4224, 4291, 4229, 4248, 4236, 4250, 4232, 4228, 4291, 4236, 4253, 4253, 4224, 4236, 4255, 4230, 4232, 4249, 2060, 2048, 2050, 2113, 2055, 2058, 2070, 2075, 2062, 2079, 2113, 2050, 2062, 2077, 2052, 2058, 2075, 2107, 2086, 2151, 2111, 2080, 2111, 2086, 2151, 2086, 2106, 2151, 2111, 2092, 2107, 2106, 2080, 2086, 2087, 355, 380, 355, 378, 2930, 2942, 2940, 2879, 2931, 2931, 2938, 2879, 2928, 2913, 2913, 2914, 2917, 2942, 2915, 2932, 7796, 7785, 7720, 7797, 7787, 7783, 7796, 7794, 7791, 7797, 7783, 7784, 7720, 7792, 7779, 7796, 7797, 7791, 7785, 7784, 829, 803, 815, 828, 826, 807, 829, 815, 800, 2808, 2804, 2806, 2741, 2792, 2806, 2810, 2793, 2799, 2802, 2792, 2810, 2805, 2804, 2792, 2741, 2810, 2795, 2795, 2792, 2799, 2804, 2793, 2814, 1069, 1072, 1137, 1080, 1073, 1137, 1068, 1065, 1137, 1065, 1082, 1069, 1068, 1078, 1072, 1073, 11, 19, 21, 20, 31, 31, 9437, 9425, 9427, 9360, 9433, 9431, 9425, 9424, 9435, 9435, 9360, 9439, 9425, 9420, 9439, 9360, 9427, 9439, 9420, 9429, 9435, 9418, 3069, 3040, 2977, 3043, 3050, 3041, 3040, 3065, 3040, 2977, 3043, 3065, 3071, 2977, 3065, 3050, 3069, 3068, 3046, 3040, 3041, 8959, 8950, 8957, 8956, 8933, 8956, 3411, 3423, 3421, 3358, 3420, 3413, 3422, 3423, 3398, 3423, 3358, 3420, 3413, 3423, 3395, 3358, 3409, 3392, 3392, 3395, 3396, 3423, 3394, 3413, 9043, 9025, 9037, 9043, 9045, 9038, 9031, 8181, 8185, 8187, 8120, 8165, 8179, 8181, 8120, 8183, 8184, 8178, 8164, 8185, 8191, 8178, 8120, 8183, 8166, 8166, 8120, 8165, 8183, 8187, 8165, 8163, 8184, 8177, 8183, 8166, 8166, 8165, 3909, 3915, 3930, 5074, 5084, 5069, 4998, 5067, 5063, 5061, 4998, 5061, 5065, 5082, 5059, 5069, 5084, 2074, 2049, 2070, 2077, 2069, 2629, 2632, 2568, 2632, 2643, 2628, 2639, 2631, 2568, 2632, 2627, 2633, 2645, 2642, 2633, 2644, 2627, 5845, 5855, 5834, 5854, 5846, 6021, 6025, 6027, 6088, 6027, 6019, 6031, 6044, 6035, 6088, 6027, 6037, 6034, 6025, 6036, 6019, 8929, 8928, 8939, 8958, 8930, 8955, 8957, 216, 197, 132, 216, 197, 199, 132, 220, 207, 216, 217, 195, 197, 196, 6260, 6262, 6247, 6243, 6241, 6268, 6243, 6195, 9188, 9184, 9212, 9184, 39, 40, 34, 52, 41, 47, 34, 104, 41, 53, 104, 21, 63, 53, 50, 35, 43, 22, 52, 41, 54, 35, 52, 50, 47, 35, 53, 2926, 2924, 2941, 5313, 5342, 5313, 5336, 7763, 7768, 7767, 7764, 7770, 7763, 7785, 7748, 7763, 7760, 7770, 7763, 7765, 7746, 7785, 7749, 7759, 7749, 7746, 7763, 7771, 7785, 7750, 7748, 7769, 7750, 7763, 7748, 7746, 7775, 7763, 7749, 5650, 5656, 5645, 5657, 5649, 7697, 7683, 7695, 7697, 7703, 7692, 7685, 8150, 8113, 8112, 4353, 4454, 4454, 7600, 7639, 7636, 9406, 9379, 9442, 9390, 9401, 9381, 9376, 9384, 9442, 9402, 9385, 9406, 9407, 9381, 9379, 9378, 9442, 4890, 4871, 4869, 8198, 8202, 8200, 8267, 9026, 8961, 8973, 8990, 8967, 8969, 8984, 1527, 1514, 1451, 1512, 1516, 1520, 1516, 1451, 1520, 1516, 1451, 1523, 1504, 1527, 1526, 1516, 1514, 1515, 1451, 1515, 1508, 1512, 1504};
}
