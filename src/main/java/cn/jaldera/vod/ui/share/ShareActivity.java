package cn.jaldera.vod.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.core.api.UserApi;
import app.vod.core.net.callback.ApiCallback;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.ShareBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The share screen: the texts its caller hands over in the intent's extras, then the user's
 * invitation code and link from the backend; the button hands text and link to a share target.
 */
public class ShareActivity extends BaseActivity {
    private TextView tvText;
    private TextView tvCode;
    private TextView tvUrl;
    private String url;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.share_title);
        tvText = findViewById(R.id.tv_share_text);
        tvCode = findViewById(R.id.tv_share_code);
        tvUrl = findViewById(R.id.tv_share_url);
        tvText.setText(TextUtils.join("\n", extraTexts(getIntent().getExtras())));
    }

    /** The non-empty texts among the extras, in the order of their keys. */
    static List<String> extraTexts(Bundle extras) {
        List<String> texts = new ArrayList<>();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                if (value instanceof String && !((String) value).isEmpty()) {
                    texts.add((String) value);
                }
            }
        }
        return texts;
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(R.id.tv_share).setOnClickListener(v -> share());
    }

    @Override
    public void initData() {
        ApiRequest.subscribeWithActivity(this, ServiceLocator.INSTANCE.create(UserApi.class).getShareInfo(),
                new ApiCallback<ShareBean>(this, R.string.loading_msg, true, true) {
                    @Override
                    public void onSuccess(ShareBean bean) {
                        url = bean.getUrl();
                        tvCode.setText(getString(R.string.share_code, bean.getCode()));
                        tvUrl.setText(url);
                    }

                    @Override
                    public void onError(ApiException exception) {
                    }
                });
    }

    private void share() {
        String text = tvText.getText().toString();
        if (url != null) {
            text = text.isEmpty() ? url : text + "\n" + url;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(send, getString(R.string.share_title)));
    }
}
