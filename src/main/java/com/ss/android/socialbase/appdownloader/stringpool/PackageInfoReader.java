/*
 * Reads the package name, version name and version code of an APK file, either by scanning its
 * zipped binary manifest with BinaryXmlParser or through PackageManager. getPackageInfo takes the
 * manifest route only when BaseDownloadService.isEnabled accepts its flag and the SDK level is 21
 * to 25, and it falls back to getArchiveInfo when that route throws. formatAttribute and
 * getTypeTag turn a parsed attribute into text. getAppLabel loads a label from the archive, and
 * logError reports failures to the SDK monitor when there is one.
 */
package com.ss.android.socialbase.appdownloader.stringpool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.ss.android.socialbase.downloader.monitor.SdkMonitor;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.util.BaseDownloadService;

public class PackageInfoReader {

    /**
     * Finds the manifest entry, steps the parser to the first element start and copies three of
     * its attributes into a new PackageInfo. Any failure, including an ApkParseException thrown
     * inside the try, is caught and rethrown as a new ApkParseException with the cause's message
     * and text. The method has no throws clause, so that exception type is unchecked.
     */
    public static PackageInfo parseManifestFromZip(@NonNull File file) {
        BinaryXmlParser binaryXmlParser = null;
        FileInputStream fileInputStream = null;
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        InputStream inputStream = null;

        try {
            ZipEntry zipEntry = null;
            int sdkInt = Build.VERSION.SDK_INT;
            String manifestName = decodeString(43, 62, 1360);
            // From SDK 24 the archive is streamed entry by entry; below that ZipFile is used.
            if (sdkInt >= 24) {
                fileInputStream = new FileInputStream(file);
                zipInputStream = new ZipInputStream(fileInputStream);
                while (true) {
                    zipEntry = zipInputStream.getNextEntry();
                    if (zipEntry == null) {
                        break;
                    }
                    // Closing each skipped entry lets getNextEntry move on; errors there are
                    // ignored.
                    if (zipEntry.isDirectory()) {
                        try {
                            zipInputStream.closeEntry();
                        } catch (Throwable ignored) {
                        }
                    } else {
                        if (manifestName.equals(zipEntry.getName())) {
                            // The zip stream now sits at the manifest's data, so the parser reads
                            // only that entry.
                            inputStream = zipInputStream;
                            break;
                        }
                        try {
                            zipInputStream.closeEntry();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            } else {
                zipFile = new ZipFile(file);
                Enumeration<? extends ZipEntry> enumerationEntries = zipFile.entries();
                while (enumerationEntries.hasMoreElements()) {
                    zipEntry = enumerationEntries.nextElement();
                    if (!zipEntry.isDirectory() && manifestName.equals(zipEntry.getName())) {
                        inputStream = zipFile.getInputStream(zipEntry);
                        break;
                    }
                }
            }
            // zipEntry holds the last entry visited, or null for an empty archive or a fully
            // scanned stream, so this check catches a missing manifest either way.
            if (zipEntry == null || !manifestName.equals(zipEntry.getName())) {
                throw new ApkParseException(decodeString(123, 152, 3161));
            }
            binaryXmlParser = new BinaryXmlParser();
            binaryXmlParser.open(inputStream);
            int next;
            // State 1 means the document ended before any element; all other states are stepped
            // over until the first start tag.
            do {
                next = binaryXmlParser.next();
                if (next == 1) {
                    throw new ApkParseException(decodeString(108, 123, 6247));
                }
            } while (next != 2);
            // the first element start carries the package attributes
            int attributeCount = binaryXmlParser.getAttributeCount();
            String versionName = null;
            String versionCode = null;
            String packageName = null;
            // Each name is compared with three decoded keys in turn, and a repeated key overwrites
            // the earlier value.
            for (int index = 0; index != attributeCount; index++) {
                String versionNameKey = decodeString(62, 73, 7384);
                if (versionNameKey.equals(binaryXmlParser.getAttributeName(index))) {
                    versionName = formatAttribute(binaryXmlParser, index);
                } else {
                    String versionCodeKey = decodeString(73, 84, 6981);
                    if (versionCodeKey.equals(binaryXmlParser.getAttributeName(index))) {
                        versionCode = formatAttribute(binaryXmlParser, index);
                    } else {
                        String packageKey = decodeString(84, 91, 1040);
                        if (packageKey.equals(binaryXmlParser.getAttributeName(index))) {
                            packageName = formatAttribute(binaryXmlParser, index);
                        }
                    }
                }
            }
            // A null versionCode also makes Long.parseLong throw, so a missing value, a
            // non-numeric value and a literal -1 all end in the exception below.
            long code = -1;
            try {
                code = Long.parseLong(versionCode);
            } catch (NumberFormatException ignored) {
            }
            if (code == -1) {
                throw new ApkParseException(decodeString(91, 108, 8199) + versionCode);
            }
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.versionName = versionName;
            // The cast keeps the low 32 bits of the parsed number.
            packageInfo.versionCode = (int) code;
            packageInfo.packageName = packageName;
            // Each resource is closed in its own try so that one failing close does not skip the
            // rest.
            if (zipInputStream != null) {
                try {
                    zipInputStream.closeEntry();
                } catch (Throwable ignored) {
                }
            }
            try {
                binaryXmlParser.close();
            } catch (Throwable ignored) {
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable ignored) {
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Throwable ignored) {
                }
            }
            return packageInfo;
        } catch (Throwable e) {
            try {
                throw new ApkParseException(decodeString(152, 163, 94) + e.getMessage() + e.toString());
            } finally {
                if (binaryXmlParser != null) {
                    try {
                        binaryXmlParser.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * The manifest route runs only under the flag and SDK range. A failure there is logged and the
     * PackageManager route is used instead, so that branch does not throw out of this method.
     */
    public static PackageInfo getPackageInfo(@NonNull Context context, @NonNull File file, int flags) {
        if (BaseDownloadService.isEnabled(268435456) && Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 26) {
            try {
                return parseManifestFromZip(file);
            } catch (Throwable e) {
                logError(decodeString(0, 43, 9414), e.getMessage());
            }
        }
        return getArchiveInfo(context, file, flags);
    }

    /**
     * Logs and returns null when there is no PackageManager or the lookup throws;
     * getPackageArchiveInfo may itself return null for a file it cannot read.
     */
    public static PackageInfo getArchiveInfo(@NonNull Context context, @NonNull File file, int flags) {
        PackageManager packageManager = context.getPackageManager();
        String event = decodeString(235, 262, 42);
        if (packageManager == null) {
            logError(event, decodeString(262, 284, 1687));
            return null;
        }
        try {
            return packageManager.getPackageArchiveInfo(file.getPath(), flags);
        } catch (Throwable e) {
            logError(event, decodeString(284, 317, 2585) + e.getMessage());
            return null;
        }
    }

    /**
     * Points the application's source paths at the APK so loadLabel can read the label from the
     * archive's resources. Returns null when info or its applicationInfo is null or when loading
     * runs out of memory; other exceptions propagate.
     */
    public static String getAppLabel(Context context, PackageInfo info, String apkFilePath) {
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apkFilePath;
            info.applicationInfo.publicSourceDir = apkFilePath;
            try {
                return info.applicationInfo.loadLabel(context.getPackageManager()).toString();
            } catch (OutOfMemoryError e) {
                logError(decodeString(171, 202, 5911), e.getMessage());
            }
        }
        return null;
    }

    /**
     * Chooses text by value type: 3 gives the pooled string, 2 a formatted string of getTypeTag's
     * tag and the data, 16 to 31 the data in decimal, and any other type a formatted string of
     * data and type. Example: a version code of type 17 with data 0x2A gives "42", the same as
     * type 16, while data 0xFFFFFFFF gives "-1", which parseManifestFromZip rejects.
     */
    public static String formatAttribute(BinaryXmlParser binaryXmlParser, int index) {
        int attributeValueType = binaryXmlParser.getAttributeValueType(index);
        int attributeValueData = binaryXmlParser.getAttributeValueData(index);
        if (attributeValueType == 3) {
            return binaryXmlParser.getAttributeString(index);
        }
        if (attributeValueType == 2) {
            return String.format(decodeString(202, 209, 8355), getTypeTag(attributeValueData), Integer.valueOf(attributeValueData));
        }
        // integer value types
        if (attributeValueType >= 16 && attributeValueType <= 31) {
            return String.valueOf(attributeValueData);
        }
        return String.format(decodeString(209, 228, 3381), Integer.valueOf(attributeValueData), Integer.valueOf(attributeValueType));
    }

    public static String getTypeTag(int data) {
        // Only data whose top byte is 1 gets a tag; 0x01010003 qualifies, 0x7F010003 does not.
        if (data >>> 24 == 1) {
            return decodeString(163, 171, 3625);
        }
        return "";
    }

    /**
     * Does nothing without a monitor. Otherwise it sends the event with a JSON object holding the
     * message under one decoded key, or an empty object if put throws.
     */
    public static void logError(@NonNull String event, @NonNull String message) {
        SdkMonitor monitor = AppContextProvider.getSdkMonitor();
        if (monitor == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decodeString(228, 235, 7695), message);
        } catch (JSONException ignored) {
        }
        monitor.monitorEvent(event, jsonObject, null, null);
    }

    private static short[] encodedStrings = {9377, 9379, 9394, 9366, 9383, 9381, 9389, 9383, 9377, 9379, 9359, 9384,
            9376, 9385, 9468, 9468, 9395, 9384, 9404, 9391, 9398, 9369, 9377, 9379, 9394, 9398, 9383, 9381, 9389, 9383,
            9377, 9379, 9383, 9396, 9381, 9390, 9391, 9392, 9379, 9391, 9384, 9376, 9385, 1297, 1342, 1332, 1314, 1343,
            1337, 1332, 1309, 1329, 1342, 1337, 1334, 1333, 1315, 1316, 1406, 1320, 1341, 1340, 7342, 7357, 7338, 7339,
            7345, 7351, 7350, 7318, 7353, 7349, 7357, 6963, 6944, 6967, 6966, 6956, 6954, 6955, 6918, 6954, 6945, 6944,
            1120, 1137, 1139, 1147, 1137, 1143, 1141, 8305, 8290, 8309, 8308, 8302, 8296, 8297, 8260, 8296, 8291, 8290,
            -23632, 29649, 31030, -21214, 8253, 8231, 17813, -26663, 19031, 6178, 6185, 6179, 6200, 6179, 6184, 6180,
            6194, 6186, 6178, 6185, 6195, 24824, 27472, 28199, 24169, 3096, 3127, 3133, 3115, 3126, 3120, 3133, 3092,
            3128, 3127, 3120, 3135, 3132, 3114, 3117, 3191, 3105, 3124, 3125, 3193, 3132, 3127, 3117, 3115, 3104, 42,
            54, 44, 49, 41, 63, 60, 50, 59, 100, 126, 3656, 3655, 3661, 3675, 3654, 3648, 3661, 3603, 6000, 6002, 5987,
            5959, 6006, 6004, 6012, 6006, 6000, 6002, 5982, 6009, 6001, 6008, 5933, 5933, 6001, 6006, 6014, 6011, 5960,
            6011, 6008, 6006, 6003, 5960, 6011, 6006, 6005, 6002, 6011, 8348, 8326, 8400, 8326, 8339, 8347, 8443, 3337,
            3333, 3405, 3344, 3437, 3353, 3349, 3393, 3404, 3397, 3408, 3349, 3333, 3405, 3344, 3333, 3335, 3437, 3339,
            7778, 7786, 7804, 7804, 7790, 7784, 7786, 95, 68, 80, 67, 90, 117, 77, 79, 94, 90, 75, 73, 65, 75, 77, 79,
            75, 88, 73, 66, 67, 92, 79, 67, 68, 76, 69, 1767, 1782, 1780, 1788, 1782, 1776, 1778, 1754, 1782, 1785, 1782,
            1776, 1778, 1765, 1719, 1706, 1706, 1719, 1785, 1762, 1787, 1787, 2665, 2676, 2615, 2686, 2684, 2669, 2633,
            2680, 2682, 2674, 2680, 2686, 2684, 2648, 2667, 2682, 2673, 2672, 2671, 2684, 2640, 2679, 2687, 2678, 2617,
            2687, 2680, 2672, 2677, 2684, 2685, 2595, 2617};

    /**
     * XORs each entry of encodedStrings from start up to end with key to build one string.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
