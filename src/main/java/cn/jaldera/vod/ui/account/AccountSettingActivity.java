/*
 * Account settings screen: it shows the stored user's avatar and wires controls for going back,
 * picking a new avatar, changing the nickname, password recovery and logging out. An avatar pick
 * goes through PictureSelector with request code 188 and comes back in onActivityResult.
 * uploadImage then sends it as a multipart part; on success it shows the local file in the avatar
 * view and posts a LoginBean. Logout clears the stored user info, sets a boolean preference, posts
 * a LogoutBean and closes the screen. Every view lookup goes through _$_findCachedViewById, which
 * memoizes findViewById results in _$_findViewCache.
 */
package cn.jaldera.vod.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.ChangeAvatorBean;
import cn.jaldera.vod.bean.LoginBean;
import cn.jaldera.vod.bean.LogoutBean;
import cn.jaldera.vod.bean.UserInfoBean;
import cn.jaldera.vod.ui.login.ForgetPswActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import app.config.StringTable;
import app.vod.core.api.UserApi;
import app.vod.api.ApiRequest;
import app.vod.core.net.callback.ApiCallback;
import app.vod.api.error.ApiException;
import app.util.PrefUtils;
import app.util2.AppExitUtils;
import app.util2.CookieStore;
import app.vod.core.util.ServiceLocator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public final class AccountSettingActivity extends BaseActivity {
    /**
     * Encoded text table read by the static decode below. Each string is a (start, end, key) slice
     * XORed with the key.
     */
    private static short[] STRINGS = {3497, 3501, 3489, 3495, 3493, 3567, 3562, 9898, 9893, 9888, 9897, 7594, 7605, 7554,
            7605, 7586, 7607, 7586, 7601, 398, 2341, 2318, 2315, 2310, 2311, 2380, 2325, 2315, 2326, 2314, 2378, 2319,
            2339, 2305, 2326, 2315, 2324, 2315, 2326, 2331, 2379, 2408, 2370, 2370, 10564, 2370, 2370, 2370, 2370, 2370,
            2370, 2370, 2370, 2370, 2370, 2380, 2315, 2316, 2326, 2317, 2378, 2315, 2324, 2339, 2324, 2307, 2326, 2307,
            2320, 2379, -31235, -31234, -31246, -31248, -31235, -31268, -31244, -31243, -31240, -31248, -32001, -32004,
            -32016, -32014, -32001, -32034, -32010, -32009, -32006, -32014, -32067, -32016, -32026, -32025, -32061,
            -32014, -32025, -32005, -26001, -26004, -26016, -26014, -26001, -26034, -26010, -26009, -26006, -26014,
            -26067, -25997, -26014, -25993, -26005};
    /**
     * Map from view id to View, created lazily on the first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // With no stored user, or a null or empty avatar path, the image view is hidden and
        // nothing is loaded. Otherwise the URL is StringTable.defaultName, then the single
        // character from decode(19, 20, 417), then the avatar path, shown circle-cropped.
        UserInfoBean userInfo = CookieStore.getUserInfo();
        String avatar = userInfo != null ? userInfo.getAvatar() : null;
        if (avatar == null || avatar.length() == 0) {
            ImageView ivAvatar = (ImageView) _$_findCachedViewById(R.id.ivAvatar);
            ivAvatar.setVisibility(View.GONE);
            return;
        }
        ((ImageView) _$_findCachedViewById(R.id.ivAvatar)).setVisibility(View.VISIBLE);
        Glide.with(getActivityContext()).load(StringTable.defaultName + decode(19, 20, 417) + avatar).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) _$_findCachedViewById(R.id.ivAvatar));
    }

    @Override
    public void initListener() {
        super.initListener();
        ((RelativeLayout) _$_findCachedViewById(R.id.rlBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountSettingActivity.this.finish();
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.tvChangeAvator)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountSettingActivity.this.openAlbum();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvChangeNickname)).setOnClickListener(ChangeNicknameClickListener.INSTANCE);
        ((TextView) _$_findCachedViewById(R.id.findpass)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ForgetPswActivity.Companion.start(AccountSettingActivity.this.getActivityContext());
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvLogout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountSettingActivity.this.logout();
            }
        });
    }

    private final void openAlbum() {
        // Opens a single-image gallery pick with a camera option and a 1:1 circular crop. The 188
        // passed to forResult is the request code onActivityResult checks, so the two values must
        // change together.
        PictureSelector.create(getActivityContext()).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_my_style).maxSelectNum(1).minSelectNum(1).imageSpanCount(4).selectionMode(1).previewImage(true).isCamera(true).isZoomAnim(true).enableCrop(true).compress(false).synOrAsy(true).glideOverride(160, 160).withAspectRatio(1, 1).hideBottomControls(false).isGif(false).freeStyleCropEnabled(true).circleDimmedLayer(true).showCropFrame(true).showCropGrid(false).openClickSound(false).previewEggs(false).minimumCompressSize(100).forResult(188);
    }

    private final void uploadImage(String path) {
        final File file = new File(path);
        // The file is sent as a single form part whose part name and media type come from decode.
        // The file is final so that onSuccess can load the same local file into the avatar view
        // without downloading it again.
        MultipartBody.Part createFormData = MultipartBody.Part.Companion.createFormData(decode(7, 11, 9932), file.getName(), RequestBody.Companion.create(MediaType.Companion.parse(decode(0, 7, 3520)), file));
        UserApi userApi = ServiceLocator.INSTANCE.create(UserApi.class);
        // The upload is made only when AppExitUtils.finishAllTasks(userApi) returns false. When it
        // returns true, nothing is sent and no callback runs.
        if (!AppExitUtils.finishAllTasks(userApi)) {
            ApiRequest.subscribeWithActivity(this, userApi.uploadAvatar(createFormData), new ApiCallback<ChangeAvatorBean>(this, 0, false, false, 14, null) {
                @Override
                public void onSuccess(ChangeAvatorBean bean) {
                    ToastUtils.showShort(R.string.change_avator_success);
                    // Posts the same LoginBean event that ChangeNicknameActivity posts after a
                    // nickname change, so both profile edits reach the same subscribers.
                    EventBus.getDefault().post(new LoginBean());
                    ImageView view = (ImageView) AccountSettingActivity.this._$_findCachedViewById(R.id.ivAvatar);
                    view.setVisibility(View.VISIBLE);
                    Glide.with(AccountSettingActivity.this.getActivityContext()).load(file).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into((ImageView) AccountSettingActivity.this._$_findCachedViewById(R.id.ivAvatar));
                }

                @Override
                public void onError(ApiException error) {
                    // Errors are not handled here.
                }
            });
        }
    }

    private final void logout() {
        UserApi userApi = ServiceLocator.INSTANCE.create(UserApi.class);
        if (!AppExitUtils.finishAllTasks(userApi)) {
            ApiRequest.subscribeWithActivity(this, userApi.logout(), new ApiCallback<String>(this, 0, false, false, 14, null) {
                // Separate encoded table for this callback's own decode. That decode shadows the
                // activity's STRINGS-based decode inside the callback, so calls here index this
                // array.
                private final short[] strings = {206, 2982, 2979, 2998, 2979, 2941, 2919, 2882, 2941, 2916};

                @Override
                public void onSuccess(String result) {
                    // The user info is cleared and the preference written before LogoutBean is
                    // posted, so both are already done when subscribers receive the event.
                    CookieStore.clearUserInfo();
                    // Sets the preference stored under a five-character decoded key to true.
                    PrefUtils.putBoolean(AccountSettingActivity.this.getActivityContext(), decode(5, 10, 2836), true);
                    EventBus.getDefault().post(new LogoutBean());
                    AccountSettingActivity.this.finish();
                }

                // Decodes an XOR-encoded string from strings.
                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (strings[start + index] ^ key);
                    }
                    return new String(chars);
                }

                @Override
                public void onError(ApiException error) {
                    // Errors are not handled here.
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code or a cancelled pick is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(intent);
            if (obtainMultipleResult.size() >= 1) {
                // Only the first selected item is used. A cropped item uploads its crop output
                // path, and any other item uploads its original path.
                LocalMedia localMedia = obtainMultipleResult.get(0);
                if (localMedia.isCut()) {
                    uploadImage(localMedia.getCutPath());
                    return;
                }
                uploadImage(localMedia.getPath());
            }
        }
    }

    // Decodes an XOR-encoded string from STRINGS.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A null result from findViewById is stored too, but get returning null counts as a miss,
        // so that id is looked up again on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Before first use the map is still null, so there is nothing to clear.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The account screen's "change nickname" entry: opens ChangeNicknameActivity from the tapped
     * view's screen.
     */
    static final class ChangeNicknameClickListener implements View.OnClickListener {
        static final ChangeNicknameClickListener INSTANCE = new ChangeNicknameClickListener();

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            context.startActivity(new Intent(context, ChangeNicknameActivity.class));
        }
    }
}
