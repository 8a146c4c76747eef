package cn.jaldera.vod.ui.expand;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.ExpandCenter;
import cn.jaldera.vod.bean.UserInfoBean;
import cn.jaldera.vod.ui.share.ShareActivity;

import com.blankj.utilcode.util.ToastUtils;

import app.config.StringTable;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.api.observer.LoadingObserver;
import app.vod.data.StorageUtil;
import app.util2.AppExitUtils;
import app.vod.util.ServiceRegistry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0002J\b\u0010\u0006\u001a\u00020\u0007H\u0014J\b\u0010\b\u001a\u00020\u0005H\u0002J\b\u0010\t\u001a\u00020\u0005H\u0014J\b\u0010\n\u001a\u00020\u0005H\u0014J\u0012\u0010\u000b\u001a\u00020\u00052\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016\u00a8\u0006\u000e", d2 = {"Lcn/jaldera/vod/ui/expand/ExpandCenterActivity;", "Lcn/jaldera/vod/base/BaseActivity;", "Landroid/view/View$OnClickListener;", "()V", "getExpandCenter", "", "getLayoutResID", "", "getUserInfo", "initData", "initView", "onClick", "v", "Landroid/view/View;", "app_release"}, k = 1, mv = {1, 1, 15})
public final class ExpandCenterActivity extends BaseActivity implements View.OnClickListener {

    // Encoded string data, read through decode()
    private static short[] ENCODED = {-26192, -26199, -26197, -26215, -26200, -26201, -26197, -26205, -8304, -7729, -9423,
            -6426, -10846, -5583, -16662, -16653, -16648, -16701, -16660, -16651, -16641, -26973, -26973, -26973,
            -27632, -27639, -27646, -27591, -27643, -27638, -27641, -27627, -27627, -4514, -3341, -15743, -9358, -6191,
            13469, 13215, -13604, -13968, -8593, -29607, -6239, -9759, -12112, -4652, -7634, -8693, -7336, -7476,
            -13968, -14385, -4514, -3341, -8632, -4409, -32490, -32497, -32508, -32449, -32510, -32500, -32491, -32494,
            -32508, -5133, -10716, -30614, -14623, -9292, 3052, -10292, -30614, -30613, -3660, -9635, -30639, -5133,
            -10716, -30616, -14623, -9292, 3052, -10292, -30616, -30613, -3660, -9635, -30639, -3660, -9635, -9292,
            -9974, -5319, -14527, -9213, -9962, 1378, 409, -176, -9933, -2294, -10454, 413};

