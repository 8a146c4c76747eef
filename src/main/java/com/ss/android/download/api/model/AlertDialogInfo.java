package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * A dialog the library asks the host's dialog presenter to show, with what its buttons do.
 */
public class AlertDialogInfo {
    private Context context;
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private boolean cancelable;
    private Drawable icon;
    private OnDialogClickListener dialogListener;
    private int dialogType;

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public Drawable getIcon() {
        return icon;
    }

    public OnDialogClickListener getDialogListener() {
        return dialogListener;
    }

    public int getDialogType() {
        return dialogType;
    }

    public interface OnDialogClickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static class Builder {
        private final AlertDialogInfo info = new AlertDialogInfo();

        public Builder(Context context) {
            info.context = context;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            info.message = message;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            info.positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            info.negativeButtonText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            info.cancelable = cancelable;
            return this;
        }

        /**
         * The app's icon shown in the dialog.
         */
        public Builder setExtra(Drawable icon) {
            info.icon = icon;
            return this;
        }

        public Builder setDialogListener(OnDialogClickListener listener) {
            info.dialogListener = listener;
            return this;
        }

        public Builder setDialogType(int dialogType) {
            info.dialogType = dialogType;
            return this;
        }

        public AlertDialogInfo build() {
            return info;
        }
    }
}
