package com.kwad.sdk.utils;

import android.content.Context;
import android.content.res.Resources;

/** Finds the SDK's drawables by name. */
public class ResourceUtils {
    public static Resources getResources(Context context) {
        return context.getResources();
    }

    /** 0 when there is no drawable of that name. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
