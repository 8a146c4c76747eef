package cn.jaldera.vod.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util2.ConfigManager;
import app.vod.api.ApiRequest;
import app.vod.api.EventBusEnabled;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;
import cn.jaldera.vod.base.BaseSupportActivity;
import cn.jaldera.vod.bean.CloseSplashEvent;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vod.app.common.api.ApiService;

/**
 * The launcher: loads the start config from the backend into ConfigManager, shows the splash
 * ad (or the app's splash image), counts down on the skip button and then opens the main
 * screen. Tapping the skip button opens it at once.
 */
@EventBusEnabled
public class StartActivity extends BaseSupportActivity {
    public static final int COUNT_DOWN_SECONDS = 3;

    public AdWebView webView;
    public TextView textView;
    public ImageView imageView;
    public TextView loadTv;
    public ViewGroup start_frame;

    private CountDownTimer countDownTimer;
    private boolean mainOpened;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadTv.setText(R.string.loading_msg);
        ApiRequest.subscribeWithAppCompatActivity(this, ServiceLocator.INSTANCE.create(ApiService.class).getStartConfig(),
                new ApiObserver<StartBean>(false) {
                    @Override
                    public void onSuccess(StartBean startBean) {
                        ConfigManager.Companion.getInstance().saveStartBean(startBean);
                        showSplash(startBean);
                        startCountDown();
                    }

                    @Override
                    public void onError(ApiException exception) {
                        loadTv.setText(exception.getErrorMessage());
                        startCountDown();
                    }
                });
    }

    private void showSplash(StartBean startBean) {
        StartBean.Ad ad = startBean.getAds() == null ? null : startBean.getAds().getStartAd();
        if (ad != null && ad.getStatus() != 0) {
            imageView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadHtml(ad.getDescription());
        } else {
            webView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            loadTv.setVisibility(View.GONE);
        }
    }

    private void startCountDown() {
        textView.setVisibility(View.VISIBLE);
        countDownTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(getString(R.string.skip_ad, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                openMain();
            }
        };
        countDownTimer.start();
    }

    /** The ad page has loaded: the loading text goes. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCloseSplash(CloseSplashEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        loadTv.setVisibility(View.GONE);
    }

    public void missAd() {
        openMain();
    }

    private void openMain() {
        if (mainOpened) {
            return;
        }
        mainOpened = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
