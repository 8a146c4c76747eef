package com.kwad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

/** Shows the SDK's short messages. */
public class ToastUtils2 {
    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
