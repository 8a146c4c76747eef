package com.ss.android.socialbase.appdownloader;

import com.youxiao.ssp.R;

/**
 * The resources of the download notification: its layout (RemoteViews), the layout's views, its
 * icons and colours.
 */
public class NotificationViewIds {
    public static int getLayoutId() {
        return R.layout.appdownloader_notification;
    }

    public static int getIconViewId() {
        return R.id.appdownloader_icon;
    }

    public static int getTitleViewId() {
        return R.id.appdownloader_title;
    }

    /**
     * The view that takes the theme's colour when the notification's text colour is the default.
     */
    public static int getThemedViewId() {
        return R.id.appdownloader_title;
    }

    public static int getDetailsViewId() {
        return R.id.appdownloader_details;
    }

    public static int getProgressLayoutId() {
        return R.id.appdownloader_progress_layout;
    }

    public static int getSizeTextViewId() {
        return R.id.appdownloader_size;
    }

    public static int getStatusTextViewId() {
        return R.id.appdownloader_status;
    }

    public static int getStatusLayoutId() {
        return R.id.appdownloader_status_layout;
    }

    public static int getSecondarySizeTextViewId() {
        return R.id.appdownloader_secondary_size;
    }

    public static int getSecondaryStatusTextViewId() {
        return R.id.appdownloader_secondary_status;
    }

    public static int getProgressBarId() {
        return R.id.appdownloader_progress;
    }

    public static int getSecondaryProgressBarId() {
        return R.id.appdownloader_secondary_progress;
    }

    public static int getDownloadingIconRes() {
        return R.drawable.appdownloader_downloading;
    }

    public static int getPausedIconRes() {
        return R.drawable.appdownloader_paused;
    }

    public static int getFinishedIconRes() {
        return R.drawable.appdownloader_finished;
    }

    public static int getBackgroundRes() {
        return R.drawable.appdownloader_action_bg;
    }

    public static int getDefaultTextColorId() {
        return R.color.appdownloader_notification_text;
    }

    public static int getThemeColorRes() {
        return R.color.appdownloader_notification_theme;
    }

    /**
     * The system's notification title text, whose colour is compared with the default.
     */
    public static int getTextAppearanceStyleId() {
        return android.R.style.TextAppearance_Material_Notification_Title;
    }

    public static int getTextColorAttrId() {
        return android.R.attr.textColor;
    }

    public static int getTextSizeAttrId() {
        return android.R.attr.textSize;
    }
}
