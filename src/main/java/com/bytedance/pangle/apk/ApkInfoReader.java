/*
 * Extracts a package name and integer version code from an APK by streaming its compiled manifest
 * entry through a BinaryXmlParser, then scanning the attributes of the first event of type 2.
 * readAttributeValue turns each attribute value into text, with help from typeToString for values
 * of type 2. Every string constant comes from decodeChars, which XORs a slice of the shared short
 * table with a per-call key. If anything throws on the zip or parse path, the error is logged and
 * the platform PackageManager parses the archive instead. The finally block closes the parser and
 * the zip file on every exit.
 */
package com.bytedance.pangle.apk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.StreamCloser;
import com.ss.android.socialbase.appdownloader.stringpool.BinaryXmlParser;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkInfoReader
{
    private static short[] encodedChars = {3776, 3839, 3823, 3817, 3765, 3827, 3828, 3817, 3822, 3835, 3830, 3830, 9295, 9217, 9216, 9243, 9295, 9226, 9239, 9222, 9244, 9243, 9244, 9294, 6501, 6474, 6464, 6486, 6475, 6477, 6464, 6505, 6469, 6474, 6477, 6466, 6465, 6487, 6480, 6410, 6492, 6473, 6472, 31527, 28815, 30200, 17846, 6087, 6120, 6114, 6132, 6121, 6127, 6114, 6091, 6119, 6120, 6127, 6112, 6115, 6133, 6130, 6056, 6142, 6123, 6122, 6054, 6115, 6120, 6130, 6132, 6143, 20034, -25586, 16768, 5109, 5118, 5108, 5103, 5108, 5119, 5107, 5093, 5117, 5109, 5118, 5092, 9365, 9350, 9361, 9360, 9354, 9356, 9357, 9376, 9356, 9351, 9350, 6015, 5998, 5996, 5988, 5998, 5992, 5994, 7799, 7780, 7795, 7794, 7784, 7790, 7791, 7746, 7790, 7781, 7780, -25162, 19927, 18224, -27868, 7739, 823, 821, 804, 771, 825, 829, 800, 828, 821, 768, 817, 819, 827, 817, 823, 821, 793, 830, 822, 831, 880, 822, 817, 825, 828, 821, 820, 5361, 5374, 5364, 5346, 5375, 5369, 5364, 5290, 5663, 5637, 5715, 5637, 5648, 5656, 5752, 8864, 8876, 8932, 8889, 8900, 8880, 8892, 8936, 8933, 8940, 8953, 8892, 8876, 8932, 8889, 8876, 8878, 8900, 8866};

    // Reads package name and version code from the binary manifest; falls back to the
    // package manager when parsing fails.
    public static PackageIdentity readPackageInfo(File file)
    {
        // i stays 0 and is passed as the flags argument to getPackageArchiveInfo, so no optional
        // PackageInfo fields are requested.
        int i = 0;
        PackageIdentity packageIdentity;
        BinaryXmlParser parser = null;
        ZipFile zipFile = null;
        try {
            String tag = decodeChars(0, 12, 3738);
        if (file.exists()) {
                zipFile = new ZipFile(file);
                // A missing entry returns null directly; because nothing is thrown, the
                // PackageManager fallback is not tried.
                ZipEntry manifestFile = zipFile.getEntry(decodeChars(24, 43, 6436));
            if (manifestFile == null) {
                    ZeusLogger.e(tag, decodeChars(43, 72, 6022));
                return null;
            }
                parser = new BinaryXmlParser();
                InputStream inputStream = zipFile.getInputStream(manifestFile);
                parser.close();
                if (inputStream != null) {
                    parser.open(inputStream);
                }
                int versionId;
                // Event 1 ends the scan with a logged error and null, while the first event 2 is
                // handled and always returns, so only one element's attributes are ever examined.
                while (true) {
                    versionId = parser.next();
                    if (versionId == 1) {
                        break;
                    }
                    if (versionId == 2) {
                int attrCount = parser.getAttributeCount();
                String versionCodeText = null;
                String packageName = null;
                // If a matching attribute appears twice the later one wins; an absent one leaves
                // its variable null.
                for (int j = 0; j < attrCount; j++) {
                            if (decodeChars(87, 98, 9443).equals(parser.getAttributeName(j))) {
                        versionCodeText = readAttributeValue(parser, j);
                    } else
                            if (decodeChars(98, 105, 5903).equals(parser.getAttributeName(j))) {
                        packageName = readAttributeValue(parser, j);
                    }
                }
                // versionId is reused with -1 marking failure, so a null, non-numeric or
                // out-of-int-range value makes parseInt throw and ends in null; a real version
                // code of -1 is rejected the same way.
                versionId = -1;
                try {
                    versionId = Integer.parseInt(versionCodeText);
                } catch (Throwable ignored) {
                }
                if (versionId == -1) {
                    ZeusLogger.e(tag, decodeChars(105, 121, 7681) + versionCodeText);
                    return null;
                }
                // packageName may still be null here if its attribute was absent; it is passed
                // through unchanged.
                packageIdentity = new PackageIdentity(packageName, versionId);
                return packageIdentity;
            }
                }
                ZeusLogger.e(tag, decodeChars(72, 87, 5040));
            return null;
        }
            ZeusLogger.e(tag, file.getAbsolutePath() + decodeChars(12, 24, 9327));
        return null;
        } catch (Throwable t) {
            ZeusLogger.e(decodeChars(0, 12, 3738), decodeChars(121, 148, 848), t);
        PackageManager pm = Zeus.getAppApplication().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(), i);
        if (packageInfo == null) {
            return null;
        }
        packageIdentity = new PackageIdentity(packageInfo.packageName, packageInfo.versionCode);
        return packageIdentity;
        } finally {
            if (parser != null) {
                try {
                    parser.close();
                } catch (Throwable ignored) {
                }

            }
                    // Runs on every path, including when the file did not exist and zipFile was
                    // never opened.
                    StreamCloser.closeQuietly(zipFile);
            }
        }

    /**
     * Chooses the text by value type: type 3 yields the attribute string, type 2 formats the
     * typeToString prefix with the data, types 16 through 31 yield the data in decimal, and any
     * other type is formatted with both data and type.
     */
    public static String readAttributeValue(BinaryXmlParser binaryXmlParser, int i) {
        int attributeType = binaryXmlParser.getAttributeValueType(i);
        int attributeData = binaryXmlParser.getAttributeValueData(i);
        if (attributeType == 3) {
            return binaryXmlParser.getAttributeString(i);
        }
        if (attributeType == 2) {
            Object[] args = new Object[2];
            args[0] = typeToString(attributeData);
            args[1] = Integer.valueOf(attributeData);
            return String.format(decodeChars(156, 163, 5664), args);
        } else if (attributeType < 16 || attributeType > 31) {
            Object[] args = new Object[2];
            args[0] = Integer.valueOf(attributeData);
            args[1] = Integer.valueOf(attributeType);
            return String.format(decodeChars(163, 182, 8860), args);
        } else {
            // Integer value types are returned as decimal text.
            return String.valueOf(attributeData);
        }
    }

    /**
     * Builds end minus start chars, each being the table entry XOR key cut to 16 bits; for example
     * (0, 12, key) yields a 12-char string, and start and end must lie within the table.
     */
    private static String decodeChars(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }

    // Returns a prefix for resource ids whose package byte is 1.
    public static String typeToString(int i) {
        // The unsigned shift keeps only the top byte, so 0x01xxxxxx returns the decoded prefix
        // while 0x7Fxxxxxx returns an empty string.
        if (i >>> 24 == 1) {
            return decodeChars(148, 156, 5264);
        }
        return "";
    }
}
