package com.qq.e.comm.util;

import java.io.Closeable;
import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Replaces the target with the source; false when it cannot. */
    public static boolean renameTo(File source, File target) {
        if (source == null || target == null || !source.exists()) {
            return false;
        }
        if (target.exists() && !target.delete()) {
            return false;
        }
        return source.renameTo(target);
    }

    public static void tryClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
