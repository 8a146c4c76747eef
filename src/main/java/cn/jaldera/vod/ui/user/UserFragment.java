/*
 * Runs the user-center screen: it shows whether the user is logged in, account figures, a
 * horizontal strip of recent play history, and optional ad, group and support entries, and it
 * sends taps on to the login, payment, share, sign-in and other screens. Most entries check
 * CookieStore.isLoggedIn() first and open LoginActivity for a logged-out user instead. Server data
 * comes through ApiService calls subscribed with ApiRequest, while the StartBean settings held by
 * ConfigManager decide which optional rows, banners and images appear. onResume and
 * setUserVisibleHint reset the header with updateUserInfo(null) and reload history, and when
 * logged in they call onLoginSucces, whose user-info reply fills the header, is stored and is
 * posted on EventBus. initView registers PlayVideoReceiver, onDestroyView unregisters it, and view
 * lookups go through a cache that onDestroyView clears.
 */
package cn.jaldera.vod.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.StringTable;
import vod.app.common.api.ApiService;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import vod.app.common.net.observer.ApiObserver;
import vod.app.common.net.observer.PagedApiObserver;
import app.util.PrefUtils;
import app.util2.AppExitUtils;
import app.util2.ConfigManager;
import app.util2.CookieStore;
import vod.app.common.util.ServiceLocator;

import cn.jaldera.vod.App;
import cn.jaldera.vod.base.BaseFragment;
import cn.jaldera.vod.bean.GetScoreBean;
import cn.jaldera.vod.bean.GroupChatBean;
import cn.jaldera.vod.bean.LoginBean;
import cn.jaldera.vod.bean.MyExpand;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.PlayLogBean;
import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.bean.UserInfoBean;
import cn.jaldera.vod.ui.down.AllDownloadActivity;
import cn.jaldera.vod.ui.expand.ExpandCenterActivity;
import cn.jaldera.vod.ui.login.LoginActivity;
import cn.jaldera.vod.ui.notice.MessageCenterActivity;
import cn.jaldera.vod.ui.pay.PayActivity;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.ui.play.X5WebActivity;
import cn.jaldera.vod.ui.score.PlayScoreActivity;
import cn.jaldera.vod.ui.share.ShareActivity;
import cn.jaldera.vod.utils.LoginUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.core.AdClient;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

/**
 * Fragment for the user page; its layout is fragment_user and its views are found through the
 * caching findViewById below, so it must only touch views after its view exists.
 */
public final class UserFragment extends BaseFragment {
    /**
     * Shared table of shorts for the static decode method; each call rebuilds one string from a
     * slice of it using a key, and the nested classes keep their own tables.
     */
    private static short[] ENCODED = {11363, 11391, 11378, 11370, 11328, 11376, 11388, 11361, 11382, 11346, 11383, 11378,
            11363, 11367, 11382, 11361, 571, 569, 552, 524, 560, 573, 549, 527, 575, 563, 558, 569, 541, 568, 573, 556,
            552, 569, 558, 628, 629, 528, 575, 562, 627, 560, 554, 568, 563, 553, 627, 554, 563, 568, 627, 553, 565,
            627, 553, 559, 569, 558, 627, 521, 559, 569, 558, 538, 558, 573, 571, 561, 569, 562, 552, 632, 524, 560,
            573, 549, 527, 575, 563, 558, 569, 541, 568, 573, 556, 552, 569, 558, 615, 794, 792, 817, 795, 797, 779,
            796, 817, 772, 775, 776, 779, 768, 7981, 7983, 7942, 7980, 7978, 7996, 7979, 7942, 7987, 7984, 7991, 7995,
            7984, 9538, 9536, 9577, 9539, 9541, 9555, 9540, 9577, 9536, 9567, 9542, 9541, 6432, 6434, 6411, 6433, 6439,
            6449, 6438, 6411, 6434, 6461, 6436, 6041, 6043, 6049, 6018, 6026, 6020, 6019, 5571, 5569, 5608, 5570, 5572,
            5586, 5573, 5608, 5569, 5598, 5587, 5586, 5592, 3387, 3385, 3344, 3386, 3388, 3370, 3389, 3344, 3391, 3367,
            3360, 3361, 3370, 5548, 7130, 7111, 7069, 7124, 7105, 7132, 7110, 7107, 4582, 4603, 4513, 4584, 4605, 4576,
            4602, 4607, 4513, 4584, 4605, 4576, 4602, 4607, 4560, 4577, 4590, 4578, 4586, 7814, 7833, 7808, 9205, 9199,
            9162, 9205, 9196, 5853, 5848, 5837, 5848, 5783, 5836, 5834, 5852, 5835, 5862, 5847, 5840, 5850, 5842, 5862,
            5847, 5848, 5844, 5852, 8253, 8251, 8238, 8238, 8237, 9132, 9088, 9122, 9141, 9128, 9143, 9128, 9141, 9144,
            9199, 9126, 9124, 9141, 9106, 9129, 9120, 9139, 9124, 9125, 9105, 9139, 9124, 9127, 9124, 999, 9134, 9139,
            9141, 9088, 9122, 9141, 9128, 9143, 9128, 9141, 9144, 9199, 9100, 9102, 9093, 9092, 9118, 9105, 9107, 9096,
            9111, 9088, 9109, 9092, 9192, 2477, 2488, 2494, 2444, 2442, 2460, 2443, 2470, 2441, 2448, 2458, 5380, 5393,
            5399, 5413, 5411, 5429, 5410, 5391, 5408, 5433, 5427, 5474, 4458, 4475, 4475, 4388, 4455, 4452, 4460, 4452,
            4436, 4478, 4472, 4462, 4473, 4389, 4475, 4453, 4460, 4908, 6915, 6958, 6950, 6953, 6959, 6968, 6975, 7010,
            6974, 6953, 6973, 6969, 6949, 6974, 6953, 6914, 6947, 6946, 6914, 6969, 6944, 6944, 7012, 6926, 15210, 7010,
            6944, 6947, 6957, 6952, 6943, 6968, 6957, 6974, 6968, 6926, 6953, 6957, 6946, 7012, 7022, 7022, 7013, 7013,
            7021, 7021, 7010, 6957, 6952, 6975, 5822, 5822, 5822, 5822, 5866, 5770, 5770, 5866, 5795, 5795, 7255, 7254,
            7244, 7243, 7248, 7245, 7238, 7181, 5946, 5950, 5912, 5924, 5929, 5937, 5915, 5931, 5927, 5946, 5933, 5113,
            5103, 5102, 5069, 5099, 5117, 5098, 4016, 4021, 4095, 4004, 4002, 4020, 4003, 3982, 4018, 4020, 4031, 4005,
            4020, 4003, 30580, 19107, 29653, 28128, 8287, 8308, 8305, 8316, 8317, 8246, 8303, 8305, 8300, 8304, 8240,
            8309, 8283, 8311, 8310, 8300, 8317, 8288, 8300, 8241, 8246, 8308, 8311, 8313, 62, 8317, 8299, 8315, 8298,
            8305, 8296, 8300, 8305, 8311, 8310, 8241, 8246, 8305, 8310, 8300, 8311, 8240, 8313, 8303, 8302, 8269, 8299,
            8317, 8298, 8241, 26553, 26154, -30556, 23617, 2039, 1232, 1237, 1183, 1218, 1237, 1242, 1262, 1235, 1232,
            1247, 1247, 1236, 1219, 6836, 6825, 6840, 6832, 6786, 6843, 6831, 6844, 6832, 6840, 8101, 8114, 8125, 8073,
            8084, 8119, 8120, 8120, 8115, 8100, 3438, 3436, 2484, 7239, 7236, 30181, 23723, 16566, 5430, 5418, 5411,
            5415, 5429, 5411, 5478, 5425, 5415, 5423, 5426, 5423, 5416, 5409, 5480, 5480, 5480, 6947, 7020, 7034, 7019,
            6962, 6944, 6945, 8716, 8715, 8725, 979, 988, 982, 960, 989, 987, 982, 924, 987, 988, 966, 983, 988, 966,
            924, 979, 977, 966, 987, 989, 988, 924, 996, 1019, 1015, 997, 5302, 5255, 5255, 5337, 5264, 5266, 5251,
            5302, 5255, 5255, 5275, 5278, 5268, 5270, 5251, 5278, 5272, 5273, 5343, 5342, 7769, 7766, 7772, 7754, 7767,
            7761, 7772, 7702, 7761, 7766, 7756, 7773, 7766, 7756, 7702, 7769, 7771, 7756, 7761, 7767, 7766, 7702, 7801,
            7772, 7772, 7784, 7764, 7769, 7745, 7787, 7771, 7767, 7754, 7773, 1979, 1971, 1970, 1979, 1979, 1981, 1971,
            6084, 6086, 6127, 6081, 6081, 6085, 6110, 7034, 7039, 6965, 7016, 7038, 7017, 7021, 7026, 7032, 7038, 6980,
            7018, 7018, 7018, 7022, 7029, 6623, 6621, 6644, 6622, 6616, 6606, 6617, 6644, 6616, 6606, 6617, 6621, 6599,
            6600, 6606, 9622, 9619, 9689, 9604, 9618, 9605, 9601, 9630, 9620, 9618, 9640, 9606, 9606, 3322, 3320, 3281,
            3323, 3325, 3307, 3324, 3281, 3325, 3298, 3305, 3296, 19893, 4199, 27449, 4199, 17015, 2758, 2754, 2788,
            2776, 2773, 2765, 2791, 2775, 2779, 2758, 2769};
    /**
     * Singleton factory holder; newInstance delegates to it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Flag with a public getter and setter only; nothing in this class reads it to change
     * behaviour.
     */
    public boolean isInit;
    /**
     * Width passed to Glide's override when the avatar is loaded in updateUserInfo; the shown code
     * never assigns it.
     */
    public int imageWidthSize;
    /**
     * Height paired with imageWidthSize for the avatar override call.
     */
    public int imageHeightSize;
    /**
     * Maps a view id to the View found for it; created lazily by findViewById and emptied by
     * clearViewCache.
     */
    public HashMap findViewCache;
    /**
     * Lazy holder so the history adapter and its click listener are built once, on the first
     * getPlayScoreAdapter call, not when the fragment object is made.
     */
    public final Lazy playScoreAdapter;
    public boolean isUseEventBus;
    /**
     * Page number sent to getMyExpand; it is set to 1 here and never changed in this class, so
     * only the first page is ever asked for.
     */
    public int mPage;
    /**
     * Receiver registered in initView and unregistered in onDestroyView; replacing it between
     * those two calls through the setter would unregister a different object.
     */
    public PlayVideoReceiver playVideoReceiver;

