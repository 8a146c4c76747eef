/*
 * Fills a fragment screen with day, week, month and year score values and an agent points value
 * fetched from a StorageUtil service, and turns taps on its rows into confirmed upgrade or
 * change-agents requests. initLoad starts the two fetches and initListener attaches the click
 * handlers; every request goes through ApiRequest.subscribeWithFragment with an ApiSubscriber
 * whose onSuccess writes into views found by findCachedView. Each score row formats the text its
 * score view currently shows into a message and hands it to upgrade, which sends the request only
 * after the HitDialog's OK is pressed. Successful responses show a toast and post a LoginBean
 * event, while errors are swallowed.
 */
package cn.jaldera.vod.ui.pay;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseFragment;
import cn.jaldera.vod.bean.AgentsScoreBean;
import cn.jaldera.vod.bean.CardBuyBean;
import cn.jaldera.vod.bean.ChangeAgentsBean;
import cn.jaldera.vod.bean.LoginBean;
import cn.jaldera.vod.bean.ScoreListBean;
import cn.jaldera.vod.bean.UserInfoBean;
import cn.jaldera.vod.ui.expand.ExpandCenterActivity;
import cn.jaldera.vod.ui.widget.HitDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.vod.api.ApiRequest;
import app.vod.core.api.callback.ApiSubscriber;
import app.vod.api.error.ApiException;
import app.vod.core.service.StorageUtil;
import app.util2.AppExitUtils;
import app.util2.CookieStore;
import app.vod.core.util.ServiceFactory;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment whose views come from R.layout.fragment_vip; its views are reached only through
 * findCachedView, so they are only available between view creation and onDestroyView.
 */
public final class VipFragment extends BaseFragment {
    /**
     * Masked characters for the outer $ helper, used only by upgrade: elements 0 to 8, 9 to 11 and
     * 12 to 17 are three separate slices, each unmasked with its own key.
     */
    private static short[] $ = {6881, 6884, 6899, 6886, 6901, 6896, 6897, 6830, 6836, 20355, 31025, 7283, 29219, 16400, 27752, 30506, 28848, 17922 };

    /**
     * Lazily created map from an autoboxed view id to the View found for it; it is emptied by
     * clearViewCache when the view hierarchy is destroyed.
     */
    public HashMap viewCache;

    /**
     * Asks the service to change agents with no extra input; the result only reaches the user
     * through a toast and an event, and no view is updated here.
     */
    private final void changeAgents() {
        StorageUtil storage = ServiceFactory.INSTANCE.create(StorageUtil.class);
        // When finishAllTasks reports true for the freshly created service, no request is made at
        // all.
        if (AppExitUtils.finishAllTasks(storage)) return;
        // Binding the subscription to this fragment through subscribeWithFragment is how the
        // response is tied to the fragment; the callbacks below run with the fragment as the outer
        // instance.
        ApiRequest.subscribeWithFragment(this, storage.changeAgents(), (new ApiSubscriber<ChangeAgentsBean>(getHostContext(), 0, false, false, 14, null) {

            @Override
            public void onSuccess(ChangeAgentsBean result) {
                // The server's message is shown as-is; the empty Object array means no format
                // arguments are applied.
                ToastUtils.showShort(result.getMessage(), new Object[0]);
                // Posting a new LoginBean to the default EventBus notifies every subscriber of
                // that event type that the account state may have changed.
                EventBus.getDefault().post(new LoginBean());
            }

            @Override
            public void onError(ApiException e) {
                // Errors are ignored here.
            }

        }));
    }

