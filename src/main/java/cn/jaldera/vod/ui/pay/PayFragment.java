package cn.jaldera.vod.ui.pay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseFragment;
import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.CardBuyBean;
import cn.jaldera.vod.bean.LoginBean;
import cn.jaldera.vod.bean.OrderBean;
import cn.jaldera.vod.bean.PayTipBean;
import cn.jaldera.vod.bean.PointPurchseBean;
import cn.jaldera.vod.bean.ScoreListBean;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.bean.UserInfoBean;
import cn.jaldera.vod.ui.browser.BrowserActivity;
import cn.jaldera.vod.ui.widget.HitDialog;
import cn.jaldera.vod.ui.widget.PayDialog;

import com.blankj.utilcode.util.ToastUtils;

import app.config.StringTable;
import app.common.base.api.StorageUtil;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.common.base.net.observer.ApiObserver;
import app.common.base.net.observer.LoadingApiObserver;
import app.util2.AppExitUtils;
import app.util2.ConfigManager;
import app.util2.CookieStore;
import app.common.base.util.ServiceLocator;
import app.download.AppContextHolder;
import app.rx.scheduler.ComputationSchedulerTransformer;

import kotlin.Metadata;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Objects;

@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u001b2\u00020\u0001:\u0001\u001bB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\b\u001a\u00020\tH\u0002J\b\u0010\n\u001a\u00020\tH\u0002J\b\u0010\u000b\u001a\u00020\tH\u0002J\b\u0010\f\u001a\u00020\u0007H\u0016J\b\u0010\r\u001a\u00020\tH\u0002J\b\u0010\u000e\u001a\u00020\tH\u0002J\b\u0010\u000f\u001a\u00020\tH\u0015J\b\u0010\u0010\u001a\u00020\tH\u0014J\"\u0010\u0011\u001a\u00020\t2\u0006\u0010\u0012\u001a\u00020\u00072\u0006\u0010\u0013\u001a\u00020\u00072\b\u0010\u0014\u001a\u0004\u0018\u00010\u0015H\u0016J\u0010\u0010\u0016\u001a\u00020\t2\u0006\u0010\u0017\u001a\u00020\u0004H\u0002J\u0018\u0010\u0018\u001a\u00020\t2\u0006\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u0004H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c", d2 = {"Lcn/jaldera/vod/ui/pay/PayFragment;",
        "Lcn/jaldera/vod/base/BaseFragment;", "()V", "orderCode", "", "packaged", "tv_user_t1_type", "", "Rechargeentry",
        "", "cardBuy", "checkOrder", "getLayoutId", "getPayTip", "getScoreList", "initListener", "initLoad",
        "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "pointPurchase", "money",
        "upgrade", "price", "hitMsg", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class PayFragment extends BaseFragment {
    public static final int REQUEST_CODE_PAY = 0;
    private static short[] ENCODED = {32271, -25966, 19187, 19221, -30476, -32328, -32208, 23750, -25486, -27330, 21094,
            -27176, 17305, 26835, 22260, 9438, 9409, 9448, 9415, 9435, 9430, 9422, 9448, 9436, 9434, 6981, 3736, 3719,
            3758, 3713, 3741, 3728, 3720, 3758, 3714, 5142, 5130, 5127, 5151, 5177, 5138, 5135, 5138, 5130, 5123, 5204,
            5527, 5515, 5510, 5534, 5560, 5523, 5518, 5523, 5515, 5506, 5590, 97, 125, 112, 104, 78, 101, 120, 101, 125,
            116, 6644, 6595, 6597, 6606, 6599, 6612, 6593, 6595, 6595, 6600, 6610, 6612, 6623, 7419, 7406, 7400, 7388,
            7388, 7388, 7388, 6030, 6047, 6056, 6026, 6041, 6031, 6075, 6026, 6040, 6040, 6044, 6020, 6041, 6031, 1725,
            1708, 1691, 1721, 1706, 1724, 1672, 1721, 1707, 1707, 1711, 1719, 1706, 1724, 1782, 1708, 1725, 1696, 1708,
            20916, 22803, 19672, -32216, 19695, 30895};
    public static final Companion Companion = new Companion();
    public String orderCode;
    public int tv_user_t1_type;
    public HashMap _$_findViewCache;
    public String packaged = "";

    private final void updatePayLayout() {
        getPayTip();
        final StartBean startBean = Objects.requireNonNull(ConfigManager.Companion.getInstance().getStartBean(""));
        final String paySwitch = startBean != null ? startBean.getPaySwitch() : null;
        final String switchOff = decode(25, 26, 7029);
        if (paySwitch != null && !Objects.equals(startBean.getPaySwitch(), switchOff)) {
            if (StringTable.count == 1) {
                final LinearLayout cardLayout = (LinearLayout) this._$_findCachedViewById(R.id.iv_play_km);
                cardLayout.setVisibility(8);
                final LinearLayout payLayout = (LinearLayout) this._$_findCachedViewById(R.id.iv_play_s);
                payLayout.setVisibility(0);
            }
        } else {
            final LinearLayout payLayout = (LinearLayout) this._$_findCachedViewById(R.id.iv_play_s);
            payLayout.setVisibility(8);
        }
        final String vipSwitch = startBean != null ? startBean.getVipSwitch() : null;
        int payMode;
        if (vipSwitch != null && !Objects.equals(startBean.getVipSwitch(), switchOff)
                && (payMode = StringTable.count) != 1 && payMode != 2) {
            final LinearLayout titleLayout1 = (LinearLayout) this._$_findCachedViewById(R.id.play_title1);
            titleLayout1.setVisibility(0);
            final LinearLayout titleLayout2 = (LinearLayout) this._$_findCachedViewById(R.id.play_title2);
            titleLayout2.setVisibility(0);
            final LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(R.id.play_title);
            titleLayout.setVisibility(0);
            this.getScoreList();
        } else {
            final LinearLayout titleLayout = (LinearLayout) this._$_findCachedViewById(R.id.play_title);
            titleLayout.setVisibility(8);
            final LinearLayout titleLayout1 = (LinearLayout) this._$_findCachedViewById(R.id.play_title1);
            titleLayout1.setVisibility(8);
            final LinearLayout titleLayout2 = (LinearLayout) this._$_findCachedViewById(R.id.play_title2);
            titleLayout2.setVisibility(8);
        }
        final StartBean config = ConfigManager.Companion.getInstance().getStartBean("");
        final StartBean.Ads ads = (config == null) ? null : config.getAds();
        final StartBean.Ad ad = (ads == null) ? null : ads.getRechargeAd();
        final CharSequence adText = (ad == null) ? null : ad.getContent();
        if (adText != null && adText.length() != 0) {
            final TextView textView = (TextView) this._$_findCachedViewById(R.id.Rechargeentry);
            textView.setText(ad != null ? ad.getContent() : null);
        }
        Log.d(decode(80, 87, 7343), String.valueOf(StringTable.count));
        if (StringTable.count == 3) {
            final LinearLayout payLayout = (LinearLayout) this._$_findCachedViewById(R.id.iv_play_s);
            payLayout.setVisibility(8);
            final LinearLayout cardLayout = (LinearLayout) this._$_findCachedViewById(R.id.iv_play_km);
            cardLayout.setVisibility(8);
        }
    }

    private final void cardBuy() {
        final EditText editText = (EditText) this._$_findCachedViewById(R.id.etCardPassword);
        final Editable text = editText.getText();
        final String cardPassword = StringsKt.trim(text).toString();
        if (TextUtils.isEmpty(cardPassword)) {
            ToastUtils.showShort(decode(120, 126, 725), new Object[0]);
            return;
        }
        final StorageUtil storageUtil = ServiceLocator.Companion.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        ApiRequest.subscribeWithFragment(this, storageUtil.cardBuy(cardPassword),
                new LoadingApiObserver<CardBuyBean>(this.getAttachContext()) {

                    @Override
                    public void onSuccess(CardBuyBean bean) {
                        ToastUtils.showShort(bean.getMsg(), new Object[0]);
                        EventBus.getDefault().post(new LoginBean());
                    }

                    @Override
                    public void onError(ApiException ex) {
                    }
                });
    }

    private final void checkOrder() {
        final StorageUtil storageUtil = ServiceLocator.Companion.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        final String orderCode = this.orderCode;
        if (orderCode != null) {
            ApiRequest.subscribeWithFragment(this, storageUtil.checkOrder(orderCode), new ApiObserver<OrderBean>() {
                private final short[] encoded = {7384, 7389, 7368, 7389, 27837, 28344, 17743, 27651, 18420, 27452,
                        23475, 30968, 21263, 32711, 20296, -7466, 31736, 18929, 19590, 32437, 21197, 18831, 30753,
                        -30685, -7480, 6614};

                @Override
                public void onSuccess(OrderBean orderBean) {
                    PayFragment.this.orderCode = null;
                    if (orderBean.getStatus() == 0) {
                        ToastUtils.showShort(decode(4, 7, 2967), new Object[0]);
                    } else {
                        EventBus.getDefault().post(new LoginBean());
                        if (Objects.equals(PayFragment.this.packaged, "")) {
                            ToastUtils.showShort(decode(7, 11, 2348), new Object[0]);
                        } else {
                            final PayFragment payFragment = PayFragment.this;
                            payFragment.showHitDialog(payFragment.packaged, decode(11, 25, 7639));
                        }
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    PayFragment.this.orderCode = null;
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encoded[start + i] ^ key);
                    }
                    return new String(chars);
                }
            });
        }
    }

    private final void getPayTip() {
        final StorageUtil storageUtil = ServiceLocator.Companion.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        storageUtil.getPayTip().compose(new ComputationSchedulerTransformer<>())
                .subscribe(new ApiObserver<BaseResult<PayTipBean>>() {
                    private final short[] encoded = {9771, 9774, 9787, 9774, 3112, 3117, 3128, 3117, 3170, 3112, 3117,
                            3128, 3117, 3848, 3863, 3902, 3857, 3853, 3840, 3864, 3902, 3850, 3852, 5953, 5982, 6007,
                            5976, 5956, 5961, 5969, 6007, 5979, 4771, 4770, 4767, 4793, 4783, 4783, 4777, 4799, 4799,
                            4854, 4844, 848, 837, 835, 864, 869, 880, 869, 810, 864, 869, 880, 869, 810, 881, 886, 872,
                            8026, 8024, 8038, 8007, 8026, 6231, 937, 950, 927, 944, 940, 929, 953, 927, 939, 941};

                    @Override
                    public void onSuccess(BaseResult<PayTipBean> tip) {
                        if (tip.isSuccess()) {
                            final PayTipBean payTipBean = tip.getData();
                            if (payTipBean.getUrl() != null && !Objects.equals(tip.getData().getUrl(), "")) {
                                if (StringTable.count == 2) {
                                    final LinearLayout payLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.iv_play_s);
                                    payLayout.setVisibility(8);
                                    final LinearLayout cardLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.iv_play_km);
                                    cardLayout.setVisibility(0);
                                }
                            } else {
                                final LinearLayout cardLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.iv_play_km);
                                cardLayout.setVisibility(8);
                            }
                            Log.d(decode(43, 59, 772), decode(32, 43, 4812) + tip.getData().getUrl());
                            final TextView textView = (TextView) PayFragment.this._$_findCachedViewById(R.id.tvHit);
                            textView.setText(tip.getMsg());
                            ((TextView) PayFragment.this._$_findCachedViewById(R.id.tvOnlinePay))
                                    .setOnClickListener(new PayTipClickListener(tip));
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        final LinearLayout cardLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.iv_play_km);
                        cardLayout.setVisibility(8);
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                });
    }

    private final void getScoreList() {
        final StorageUtil storageUtil = ServiceLocator.Companion.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        ApiRequest.subscribeWithFragment(this, storageUtil.getScoreList(),
                new LoadingApiObserver<ScoreListBean>(this.getAttachContext()) {
                    private final short[] encoded = {9721, 9724, 9705, 9724, 6116, 6113, 6132, 6113, 6062, 6124, 6121,
                            6131, 6132, 6354, 6359, 6338, 6359, 6296, 6362, 6367, 6341, 6338, 6296, 6358, 6377, 6290,
                            6277, 6358, 9002, 9013, 9004, 8963, 9000, 9002, 8963, 9003, 9017, 9017, 9015, 8963, 9009,
                            9017, 9007, 9007, 9021, 9019, 9017, 32726, 19760, 23260, -31975, 6766, 6768, 6766, 6766,
                            21465, 7106, 7133, 7108, 7147, 7104, 7106, 7147, 7129, 7131, 7130, 7104, 7132, 7147, 7129,
                            7121, 7111, 7111, 7125, 7123, 7121, 2684, 2659, 2682, 2645, 2686, 2684, 2645, 2675, 2671,
                            2667, 2680, 2645, 2663, 2671, 2681, 2681, 2667, 2669, 2671, 7649, 7667, 7667, 7677, 7625,
                            7675, 7673, 7672, 7667, 7663, 8471, 8469, 8468, 8462, 8466, 8485, 8471, 8469, 8468, 8479,
                            8451, 7772, 7744, 7748, 7767, 7802, 7752, 7754, 7755, 7744, 7772, 9585};

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(ScoreListBean bean) {
                        final ScoreListBean.ListBean listBean = bean.getList();
                        if (listBean != null && listBean.getPriceGroup() != null) {
                            final ScoreListBean.ListBean listBean2 = bean.getList();
                            final ScoreListBean.ListBean.PriceGroupBean weekGroup = listBean2.getPriceGroup();
                            final int weekPrice = weekGroup.getWeekPrice() / 10;
                            final ScoreListBean.ListBean listBean3 = bean.getList();
                            final ScoreListBean.ListBean.PriceGroupBean monthGroup = listBean3.getPriceGroup();
                            final int monthPrice = monthGroup.getMonthPrice() / 10;
                            final ScoreListBean.ListBean listBean4 = bean.getList();
                            final ScoreListBean.ListBean.PriceGroupBean yearGroup = listBean4.getPriceGroup();
                            final int yearPrice = yearGroup.getYearPrice() / 10;
                            final TextView textView = (TextView) PayFragment.this._$_findCachedViewById(R.id.vip_tv_week_message);
                            final StringBuilder sb = new StringBuilder();
                            final String prefix = decode(47, 51, 5145);
                            sb.append(prefix);
                            final String pattern = decode(51, 55, 6750);
                            sb.append(new DecimalFormat(pattern).format((float) weekPrice / 7));
                            final String suffix = decode(55, 56, 666);
                            sb.append(suffix);
                            textView.setText(sb.toString());
                            final TextView textView2 = (TextView) PayFragment.this._$_findCachedViewById(R.id.vip_tv_month_message);
                            final StringBuilder sb2 = new StringBuilder();
                            sb2.append(prefix);
                            sb2.append(new DecimalFormat(pattern).format((float) monthPrice / 30));
                            sb2.append(suffix);
                            textView2.setText(sb2.toString());
                            final TextView textView3 = (TextView) PayFragment.this._$_findCachedViewById(R.id.vip_tv_year_message);
                            final StringBuilder sb3 = new StringBuilder();
                            sb3.append(prefix);
                            sb3.append(new DecimalFormat(pattern).format((float) yearPrice / 360));
                            sb3.append(suffix);
                            textView3.setText(sb3.toString());
                            final TextView textView4 = (TextView) PayFragment.this._$_findCachedViewById(R.id.week_money);
                            textView4.setText(String.valueOf(weekPrice));
                            final TextView textView5 = (TextView) PayFragment.this._$_findCachedViewById(R.id.month_money);
                            textView5.setText(String.valueOf(monthPrice));
                            final TextView textView6 = (TextView) PayFragment.this._$_findCachedViewById(R.id.year_money);
                            textView6.setText(String.valueOf(yearPrice));
                        }
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encoded[start + i] ^ key);
                        }
                        return new String(chars);
                    }

                    @Override
                    public void onError(ApiException ex) {
                    }
                });
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void initListener() {
        super.initListener();
        ((TextView) this._$_findCachedViewById(R.id.tvMoney)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final PayFragment payFragment = PayFragment.this;
                final EditText editText = (EditText) payFragment._$_findCachedViewById(R.id.etMoney);
                final Editable text = editText.getText();
                payFragment.pointPurchase(StringsKt.trim(text).toString());
            }
        });
        ((TextView) this._$_findCachedViewById(R.id.tvCard)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PayFragment.this.cardBuy();
            }
        });
        ((LinearLayout) this._$_findCachedViewById(R.id.week_price)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-32742, -32760, -32760, -32762, -32718, -32739, -32737, -32764, -32754,
                    -32760, -25610, -25612, -25611, -25617, -25613, -25660, -25621, -25623, -25614, -25608, -25602,
                    -26716, -26696, -26692, -26705, -26750, -26707, -26705, -26700, -26690, -26696, -30471, -30485,
                    -30485, -30491, -17914, -17900, -17900, -17894, -17874, -17892, -17890, -17889, -17900, -17912,
                    -29994, -30003, -29996, -29996, -30056, -29989, -29991, -29994, -29994, -29993, -30004, -30056,
                    -29990, -29987, -30056, -29989, -29991, -30005, -30004, -30056, -30004, -29993, -30056, -29994,
                    -29993, -29994, -30059, -29994, -30003, -29996, -29996, -30056, -30004, -30015, -30008, -29987,
                    -30056, -29997, -29993, -30004, -29996, -29999, -29994, -30058, -29973, -30004, -30006, -29999,
                    -29994, -29985};

            @Override
            public final void onClick(View view) {
                final LinearLayout weekLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.week_price);
                weekLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount3));
                final LinearLayout monthLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.month_price);
                monthLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount2));
                final LinearLayout yearLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.year_price);
                yearLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount2));
                PayFragment.this.packaged = decode(31, 35, -30578);
                final PayFragment payFragment = PayFragment.this;
                final TextView moneyView = (TextView) payFragment._$_findCachedViewById(R.id.week_money);
                final CharSequence text = moneyView.getText();
                payFragment.pointPurchase((String) text);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        ((LinearLayout) this._$_findCachedViewById(R.id.month_price)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-26714, -26700, -26700, -26694, -26738, -26719, -26717, -26696, -26702,
                    -26700, -32281, -32283, -32284, -32258, -32286, -32299, -32262, -32264, -32285, -32279, -32273,
                    -24912, -24916, -24920, -24901, -24938, -24903, -24901, -24928, -24918, -24916, -29734, -29736,
                    -29735, -29757, -29729, -25635, -25633, -25634, -25660, -25640, -25617, -25635, -25633, -25634,
                    -25643, -25655, -29059, -29082, -29057, -29057, -29133, -29072, -29070, -29059, -29059, -29060,
                    -29081, -29133, -29071, -29066, -29133, -29072, -29070, -29088, -29081, -29133, -29081, -29060,
                    -29133, -29059, -29060, -29059, -29122, -29059, -29082, -29057, -29057, -29133, -29081, -29078,
                    -29085, -29066, -29133, -29064, -29060, -29081, -29057, -29062, -29059, -29123, -29120, -29081,
                    -29087, -29062, -29059, -29068};

            @Override
            public final void onClick(View view) {
                final LinearLayout weekLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.week_price);
                weekLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount2));
                final LinearLayout monthLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.month_price);
                monthLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount3));
                final LinearLayout yearLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.year_price);
                yearLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount2));
                PayFragment.this.packaged = decode(31, 36, -29769);
                final PayFragment payFragment = PayFragment.this;
                final TextView moneyView = (TextView) payFragment._$_findCachedViewById(R.id.month_money);
                final CharSequence text = moneyView.getText();
                payFragment.pointPurchase((String) text);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        ((LinearLayout) this._$_findCachedViewById(R.id.year_price)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-27256, -27238, -27238, -27244, -27232, -27249, -27251, -27242, -27236,
                    -27238, -30322, -30324, -30323, -30313, -30325, -30276, -30317, -30319, -30326, -30336, -30330,
                    -28968, -28988, -28992, -28973, -28930, -28975, -28973, -28984, -28990, -28988, -16624, -16628,
                    -16632, -16613, -28145, -28141, -28137, -28156, -28119, -28133, -28135, -28136, -28141, -28145,
                    -32499, -32490, -32497, -32497, -32445, -32512, -32510, -32499, -32499, -32500, -32489, -32445,
                    -32511, -32506, -32445, -32512, -32510, -32496, -32489, -32445, -32489, -32500, -32445, -32499,
                    -32500, -32499, -32434, -32499, -32490, -32497, -32497, -32445, -32489, -32486, -32493, -32506,
                    -32445, -32504, -32500, -32489, -32497, -32502, -32499, -32435, -32464, -32489, -32495, -32502,
                    -32499, -32508};

            @Override
            public final void onClick(View view) {
                final LinearLayout weekLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.week_price);
                weekLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount2));
                final LinearLayout monthLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.month_price);
                monthLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount2));
                final LinearLayout yearLayout = (LinearLayout) PayFragment.this._$_findCachedViewById(R.id.year_price);
                yearLayout.setBackground(ContextCompat.getDrawable(AppContextHolder.context, R.drawable.bg_recharge_amount3));
                PayFragment.this.packaged = decode(31, 35, -16535);
                final PayFragment payFragment = PayFragment.this;
                final TextView moneyView = (TextView) payFragment._$_findCachedViewById(R.id.year_money);
                final CharSequence text = moneyView.getText();
                payFragment.pointPurchase((String) text);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encoded[start + i] ^ key);
                }
                return new String(chars);
            }
        });
    }

    @Override
    public void initLoad() {
        super.initLoad();
        this.updatePayLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            this.checkOrder();
        }
    }

    private final void pointPurchase(final String money) {
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showShort(decode(0, 6, 6437), new Object[0]);
            return;
        }
        try {
            Integer.parseInt(money);
        } catch (Exception e) {
            ToastUtils.showShort(decode(6, 15, 3491), new Object[0]);
            return;
        }
        final StorageUtil storageUtil = ServiceLocator.Companion.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        ApiRequest.subscribeWithFragment(this, storageUtil.pointPurchase(money),
                new LoadingApiObserver<PointPurchseBean>(this.getAttachContext()) {

                    @Override
                    public void onSuccess(final PointPurchseBean bean) {
                        PayFragment.this.orderCode = bean.getOrderCode();
                        new PayDialog(PayFragment.this.getAttachContext(), bean)
                                .setOnPayDialogClickListener(new PayDialog.OnPayDialogClickListener() {
                                    private final short[] encoded = {-4440, -4443, -4435, -4448, -4445, -4437, -3355,
                                            -3340, -3348, -3336, -3344, -3333, -3359, -5834, -5771, -5777, -5763, -5770,
                                            -5780, -5818, -5768, -5783, -5776, -5833, -5783, -5775, -5783, -5834, -5777,
                                            -5848, -5833, -5780, -5782, -5764, -5781, -5834, -5783, -5768, -5792, -2827,
                                            -2886, -2901, -2893, -2905, -2897, -2908, -2882, -2825, -2218, -2273, -2302,
                                            -2284, -2283, -2302, -2257, -2285, -2273, -2284, -2283, -2227, -2833, -2840,
                                            -2826};

                                    @Override
                                    public void onPayTypeClick(PayDialog dialog, String payType) {
                                        super.onPayTypeClick(dialog, payType);
                                        final String url = StringTable.defaultName + decode(13, 39, -5863)
                                                + decode(39, 48, -2870) + payType + decode(48, 60, -2192)
                                                + bean.getOrderCode();
                                        final Intent intent = new Intent(PayFragment.this.getContext(), BrowserActivity.class);
                                        intent.putExtra(decode(60, 63, -2918), url);
                                        PayFragment.this.startActivityForResult(intent, 0);
                                    }

                                    private String decode(int start, int end, int key) {
                                        char[] chars = new char[end - start];
                                        for (int i = 0; i < end - start; i++) {
                                            chars[i] = (char) (encoded[start + i] ^ key);
                                        }
                                        return new String(chars);
                                    }
                                }).show();
                    }

                    @Override
                    public void onError(ApiException ex) {
                    }
                });
    }

    private final void showHitDialog(final String orderCode, final String message) {
        final StorageUtil storageUtil = ServiceLocator.Companion.get(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storageUtil)) {
            return;
        }
        new HitDialog(this.getAttachContext()).setMessage(message)
                .setOnHitDialogClickListener(new HitDialog.OnHitDialogClickListener() {

                    @Override
                    public void onOkClick(HitDialog hitDialog) {
                        super.onOkClick(hitDialog);
                        final UserInfoBean userInfo = CookieStore.getUserInfo();
                        ApiRequest.subscribeWithFragment(PayFragment.this,
                                storageUtil.upgrade(orderCode,
                                        String.valueOf(userInfo != null ? Integer.valueOf(userInfo.getId()) : null)),
                                new LoadingApiObserver<CardBuyBean>(PayFragment.this.getAttachContext()) {

                                    @Override
                                    public void onSuccess(CardBuyBean bean) {
                                        ToastUtils.showShort(bean.getMsg(), new Object[0]);
                                        EventBus.getDefault().post(new LoginBean());
                                    }

                                    @Override
                                    public void onError(ApiException ex) {
                                    }
                                });
                    }
                }).show();
    }

    // Decodes an obfuscated string constant from ENCODED.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            final View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        final HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
