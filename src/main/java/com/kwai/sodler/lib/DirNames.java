package com.kwai.sodler.lib;

/** Folder names beside an installed plugin APK. */
public final class DirNames {
    private DirNames() {
    }

    /** Where the APK's native libraries are unpacked before they are moved. */
    public static String extractDirName() {
        return "extract";
    }

    /** Where the native libraries for this device's ABI end up. */
    public static String optimizedDirName() {
        return "lib";
    }
}
