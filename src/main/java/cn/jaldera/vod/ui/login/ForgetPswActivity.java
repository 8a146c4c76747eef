package cn.jaldera.vod.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.core.api.UserApi;
import app.vod.core.net.callback.ApiCallback;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;

/**
 * Password reset: the account's phone number and the new password twice, sent to the backend.
 * On success the screen closes and the user signs in with the new password.
 */
public class ForgetPswActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    private EditText etPhone;
    private EditText etPassword;
    private EditText etConfirm;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_forget_psw;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.forget_title);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        etConfirm = findViewById(R.id.et_confirm_password);
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(etConfirm.getText())) {
            ToastUtils.showShort(R.string.forget_empty);
            return;
        }
        if (!password.equals(etConfirm.getText().toString())) {
            ToastUtils.showShort(R.string.forget_mismatch);
            return;
        }
        ApiRequest.subscribeWithActivity(this, ServiceLocator.INSTANCE.create(UserApi.class).findPassword(phone, password),
                new ApiCallback<String>(this, R.string.loading_msg, true, true) {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showShort(R.string.forget_success);
                        finish();
                    }

                    @Override
                    public void onError(ApiException exception) {
                    }
                });
    }

    public static final class Companion {
        public void start(Context context) {
            Intent intent = new Intent(context, ForgetPswActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
