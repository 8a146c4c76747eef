package com.qq.e.comm.util;

import android.app.Application;

public final class SystemUtil {
    private SystemUtil() {
    }

    /** The name, suffixed with the process's own part ("app:push" gives name_push) outside the main process. */
    public static String buildNewPathByProcessName(String name) {
        String process = Application.getProcessName();
        int colon = process == null ? -1 : process.indexOf(':');
        return colon < 0 ? name : name + "_" + process.substring(colon + 1);
    }
}
