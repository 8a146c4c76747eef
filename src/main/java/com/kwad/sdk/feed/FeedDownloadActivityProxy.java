package com.kwad.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.widget.DownloadProgressView;
import com.youxiao.ssp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An app ad's download page: the app's icon, name and description, and its download button, whose
 * clicks are reported and told to the feed item's listener.
 */
public class FeedDownloadActivityProxy extends Activity {
    private static final String KEY_AD = "adTemplate";
    private static FeedBaseView.AdClickListener clickListener;
    private DownloadHelper downloadHelper;

    public static void launch(Context context, AdTemplate adTemplate, FeedBaseView.AdClickListener listener) {
        clickListener = listener;
        Intent intent = new Intent(context, FeedDownloadActivityProxy.class).putExtra(KEY_AD, adTemplate.toJson().toString());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksad_feed_download_activity);
        final AdTemplate adTemplate = new AdTemplate();
        try {
            adTemplate.parseJson(new JSONObject(getIntent().getStringExtra(KEY_AD)));
        } catch (JSONException e) {
            finish();
            return;
        }
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        ImageView icon = findViewById(R.id.ksad_app_icon);
        icon.setImageResource(R.drawable.ksad_default_app_icon);
        KSImageLoader.loadAppIcon(icon, AdInfoHelper.getAppIconUrl(adInfo), adTemplate, 8);
        ((TextView) findViewById(R.id.ksad_app_title)).setText(AdInfoHelper.getAppName(adInfo));
        ((TextView) findViewById(R.id.ksad_app_desc)).setText(AdInfoHelper.getAdDescription(adInfo));
        DownloadProgressView button = findViewById(R.id.ksad_app_download_btn);
        button.setAdTemplate(adTemplate);
        downloadHelper = new DownloadHelper(adTemplate);
        downloadHelper.addDownloadListener(button.getAppDownloadListener());
        button.setOnClickListener(view -> DownloadLauncher.launch(new DownloadLauncher.Builder(this)
                .setAdTemplate(adTemplate).setDownloadHelper(downloadHelper).setClickType(1)
                .setDownloadButtonClicked(true).setCallback(() -> {
                    AdReporter.reportClick(adTemplate, 1, null);
                    if (clickListener != null) {
                        clickListener.onAdClicked();
                    }
                })));
    }

    @Override
    protected void onDestroy() {
        if (downloadHelper != null) {
            downloadHelper.release();
        }
        super.onDestroy();
    }
}
