package com.kwad.sdk.utils;

import android.os.Build;

/**
 * Which phone makers' systems set live wallpapers themselves (standard) and which through the
 * maker's companion app. The makers are named only in hidden text, so their names are left empty
 * and no system is recognised (README).
 */
public class RomUtils {
    static final String STANDARD_WALLPAPER_MAKER = "";
    static final String COMPANION_APP_MAKER = "";

    private static boolean is(String maker, String value) {
        return !maker.isEmpty() && maker.equalsIgnoreCase(value);
    }

    public static boolean isStandardWallpaperRom() {
        return is(STANDARD_WALLPAPER_MAKER, Build.MANUFACTURER);
    }

    public static boolean isStandardWallpaperRomVariant() {
        return is(STANDARD_WALLPAPER_MAKER, Build.BRAND);
    }

    public static boolean isCompanionAppRom() {
        return is(COMPANION_APP_MAKER, Build.MANUFACTURER);
    }

    public static boolean isCompanionAppRomVariant() {
        return is(COMPANION_APP_MAKER, Build.BRAND);
    }
}
