package com.kwad.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.youxiao.ssp.R;

/** Shows the SDK's short messages. */
public class ToastUtils2 {
    public static void showToast(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Shown long for more than two seconds. */
    public static void showToast(Context context, String text, long duration) {
        Toast.makeText(context.getApplicationContext(), text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showNoNetworkToast(Context context) {
        showToast(context, context.getString(R.string.ksad_network_error_tip));
    }

    public static void showErrorToast(Context context) {
        showToast(context, context.getString(R.string.ksad_server_error_title));
    }

    public static void showDataEmptyToast(Context context) {
        showToast(context, context.getString(R.string.ksad_page_no_data));
    }
}
