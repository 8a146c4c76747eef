/*
 * Collects device risk signals for the SDK: detect() checks a remote-config switch, then runs the
 * root, hook, third-party, emulator and virtual-app check classes against the stored application
 * context and records each boolean in a DeviceSettingsFlags that it caches in a static field for
 * later calls. Each check class fills the inherited checks list with anonymous DetectionCheck
 * probes in its constructor, and each probe rebuilds its string constants at run time from its own
 * short table using XOR. setContext must be called with a non-null context before detect, since
 * every check receives appContext. execCommand is a shared helper that starts a process and
 * returns its standard output lines.
 */
package com.kwad.sdk.collector.kwai;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.utils.FileUtils;
import com.kwad.sdk.utils.SystemProps;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RiskDetector {

    /**
     * Null until a detect() call that passes the config gate finishes; after that every gated call
     * returns this same object, so the checks are not repeated. It is public, static and not
     * guarded by a lock, so two threads calling detect at once can both run the checks, and the
     * later one's result stays.
     */
    public static DeviceSettingsFlags cachedResult = null;
    public static Context appContext;

    public static void setContext(Context context) {
        // A null context is ignored and leaves any earlier appContext in place.
        if (context == null) {
            return;
        }

        // Keeps the application context rather than the caller's, so a short-lived Activity passed
        // in is not held by this static field.
        appContext = context.getApplicationContext();
    }

    /**
     * Marked for worker threads because the checks scan installed packages, touch the file system
     * and start a process.
     */
    @WorkerThread
    public static DeviceSettingsFlags detect() {
        // The config gate is tested before the cache, so switching the feature off makes detect
        // return null even when a cached result exists.
        if (!ConfigManager2.isRiskDetectEnabled()) {
            return null;
        }
        if (cachedResult != null) {
            return cachedResult;
        }
        // The five checks run one after another and each runs in full; their results are only
        // applied to the flags once all have finished.
        DeviceSettingsFlags flags = new DeviceSettingsFlags(appContext);
        boolean isRoot = new RootCheck().check(appContext);
        boolean isHook = new HookCheck().check(appContext);
        boolean isProxy = new ThirdPartyCheck().check(appContext);
        boolean isSimulator = new EmulatorCheck().check(appContext);
        boolean isVirtualapp = new VirtualAppCheck().check(appContext);
        flags.setStateA(isRoot);
        flags.setStateB(isHook);
        flags.setStateC(isProxy);
        flags.setStateF(isSimulator);
        flags.setStateG(isVirtualapp);
        cachedResult = flags;
        return flags;
    }

    /**
     * Returns null only when the process cannot be started; otherwise returns a list, possibly
     * empty or partial, of its stdout lines.
     */
    public static ArrayList<String> execCommand(String[] command) {
        Process process;
        ArrayList<String> stringBuilder = null;
        try {
            // Any failure to start, such as a missing binary or an invalid command array, is
            // swallowed and reported as null.
            process = Runtime.getRuntime().exec(command);
        } catch (Exception ignored) {
            return stringBuilder;
        }
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()));
        try {
            // The list is created before reading, so a process that started but printed nothing
            // still yields a non-null empty list.
            stringBuilder = new ArrayList<>();
            String line = null;
            // Reads until end of stream and never waits for the exit code; a read error keeps the
            // lines gathered so far.
            while ((line = reader.readLine()) != null) {
                stringBuilder.add(line);
            }
        } catch (Exception e) {
        } finally {
            StreamUtils.close(reader);
        }
        return stringBuilder;
    }

    public static class RootCheck extends DetectionCheck {

        /**
         * Replaces the inherited checks list with four probes, kept in the order they are added
         * here.
         */
        private void addChecks() {
            checks = new ArrayList<>();
            // Each probe is given cachedResult; when the check is built from detect() this is
            // still null, because detect returns earlier once the cache is set.
            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    // Builds one char per table entry from start (inclusive) to end (exclusive);
                    // for example an entry of 100 with key 7 gives 100 ^ 7 = 99, and a slice 0 to
                    // 25 yields a 25-char string.
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    // True when the single decoded path exists on the file system.
                    return new File(decode(0, 25, 4398)).exists();
                }
            });

            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    // Five directory prefixes, each joined below with the same two-char suffix;
                    // the loop returns on the first existing file, so if only the third exists it
                    // stops after three lookups.
                    String[] places = {
                            decode(0, 12, 9360),
                            decode(12, 25, 4429),
                            decode(25, 38, 6443),
                            decode(38, 44, 1034),
                            decode(44, 56, 6885),
                    };
                    File f;
                    for (String place : places) {
                        f = new File(place + decode(56, 58, 7253));
                        if (f.exists()) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    // True whenever the process could be started, whatever it prints, since
                    // execCommand returns null only when exec itself throws.
                    return execCommand(new String[]{}) != null;
                }
            });

            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    // Charset, target file and message all come from the table; an unknown charset
                    // name throws here, outside the try, so it is not turned into false.
                    Charset encoding = Charset.forName(decode(0, 5, 649));
                    File sysFile = new File(decode(5, 18, 5548));
                    String msg = decode(18, 20, 3045);

                    try {
                        // Writes the message and reads it back; the probe is true only when both
                        // succeed and the content matches, and any Throwable during them means
                        // false.
                        FileUtils.writeString(sysFile, msg, encoding, false);
                        String result = FileUtils.readString(sysFile, encoding);
                        return result.equals(msg);
                    } catch (Throwable e) {
                        return false;
                    }
                }
            });
        }

        /**
         * Builds the probe list as soon as the object exists, so callers can run check right after
         * construction.
         */
        public RootCheck() {
            addChecks();
        }
    }

    public static class HookCheck extends DetectionCheck {
        private void addChecks() {
            checks = new ArrayList<>();

            // Scans every installed package the app can see and matches its name against two
            // constants; the loop does not stop early, and either match is enough.
            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    boolean firstFound = false;
                    boolean secondFound = false;
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo app = null;
                    // The list returned depends on which packages are visible to this app, so a
                    // package hidden from it cannot be matched.
                    for (ApplicationInfo applicationInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
                        app = applicationInfo;
                        if (app.packageName.equals(decode(0, 32, 8052))) {
                            firstFound = true;
                        }
                        if (app.packageName.equals(decode(32, 52, 5039))) {
                            secondFound = true;
                        }
                    }
                    return firstFound || secondFound;
                }
            });

            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    boolean detected = false;
                    String message = decode(0, 5, 9078);
                    try {
                        // Throws and catches at once only to capture the current call stack for
                        // inspection.
                        throw new Exception(message);
                    } catch (Exception e) {

                        StackTraceElement[] elements = e.getStackTrace();

                        int matchCount = 0;
                        for (StackTraceElement element : elements) {
                            String className = element.getClassName();
                            String methodName = element.getMethodName();
                            // The first class name only counts on its second appearance in the
                            // stack: one such frame leaves detected false, two set it true.
                            if (className.equals(decode(5, 39, 6184))) {
                                matchCount++;
                                if (matchCount == 2) {
                                    detected = true;
                                }
                            }
                            // Each match logs through Log.wtf before setting the result; the loop
                            // keeps going, so several rules can match and log.
                            if (className.equals(decode(39, 64, 4722))
                                    && methodName.equals(decode(64, 71, 5784))) {
                                Log.wtf(decode(71, 84, 3430), decode(84, 144, 874));
                                detected = true;
                            }
                            // This rule and the next reuse the same class-name slice, 144 to 179,
                            // paired with two different method names.
                            if (className.equals(decode(144, 179, 5775))
                                    && methodName.equals(decode(179, 183, 3384))) {
                                detected = true;
                            }
                            if (className.equals(decode(144, 179, 5775))
                                    && methodName.equals(decode(183, 201, 3539))) {
                                detected = true;
                            }

                        }
                        return detected;
                    }
                }
            });

            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    boolean detected = false;
                    try {
                        Set<String> names = new HashSet<>();
                        // The path is built from a prefix, this process's pid and a suffix, so
                        // only the calling process's own file is read.
                        String path = decode(0, 6, 8152) + android.os.Process.myPid()
                                + decode(6, 11, 5641);
                        BufferedReader reader = new BufferedReader(new FileReader(
                                path));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Only lines ending with either decoded suffix are kept.
                            if (line.endsWith(decode(11, 14, 3837)) || line.endsWith(decode(14, 18, 6269))) {
                                // Takes the text after the last separator; if the separator is
                                // absent lastIndexOf gives -1 and the whole line is kept.
                                int n = line.lastIndexOf(decode(18, 19, 8193));
                                String part = line.substring(n + 1);
                                // Collected in a set, so a name listed on many lines is checked
                                // and logged once.
                                names.add(part);
                            }
                        }
                        // The two contains tests are independent, so one name matching both logs
                        // twice and still sets detected once.
                        for (String name : names) {
                            if (name.contains(decode(19, 39, 506))) {
                                Log.wtf(decode(39, 52, 8879), decode(52, 83, 9153) + name);
                                detected = true;
                            }
                            if (name.contains(decode(83, 99, 7089))) {
                                Log.wtf(decode(39, 52, 8879), decode(99, 117, 7540) + name);
                                detected = true;
                            }
                        }
                        // The reader is closed only when reading finishes normally; if the file
                        // cannot be opened the probe returns false, and a mid-read error returns
                        // whatever was found so far.
                        reader.close();
                    } catch (Exception e) {
                        // ignored, result so far is returned
                    }
                    return detected;
                }
            });
        }

        public HookCheck() {
            addChecks();
        }
    }

    public static class ThirdPartyCheck extends DetectionCheck {
    }


    public static class EmulatorCheck extends DetectionCheck {
        private void addChecks() {
            // Replaces the inherited list with two emulator probes.
            checks = new ArrayList<>();

            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    boolean result;
                    // The score gets at most one point from each of seven build-property groups
                    // (product, manufacturer, brand, device, model, hardware, fingerprint) and ten
                    // from a marker file, so the highest possible score is 17.
                    int emuScore = 0;
                    // Within a group the comparisons are OR-ed, so one hit is enough; contains
                    // matches a substring while equals needs the whole value, and several table
                    // slices are reused across groups.
                    result = Build.PRODUCT.contains(decode(0, 3, 3258));
                    result |= Build.PRODUCT.contains(decode(47, 51, 9713));
                    result |= Build.PRODUCT.contains(decode(32, 44, 4529));
                    result |= Build.PRODUCT.contains(decode(8, 18, 5426));
                    result |= Build.PRODUCT.contains(decode(25, 32, 6872));
                    result |= Build.PRODUCT.contains(decode(44, 47, 7213));
                    result |= Build.PRODUCT.contains(decode(51, 58, 7518));
                    result |= Build.PRODUCT.contains(decode(58, 68, 3044));
                    result |= Build.PRODUCT.contains(decode(18, 25, 9825));
                    result |= Build.PRODUCT.contains(decode(3, 8, 5226));
                    // Adds one point only if something in the product group matched, then the next
                    // group starts with a fresh result.
                    emuScore = result ? emuScore + 1 : emuScore;
                    result = Build.MANUFACTURER.equals(decode(68, 75, 9536));
                    result |= Build.MANUFACTURER.equals(decode(85, 95, 689));
                    result |= Build.MANUFACTURER.contains(decode(47, 51, 9713));
                    result |= Build.MANUFACTURER.contains(decode(95, 98, 539));
                    result |= Build.MANUFACTURER.contains(decode(44, 47, 7213));
                    result |= Build.MANUFACTURER.contains(decode(75, 85, 5949));
                    emuScore = result ? emuScore + 1 : emuScore;
                    result = Build.BRAND.equals(decode(98, 105, 3510));
                    result |= Build.BRAND.equals(decode(105, 116, 7669));
                    result |= Build.BRAND.equals(decode(116, 120, 4184));
                    result |= Build.BRAND.contains(decode(47, 51, 9713));
                    emuScore = result ? emuScore + 1 : emuScore;
                    result = Build.DEVICE.contains(decode(98, 105, 3510));
                    result |= Build.DEVICE.contains(decode(105, 116, 7669));
                    result |= Build.DEVICE.contains(decode(47, 51, 9713));
                    result |= Build.DEVICE.contains(decode(32, 44, 4529));
                    result |= Build.DEVICE.contains(decode(25, 32, 6872));
                    result |= Build.DEVICE.contains(decode(44, 47, 7213));
                    result |= Build.DEVICE.contains(decode(120, 134, 7952));
                    result |= Build.DEVICE.contains(decode(18, 25, 9825));
                    result |= Build.DEVICE.contains(decode(3, 8, 5226));
                    emuScore = result ? emuScore + 1 : emuScore;
                    result = Build.MODEL.equals(decode(0, 3, 3258));
                    result |= Build.MODEL.contains(decode(134, 142, 1058));
                    result |= Build.MODEL.equals(decode(8, 18, 5426));
                    result |= Build.MODEL.contains(decode(25, 32, 6872));
                    result |= Build.MODEL.contains(decode(75, 85, 5949));
                    result |= Build.MODEL.contains(decode(47, 51, 9713));
                    result |= Build.MODEL.equals(decode(142, 170, 4570));
                    result |= Build.MODEL.equals(decode(170, 195, 94));
                    emuScore = result ? emuScore + 1 : emuScore;
                    result = Build.HARDWARE.equals(decode(195, 203, 938));
                    result |= Build.HARDWARE.equals(decode(203, 209, 2789));
                    result |= Build.HARDWARE.contains(decode(44, 47, 7213));
                    result |= Build.HARDWARE.contains(decode(209, 217, 9229));
                    emuScore = result ? emuScore + 1 : emuScore;
                    result = Build.FINGERPRINT.contains(decode(217, 236, 7670));
                    result |= Build.FINGERPRINT.contains(decode(236, 267, 3867));
                    result |= Build.FINGERPRINT.contains(decode(47, 51, 9713));
                    result |= Build.FINGERPRINT.contains(decode(32, 44, 4529));
                    result |= Build.FINGERPRINT.contains(decode(120, 134, 7952));
                    result |= Build.FINGERPRINT.contains(decode(267, 293, 4721));
                    result |= Build.FINGERPRINT.contains(decode(18, 25, 9825));
                    result |= Build.FINGERPRINT.contains(decode(293, 316, 6815));
                    emuScore = result ? emuScore + 1 : emuScore;
                    try {
                        // Path under external storage built from two decoded names; an exception
                        // such as unavailable storage only skips this bonus.
                        String path = Environment.getExternalStorageDirectory().toString() + File.separatorChar
                                + decode(316, 323, 1767) + File.separatorChar + decode(323, 338, 889);
                        if (new File(path).exists()) {
                            // Ten points alone exceed the threshold, so the marker file by itself
                            // decides the result.
                            emuScore += 10;
                        }
                    } catch (Exception e) {
                        // ignored, score so far is used
                    }
                    // Needs at least four points: product, device and fingerprint matches give 3
                    // and pass as false, while a model match on top gives 4 and returns true.
                    return emuScore > 3;
                }
            });
            checks.add(new DetectionCheck(cachedResult) {
                private short[] encoded = {};

                // XOR-decodes a slice of the encoded table
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public boolean isDetected(Context context) {
                    // Reads one system property and compares it to a one-char constant; calling
                    // equals on the constant means a null property value simply gives false.
                    String value = SystemProps.get(decode(0, 14, 2076));
                    return decode(14, 15, 6494).equals(value);
                }
            });
        }

        /**
         * Fills the probe list on construction, as RootCheck and HookCheck do.
         */
        public EmulatorCheck() {
            addChecks();
        }
    }

    public static class VirtualAppCheck extends DetectionCheck {
    }
}
