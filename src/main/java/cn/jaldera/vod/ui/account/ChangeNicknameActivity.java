/*
 * Screen for changing the nickname. The back control closes it, and the finish button reads and
 * trims the nickname field, rejects empty input with a toast, and otherwise sends the trimmed text
 * through UserApi.changeNickname. On success it shows a toast, posts a LoginBean on the default
 * EventBus and closes. On error the screen stays open and no message is shown. View lookups go
 * through a lazily built id-to-View cache.
 */
package cn.jaldera.vod.ui.account;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.LoginBean;

import com.blankj.utilcode.util.ToastUtils;

import app.vod.core.api.UserApi;
import app.vod.api.ApiRequest;
import app.vod.core.net.callback.ApiCallback;
import app.vod.api.error.ApiException;
import app.util2.AppExitUtils;
import app.vod.core.util.ServiceLocator;

import java.util.HashMap;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

public final class ChangeNicknameActivity extends BaseActivity {
    /**
     * Map from view id to View, created on the first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_change_nickname;
    }

    @Override
    public void initListener() {
        super.initListener();
        ((RelativeLayout) _$_findCachedViewById(R.id.rlBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangeNicknameActivity.this.finish();
            }
        });
        ((Button) _$_findCachedViewById(R.id.tvFinish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChangeNicknameActivity.this.changeNickname();
            }
        });
    }

    private final void changeNickname() {
        EditText etNickname = (EditText) _$_findCachedViewById(R.id.etNickname);
        Editable text = etNickname.getText();
        // The trimmed value is used both for the empty check and as the nickname that is sent.
        CharSequence trim = StringsKt.trim(text);
        boolean empty = false;
        // Whitespace-only input trims to length 0, so a field holding "   " is rejected the same
        // way as an empty one and no request is sent.
        if (trim.length() == 0) {
            empty = true;
        }
        if (empty) {
            ToastUtils.showShort(R.string.new_nickname_empty);
            return;
        }
        UserApi userApi = ServiceLocator.INSTANCE.create(UserApi.class);
        // The request is sent only when AppExitUtils.finishAllTasks(userApi) returns false;
        // otherwise the click has no further effect.
        if (!AppExitUtils.finishAllTasks(userApi)) {
            ApiRequest.subscribeWithActivity(this, userApi.changeNickname(trim.toString()), new ApiCallback<String>(getActivityContext(), 0, false, false, 14, null) {
                @Override
                public void onSuccess(String result) {
                    ToastUtils.showShort(R.string.change_nickname_success);
                    // Posts the same LoginBean event that AccountSettingActivity posts after an
                    // avatar upload, before this screen finishes.
                    EventBus.getDefault().post(new LoginBean());
                    ChangeNicknameActivity.this.finish();
                }

                @Override
                public void onError(ApiException error) {
                    // Errors are not handled here.
                }
            });
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The memo works as in AccountSettingActivity: a missing or null entry triggers
        // findViewById, and the result is stored under the id.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
