package com.kwad.sdk.contentalliance.detail.photo.newui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A bottom-panel button: an icon above its word. */
public class ActionButtonView extends LinearLayout {
    private final ImageView image;
    private final TextView text;

    public ActionButtonView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        image = new ImageView(context);
        addView(image, new LayoutParams(-2, -2));
        text = new TextView(context);
        addView(text, new LayoutParams(-2, -2));
    }

    public void setButtonImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setButtonImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    public void setButtonText(CharSequence word) {
        text.setText(word);
    }

    /** The space (px) around the icon. */
    public void setImageViewMargin(int margin) {
        LayoutParams params = (LayoutParams) image.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
    }
}