    public HashMap viewCache;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_expand_center;
    }

    @Override
    public void initData() {
        super.initData();
        getUserInfo();
        getExpandCenter();
    }

    @Override
    public void initView() {
        super.initView();
        ((RelativeLayout) findCachedView(R.id.rlBack)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_my_expand)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rl_share)).setOnClickListener(this);
    }

    private final void getUserInfo() {
        StorageUtil storageUtil = ServiceRegistry.INSTANCE.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        ApiRequest.subscribeWithActivity(this, storageUtil.getUserInfo(), new ApiObserver<UserInfoBean>(false, 1, null) {
            private static short[] ENCODED = {3290, 3295, 3274, 3295, 9827, 9825, 9800, 9849, 9854, 9844, 9852, 5890, 5895,
                    5906, 5895, 5960, 5907, 5909, 5891, 5908, 5945, 5910, 5897, 5908, 5906, 5908, 5895, 5903, 5906,
                    9962, -30415, 32087, 19175, 19180, 32677, 31307, -29900, 22786, 6970, 6968, 6929, 6944, 6955, 6966,
                    6970, 8909, 21762, -30898, 23232, 28656, -28120, 2214, 2233, 2208, 30295, 23259, 3256, 7541, 2142,
                    1808, 9632};

            @Override
            public void onSuccess(@NotNull UserInfoBean userInfoBean) {
                Intrinsics.checkParameterIsNotNull(userInfoBean, decode(0, 4, 3262));
                TextView tv_nick = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_nick);
                Intrinsics.checkExpressionValueIsNotNull(tv_nick, decode(4, 11, 9751));
                tv_nick.setText(userInfoBean.getNickname());
                //加载头像
                CharSequence avatar = userInfoBean.getAvatar();
                Intrinsics.checkExpressionValueIsNotNull(avatar, decode(11, 29, 5990));
                if ((avatar.length() > 0 ? 1 : 0) != 0) {
                    Glide.with(ExpandCenterActivity.this.getHostActivity()).load(StringTable.BASE_URL + decode(29, 30, 9925) + userInfoBean.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_avatar));
                } else {
                    Glide.with(ExpandCenterActivity.this.getHostActivity()).load(Integer.valueOf(R.drawable.ic_default_avator)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_avatar));
                }
                String level = userInfoBean.getLevel();
                if (level != null) {
                    int hashCode = level.hashCode();
                    if (hashCode != 49) {
                        if (hashCode != 50) {
                            if (hashCode != 51) {
                                if (hashCode != 52) {
                                    if (hashCode == 53 && level.equals(decode(45, 46, 8952))) {
                                        ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_start_level)).setBackgroundResource(R.drawable.vip5);
                                        ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_end_level)).setBackgroundResource(R.drawable.vip5);
                                        TextView tv_next = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_next);
                                        Intrinsics.checkExpressionValueIsNotNull(tv_next, decode(38, 45, 6990));
                                        tv_next.setText(decode(46, 56, 2288));
                                    }
                                } else if (level.equals(decode(56, 57, 3212))) {
                                    ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_start_level)).setBackgroundResource(R.drawable.vip4);
                                    ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_end_level)).setBackgroundResource(R.drawable.vip5);
                                    TextView tv_next2 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_next);
                                    Intrinsics.checkExpressionValueIsNotNull(tv_next2, decode(38, 45, 6990));
                                    tv_next2.setText(decode(30, 38, 1260) + userInfoBean.getNextCount() + "人");
                                }
                            } else if (level.equals(decode(57, 58, 7494))) {
                                ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_start_level)).setBackgroundResource(R.drawable.vip3);
                                ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_end_level)).setBackgroundResource(R.drawable.vip4);
                                TextView tv_next3 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_next);
                                Intrinsics.checkExpressionValueIsNotNull(tv_next3, decode(38, 45, 6990));
                                tv_next3.setText(decode(30, 38, 1260) + userInfoBean.getNextCount() + "人");
                            }
                        } else if (level.equals(decode(58, 59, 2156))) {
                            ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_start_level)).setBackgroundResource(R.drawable.vip2);
                            ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_end_level)).setBackgroundResource(R.drawable.vip3);
                            TextView tv_next4 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_next);
                            Intrinsics.checkExpressionValueIsNotNull(tv_next4, decode(38, 45, 6990));
                            tv_next4.setText(decode(30, 38, 1260) + userInfoBean.getNextCount() + "人");
                        }
                    } else if (level.equals(decode(59, 60, 1825))) {
                        ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_start_level)).setBackgroundResource(R.drawable.vip1);
                        ((ImageView) ExpandCenterActivity.this.findCachedView(R.id.iv_end_level)).setBackgroundResource(R.drawable.vip2);
                        TextView tv_next5 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_next);
                        Intrinsics.checkExpressionValueIsNotNull(tv_next5, decode(38, 45, 6990));
                        tv_next5.setText(decode(30, 38, 1260) + userInfoBean.getNextCount() + "人");
                    }
                }
            }

            @Override
            public void onError(@NotNull ApiException apiException) {
                Intrinsics.checkParameterIsNotNull(apiException, decode(60, 61, 9669));
                ToastUtils.showShort(apiException.getMessage(), new Object[0]);
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (ENCODED[start + i] ^ key);
                }
                return new String(chars);
            }
        });

    }

    private final void getExpandCenter() {
        StorageUtil storageUtil = ServiceRegistry.INSTANCE.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        ApiRequest.subscribeWithActivity(getHostActivity(), storageUtil.getExpandCenter(), new LoadingObserver<ExpandCenter>(getHostActivity(), 0, false, false, 14, null) {
            private static short[] ENCODED = {4736, 4741, 4752, 4741, 9948, 9950, 9975, 9931, 9927, 9949, 9926, 9948, 9881,
                    18750, 21570, 27738, 25200, 22756, 30162, -29097, 22756, 6712, 6717, 6696, 6717, 6770, 6698, 6765,
                    1242, 1240, 1265, 1246, 1227, 1244, 1245, 1217, 1216, 1180, 28449, 21238, 8140, 8137, 8156, 8137,
                    8070, 8158, 8090, 6840, 6842, 6803, 6831, 6819, 6841, 6818, 6840, 6910, 4197, 4199, 4174, 4193,
                    4212, 4195, 4194, 4222, 4223, 4130, 5837, 5832, 5853, 5832, 5767, 5855, 5786, 3239, 3237, 3212,
                    3248, 3260, 3238, 3261, 3239, 3296, 3993, 3995, 4018, 3997, 3976, 3999, 3998, 3970, 3971, 4057,
                    8898, 8903, 8914, 8903, 8840, 8912, 8850, 7611, 7609, 7568, 7596, 7584, 7610, 7585, 7611, 7675,
                    6649, 6651, 6610, 6653, 6632, 6655, 6654, 6626, 6627, 6584, 7141, 7136, 7157, 7136, 7087, 7159,
                    7092, 557, 559, 518, 570, 566, 556, 567, 557, 620, 784};

            @Override
            public void onSuccess(@NotNull ExpandCenter expandCenter) {
                Intrinsics.checkParameterIsNotNull(expandCenter, decode(0, 4, 4836));
                TextView tv_count1 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_count1);
                Intrinsics.checkExpressionValueIsNotNull(tv_count1, decode(4, 13, 9896));
                StringBuilder countText1 = new StringBuilder();
                countText1.append(decode(13, 21, 1941));
                ExpandCenter.V1Bean v1 = expandCenter.getV1();
                Intrinsics.checkExpressionValueIsNotNull(v1, decode(21, 28, 6748));
                countText1.append(v1.getCount());
                countText1.append("次");
                tv_count1.setText(countText1.toString());

                TextView tv_person2 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_person2);
                Intrinsics.checkExpressionValueIsNotNull(tv_person2, decode(28, 38, 1198));
                StringBuilder personText2 = new StringBuilder();
                personText2.append(decode(38, 40, 3209));
                ExpandCenter.V2Bean v2 = expandCenter.getV2();
                Intrinsics.checkExpressionValueIsNotNull(v2, decode(40, 47, 8104));
                personText2.append(v2.getPersonNum());
                personText2.append("人");
                tv_person2.setText(personText2.toString());
                TextView tv_count2 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_count2);
                Intrinsics.checkExpressionValueIsNotNull(tv_count2, decode(47, 56, 6860));
                StringBuilder countText2 = new StringBuilder();
                countText2.append(decode(13, 21, 1941));
                ExpandCenter.V2Bean v22 = expandCenter.getV2();
                Intrinsics.checkExpressionValueIsNotNull(v22, decode(40, 47, 8104));
                countText2.append(v22.getCount());
                countText2.append("次");
                tv_count2.setText(countText2.toString());
                TextView tv_person3 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_person3);
                Intrinsics.checkExpressionValueIsNotNull(tv_person3, decode(56, 66, 4113));
                StringBuilder personText3 = new StringBuilder();
                personText3.append(decode(38, 40, 3209));
                ExpandCenter.V3Bean v3 = expandCenter.getV3();
                Intrinsics.checkExpressionValueIsNotNull(v3, decode(66, 73, 5801));
                personText3.append(v3.getPersonNum());
                personText3.append("人");
                tv_person3.setText(personText3.toString());
                TextView tv_count3 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_count3);
                Intrinsics.checkExpressionValueIsNotNull(tv_count3, decode(73, 82, 3283));
                StringBuilder countText3 = new StringBuilder();
                countText3.append(decode(13, 21, 1941));
                ExpandCenter.V3Bean v32 = expandCenter.getV3();
                Intrinsics.checkExpressionValueIsNotNull(v32, decode(66, 73, 5801));
                countText3.append(v32.getCount());
                countText3.append("次");
                tv_count3.setText(countText3.toString());
                TextView tv_person4 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_person4);
                Intrinsics.checkExpressionValueIsNotNull(tv_person4, decode(82, 92, 4077));
                StringBuilder personText4 = new StringBuilder();
                personText4.append(decode(38, 40, 3209));
                ExpandCenter.V4Bean v4 = expandCenter.getV4();
                Intrinsics.checkExpressionValueIsNotNull(v4, decode(92, 99, 8870));
                personText4.append(v4.getPersonNum());
                personText4.append("人");
                tv_person4.setText(personText4.toString());
                TextView tv_count4 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_count4);
                Intrinsics.checkExpressionValueIsNotNull(tv_count4, decode(99, 108, 7631));
                StringBuilder countText4 = new StringBuilder();
                countText4.append(decode(13, 21, 1941));
                ExpandCenter.V4Bean v42 = expandCenter.getV4();
                Intrinsics.checkExpressionValueIsNotNull(v42, decode(92, 99, 8870));
                countText4.append(v42.getCount());
                countText4.append("次");
                tv_count4.setText(countText4.toString());
                TextView tv_person5 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_person5);
                Intrinsics.checkExpressionValueIsNotNull(tv_person5, decode(108, 118, 6541));
                StringBuilder personText5 = new StringBuilder();
                personText5.append(decode(38, 40, 3209));
                ExpandCenter.V5Bean v5 = expandCenter.getV5();
                Intrinsics.checkExpressionValueIsNotNull(v5, decode(118, 125, 7041));
                personText5.append(v5.getPersonNum());
                personText5.append("人");
                tv_person5.setText(personText5.toString());
                TextView tv_count5 = (TextView) ExpandCenterActivity.this.findCachedView(R.id.tv_count5);
                Intrinsics.checkExpressionValueIsNotNull(tv_count5, decode(125, 134, 601));
                StringBuilder countText5 = new StringBuilder();
                countText5.append(decode(13, 21, 1941));
                ExpandCenter.V5Bean v52 = expandCenter.getV5();
                Intrinsics.checkExpressionValueIsNotNull(v52, decode(118, 125, 7041));
                countText5.append(v52.getCount());
                countText5.append("次");
                tv_count5.setText(countText5.toString());
            }

            @Override
            public void onError(@NotNull ApiException apiException) {
                Intrinsics.checkParameterIsNotNull(apiException, decode(134, 135, 885));
            }

            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (ENCODED[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    @Override
    public void onClick(@Nullable View view) {
        if (Intrinsics.areEqual(view, (RelativeLayout) findCachedView(R.id.rlBack))) {
            finish();
        } else if (Intrinsics.areEqual(view, (TextView) findCachedView(R.id.tv_my_expand))) {
            startActivity(new Intent(this, MyExpandActivity.class));
        } else if (Intrinsics.areEqual(view, (RelativeLayout) findCachedView(R.id.rl_share))) { //分享
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra(decode(0, 8, -26170), decode(8, 14, -18279));
            intent.putExtra(decode(14, 21, -16740), decode(21, 24, -26924));
            intent.putExtra(decode(24, 33, -27546), decode(33, 58, -17320));
            intent.putExtra(decode(58, 67, -32416), decode(67, 106, -30629));
            startActivity(intent);
        }
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
