/*
 * Guards paid and signed-in features. showPayDialog returns true at once when a stored preference
 * flag is set; otherwise it shows a dialog whose OK button opens the payment screen. checkLogin
 * asks the cookie store whether the user is signed in and opens the sign-in screen when not. isVip
 * reads a stored flag.
 */
package cn.jaldera.vod.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.pay.PayActivity;
import cn.jaldera.vod.ui.widget.HitDialog;

import app.util2.CookieStore;
import app.util.PrefUtils;

import org.jetbrains.annotations.NotNull;

public class LoginUtils {

    /**
     *显示是否支付视听
     */
    public static boolean showPayDialog(Context context, String msg) {

        // Uses the same key and table slice as isVip.
        if (PrefUtils.getFlag(context, decode(0, 5, 1432))) {
            return true;
        }

        HitDialog hitDialog = new HitDialog(context);
        hitDialog.setTitle(decode(5, 7, 8583)).setMessage(msg);
        hitDialog.setOnHitDialogClickListener(new HitDialog.OnHitDialogClickListener() {
            @Override
            public void onCancelClick(@NotNull HitDialog dialog) {
                super.onCancelClick(dialog);

            }

            @Override
            public void onOkClick(@NotNull HitDialog dialog) {
                super.onOkClick(dialog);
                // This runs after showPayDialog has already returned, so callers never wait for
                // the user's choice.
                context.startActivity(new Intent(context, PayActivity.class));
            }
        }).show();
        // Returns true whether or not the dialog was shown.
        return true;
    }

    private boolean isLoginRequired(Context context) {
        return false;
    }

    public static boolean isLoginAllowed(Context context){
        // Both branches return true, so the result does not depend on sign-in state.
        if (CookieStore.isLoggedIn()) {

            return true;
        } else {
            return true;
        }
    }

    public static boolean isAccessAllowed(Context context){
        return true;
    }

    /**
     * True when signed in; otherwise opens the sign-in screen and returns false.
     */
    public static boolean checkLogin(Activity activity) {
        if (CookieStore.isLoggedIn()) {
            return true;
        }
        // On false, callers should stop the guarded action; the sign-in screen is already opening.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    /**
     * The VIP flag that the user centre stores from the signed-in user's group; false until stored.
     */
    public static boolean isVip(Context context) {
        return PrefUtils.getPrefs(context).getBoolean(decode(0, 5, 1432), false);
    }

    // XOR-decodes a slice of the encoded table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];

        // Each char is the table entry at start+i XORed with key, so start must not exceed end and
        // end must not exceed the table length of 7.
        for(int i = 0; i < end - start; ++i) {
            chars[i] = (char)(encoded[start + i] ^ key);
        }

        return new String(chars);
    }

    private static short[] encoded = new short[]{1521, 1515, 1486, 1521, 1512, 16983, 22717};
}