    /**
     * Sets up the lazy adapter, turns on EventBus use, starts paging at 1 and builds the broadcast
     * receiver before any lifecycle method runs.
     */
    public UserFragment() {
        // The history adapter is created on first use
        playScoreAdapter = LazyKt.lazy(new kotlin.jvm.functions.Function0<PlayScoreAdapter>() {
            @Override
            public final PlayScoreAdapter invoke() {
                PlayScoreAdapter adapter = new PlayScoreAdapter();
                // Item taps re-check login at tap time, since the strip can still show items if
                // the user logged out after it was filled.
                adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                    @Override
                    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                        // getItem returns the bean at the tapped position; the cast relies on the
                        // adapter holding only PlayScoreBean items.
                        Object item = quickAdapter.getItem(position);
                        PlayScoreBean bean = (PlayScoreBean) item;
                        if (!CookieStore.isLoggedIn()) {
                            LoginActivity.Companion.start();
                        } else {
                            // The item is handed to ConfigManager before the play screen opens, so
                            // the stored record is updated first.
                            ConfigManager.Companion.getInstance().addPlayScore(bean);
                            // PlayActivity receives this fragment and the numeric vod id of the
                            // tapped record.
                            PlayActivity.start(UserFragment.this, bean.getVodId());
                        }
                    }
                });
                return adapter;
            }
        });
        // Must be true before the base class checks isUseEventBus, or onLoginSucces would get no
        // posted events.
        isUseEventBus = true;
        mPage = 1;
        playVideoReceiver = new PlayVideoReceiver();
    }

    /**
     * The lint suppression covers the locale-default SimpleDateFormat built below.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTodayDate() {
        // Formats the current time with the pattern from the shared table; the result is compared
        // in initView and stored as the sign date in sign, so both must use this same method.
        return new SimpleDateFormat(decode(372, 382, 5831)).format(new Date());
    }

    /**
     * Sets up the user-center ad image, the history list visibility and the bottom banner from the
     * StartBean settings; it runs on every onResume.
     */
    private void getAdsClass() {
        // An empty-string argument selects the cached start settings; a null result leaves ads
        // null and skips both ad paths.
        StartBean startBean = ConfigManager.Companion.getInstance().getStartBean("");
        StartBean.Ads ads;
        if (startBean != null) {
            ads = startBean.getAds();
        } else {
            ads = null;
        }
        // Kept as a separate name for the ads-switch test further down, which needs the whole bean
        // and not just its ads.
        StartBean config = startBean;
        // The user-center ad is only looked at when the settings and their ads block both exist.
        StartBean.Ad userCenterAd = ads != null ? ads.getUserCenterAd() : null;
        // The big ad replaces the history strip only for logged-out users whose ad entry has a
        // non-zero status and a non-empty description; in every other case the strip is shown.
        if (userCenterAd != null && userCenterAd.getStatus() != 0
                && !TextUtils.isEmpty(userCenterAd.getDescription()) && !CookieStore.isLoggedIn()) {
            TextView historyTitle = (TextView) findViewById(cn.jaldera.vod.R.id.history2);
            // The history title gets a different label here than in the else branch, so the
            // heading matches which of the two views is visible.
            historyTitle.setText(decode(422, 426, 5340));
            ImageView userAdView = (ImageView) findViewById(cn.jaldera.vod.R.id.awvUser);
            userAdView.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(cn.jaldera.vod.R.id.awvUser)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (!CookieStore.isLoggedIn()) {
                        LoginActivity.Companion.start();
                    } else {
                        ActivityUtils.startActivity(new Intent(UserFragment.this.getActivity(),
                                ExpandCenterActivity.class));
                    }
                }
            });
            RecyclerView playScoreList = (RecyclerView) findViewById(cn.jaldera.vod.R.id.rvPlayScore);
            // Hiding the RecyclerView leaves room for the ad image; the else branch turns it back
            // on, so toggling login state flips both views.
            playScoreList.setVisibility(View.GONE);
            RequestManager requestManager = Glide.with(getMContext());
            // The ad's description is used as the image address and loaded into the same awvUser
            // view shown above.
            requestManager.load(ads.getUserCenterAd().getDescription()).into((ImageView) findViewById(cn.jaldera.vod.R.id.awvUser));
        } else {
            // Reached when the settings, ads block or ad entry is missing, the ad is switched off
            // or empty, or the user is logged in.
            ImageView userAdView = (ImageView) findViewById(cn.jaldera.vod.R.id.awvUser);
            userAdView.setVisibility(View.GONE);
            RecyclerView playScoreList = (RecyclerView) findViewById(cn.jaldera.vod.R.id.rvPlayScore);
            playScoreList.setVisibility(View.VISIBLE);
            TextView historyTitle = (TextView) findViewById(cn.jaldera.vod.R.id.history2);
            historyTitle.setText(decode(476, 480, 788));
        }
        // The ternary binds looser than &&, so the test is (config != null && switch equals the
        // table value); when true, ads show only for non-VIP users, otherwise they always show.
        // Example: switch matches and isVip is true gives showAds false.
        boolean showAds = config != null && Objects.equals(config.getAdsSwitch(), decode(480, 481, 1990))
                ? !LoginUtils.isVip(getActivity()) : true;
        // App.enabled is a global switch; when it is false or showAds is false, the banner frame's
        // visibility is left as it was.
        if (showAds && App.enabled && ads != null) {
            StartBean.Ad bannerAd = ads.getUserBannerAd();
            // A valid banner entry needs a non-zero status and a non-empty description, which is
            // used as the ad slot id.
            if (bannerAd != null && bannerAd.getStatus() != 0 && !TextUtils.isEmpty(bannerAd.getDescription())) {
                AdClient client = new AdClient(getActivity());
                FrameLayout layout = (FrameLayout) findViewById(cn.jaldera.vod.R.id.item_frame);
                // The banner is requested into item_frame; its visibility is only changed in the
                // callbacks, once the load succeeds or fails.
                client.requestBannerAd(layout, ads.getUserBannerAd().getDescription(), new AdLoadAdapter() {
                    @Override
                    public void onAdLoad(SSPAd ad) {
                        // Calls the adapter's own onAdLoad before making the frame and banner
                        // visible.
                        super.onAdLoad(ad);
                        FrameLayout frame = (FrameLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.item_frame);
                        frame.setVisibility(View.VISIBLE);
                        LinearLayout banner = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.sdk_Banner);
                        banner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(int code, String message) {
                        FrameLayout frame = (FrameLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.item_frame);
                        frame.setVisibility(View.GONE);
                        LinearLayout banner = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.sdk_Banner);
                        banner.setVisibility(View.GONE);
                    }
                });
                // Returning here stops the fall-through code below from hiding the frame before
                // the asynchronous load finishes.
                return;
            }
            // No usable banner entry: both containers are hidden right away.
            FrameLayout frame = (FrameLayout) findViewById(cn.jaldera.vod.R.id.item_frame);
            frame.setVisibility(View.GONE);
            LinearLayout banner = (LinearLayout) findViewById(cn.jaldera.vod.R.id.sdk_Banner);
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the promotion summary and writes its count into tv_user_tuiguang; it is called from
     * updateUserInfo only while logged in.
     */
    private void getExpandList() {
        ApiService service = ServiceLocator.instance.get(ApiService.class);
        // When finishAllTasks returns true, the method leaves without making the request.
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        // Subscribes with the host activity, not the fragment; the page is sent as a string, with
        // a second fixed argument from the shared table.
        ApiRequest.subscribeWithActivity(getMActivity(), service.getMyExpand(String.valueOf(mPage), decode(514, 516, 3420)),
                new PagedApiObserver<MyExpand>(getMActivity(), 0, false, false, 14, null) {
            // Text table local to this observer; its decode reads from this array, not the
            // fragment's.
            private final short[] ENCODED = {6423, 6418, 6407, 6418, 2922, 2920, 2881, 2923, 2925, 2939, 2924, 2881, 2922,
                    2923, 2935, 2937, 2923, 2943, 2928, 2937, 18219, 31089, 17574, 6905, 24054, 9411, 7787, 7785, 7744,
                    7786, 7788, 7802, 7789, 7744, 7787, 7786, 7798, 7800, 7786, 7806, 7793, 7800, -27339, 19701, 31602,
                    -31049, -30304};

            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(MyExpand expand) {
                // The count from the response is placed between a fixed prefix and suffix from the
                // table.
                TextView view = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_user_tuiguang);
                view.setText(decode(20, 24, 6873) + String.valueOf(expand.getCount()) + decode(24, 25, 4940));
            }

            @Override
            public void onError(ApiException e) {
                TextView view = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_user_tuiguang);
                // On any API error the same view shows a fixed fallback text instead of a count.
                view.setText(decode(42, 47, 7874));
            }

            // Rebuilds characters end - start from this observer's table, each short XORed with
            // key and cut to a char; start is inclusive and end exclusive.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Loads up to four configurable link entries and binds each, by its position in the response
     * list, to its own view.
     */
    private void getGroupChatList() {
        ApiService service = ServiceLocator.instance.get(ApiService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        // Bound to the fragment through subscribeWithFragment, so results are tied to this
        // fragment rather than the activity.
        ApiRequest.subscribeWithFragment(this, service.getGroupChat(), new ApiObserver<GroupChatBean>() {
            private final short[] ENCODED = {8810, 8815, 8826, 8815, 789, 784, 778, 781, 8104, 8109, 8119, 8112, 8095, 8183,
                    8089, 254, 251, 225, 230, 201, 161, 207, 188, 230, 251, 230, 254, 247, 411, 9174, 9161, 9184, 9163,
                    9162, 9174, 9176, 9162, 9182, 9169, 9176, 3063, 2995, 2998, 2988, 2987, 2948, 3052, 2946, 3057,
                    2987, 2998, 2987, 2995, 3002, 3062, 2479, 2493, 2473, 2470, 2479, 2479, 2473, 2471, 2553, 1853,
                    1839, 1851, 1844, 1853, 1853, 1851, 1845, 1896, 9705, 9705, 9685, 9705, 9700, 9707, 9696, 2297,
                    2300, 2299, 2288, 2250, 2277, 2297, 2292, 2299, 2288, 4895, 4893, 4916, 4891, 4871, 4874, 4869,
                    4878, 7328, 7333, 7359, 7352, 7319, 7422, 7313, 6408, 6423, 6462, 6420, 6418, 6404, 6419, 6462,
                    6421, 6408, 6421, 6413, 6404, 2235, 2235, 2183, 2232, 2211, 2230, 2211, 2232, 5217, 5220, 5219,
                    5224, 5202, 5245, 5218, 5241, 5228, 5241, 5218, 6074, 6072, 6033, 6078, 6049, 6074, 6063, 6074,
                    6049, 4613, 4608, 4634, 4637, 4658, 4696, 4660, 9641, 9652, 9637, 9645, 9631, 9652, 9654, 9631,
                    9648, 9644, 9633, 9657, 9641, 9646, 9638, 9647, 9631, 9638, 9637, 9637, 9636, 9634, 9633, 9635,
                    9643, 659, 662, 652, 651, 676, 719, 674, 179};

            @Override
            public void onSuccess(GroupChatBean bean) {
                // The loop walks the whole list, but the switch only handles indices 0 to 3;
                // entries from index 4 on are ignored.
                List list = bean.getList();
                int size = list.size();
                // An empty list runs no cases, so the optional rows keep whatever visibility the
                // layout or an earlier load gave them.
                for (int index = 0; index < size; index++) {
                    // Each index has a fixed place on screen, so the server's order decides which
                    // entry fills which row.
                    switch (index) {
                        case 0: {
                            TextView feedback = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.item_tv_playinfo_feedback);
                            feedback.setText(((GroupChatBean.ListBean) list.get(0)).getName());
                            ((TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.item_tv_playinfo_feedback))
                                    .setOnClickListener(new View.OnClickListener() {
                                private final short[] ENCODED = {-31632, -31627, -31633, -31640, -31673, -31700, -31679, -27131,
                                        -27134, -27108, -26957, -26962, -26957, -26965, -26974};

                                @Override
                                public final void onClick(View view) {
                                    // The first entry opens the in-app web screen instead of an
                                    // outside browser, with its URL and name passed in a Bundle.
                                    Intent intent = new Intent(UserFragment.this.getContext(), X5WebActivity.class);
                                    Bundle bundle = new Bundle();
                                    String url = ((GroupChatBean.ListBean) list.get(0)).getUrl();
                                    // The Bundle keys come from this listener's own table;
                                    // X5WebActivity must read the same keys.
                                    bundle.putString(decode(7, 10, -27024), url);
                                    String title = ((GroupChatBean.ListBean) list.get(0)).getName();
                                    bundle.putString(decode(10, 15, -26937), title);
                                    intent.putExtras(bundle);
                                    ActivityUtils.startActivity(intent);
                                }

                                private String decode(int start, int end, int key) {
                                    char[] chars = new char[end - start];
                                    for (int position = 0; position < end - start; position++) {
                                        chars[position] = (char) (ENCODED[start + position] ^ key);
                                    }
                                    return new String(chars);
                                }
                            });
                            break;
                        }
                        case 1: {
                            // The second entry's row and divider are hidden until an entry exists
                            // for them.
                            LinearLayout potatoLayout = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.llPotato);
                            potatoLayout.setVisibility(View.VISIBLE);
                            View potatoLine = UserFragment.this.findViewById(cn.jaldera.vod.R.id.line_potato);
                            potatoLine.setVisibility(View.VISIBLE);
                            TextView potatoText = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_potato);
                            potatoText.setText(((GroupChatBean.ListBean) list.get(1)).getName());
                            ((LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.llPotato))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    // gotoWeb hands the URL to an outside app, and does nothing if
                                    // no app can handle the intent.
                                    UserFragment.this.gotoWeb(((GroupChatBean.ListBean) list.get(1)).getUrl());
                                }
                            });
                            break;
                        }
                        case 2: {
                            LinearLayout planeLayout = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.llPlane);
                            planeLayout.setVisibility(View.VISIBLE);
                            View planeLine = UserFragment.this.findViewById(cn.jaldera.vod.R.id.line_plane);
                            planeLine.setVisibility(View.VISIBLE);
                            TextView planeText = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_plane);
                            planeText.setText(((GroupChatBean.ListBean) list.get(2)).getName());
                            ((LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.llPlane))
                                    .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    UserFragment.this.gotoWeb(((GroupChatBean.ListBean) list.get(2)).getUrl());
                                }
                            });
                            // iv_user_title is made visible only when a third entry exists.
                            LinearLayout titleLayout = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.iv_user_title);
                            titleLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        case 3: {
                            // The fourth entry is a promotion only if its name contains the marker
                            // character from the table; otherwise its block is hidden.
                            String name = ((GroupChatBean.ListBean) list.get(3)).getName();
                            boolean hasPromotion = name.contains(decode(28, 29, 487));
                            if (hasPromotion) {
                                LinearLayout promotionLayout = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.iv_tuiguang);
                                promotionLayout.setVisibility(View.VISIBLE);
                                String promotionName = ((GroupChatBean.ListBean) list.get(3)).getName();
                                // A limit of -1 keeps trailing empty pieces, so "A|" gives ["A",
                                // ""]; parts[1] still needs at least one '|' in the name, or the
                                // index is out of bounds.
                                String[] parts = promotionName.split("\\|", -1);
                                TextView firstLine = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.guanggao1);
                                firstLine.setText(parts[0]);
                                TextView secondLine = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.guanggao2);
                                // The two pieces fill two separate text lines of the promotion
                                // block.
                                secondLine.setText(parts[1]);
                                ((LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.guanggao))
                                        .setOnClickListener(new View.OnClickListener() {
                                    private final short[] ENCODED = {-25402, -25405, -25383, -25378, -25359, -25447,
                                            -25353, -27169, -27176, -27194, -31458, -31485, -31458, -31482,
                                            -31473};

                                    @Override
                                    public final void onClick(View view) {
                                        // The promotion tap opens the in-app web screen with the
                                        // fourth entry's URL, and the full unsplit name is passed
                                        // as the title.
                                        Intent intent = new Intent(UserFragment.this.getContext(), X5WebActivity.class);
                                        Bundle bundle = new Bundle();
                                        String url = ((GroupChatBean.ListBean) list.get(3)).getUrl();
                                        bundle.putString(decode(7, 10, -27222), url);
                                        String title = ((GroupChatBean.ListBean) list.get(3)).getName();
                                        bundle.putString(decode(10, 15, -31382), title);
                                        intent.putExtras(bundle);
                                        ActivityUtils.startActivity(intent);
                                    }

                                    private String decode(int start, int end, int key) {
                                        char[] chars = new char[end - start];
                                        for (int position = 0; position < end - start; position++) {
                                            chars[position] = (char) (ENCODED[start + position] ^ key);
                                        }
                                        return new String(chars);
                                    }
                                });
                            } else {
                                LinearLayout promotionLayout = (LinearLayout) UserFragment.this.findViewById(cn.jaldera.vod.R.id.iv_tuiguang);
                                promotionLayout.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }

            // Errors are ignored, so a failed request leaves the rows as they were.
            @Override
            public void onError(ApiException e) {
            }

            // Same slice-and-XOR scheme as the other decode methods, applied to this observer's
            // table.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * History comes only from the server and only while logged in. When logged out the strip is
     * emptied.
     */
    private void getPlayScore() {
        // Filled by the server callback below; in the logged-out branch it is passed on empty.
        ArrayList<PlayScoreBean> records = new ArrayList<>();
        if (CookieStore.isLoggedIn()) {
            ApiService service = ServiceLocator.instance.get(ApiService.class);
            // When finishAllTasks returns true the request is skipped and the adapter keeps its
            // old data.
            if (AppExitUtils.finishAllTasks(service)) {
                return;
            }
            // Both request arguments are fixed values from the shared table, and the paged
            // observer is built with the host activity.
            ApiRequest.subscribeWithFragment(this, service.getPlayLogList(decode(516, 517, 2437), decode(517, 519, 7286)),
                    new PagedApiObserver<Page<PlayLogBean>>(getMActivity(), 0, false, false, 14, null) {
                private final short[] ENCODED = {7589, 7584, 7605, 7584, 6979, 7007, 6994, 6986, 7039, 7004, 6996, 7025,
                        6998, 6994, 7005, 6976, 2259, 2254, 5759, 5712, 5759, 2371, 2398, 2308, 2394, 2383, 2392, 2377,
                        2383, 2372, 2398, 2291, 2286, 2228, 2284, 2293, 2302, 2245, 2291, 2302, 3508, 3496, 3493, 3517,
                        3479, 3495, 3499, 3510, 3489, 3462, 3489, 3493, 3498, 6511, 6515, 6526, 6502, 6515, 6512, 6520,
                        6446, 6446, 2175, 2173, 2156, 2120, 2164, 2169, 2145, 2132, 2167, 2175, 2132, 2161, 2155, 2156,
                        2089, 2089, 2237, 2209, 2220, 2228, 2209, 2210, 2218, 6751, 7588, 7608, 7605, 7597, 7608, 7611,
                        7603, 7276, 7278, 7295, 7259, 7271, 7274, 7282, 7239, 7268, 7276, 7239, 7266, 7288, 7295, 7225,
                        7225, 7225};

                @Override
                public void onSuccess(Page<PlayLogBean> page) {
                    Iterable<PlayLogBean> logs = page.getList();
                    // Each server log is turned into a PlayScoreBean, the type the history adapter
                    // displays.
                    for (PlayLogBean log : logs) {
                        PlayScoreBean score = new PlayScoreBean();
                        score.setVodName(log.getVodName());
                        score.setVodImgUrl(log.getVodPic());
                        // A percent equal to the three-character table value means no progress and
                        // becomes 0.
                        if (log.getPercent().equals(decode(18, 21, 5681))) {
                            score.setPercentage(0.0F);
                        } else {
                            // Any other percent is parsed as a float; if parsing fails the bean
                            // keeps its default percentage and the record is still added.
                            try {
                                score.setPercentage(Float.parseFloat(log.getPercent()));
                            } catch (Exception ignored) {
                            }
                        }
                        score.setTypeId(log.getTypeId());
                        // vodId arrives as a string and is parsed to int; a non-numeric id throws
                        // out of onSuccess.
                        score.setVodId(Integer.parseInt(log.getVodId()));
                        score.setSelect(false);
                        // Selected works are stored through toString(), which is what the adapter
                        // prints after the name.
                        score.setVodSelectedWorks(log.getSelectedWorks().toString());
                        score.setUrlIndex(log.urlIndex);
                        score.setCurProgress(log.curProgress);
                        score.setPlaySourceIndex(log.playSourceIndex);
                        // The built bean is turned to JSON only to be written to the info log.
                        String json = new Gson().toJson(score).toString();
                        String message = decode(40, 53, 3524) + json;
                        Log.i(decode(53, 62, 6431), message);
                        records.add(score);
                        // Only the latest ten records are shown
                        if (records.size() > 10) {
                            UserFragment.this.getPlayScoreAdapter().setNewData(records.subList(0, 10));
                            continue;
                        }
                        // Up to ten records, the adapter gets the whole growing list.
                        UserFragment.this.getPlayScoreAdapter().setNewData(records);
                    }
                    // With no logs the loop never sets data, so the empty list is set here to
                    // clear old items.
                    if (page.getList().size() == 0) {
                        UserFragment.this.getPlayScoreAdapter().setNewData(records);
                    }
                    String message = decode(62, 78, 2072) + page;
                    Log.i(decode(78, 85, 2253), message);
                }

                @Override
                public void onError(ApiException e) {
                    // Failures are only logged, and the strip keeps whatever it showed before.
                    Log.i(decode(86, 93, 7636), decode(93, 110, 7179));
                }

                private String decode(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (ENCODED[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        } else {
            // Logged out, the strip is set to the empty list right away with no request.
            getPlayScoreAdapter().setNewData(records);
        }
    }

    /**
     * Shows the sign-in ad when it is set up and then signs in; with no usable ad, sign runs at
     * once.
     */
    private void showInterstitialAd() {
        StartBean startBean = ConfigManager.Companion.getInstance().getStartBean("");
        StartBean.Ads ads;
        StartBean.Ad ad;
        // The assignment inside the condition keeps ads non-null on the branch that reads the sign
        // ad.
        if (startBean != null && (ads = startBean.getAds()) != null) {
            ad = ads.getSignAd();
        } else {
            ad = null;
        }
        // Needs the global App.enabled switch plus a non-zero status and a non-empty description,
        // which serves as the ad slot id.
        if (App.enabled && ad != null && ad.getStatus() != 0 && !TextUtils.isEmpty(ad.getDescription())) {
            // A progress dialog covers the wait for the ad; it is dismissed in whichever callback
            // runs.
            ProgressDialog dialog = ProgressDialog.show(getMActivity(), decode(519, 522, 3739), decode(522, 539, 5446));
            // The interaction ad is requested with the host fragment's activity.
            new AdClient(getActivity()).requestInteractionAd(ad.getDescription(), new AdLoadAdapter() {
                @Override
                public void onAdShow(SSPAd sspAd) {
                    super.onAdShow(sspAd);
                    // The dialog closes before sign starts its own request, so it does not stay
                    // over the result toast.
                    dialog.dismiss();
                    UserFragment.this.sign();
                }

                @Override
                public void onError(int code, String message) {
                    // A failed ad still leads to sign, so an ad error does not block sign-in.
                    dialog.dismiss();
                    UserFragment.this.sign();
                }
            });
            // Prevents the direct sign call below from running a second sign request next to the
            // ad flow.
            return;
        }
        sign();
    }

    /**
     * Sends the sign request; on success or failure it stores today as the sign date and updates
     * the sign label.
     */
    private void sign() {
        ApiService service = ServiceLocator.instance.get(ApiService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        // Bound to the fragment, so the callbacks update this fragment's views.
        ApiRequest.subscribeWithFragment(this, service.sign(), new ApiObserver<GetScoreBean>() {
            private final short[] ENCODED = {3576, 3581, 3560, 3581, 7960, 31477, 21435, 25499, 21268, -377, -32196, 24092,
                    27216, 16825, 3481, 3483, 3506, 3480, 3486, 3464, 3487, 3506, 3486, 3457, 3466, 3459, 24297, 827,
                    30821, 827, 20779, 7519, 9037, 9039, 9062, 9036, 9034, 9052, 9035, 9062, 9034, 9045, 9054, 9047,
                    22161, 2883, 28701, 2883, 22867};

            @Override
            @SuppressLint("SimpleDateFormat")
            public void onSuccess(GetScoreBean bean) {
                // A score equal to the one-character table value shows the plain success text; any
                // other score is shown inside a fixed prefix and suffix.
                if (Objects.equals(bean.getScore(), decode(4, 5, 7976))) {
                    ToastUtils.showShort(cn.jaldera.vod.R.string.sign_success);
                } else {
                    ToastUtils.showShort(decode(5, 12, 395) + bean.getScore() + decode(12, 14, 5055), new Object[0]);
                }
                TextView view = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_user_slgn);
                // The sign label gets a fixed text from the table once the request succeeds.
                view.setText(decode(26, 31, 795));
                String today = UserFragment.this.getTodayDate();
                // Storing today here is what makes initView show the signed label on later visits
                // the same day.
                if (today != null) {
                    ConfigManager.Companion.getInstance().saveSignDate(today);
                }
                // Calls onLoginSucces directly to reload user info so the new score shows.
                UserFragment.this.onLoginSucces(null);
            }

            @Override
            public void onError(ApiException e) {
                // The date is saved even on error, so a failed attempt also counts as signed for
                // today in initView.
                String today = UserFragment.this.getTodayDate();
                if (today != null) {
                    ConfigManager.Companion.getInstance().saveSignDate(today);
                }
                TextView view = (TextView) UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_user_slgn);
                view.setText(decode(44, 49, 2915));
                // Shows the server's error message from the ApiException.
                ToastUtils.showShort(e.getErrorMessage(), new Object[0]);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
    }

    /**
     * Wires every tap target of the page; it relies on the views existing, since findViewById
     * returns null before the view is created.
     */
    @Override
    public void initListener() {
        // The base class listeners are set first, then this screen's own.
        super.initListener();
        ((TextView) findViewById(cn.jaldera.vod.R.id.tvLogin)).setOnClickListener(LoginClickListener.INSTANCE);
        ((LinearLayout) findViewById(cn.jaldera.vod.R.id.tv_user_share2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the promotion center for logged-in users only.
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    ActivityUtils.startActivity(new Intent(UserFragment.this.getActivity(), ExpandCenterActivity.class));
                }
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_task)).setOnClickListener(TaskClickListener.INSTANCE);
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_t1)).setOnClickListener(new View.OnClickListener() {
            // Holds the key of the int extra sent to PayActivity.
            private final short[] ENCODED = {-29844, -29855, -29848, -29827};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // StringTable.count is a shared static read elsewhere; each pay entry sets its
                    // own value (1, 2, 3) before the screen opens.
                    StringTable.count = 1;
                    Intent intent = new Intent(UserFragment.this.getActivity(), PayActivity.class);
                    // Extra value 0 for this entry; tv_user_t3, user_home and tv_user_vip send 1.
                    intent.putExtra(decode(0, 4, -29928), 0);
                    ActivityUtils.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_t2)).setOnClickListener(new View.OnClickListener() {
            private final short[] ENCODED = {-17512, -17515, -17508, -17527};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // Same flow as tv_user_t1 but with count 2 and extra 0.
                    StringTable.count = 2;
                    Intent intent = new Intent(UserFragment.this.getActivity(), PayActivity.class);
                    intent.putExtra(decode(0, 4, -17428), 0);
                    ActivityUtils.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_t3)).setOnClickListener(new View.OnClickListener() {
            private final short[] ENCODED = {-28627, -28640, -28631, -28612};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // Count 3 with extra 1; user_home and tv_user_vip use the same pair.
                    StringTable.count = 3;
                    Intent intent = new Intent(UserFragment.this.getActivity(), PayActivity.class);
                    intent.putExtra(decode(0, 4, -28583), 1);
                    ActivityUtils.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.user_home)).setOnClickListener(new View.OnClickListener() {
            private final short[] ENCODED = {-31436, -31431, -31440, -31451};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // Same count and extra as tv_user_t3, so both taps open the same payment
                    // state.
                    StringTable.count = 3;
                    Intent intent = new Intent(UserFragment.this.getActivity(), PayActivity.class);
                    intent.putExtra(decode(0, 4, -31424), 1);
                    ActivityUtils.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((LinearLayout) findViewById(cn.jaldera.vod.R.id.tv_user_tuiguang2)).setOnClickListener(MyExpandClickListener.INSTANCE);
        ((ImageView) findViewById(cn.jaldera.vod.R.id.iv_user_plc)).setOnClickListener(AccountSettingClickListener.INSTANCE);
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_phone)).setOnClickListener(AccountSettingClickListener2.INSTANCE);
        ((LinearLayout) findViewById(cn.jaldera.vod.R.id.iv_user_title)).setOnClickListener(AccountSettingClickListener3.INSTANCE);
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_share)).setOnClickListener(new View.OnClickListener() {
            // Text table for the share listener: the toast, extra keys and values, and the
            // fallback share text.
            private final short[] ENCODED = {-4255, -2805, -8583, -8475, -15615, 631, -29365, -29350, -29350, -9748, -29324,
                    -29324, -29324, -17606, -17629, -17631, -17645, -17630, -17619, -17631, -17623, -9762, -6271, -8833,
                    -8024, -11284, -4993, -17486, -17493, -17504, -17509, -17484, -17491, -17497, -28097, -28097,
                    -28097, -26568, -26589, -26582, -26567, -26578, -26604, -26577, -26578, -26568, -26584, -26567,
                    -26590, -26565, -26561, -26590, -26588, -26587, -26523, -26577, -26578, -26568, -26584, -26567,
                    -26590, -26565, -26561, -26590, -26588, -26587, -24599, -20519, -1610, 4034, -5392, -529, -12834,
                    -11917, -568, -12985, -13257, 7279, -16305, -6601, -12834, -14706, -12951, -24622, -24598, -20519,
                    -11973, -5154, -5392, -529, -12834, 2776, -568, -12985, -13257, 7279, -16305, 3593, -15911, -14706,
                    -12951, -29264, -29271, -29278, -29287, -29276, -29270, -29261, -29260, -29278, -30394, -30369,
                    -30380, -30353, -30381, -30372, -30383, -30397, -30397, -10869, -14042, -1708, -8025, -9212, 3912,
                    2122, -3831, -3419, -6726, -5275, -10751, -9733, -6690, -10099, -9959, -3419, -998, -10869, -14042,
                    -6755, -10990};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    FragmentActivity activity = UserFragment.this.getActivity();
                    // A short toast shows before the share screen opens.
                    Toast.makeText(activity, decode(0, 13, -29430), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UserFragment.this.getMActivity(), ShareActivity.class);
                    // Two fixed key-value extras from the table are set before the share text is
                    // chosen.
                    intent.putExtra(decode(13, 21, -17588), decode(21, 27, -16681));
                    intent.putExtra(decode(27, 34, -17468), decode(34, 37, -28088));
                    StartBean startBean = ConfigManager.Companion.getInstance().getStartBean("");
                    StartBean.Ads ads;
                    StartBean.Ad ad;
                    // Reads the share ad from the cached start settings at tap time, so a settings
                    // change since initView is picked up.
                    if (startBean != null && (ads = startBean.getAds()) != null) {
                        ad = ads.getShareAd();
                    } else {
                        ad = null;
                    }
                    String shareText;
                    // A usable share ad's description becomes the share text; otherwise a fixed
                    // text from the table is used.
                    if (ad != null && ad.getStatus() != 0 && !TextUtils.isEmpty(ad.getDescription())) {
                        shareText = ad.getDescription();
                    } else {
                        shareText = decode(66, 101, -24616);
                    }
                    // The share text and one more fixed extra are the last values added before
                    // startActivity.
                    intent.putExtra(decode(101, 110, -29242), shareText);
                    intent.putExtra(decode(110, 119, -30416), decode(119, 141, -30835));
                    // Started through the fragment's startActivity, unlike the pay entries that
                    // use ActivityUtils.
                    UserFragment.this.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_slgn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // The sign label and the sign row both go through showInterstitialAd, so
                    // either tap may show an ad before signing.
                    UserFragment.this.showInterstitialAd();
                }
            }
        });
        ((LinearLayout) findViewById(cn.jaldera.vod.R.id.tv_user_sign)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    UserFragment.this.showInterstitialAd();
                }
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.llCollect)).setOnClickListener(CollectionClickListener.INSTANCE);
        ((TextView) findViewById(cn.jaldera.vod.R.id.llPlayScore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    Intent intent = new Intent(UserFragment.this.getActivity(), PlayScoreActivity.class);
                    // Request code 2 makes onActivityResult reload history when the history screen
                    // returns.
                    UserFragment.this.startActivityForResult(intent, 2);
                }
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.llClear)).setOnClickListener(new View.OnClickListener() {
            private final short[] ENCODED = {-16193, -3256, 2857, -7586, -14827};

            @Override
            public final void onClick(View view) {
                // Removes every PlayScoreBean row stored locally by LitePal, with no login check.
                LitePal.deleteAll(PlayScoreBean.class);
                ToastUtils.showShort(decode(0, 5, -25267), new Object[0]);
                // getPlayScore reloads from the server while logged in, so the strip shows server
                // history again rather than staying empty.
                UserFragment.this.getPlayScore();
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.liCache)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // This entry uses LoginUtils.checkLogin instead of CookieStore, and opens
                // downloads only if it returns true.
                if (LoginUtils.checkLogin(UserFragment.this.getActivity())) {
                    FragmentActivity activity = UserFragment.this.getActivity();
                    // getActivity() can be null when the fragment is detached, so the start is
                    // skipped then.
                    if (activity != null) {
                        AllDownloadActivity.Companion companion = AllDownloadActivity.companion;
                        companion.start(activity);
                    }
                }
            }
        });
        ((LinearLayout) findViewById(cn.jaldera.vod.R.id.llNotice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    Intent intent = new Intent(UserFragment.this.getActivity(), MessageCenterActivity.class);
                    UserFragment.this.startActivity(intent);
                    // The unread marker is hidden as soon as the message center opens, whatever
                    // the read state is.
                    View unreadMark = UserFragment.this.findViewById(cn.jaldera.vod.R.id.tv_vRead2);
                    unreadMark.setVisibility(View.GONE);
                }
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_vips)).setOnClickListener(new View.OnClickListener() {
            private final short[] ENCODED = {-30044, -30039, -30048, -30027};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // Unlike the other pay entries, this one leaves StringTable.count as it is and
                    // only sends extra 1.
                    Intent intent = new Intent(UserFragment.this.getActivity(), PayActivity.class);
                    intent.putExtra(decode(0, 4, -30000), 1);
                    ActivityUtils.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((ImageView) findViewById(cn.jaldera.vod.R.id.tv_user_vip)).setOnClickListener(new View.OnClickListener() {
            private final short[] ENCODED = {-18094, -18081, -18090, -18109};

            @Override
            public final void onClick(View view) {
                if (!CookieStore.isLoggedIn()) {
                    LoginActivity.Companion.start();
                } else {
                    // Same count and extra pair as tv_user_t3 and user_home.
                    StringTable.count = 3;
                    Intent intent = new Intent(UserFragment.this.getActivity(), PayActivity.class);
                    intent.putExtra(decode(0, 4, -18138), 1);
                    ActivityUtils.startActivity(intent);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) findViewById(cn.jaldera.vod.R.id.tv_coin_withdraw)).setOnClickListener(GoldWithdrawClickListener.INSTANCE);
        ((TextView) findViewById(cn.jaldera.vod.R.id.Purchasedlist)).setOnClickListener(CollectionClickListener2.INSTANCE);
    }

    /**
     * Registers the receiver, fills the notice and optional rows from start settings, loads group
     * links, marks today's sign state, and sets up the history list and row icons.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void initView() {
        super.initView();
        // The filter holds a single action from the shared table; only that broadcast reaches
        // playVideoReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(decode(595, 629, 7736));
        // Registered on the host activity; onDestroyView unregisters from the same activity, so
        // the two calls must stay paired.
        getMActivity().registerReceiver(playVideoReceiver, filter);
        ConfigManager configManager = ConfigManager.Companion.getInstance();
        // An empty default keeps the notice text from the layout when no register content is set.
        CharSequence notice = "";
        StartBean startBean = configManager.getStartBean("");
        StartBean.Ads ads;
        if (startBean != null) {
            ads = startBean.getAds();
        } else {
            ads = null;
        }
        // The settings are read a second time here; the nested null checks fall back to the empty
        // notice at any missing level.
        StartBean documentBean = ConfigManager.Companion.getInstance().getStartBean("");
        if (documentBean != null) {
            StartBean.Document document = documentBean.getDocument();
            if (document != null) {
                StartBean.Register register = document.getRegister();
                if (register != null) {
                    CharSequence content = register.getContent();
                    if (content != null) {
                        notice = content;
                    }
                }
            }
        }
        // Only a non-empty notice replaces gonggao's text.
        if (notice.length() > 0) {
            TextView noticeView = (TextView) findViewById(cn.jaldera.vod.R.id.gonggao);
            noticeView.setText(notice);
        }
        // With no ads block, the group and service rows keep the visibility set in the layout.
        if (ads != null) {
            StartBean.Ad qqGroup = ads.getQqGroup();
            // The group row shows only when its entry has a non-zero status and a non-empty
            // description.
            if (qqGroup != null && qqGroup.getStatus() != 0 && !TextUtils.isEmpty(qqGroup.getDescription())) {
                LinearLayout qqLayout = (LinearLayout) findViewById(cn.jaldera.vod.R.id.tv_qqun);
                qqLayout.setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(cn.jaldera.vod.R.id.tv_qqun)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (!CookieStore.isLoggedIn()) {
                            LoginActivity.Companion.start();
                        } else {
                            BaseFragment fragment = UserFragment.this;
                            // The link is read again at tap time from the captured ads object,
                            // then opened through the base class openUrl.
                            String url = ads.getQqGroup().getDescription();
                            fragment.openUrl(url);
                        }
                    }
                });
            } else {
                LinearLayout qqLayout = (LinearLayout) findViewById(cn.jaldera.vod.R.id.tv_qqun);
                qqLayout.setVisibility(View.GONE);
            }
            // The customer-service row follows the same status and description rule as the group
            // row.
            StartBean.Ad customerService = ads.getCustomerService();
            if (customerService != null && customerService.getStatus() != 0
                    && !TextUtils.isEmpty(customerService.getDescription())) {
                TextView serviceView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_servlce);
                serviceView.setVisibility(View.VISIBLE);
                ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_servlce)).setOnClickListener(new View.OnClickListener() {
                    private final short[] ENCODED = {-27596, -27597, -27596, -27607, -27637, -27596, -27592, -27606,
                            -27545, -27523, -27657, -27662, -27720, -27675, -27661, -27676, -27680, -27649,
                            -27659, -27661, -27703, -27673, -27673, -32402, -32392, -32401, -32405, -32396,
                            -32386, -32392, -32404, -32404, -32461, -32391, -32392, -32402, -32386, -32401,
                            -32396, -32403, -32407, -32396, -32398, -32397, -28097, -28125, -28125, -28056,
                            -28035, -28035, -28101, -28097, -28035, -28111, -28102, -28109, -28122, -28051,
                            -28111, -28102, -28109, -28122, -28147, -28122, -28117, -28126, -28105, -28049,
                            -28123, -28126, -28109, -28044, -28121, -28101, -28100, -28049, -32167, -32247,
                            -32230, -32243, -32244, -32234, -32240, -32239, -32190, -32178, -32167, -32244,
                            -32243, -32228, -32224, -32245, -32250, -32241, -32230, -32190, -32248, -32230,
                            -32227, -26581, -26588, -26578, -26568, -26587, -26589, -26578, -26524, -26589,
                            -26588, -26562, -26577, -26588, -26562, -26524, -26581, -26583, -26562, -26589,
                            -26587, -26588, -26524, -26596, -26621, -26609, -26595, -1451, -14602, 5562, -25298,
                            -25298, -25250, -25250};

                    @Override
                    public final void onClick(View view) {
                        // The log line is the table prefix joined with the service description.
                        String prefix = decode(0, 10, -27555);
                        String message = prefix + ads.getCustomerService().getDescription();
                        Log.d(decode(23, 44, -32483), message);
                        String uriPrefix = decode(44, 76, -28078);
                        // The description is placed between a fixed URI prefix and suffix to build
                        // the target URI.
                        Uri uri = Uri.parse(uriPrefix + ads.getCustomerService().getDescription() + decode(76, 99, -32129));
                        String action = decode(99, 125, -26550);
                        Intent intent = new Intent(action, uri);
                        // resolveActivity returns null when no installed app handles the intent; a
                        // toast is shown then instead of starting it.
                        if (intent.resolveActivity(UserFragment.this.getMActivity().getPackageManager()) != null) {
                            ActivityUtils.startActivity(intent);
                        } else {
                            ToastUtils.showShort(decode(125, 132, -25217), new Object[0]);
                        }
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int index = 0; index < end - start; index++) {
                            chars[index] = (char) (ENCODED[start + index] ^ key);
                        }
                        return new String(chars);
                    }
                });
            } else {
                TextView serviceView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_servlce);
                serviceView.setVisibility(View.GONE);
            }
        }
        // The group-chat links are requested once per view creation, not on every resume.
        getGroupChatList();
        // The label changes only when today's formatted date equals the stored sign date, which
        // sign sets on either outcome.
        if (getTodayDate() != null && Objects.equals(getTodayDate(), ConfigManager.Companion.getInstance().getSignDate())) {
            TextView signView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_slgn);
            signView.setText(decode(699, 704, 4167));
        }
        // History is shown in a horizontal LinearLayoutManager.
        RecyclerView playScoreList = (RecyclerView) findViewById(cn.jaldera.vod.R.id.rvPlayScore);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        playScoreList.setLayoutManager(manager);
        RecyclerView playScoreList1 = (RecyclerView) findViewById(cn.jaldera.vod.R.id.rvPlayScore);
        // This getPlayScoreAdapter call is usually what creates the lazy adapter.
        playScoreList1.setAdapter(getPlayScoreAdapter());
        Drawable downloadIcon = getResources().getDrawable(cn.jaldera.vod.R.drawable.usercenter_cinema_download_placeholder);
        // setCompoundDrawables uses the drawable's bounds as given, so each icon is sized here
        // first: 120 by 120 pixels for the four tiles.
        downloadIcon.setBounds(0, 0, 120, 120);
        ((TextView) findViewById(cn.jaldera.vod.R.id.liCache)).setCompoundDrawables(null, downloadIcon, null, null);
        Drawable historyIcon = getResources().getDrawable(cn.jaldera.vod.R.drawable.usercenter_cinema_history_placeholder);
        historyIcon.setBounds(0, 0, 120, 120);
        ((TextView) findViewById(cn.jaldera.vod.R.id.llPlayScore)).setCompoundDrawables(null, historyIcon, null, null);
        Drawable collectIcon = getResources().getDrawable(cn.jaldera.vod.R.drawable.usercenter_cinema_reserve_placeholder);
        collectIcon.setBounds(0, 0, 120, 120);
        ((TextView) findViewById(cn.jaldera.vod.R.id.llCollect)).setCompoundDrawables(null, collectIcon, null, null);
        Drawable purchasedIcon = getResources().getDrawable(cn.jaldera.vod.R.drawable.usercenter_cinema_exlogin_placeholder);
        purchasedIcon.setBounds(0, 0, 120, 120);
        ((TextView) findViewById(cn.jaldera.vod.R.id.Purchasedlist)).setCompoundDrawables(null, purchasedIcon, null, null);
        Drawable enterIcon = getResources().getDrawable(cn.jaldera.vod.R.drawable.ic_enter);
        // The enter arrow is smaller, 38 by 38 pixels, and sits at the end of user_home.
        enterIcon.setBounds(0, 0, 38, 38);
        ((TextView) findViewById(cn.jaldera.vod.R.id.user_home)).setCompoundDrawables(null, null, enterIcon, null);
    }

    /**
     * The base class reads this to decide whether to register with EventBus.
     */
    @Override
    public boolean isUseEventBus() {
        return isUseEventBus;
    }

    /**
     * Returns the receiver registered in initView.
     */
    public final PlayVideoReceiver getPlayVideoReceiver() {
        return playVideoReceiver;
    }

    /**
     * Requests 1 and 2 both reload history, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            getPlayScore();
        }
    }

    /**
     * EventBus delivers LoginBean posts here; the class also calls it directly with null after
     * sign-in, on resume and when shown, since the argument is never read.
     */
    @Subscribe
    public final void onLoginSucces(LoginBean bean) {
        ApiService service = ServiceLocator.instance.get(ApiService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        // Loads the current user's info, bound to this fragment.
        ApiRequest.subscribeWithFragment(this, service.getUserInfo(), new ApiObserver<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                // Fills the header from the fresh data before it is stored.
                UserFragment.this.updateUserInfo(userInfo);
                CookieStore.saveUserInfo(userInfo);
                UserFragment.this.getPlayScore();
                // The UserInfoBean post does not return here, since this subscriber takes
                // LoginBean events only.
                EventBus.getDefault().post(userInfo);
            }

            // Errors are ignored, leaving the header as updateUserInfo(null) left it.
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Each resume rebuilds login-dependent state, since login may have changed while another
     * screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A null bean only switches views for the login state; figures come later from
        // onLoginSucces.
        updateUserInfo(null);
        getPlayScore();
        // The ad setup runs on every resume because it depends on the login state.
        getAdsClass();
        if (CookieStore.isLoggedIn()) {
            onLoginSucces(null);
        }
    }

    /**
     * Returns the isInit flag.
     */
    public final boolean isInit() {
        return isInit;
    }

    /**
     * Used when the fragment is in a pager; it reloads only when it becomes visible and its view
     * already exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getView() check keeps the refresh away from views that do not exist yet.
        if (isVisibleToUser && getView() != null) {
            // Passes null to CookieStore before the login check, then refreshes in the same order
            // as onResume.
            CookieStore.saveUserInfo(null);
            updateUserInfo(null);
            getPlayScore();
            if (CookieStore.isLoggedIn()) {
                onLoginSucces(null);
            }
        }
    }

    /**
     * Setter read back through isUseEventBus; changing it after registration has no effect in this
     * class.
     */
    @Override
    public void setUseEventBus(boolean isUseEventBus) {
        this.isUseEventBus = isUseEventBus;
    }

    /**
     * Sets the isInit flag.
     */
    public final void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    /**
     * Swaps the receiver object; onDestroyView unregisters whatever is stored here.
     */
    public final void setPlayVideoReceiver(PlayVideoReceiver receiver) {
        playVideoReceiver = receiver;
    }

    /**
     * Opens a URL in an outside app with the intent action from the shared table.
     */
    public final void gotoWeb(String url) {
        Intent intent = new Intent();
        intent.setAction(decode(549, 575, 946));
        intent.setData(Uri.parse(url));
        Application application = App.getInstance();
        // Uses the application's package manager; with no matching app the tap is dropped without
        // a message.
        if (intent.resolveActivity(application.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Switches the header between logged-in and logged-out, and when a bean is given, fills in
     * group, agent, coin, points, video count, avatar and background.
     */
    private void updateUserInfo(UserInfoBean bean) {
        boolean loggedIn = CookieStore.isLoggedIn();
        // The one-character table value named zero serves as the reset text and as the value
        // checked for agent status and video count.
        String zero = decode(171, 172, 5532);
        if (loggedIn) {
            // The promotion count is loaded every time the header is refreshed while logged in.
            getExpandList();
            TextView loginView = (TextView) findViewById(cn.jaldera.vod.R.id.tvLogin);
            loginView.setVisibility(View.GONE);
            ImageView vipView = (ImageView) findViewById(cn.jaldera.vod.R.id.tv_user_vip);
            vipView.setVisibility(View.VISIBLE);
            TextView vipsView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_vips);
            vipsView.setVisibility(View.VISIBLE);
            TextView phoneView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_phone);
            phoneView.setVisibility(View.VISIBLE);
        } else {
            TextView loginView = (TextView) findViewById(cn.jaldera.vod.R.id.tvLogin);
            loginView.setVisibility(View.VISIBLE);
            ImageView vipView = (ImageView) findViewById(cn.jaldera.vod.R.id.tv_user_vip);
            vipView.setVisibility(View.GONE);
            TextView vipsView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_vips);
            vipsView.setVisibility(View.GONE);
            TextView phoneView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_phone);
            // INVISIBLE rather than GONE keeps the phone line's space, so the header layout does
            // not shift.
            phoneView.setVisibility(View.INVISIBLE);
            TextView coinView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_jinbi);
            // Logged-out figures are reset to the zero text so old account numbers do not stay on
            // screen.
            coinView.setText(zero);
            TextView pointsView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_jifen);
            pointsView.setText(zero);
            TextView videoView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_video);
            videoView.setText(zero);
        }
        // Everything below runs only with fresh server data; calls with null stop after the
        // visibility switch.
        if (bean != null) {
            // The group must be present, since getGroupName is called on it with no null check.
            UserInfoBean.GroupBean group = bean.getGroup();
            String groupName = group.getGroupName();
            // VIP status means the group name contains a three-character marker from the table.
            boolean isVipGroup = groupName.contains(decode(199, 202, 7888));
            FragmentActivity activity = getActivity();
            String vipKey = decode(202, 207, 9116);
            // The flag is written to preferences under a fixed key and read back right away to
            // pick the badge.
            PrefUtils.putBoolean(activity, vipKey, isVipGroup);
            // False gives the rank-0 badge and true gives rank 1.
            if (!PrefUtils.getFlag(getActivity(), vipKey)) {
                ((ImageView) findViewById(cn.jaldera.vod.R.id.tv_user_vip)).setBackgroundResource(cn.jaldera.vod.R.drawable.vip_rank_0);
            } else {
                ((ImageView) findViewById(cn.jaldera.vod.R.id.tv_user_vip)).setBackgroundResource(cn.jaldera.vod.R.drawable.vip_rank_1);
            }
            // An isAgent value equal to zero shows the not-agent icon; any other value shows the
            // agent icon.
            if (Objects.equals(bean.getIsAgent(), zero)) {
                ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_vips))
                        .setBackgroundResource(cn.jaldera.vod.R.drawable.ic_daili_no);
            } else {
                ((TextView) findViewById(cn.jaldera.vod.R.id.tv_user_vips)).setBackgroundResource(cn.jaldera.vod.R.drawable.ic_daili);
            }
            // A null or empty coin is set to zero on the bean itself before it is displayed.
            if (bean.getCoin() == null || Objects.equals(bean.getCoin(), "")) {
                bean.setCoin(zero);
            }
            TextView phoneView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_phone);
            phoneView.setText(bean.getPhone());
            ConfigManager configManager = ConfigManager.Companion.getInstance();
            String phone = bean.getPhone();
            // The phone is also stored in ConfigManager for other screens.
            configManager.saveUserPhone(phone);
            TextView coinView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_jinbi);
            coinView.setText(bean.getCoin());
            TextView pointsView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_jifen);
            pointsView.setText(String.valueOf(bean.getPoints()));
            // A server video count equal to zero is swapped for a locally stored count; the file
            // name and the key are the same table string, with 0 as the default.
            if (Objects.equals(bean.getVideoCount(), zero)) {
                Activity hostActivity = getMActivity();
                String prefsName = decode(226, 231, 8266);
                SharedPreferences sharedPreferences = hostActivity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                int count = sharedPreferences.getInt(prefsName, 0);
                TextView videoView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_video);
                videoView.setText(String.valueOf(count));
            } else {
                TextView videoView = (TextView) findViewById(cn.jaldera.vod.R.id.tv_user_video);
                videoView.setText(bean.getVideoCount());
            }
            // Both the avatar value and a null avatar are written to the debug log.
            String avatar = bean.getAvatar();
            Log.d(decode(281, 292, 2553), String.valueOf(avatar));
            // A null avatar falls back to a fixed path from the table; an empty string is kept as
            // it is.
            if (avatar == null) {
                Log.d(decode(292, 304, 5456), String.valueOf(avatar));
                avatar = decode(304, 321, 4363);
            }
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(StringTable.defaultName + decode(321, 322, 4867) + avatar)
                    .placeholder(cn.jaldera.vod.R.drawable.user_tx)).centerCrop()).override(imageWidthSize, imageHeightSize)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).skipMemoryCache(false))
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).priority(Priority.HIGH)).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into((ImageView) findViewById(cn.jaldera.vod.R.id.iv_user_plc));
            // The top background uses the settings' image when it is usable; load errors and a
            // missing entry both use yk_dialog_bg.
            StartBean startBean = ConfigManager.Companion.getInstance().getStartBean("");
            StartBean.Ads ads = startBean != null ? startBean.getAds() : null;
            StartBean.Ad topBackground = ads != null ? ads.getUserTopBackground() : null;
            // Same usability rule as the other ad entries: non-zero status and non-empty
            // description.
            if (topBackground != null && topBackground.getStatus() != 0 && !TextUtils.isEmpty(topBackground.getDescription())) {
                Picasso.get().load(topBackground.getDescription()).error(cn.jaldera.vod.R.drawable.yk_dialog_bg)
                        .into((ImageView) findViewById(cn.jaldera.vod.R.id.iv_user_top_bg));
            } else {
                ((ImageView) findViewById(cn.jaldera.vod.R.id.iv_user_top_bg)).setImageResource(cn.jaldera.vod.R.drawable.yk_dialog_bg);
            }
        }
    }

    /**
     * Builds a string from ENCODED[start..end) with each short XORed with key and cut to a char;
     * the pair (start, end) must fall inside the table.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * The first call creates the adapter through the lazy factory in the constructor.
     */
    private PlayScoreAdapter getPlayScoreAdapter() {
        return (PlayScoreAdapter) playScoreAdapter.getValue();
    }

    /**
     * Builds the fragment through Companion, which attaches an empty argument Bundle.
     */
    public static final UserFragment newInstance() {
        return Companion.createFragment();
    }

    /**
     * Caches lookups by id; before the view exists it returns null without caching, so callers
     * here assume the view is live.
     */
    @Override
    public View findViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        // A missing entry and a cached null both lead to a new lookup, since get returns null in
        // either case.
        View view = (View) findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Returns null while there is no view, so early callers get null rather than an
            // exception here.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A lookup that finds nothing stores null, which the next call treats as a miss and
            // retries.
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Empties the view map so views from a destroyed hierarchy are not handed out again.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Layout inflated by the base class for this fragment.
     */
    @Override
    public int getLayoutId() {
        return cn.jaldera.vod.R.layout.fragment_user;
    }

    /**
     * Undoes initView's registration and clears the cache before a new view can be created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the activity it was registered on; it would throw if the receiver were
        // not registered.
        getMActivity().unregisterReceiver(playVideoReceiver);
        clearViewCache();
    }

    /**
     * Receiver for the action registered in initView; it only writes a fixed message to the log.
     */
    public static final class PlayVideoReceiver extends BroadcastReceiver {
        private static short[] ENCODED = {27590, 27594, 27595, 27601, 27584, 27613, 27601, 28973, 28970, 28976, 28961, 28970,
                28976, 26194, 26195, 26223, 26200, 26206, 26200, 26196, 26187, 26200, 26141, 26189, 26193, 26204, 26180,
                26190, 26206, 26194, 26191, 26200};

        /**
         * Logs under the receiver's class name and ignores the intent's contents.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(PlayVideoReceiver.class.getName().toString(), decode(13, 32, 26173));
        }

        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }
    }

    /**
     * Adapter for the history strip, with one item_play_score_horizontal row per PlayScoreBean.
     */
    public static final class PlayScoreAdapter extends BaseQuickAdapter<PlayScoreBean, BaseViewHolder> {
        public PlayScoreAdapter() {
            super(cn.jaldera.vod.R.layout.item_play_score_horizontal);
        }

        /**
         * Binds the title, progress and rounded cover; a null bean leaves the row unbound.
         */
        @Override
        public void convert(BaseViewHolder holder, PlayScoreBean bean) {
            if (bean != null) {
                // Type 1 shows only the name, and any other type shows name, a space and selected
                // works; a null name in the type 1 case prints as "null".
                holder.setText(cn.jaldera.vod.R.id.tvName,
                        bean.getTypeId() == 3 ? bean.getVodName() + " " + bean.getVodSelectedWorks()
                        : bean.getTypeId() == 1 ? String.valueOf(bean.getVodName())
                        : bean.getVodName() + " " + bean.getVodSelectedWorks());
                // The fraction is scaled by 100 and truncated, so 0.456 shows "45%" and 1.0 shows
                // "100%".
                holder.setText(cn.jaldera.vod.R.id.tvPlayProgress, (int) (bean.getPercentage() * 100) + "%");
                // The cover is centre-cropped and then given rounded corners of radius 20 with no
                // margin on all four corners.
                com.bumptech.glide.load.MultiTransformation transformation = new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(20, 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.ALL));
                View itemView = holder.itemView;
                // Loaded with the row's own context and the full disk cache strategy, then the
                // combined transformation is applied.
                RequestBuilder request = ((RequestBuilder) Glide.with(itemView.getContext()).load(bean.getVodImgUrl()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation));
                View view = holder.getView(cn.jaldera.vod.R.id.ivImg);
                request.into((ImageView) view);
            }
        }
    }

    /**
     * Static factory holder; newInstance uses its createFragment.
     */
    public static final class Companion {
        public Companion() {
        }

        /**
         * Creates the fragment with an empty argument Bundle, so getArguments() is non-null but
         * holds no values.
         */
        public final UserFragment createFragment() {
            Bundle bundle = new Bundle();
            UserFragment fragment = new UserFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
