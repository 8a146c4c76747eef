/*
 * Stand-in for com.youxiao.ssp.ad.core.AdClient (the youxiao SSP ad SDK, not served by the
 * registry). No ad network is asked: every request loads a blank placeholder ad, a plain coloured
 * view with the word "Ad" and a close mark. Banner and express ads go into a container, interstitial
 * and full-screen video ads into a dialog over the activity. The listener hears, on the main
 * thread, onAdLoad, then onAdShow once the ad is on screen, onAdClick on a tap and onAdDismiss when
 * it is closed; a request without an ad id, container or live activity gets onError alone. Every ad
 * shown is counted.
 */
package com.youxiao.ssp.ad.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdClient {
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_EXPRESS = "express";
    public static final String TYPE_INTERACTION = "interaction";
    public static final String TYPE_FULL_SCREEN_VIDEO = "fullScreenVideo";

    /** onError codes of this stand-in. */
    public static final int ERROR_NO_AD_ID = 1001;
    public static final int ERROR_NO_ACTIVITY = 1002;
    public static final int ERROR_NO_CONTAINER = 1003;

    private static final List<SSPAd> SHOWN = new ArrayList<>();

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdClient(Activity activity) {
        this.activity = activity;
    }

    /** An express ad: onAdLoad hands over the ad, and the app places its view. */
    public void requestExpressAd(String adId, AdLoadAdapter listener) {
        mainHandler.post(() -> loadIntoView(TYPE_EXPRESS, null, adId, listener));
    }

    /** A banner ad loaded into the container, replacing what it held. */
    public void requestBannerAd(ViewGroup container, String adId, AdLoadAdapter listener) {
        mainHandler.post(() -> loadIntoView(TYPE_BANNER, container, adId, listener));
    }

    /** An interstitial ad shown in a dialog over the activity. */
    public void requestInteractionAd(String adId, AdLoadAdapter listener) {
        mainHandler.post(() -> loadIntoDialog(TYPE_INTERACTION, adId, listener));
    }

    /** A full-screen video ad shown in a full-screen dialog over the activity. */
    public void requestFullScreenVideoAd(String adId, AdLoadAdapter listener) {
        mainHandler.post(() -> loadIntoDialog(TYPE_FULL_SCREEN_VIDEO, adId, listener));
    }

    /** How many ads of one TYPE_* kind have been shown. */
    public static synchronized int getShownCount(String adType) {
        int count = 0;
        for (SSPAd ad : SHOWN) {
            if (ad.getAdType().equals(adType)) {
                count++;
            }
        }
        return count;
    }

    private static synchronized void recordShown(SSPAd ad) {
        SHOWN.add(ad);
    }

    private boolean refused(String adId, AdLoadAdapter listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            listener.onError(ERROR_NO_ACTIVITY, "No activity to show the ad in");
            return true;
        }
        if (TextUtils.isEmpty(adId)) {
            listener.onError(ERROR_NO_AD_ID, "No ad id");
            return true;
        }
        return false;
    }

    private void loadIntoView(String type, ViewGroup container, String adId, AdLoadAdapter listener) {
        if (refused(adId, listener)) {
            return;
        }
        if (TYPE_BANNER.equals(type) && container == null) {
            listener.onError(ERROR_NO_CONTAINER, "No container for the banner");
            return;
        }
        Placeholder placeholder = new Placeholder(type, adId, listener);
        View view = placeholder.ad.getView();
        placeholder.close.setOnClickListener(v -> {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            listener.onAdDismiss(placeholder.ad);
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                mainHandler.post(placeholder::showOnce);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdLoad(placeholder.ad);
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    private void loadIntoDialog(String type, String adId, AdLoadAdapter listener) {
        if (refused(adId, listener)) {
            return;
        }
        Placeholder placeholder = new Placeholder(type, adId, listener);
        Dialog dialog = TYPE_FULL_SCREEN_VIDEO.equals(type)
                ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                : new Dialog(activity);
        dialog.setContentView(placeholder.ad.getView());
        dialog.setOnShowListener(d -> placeholder.showOnce());
        dialog.setOnDismissListener(d -> listener.onAdDismiss(placeholder.ad));
        placeholder.close.setOnClickListener(v -> dialog.dismiss());
        listener.onAdLoad(placeholder.ad);
        dialog.show();
    }

    /** The blank ad: a coloured box with the word "Ad" and a close mark. */
    private final class Placeholder {
        final SSPAd ad;
        final TextView close;
        final AdLoadAdapter listener;
        boolean shown;

        Placeholder(String type, String adId, AdLoadAdapter listener) {
            this.listener = listener;
            FrameLayout box = new FrameLayout(activity);
            box.setBackgroundColor(colourOf(type));
            box.setLayoutParams(new ViewGroup.LayoutParams(
                    TYPE_INTERACTION.equals(type) ? dp(300) : ViewGroup.LayoutParams.MATCH_PARENT,
                    heightOf(type)));
            box.setContentDescription("Ad " + adId);
            TextView label = new TextView(activity);
            label.setText("Ad");
            label.setTextColor(Color.parseColor("#212121"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            close = new TextView(activity);
            close.setText("\u00d7");
            close.setTextColor(Color.parseColor("#212121"));
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            close.setPadding(dp(8), 0, dp(8), 0);
            close.setContentDescription("Close ad");
            box.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            ad = new SSPAd(type, adId, box);
            box.setOnClickListener(v -> listener.onAdClick(ad));
        }

        void showOnce() {
            if (shown) {
                return;
            }
            shown = true;
            recordShown(ad);
            listener.onAdShow(ad);
        }

        private int colourOf(String type) {
            switch (type) {
                case TYPE_BANNER:
                    return Color.parseColor("#4FC3F7");
                case TYPE_EXPRESS:
                    return Color.parseColor("#81C784");
                case TYPE_INTERACTION:
                    return Color.parseColor("#FFB74D");
                default:
                    return Color.parseColor("#9575CD");
            }
        }

        private int heightOf(String type) {
            switch (type) {
                case TYPE_BANNER:
                    return dp(60);
                case TYPE_EXPRESS:
                    return dp(180);
                case TYPE_INTERACTION:
                    return dp(250);
                default:
                    return ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    activity.getResources().getDisplayMetrics());
        }
    }
}
