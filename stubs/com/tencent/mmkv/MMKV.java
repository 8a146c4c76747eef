/*
 * Stand-in for com.tencent.mmkv.MMKV (Tencent MMKV, whose native part the registry does not
 * serve): initialize makes the storage folder and returns its path.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }
}
