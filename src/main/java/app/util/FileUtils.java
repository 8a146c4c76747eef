/*
 * Helpers for external storage and sizes: the storage root path, free space, a path's parent
 * directory name, directory creation, human-readable size text in 1024 steps, recursive folder
 * size and recursive deletion. Unit suffixes and the log tag are rebuilt by decodeString from the
 * private array. createDirs reads StoragePaths.sdCardPath, so using it first runs the StoragePaths
 * static initializers, which query external storage themselves.
 */
package app.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {
   private static short[] scrambled = {533,535,525,534,524,541,540,5783,6716,5755,1084,8203,1907,1892,1892,1913,1892,1836};
/**
 * Returns null unless the external storage state equals the decoded expected state, so callers
 * must handle null.
 */
public static String getSdCardPath() {
        File directory;
        if (Environment.getExternalStorageState().equals(decodeString(0, 7, 632))) {
            directory = Environment.getExternalStorageDirectory();
        } else {
            directory = null;
        }
        return directory == null ? null : directory.toString();
    }

    public static long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are cast to long before multiplying so the product cannot overflow int,
        // e.g. 4096 × 1,000,000 = 4,096,000,000.
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    public static String getParentDirName(String path) {
        // 47 is the char code of '/'. For "/a/b/c.txt" the first cut gives "/a/b" and the second
        // gives "b". A path with no '/' makes lastIndexOf return -1, and substring(0, -1) throws.
        String substring = path.substring(0, path.lastIndexOf(47));
        return substring.substring(substring.lastIndexOf(47) + 1, substring.length());
    }

    public static void createDirs(String dirPath) {
        try {
            // The base directory is created before dirPath. The mkdirs results are not checked, so
            // a failure only shows if an exception is thrown, and that is logged at info level.
            File file = new File(StoragePaths.sdCardPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            String tag = decodeString(12, 18, 1814);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(e);
            Log.i(tag, stringBuilder.toString());
        }
    }

    /**
     * Divides by 1024 and returns at the first unit whose value is below 1. setScale(2, 4) rounds
     * half up to two decimals, so 1536 gives kb 1.5 and the text "1.50" plus the suffix. Below
     * 1024 the raw double is appended unrounded, so 512 gives "512.0".
     */
    public static String formatSize(double size) {
        double kb = size / 1024.0;
        if (kb < 1.0) {
            return size + decodeString(7, 8, 5845);
        }
        double mb = kb / 1024.0;
        if (mb < 1.0) {
            BigDecimal bD = new BigDecimal(Double.toString(kb));
            return bD.setScale(2, 4).toPlainString() + decodeString(8, 9, 6775);
        }
        double gb = mb / 1024.0;
        if (gb < 1.0) {
            BigDecimal bD = new BigDecimal(Double.toString(mb));
            return bD.setScale(2, 4).toPlainString() + decodeString(9, 10, 5686);
        }
        double tb = gb / 1024.0;
        if (tb < 1.0) {
            BigDecimal bD = new BigDecimal(Double.toString(gb));
            return bD.setScale(2, 4).toPlainString() + decodeString(10, 11, 1147);
        }
        return new BigDecimal(tb).setScale(2, 4).toPlainString() + decodeString(11, 12, 8287);
    }

    /**
     * When listFiles returns null, for a non-directory or an unreadable folder, the
     * NullPointerException is caught and the sum so far is returned. Each recursive call catches
     * on its own, so a failing subfolder adds only what it had summed.
     */
    public static long getFolderSize(java.io.File file) {
        long size = 0L;
        try {
            java.io.File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    size = size + getFolderSize(fList[i]);
                } else {
                    size = size + fList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

/**
 * Deletes the contents depth-first but leaves dir itself. Each directory is emptied before its own
 * delete, because File.delete does not remove a non-empty directory. For a plain file the
 * recursive call gets null from listFiles and does nothing.
 */
public static void deleteRecursively(java.io.File dir) {
    java.io.File[] files = dir.listFiles();
    if (files != null) {
        for (java.io.File child : files) {
            if (child.isDirectory()) {
                deleteRecursively(child);
                try {
                    child.delete();
                } catch (Exception e) {
                }
            } else if (child.exists()) {
                deleteRecursively(child);
                try {
                    child.delete();
                } catch (Exception e) {
                }
            }
        }
    }
}

private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}
}
