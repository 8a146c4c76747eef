package cn.jaldera.vod.ui.login;

import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.util2.CookieStore;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.LoginBean;
import cn.jaldera.vod.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

import vod.app.common.api.ApiService;

/**
 * Sign-in with phone and password against the backend. On success the session cookie and the
 * user's info are kept by CookieStore, LoginBean is posted and the screen closes.
 */
public class LoginActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    private EditText etPhone;
    private EditText etPassword;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_forget).setOnClickListener(v -> ForgetPswActivity.Companion.start(this));
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(R.string.login_empty);
            return;
        }
        ApiRequest.subscribeWithActivity(this, ServiceLocator.INSTANCE.create(ApiService.class).login(phone, password),
                new ApiObserver<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean userInfo) {
                        CookieStore.saveUserInfo(userInfo);
                        ToastUtils.showShort(R.string.login_success);
                        EventBus.getDefault().post(new LoginBean());
                        finish();
                    }

                    @Override
                    public void onError(ApiException exception) {
                    }
                });
    }

    public static final class Companion {
        public void start() {
            ActivityUtils.startActivity(LoginActivity.class);
        }
    }
}
