/*
 * Static paths under external storage, plus three int codes. sdCardPath adds a decoded suffix to
 * getSdCardPath(); when storage is not in the expected state that prefix is null, and
 * concatenation gives text starting with "null". storageRootPath always reads the external
 * directory. Initializers run top to bottom, so scrambled must stay first.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
   private static short[] scrambled = {7880,7869,7851,7811,7816,7824,7817,7843,7810,7818,7816,7880,10877,10760,10782,10806,10813,10789,10812,10774,10807,10815,10813,580,582,604,583,605,588,589};
public static String sdCardPath = getSdCardPath() + decodeString(0, 12, 7911);
    public static String storageRootPath = Environment.getExternalStorageDirectory().getPath() + decodeString(12, 23, 10834);
    public static int firstCode = 100;
    public static int secondCode = 101;
    public static int thirdCode = 102;
    /**
     * Same logic as FileUtils.getSdCardPath, decoding the state string from this class's own
     * array.
     */
    public static String getSdCardPath() {
        File directory;
        if (Environment.getExternalStorageState().equals(decodeString(23, 30, 553))) {
            directory = Environment.getExternalStorageDirectory();
        } else {
            directory = null;
        }
        return directory == null ? null : directory.toString();
    }

private static String decodeString(int start, int end, int key) {
    char[] cs = new char[end - start];
    for (int index = 0; index < end - start; index++) {
        cs[index] = (char) (scrambled[start + index] ^ key);
    }
    return new String(cs);
}
}
