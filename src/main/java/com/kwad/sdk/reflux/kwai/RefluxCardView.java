package com.kwad.sdk.reflux.kwai;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youxiao.ssp.R;

/** The reflux ad card: icon, title, description, image, ad mark, app facts and download button. */
public class RefluxCardView extends AdRefluxFrameLayout {
    public RefluxCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.ksad_reflux_card, this);
        appIconView = findViewById(R.id.ksad_app_icon);
        titleView = findViewById(R.id.ksad_app_title);
        descView = findViewById(R.id.ksad_app_desc);
        imageView = findViewById(R.id.ksad_ad_image);
        logoView = findViewById(R.id.ksad_feed_logo);
        complianceView = findViewById(R.id.ksad_compliance_view);
        downloadProgressView = findViewById(R.id.ksad_app_download_btn);
    }
}