    /**
     * Fetches the agent points value and, on success, reveals the proxy row and its divider view,
     * which stay in whatever visibility the layout gives them until a success arrives.
     */
    private final void getAgentsScore() {
        StorageUtil storage = ServiceFactory.INSTANCE.create(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storage)) return;
        ApiRequest.subscribeWithFragment(this, storage.getAgentsScore(), (new ApiSubscriber<AgentsScoreBean>(getHostContext(), 0, false, false, 14, null) {
            // Only elements 34 and 35 of this array are read, by the unmasking call in onSuccess.
            private static short[] $ = {2600, 2605, 2616, 2605, 7786, 7796, 7752, 7786, 7799, 7776, 7777, 7373, 7375,
                    7378, 7365, 7364, 7394, 7371, 7380, 7384, 7370, 7499, 7497, 7535, 7501, 7504, 7495, 7494, 7535,
                    7504, 7510, 7505, 7499, 7500, 26756, 17261, 4893};

            @Override
            public void onSuccess(AgentsScoreBean result) {
                // The rlProxy row is also the click target for changeAgents in initListener, so it
                // becomes visible only after this request has succeeded.
                LinearLayout rlProxy = (LinearLayout) findCachedView(R.id.rlProxy);
                rlProxy.setVisibility(View.VISIBLE);
                View proxy_view = findCachedView(R.id.proxy_view);
                proxy_view.setVisibility(View.VISIBLE);
                TextView tvProxyPoints = (TextView) findCachedView(R.id.tvProxyPoints);
                StringBuilder comp1 = new StringBuilder();
                // The displayed text is the points number followed by a two-character suffix
                // unmasked from elements 34 and 35 with key 4459.
                comp1.append(result.getPoints()).append($(34, 36, 4459));
                tvProxyPoints.setText(comp1.toString());
            }

            @Override
            public void onError(ApiException e) {
                // Errors are ignored here.
            }


            // Builds a string of end minus start characters, where each character is the array
            // element at start plus i XORed with key; for example, a call with 34, 36 and 4459
            // yields two characters from elements 34 and 35.
            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++)
                    chars[i] = (char) ($[start + i] ^ key);
                return new String(chars);
            }

        }));
    }

    /**
     * Fetches the four score values and writes each, with a common suffix, into its own TextView;
     * those texts are later read back by the row click handlers.
     */
    private final void getScoreList() {
        StorageUtil storage = ServiceFactory.INSTANCE.create(StorageUtil.class);
        if (AppExitUtils.finishAllTasks(storage)) return;
        ApiRequest.subscribeWithFragment(this, storage.getScoreList(), (new ApiSubscriber<ScoreListBean>(getHostContext(), 0, false, false, 14, null) {
            // Only elements 40 and 41 of this array are read, by the suffix call in onSuccess.
            private static short[] $ = {6184, 6189, 6200, 6189, 741, 736, 757, 736, 687, 749, 744, 754, 757, 7205, 7200,
                    7221, 7200, 7279, 7213, 7208, 7218, 7221, 7279, 7201, 7198, 7269, 7282, 7201, 5021, 5023, 5046,
                    5018, 5002, 4998, 5019, 5004, 5046, 5005, 5000, 5008, 26488, 19601, 3697, 3699, 3674, 3702, 3686,
                    3690, 3703, 3680, 3674, 3698, 3680, 3680, 3694, 31, 29, 52, 24, 8, 4, 25, 14, 52, 6, 4, 5, 31, 3,
                    8594, 8592, 8633, 8597, 8581, 8585, 8596, 8579, 8633, 8607, 8579, 8583, 8596, 6754};

            @Override
            public void onSuccess(ScoreListBean result) {
                ScoreListBean.ListBean listBean = result.getList();
                // Both the list and its score info must be present; if either is null the four
                // score views keep their previous text.
                if (listBean != null)
                    if (listBean.getScoreInfo() != null) {
                        int day = result.getList().getScoreInfo().getDay();
                        int week = result.getList().getScoreInfo().getWeek();
                        int month = result.getList().getScoreInfo().getMonth();
                        int year = result.getList().getScoreInfo().getYear();
                        TextView tv_score_day = (TextView) findCachedView(R.id.tv_score_day);
                        // The suffix is unmasked once and appended to all four values, so a day
                        // value of 5 is shown as 5 followed by the same two characters used for
                        // week, month and year.
                        String suffix = $(40, 42, 7831);
                        StringBuilder comp1 = new StringBuilder();
                        comp1.append(day).append(suffix);
                        tv_score_day.setText(comp1.toString());
                        TextView tv_score_week = (TextView) findCachedView(R.id.tv_score_week);
                        StringBuilder comp2 = new StringBuilder();
                        comp2.append(week).append(suffix);
                        tv_score_week.setText(comp2.toString());
                        TextView tv_score_month = (TextView) findCachedView(R.id.tv_score_month);
                        StringBuilder comp3 = new StringBuilder();
                        comp3.append(month).append(suffix);
                        tv_score_month.setText(comp3.toString());
                        TextView tv_score_year = (TextView) findCachedView(R.id.tv_score_year);
                        StringBuilder comp4 = new StringBuilder();
                        comp4.append(year).append(suffix);
                        tv_score_year.setText(comp4.toString());
                    }
            }

            @Override
            public void onError(ApiException e) {
                // Errors are ignored here.
            }


            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++)
                    chars[i] = (char) ($[start + i] ^ key);
                return new String(chars);
            }

        }));
    }

    /**
     * Attaches six row handlers: four score rows that lead to upgrade, the proxy row that calls
     * changeAgents, and the public row that opens ExpandCenterActivity.
     */
    @Override
    public void initListener() {
        super.initListener();
        ((LinearLayout) findCachedView(R.id.rlDay)).setOnClickListener(new View.OnClickListener() {
            private static short[] $ = {-29305, -29307, -29292, -29261, -29292, -29294, -29303, -29298, -29305, -29240,
                    -29262, -29234, -29293, -29292, -29294, -29303, -29298, -29305, -29234, -29308, -29311, -29287,
                    -29249, -29291, -29296, -29305, -29294, -29311, -29308, -29307, -29249, -29304, -29303, -29292,
                    -29249, -29293, -29239, -17810, -17812, -17851, -17815, -17799, -17803, -17816, -17793, -17851,
                    -17794, -17797, -17821, -24900, -24905, -24928, -24905, -24840, -24902, -24905, -24904, -24911,
                    -24840, -24955, -24926, -24924, -24897, -24904, -24911, -24840, -24912, -24903, -24924, -24901,
                    -24905, -24926, -24834, -24912, -24903, -24924, -24901, -24905, -24926, -24838, -24842, -24836,
                    -24905, -24924, -24911, -24923, -24833, -27415, -27412, -27404};

            @Override
            public final void onClick(View view) {
                // The day handler formats R.string.day_upgrade_hit_s with the text currently shown
                // in tv_score_day, so it depends on getScoreList having already filled that view.
                VipFragment params = VipFragment.this;
                String comparator = params.getString(R.string.day_upgrade_hit_s);
                Object[] abc = new Object[]{(((TextView) findCachedView(R.id.tv_score_day))).getText()};
                // Copying the array gives String.format a fresh varargs array holding the single
                // CharSequence argument.
                String abscissa = String.format(comparator, Arrays.copyOf(abc, abc.length));
                // The first argument is three characters unmasked from elements 87 to 89 with key
                // -27507, and it is passed to upgrade as the price.
                params.upgrade($(87, 90, -27507), abscissa);
            }


            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++)
                    chars[i] = (char) ($[start + i] ^ key);
                return new String(chars);
            }

        });
        ((LinearLayout) findCachedView(R.id.rlWeek)).setOnClickListener(new View.OnClickListener() {
            private static short[] $ = {-28380, -28378, -28361, -28400, -28361, -28367, -28374, -28371, -28380, -28309,
                    -28399, -28307, -28368, -28361, -28367, -28374, -28371, -28380, -28307, -28364, -28378, -28378,
                    -28376, -28388, -28362, -28365, -28380, -28367, -28382, -28377, -28378, -28388, -28373, -28374,
                    -28361, -28388, -28368, -28310, -28949, -28951, -28992, -28948, -28932, -28944, -28947, -28934,
                    -28992, -28952, -28934, -28934, -28940, -27931, -27922, -27911, -27922, -27999, -27933, -27922,
                    -27935, -27928, -27999, -27940, -27909, -27907, -27930, -27935, -27928, -27999, -27927, -27936,
                    -27907, -27934, -27922, -27909, -27993, -27927, -27936, -27907, -27934, -27922, -27909, -27997,
                    -27985, -27995, -27922, -27907, -27928, -27908, -27994, -17449, -17467, -17467, -17461};

            @Override
            public final void onClick(View view) {
                // Same flow as the day row, using R.string.week_upgrade_hit_s, tv_score_week and
                // four characters from elements 89 to 92 with key -17504.
                VipFragment params = VipFragment.this;
                String comparator = params.getString(R.string.week_upgrade_hit_s);
                Object[] abc = new Object[]{(((TextView) findCachedView(R.id.tv_score_week))).getText()};
                String abscissa = String.format(comparator, Arrays.copyOf(abc, abc.length));
                params.upgrade($(89, 93, -17504), abscissa);
            }


            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++)
                    chars[i] = (char) ($[start + i] ^ key);
                return new String(chars);
            }

        });
        ((LinearLayout) findCachedView(R.id.rlMonth)).setOnClickListener(new View.OnClickListener() {
            private static short[] $ = {-29847, -29845, -29830, -29859, -29830, -29828, -29849, -29856, -29847, -29914,
                    -29860, -29920, -29827, -29830, -29828, -29849, -29856, -29847, -29920, -29853, -29855, -29856,
                    -29830, -29850, -29871, -29829, -29826, -29847, -29828, -29841, -29846, -29845, -29871, -29850,
                    -29849, -29830, -29871, -29827, -29913, -25628, -25626, -25649, -25629, -25613, -25601, -25630,
                    -25611, -25649, -25603, -25601, -25602, -25628, -25608, -28524, -28513, -28536, -28513, -28464,
                    -28526, -28513, -28528, -28519, -28464, -28499, -28534, -28532, -28521, -28528, -28519, -28464,
                    -28520, -28527, -28532, -28525, -28513, -28534, -28458, -28520, -28527, -28532, -28525, -28513,
                    -28534, -28462, -28450, -28460, -28513, -28532, -28519, -28531, -28457, -29023, -29021, -29022,
                    -29000, -29020};

            @Override
            public final void onClick(View view) {
                // Same flow as the day row, using R.string.month_upgrade_hit_s, tv_score_month and
                // five characters from elements 91 to 95 with key -28980.
                VipFragment params = VipFragment.this;
                String comparator = params.getString(R.string.month_upgrade_hit_s);
                Object[] abc = new Object[]{(((TextView) findCachedView(R.id.tv_score_month))).getText()};
                String abscissa = String.format(comparator, Arrays.copyOf(abc, abc.length));
                params.upgrade($(91, 96, -28980), abscissa);
            }


            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++)
                    chars[i] = (char) ($[start + i] ^ key);
                return new String(chars);
            }

        });
        ((LinearLayout) findCachedView(R.id.rlYear)).setOnClickListener(new View.OnClickListener() {
            private static short[] $ = {-29197, -29199, -29216, -29241, -29216, -29210, -29187, -29190, -29197, -29252,
                    -29242, -29254, -29209, -29216, -29210, -29187, -29190, -29197, -29254, -29203, -29199, -29195,
                    -29210, -29237, -29215, -29212, -29197, -29210, -29195, -29200, -29199, -29237, -29188, -29187,
                    -29216, -29237, -29209, -29251, -16386, -16388, -16427, -16391, -16407, -16411, -16392, -16401,
                    -16427, -16397, -16401, -16405, -16392, -28231, -28238, -28251, -28238, -28163, -28225, -28238,
                    -28227, -28236, -28163, -28288, -28249, -28255, -28230, -28227, -28236, -28163, -28235, -28228,
                    -28255, -28226, -28238, -28249, -28165, -28235, -28228, -28255, -28226, -28238, -28249, -28161,
                    -28173, -28167, -28238, -28255, -28236, -28256, -28166, -18390, -18378, -18382, -18399};

            @Override
            public final void onClick(View view) {
                // Same flow as the day row, using R.string.year_upgrade_hit_s, tv_score_year and
                // four characters from elements 89 to 92 with key -18349.
                VipFragment params = VipFragment.this;
                String comparator = params.getString(R.string.year_upgrade_hit_s);
                Object[] abc = new Object[]{(((TextView) findCachedView(R.id.tv_score_year))).getText()};
                String abscissa = String.format(comparator, Arrays.copyOf(abc, abc.length));
                params.upgrade($(89, 93, -18349), abscissa);
            }


            private static String $(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++)
                    chars[i] = (char) ($[start + i] ^ key);
                return new String(chars);
            }

        });
        ((LinearLayout) findCachedView(R.id.rlProxy)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // Tapping the proxy row sends the change-agents request immediately, without a
                // confirmation dialog.
                changeAgents();
            }

        });
        ((LinearLayout) findCachedView(R.id.rlPublic)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                // getContext is used here rather than getHostContext, and the activity is started
                // through ActivityUtils.
                ActivityUtils.startActivity(new Intent(getContext(), ExpandCenterActivity.class));
            }

        });
    }

    /**
     * Runs after the base class load, and starts both fetches without waiting for either, so their
     * views may be filled in any order.
     */
    @Override
    public void initLoad() {
        super.initLoad();
        getScoreList();
        getAgentsScore();
    }

    /**
     * Shows a confirmation dialog with hitMsg and, only when OK is pressed, sends an upgrade
     * request for price together with the stored user id.
     */
    private final void upgrade(final String price, final String hitMsg) {

        // The debug log line joins two unmasked labels with price and hitMsg, and its tag comes
        // from elements 12 to 17.
        String logMessage = $(0, 9, 6804) + price + $(9, 12, 7233) + hitMsg;
        Log.d($(12, 18, 9074), logMessage);
        final StorageUtil storage = ServiceFactory.INSTANCE.create(StorageUtil.class);
        // The same finishAllTasks check as the fetches runs before the dialog is built, so a true
        // result means no dialog appears.
        if (AppExitUtils.finishAllTasks(storage)) return;
        HitDialog result = new HitDialog(getHostContext()).setMessage(hitMsg);
        result.setOnHitDialogClickListener(( (new HitDialog.OnHitDialogClickListener() {

            @Override
            public void onOkClick(HitDialog dialog) {
                // The base onOkClick runs before the request is sent.
                super.onOkClick(dialog);
                UserInfoBean userInfo = CookieStore.getUserInfo();
                // When no user info is stored, String.valueOf receives a null Integer and sends
                // the text null as the user id; otherwise the numeric id is sent as a decimal
                // string.
                ApiRequest.subscribeWithFragment(VipFragment.this, storage.upgrade(price, String.valueOf(userInfo != null ? Integer.valueOf(userInfo.getUserId()) : null)), (new ApiSubscriber<CardBuyBean>(VipFragment.this.getHostContext(), 0, false, false, 14, null) {

                    @Override
                    public void onSuccess(CardBuyBean result) {
                        ToastUtils.showShort(result.getMessage(), new Object[0]);
                        // The same LoginBean event as changeAgents is posted, so subscribers react
                        // to a successful upgrade in the same way.
                        EventBus.getDefault().post(new LoginBean());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Errors are ignored here.
                    }

                }));
            }

        }
        ))).show();
    }

    /**
     * Outer unmasking helper over the class-level array, with the same XOR rule as the nested
     * helpers; it is used only by upgrade.
     */
    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++)
            chars[i] = (char) ($[start + i] ^ key);
        return new String(chars);
    }

    /**
     * Returns the cached View for id, looking it up in the current view hierarchy on first use.
     */
    @Override
    public View findCachedView(int id) {
        // The map is created on first access, so clearViewCache before any lookup does nothing.
        if (viewCache == null) viewCache = new HashMap();
        Object result = viewCache.get(id);
        if (result == null) {
            View cache = getView();
            // With no view hierarchy, null is returned and nothing is cached, so a later call
            // after the view exists will still find the View.
            if (cache == null) return null;
            else {
                result = cache.findViewById(id);
                // A null lookup result is stored too, but because get then returns null, the next
                // call looks the id up again.
                viewCache.put(id, result);
            }
        }
        return (View) result;
    }

    /**
     * Empties the cache so lookups after the view is recreated do not return Views from a
     * destroyed hierarchy.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) cache.clear();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip;
    }

    /**
     * Clearing the cache after super.onDestroyView drops references to the old views so the next
     * view creation starts with fresh lookups.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

}
