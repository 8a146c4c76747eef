/*
 * Builds the first home tab: a swipe-to-refresh vertical list whose MultiTypeAdapter draws a
 * banner, a recommendation block, a top list, recommendation cards and a home ad, all from one
 * shared items list. A refresh, which also runs once on lazy init, clears items, loads the banner
 * list and then, whether that completes or fails, loads recommendations. The top list comes from a
 * paged request that a reload click on the top item starts. Each request keeps its Disposable in
 * its own field, replacing any earlier one, and onDestroyView disposes all three. Item clicks pass
 * a login check, then open playback and post an EventBus string.
 */
package cn.jaldera.vod.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.banner.BlurBanner;
import cn.jaldera.vod.base.BaseItemFragment;
import cn.jaldera.vod.bean.BannerBean;
import cn.jaldera.vod.bean.NewRecommendBean2;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.PageResult;
import cn.jaldera.vod.bean.RecommendBean2;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.bean.TopBean;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.play.PlayActivity;
import cn.jaldera.vod.utils.LoginUtils;

import com.blankj.utilcode.util.ToastUtils;

import app.vod.core.ad.AdBinder;
import app.vod.core.api.BaseDownloadService;
import app.vod.core.api.NetworkUtil;
import app.vod.core.api.RecommendService;
import app.vod.core.banner.BannerBinder;
import app.ui.cards.CardBinder;
import app.vod.api.ItemClickListener;
import app.vod.core.recommend.RecommendBinder;
import app.vod.core.rx.RetryFunction;
import app.vod.core.ui.event.BannerBlurEvent;
import app.vod.core.ui.top.AppUtil;
import app.util2.AppExitUtils;
import app.util2.ConfigManager;
import app.vod.core.util.StorageUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The loaded flag and argPosition used below are not declared here, so they come from
 * BaseItemFragment.
 */
public class HomeFirstChildFragment2 extends BaseItemFragment<String> {

    // Strings are kept XOR-encoded and decoded on use.
    private static short[] encodedStrings = {6843, 6820, 6840, 6818, 6847, 6818, 6820, 6821, 6804, 6816, 6830, 6834,
            602, 596, 584, 622, 597, 592, 581, 592, 30038, 31121, 7885, 7926, 7913, 32011, -26923, 30469, 7973, 7998,
            7969, 7950, 7996, 7998, 7999, 7973, 7993};

    /**
     * Assigned by HomeFirstChildFragment2_ViewBinding and set back to null by its unbind, which is
     * why the request callbacks null-check it.
     */
    @BindView(R.id.srl_home_first_child)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_home_first_child)
    public RecyclerView recyclerView;

    /**
     * Stays null until the first resetData, which creates the list and hands that same instance to
     * the adapter; later refreshes clear it in place, so the adapter never needs a new list.
     */
    public List<Object> items = null;
    public MultiTypeAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set to false whenever the first visible position is 0, and back to true on the next scroll
     * away from the top.
     */
    public boolean scrolledAway = true;
    /**
     * Gates banner blur events so a paused fragment does not post them.
     */
    public boolean paused = false;

    /**
     * Null after each reset; the first successful page creates it, and later pages only swap its
     * list.
     */
    public TopBean topBean;
    /**
     * Both hold the data of the latest successful page response.
     */
    public Page<VodBean> page;
    public List<VodBean> vodList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_first_child;
    }

    /**
     * Stores the position as an int and the name as a Serializable under two decoded keys, then
     * attaches them as the fragment's arguments.
     */
    public static HomeFirstChildFragment2 newInstance(int position, String name) {
        Bundle args = new Bundle();
        args.putInt(decode(0, 12, 6859), position);
        args.putSerializable(decode(12, 20, 561), name);
        HomeFirstChildFragment2 fragment = new HomeFirstChildFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public boolean onBackPressedSupport() {
        // Back jumps to the top and consumes the event when the list has scrolled past its first
        // item; at the top, or with no items (position -1), it falls through to the default
        // handling.
        int i = layoutManager.findFirstVisibleItemPosition();
        if (i > 0) {
            recyclerView.scrollToPosition(0);
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Each field holds only the newest subscription of its request, because every onSubscribe
     * disposes the previous one first.
     */
    public Disposable homeVodDisposable;
    public Disposable pageDisposable;
    public Disposable recommendDisposable;

    @Override
    public void onDestroyView() {
        // Disposing before super stops pending callbacks from adding items or touching views after
        // the view is gone.
        if (homeVodDisposable != null && !homeVodDisposable.isDisposed()) {
            homeVodDisposable.dispose();
            homeVodDisposable = null;
        }

        if (pageDisposable != null && !pageDisposable.isDisposed()) {
            pageDisposable.dispose();
            pageDisposable = null;
        }
        if (recommendDisposable != null && !recommendDisposable.isDisposed()) {
            recommendDisposable.dispose();
            recommendDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Clearing loaded lets the next arrival at the bottom refresh the rows once more instead
        // of showing the toast.
        SwipeRefreshLayout.OnRefreshListener listener = () -> {
            loaded = false;
            resetData();
            loadHomeVods();
        };
        refreshLayout.setOnRefreshListener(listener);
        // Called directly so the first load runs as soon as the view is lazily initialised, with
        // no pull gesture needed.
        listener.onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
    }

    /**
     * Needs adapter from initAdapter; the list must exist before any loader adds to it.
     */
    private void resetData() {
        if (items != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        } else {
            items = new ArrayList<>();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        topBean = null;
        // Paging starts over, so the next loadVodPage asks for page 1.
        pageNumber = 1;
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        // Each registered bean class gets its own binder; the type of each element in items picks
        // the binder that draws it.
        adapter.register(BannerBean.class, new BannerBinder().setListener(
                new BlurBanner.OnBannerListener() {
                    private final short[] strings = {-25749, -30668, 26966, 26821, 24189, 24073};

                    @Override
                    public void onItemClick(int position, Object item) {
                        // Without a successful login check the click does nothing: no player opens
                        // and no event is posted.
                        if (!LoginUtils.checkLogin(getActivity()))
                            return;
                        if (item instanceof Vod) {
                            PlayActivity.start((Vod) item);
                            EventBus.getDefault().post(decode(strings, 0, 6, 3579));
                        }
                    }

                    @Override
                    public void onBlurred(int position, Bitmap result) {
                        // Only the tab whose argPosition matches HomeFragment.currentPosition, and
                        // only while resumed, forwards its blurred bitmap, so hidden tabs cannot
                        // replace the visible tab's background.
                        if (HomeFragment.currentPosition == argPosition && !paused) {
                            EventBus.getDefault().post(new BannerBlurEvent().setBitmap(result));
                        }
                    }
                }, -1
        ));

        // Renders the data object that loadRecommendations adds as one item ahead of the type-list
        // cards.
        adapter.register(NewRecommendBean2.DataBean.class, new RecommendBinder().setListener(
                new ItemClickListener() {
                    private final short[] strings = {-27514, -30759, 26299, 26408, 20880, 20964};

                    @Override
                    public void onItemClick(View view, Object item) {
                        if (!LoginUtils.checkLogin(getActivity()))
                            return;
                        if (item instanceof Vod) {
                            PlayActivity.start((Vod) item);
                            EventBus.getDefault().post(decode(strings, 0, 6, 534));
                        }
                    }

                }
        ));

        adapter.register(TopBean.class, new AppUtil(0)
                .setListener(new AppUtil.KeyProvider() {
                    private final short[] strings = {-29379, -24990, 32512, 32403, 18475, 18527, -30054, -26171,
                            30887, 31028, 20364, 20472};

                    @Override
                    public void onItemClick(View view, Object item) {
                        if (!LoginUtils.checkLogin(getActivity()))
                            return;
                        if (item instanceof Vod) {
                            PlayActivity.start((Vod) item);
                            EventBus.getDefault().post(decode(strings, 6, 12, 7178));
                        }
                    }

                    @Override
                    public void onHeaderClick(View view) {

                    }

                    @Override
                    public void onReloadClick(View view) {
                        // The reload click is what starts the paged top-list request; pageNumber
                        // decides which page comes back.
                        loadVodPage();
                        EventBus.getDefault().post(decode(strings, 0, 6, 7085));
                    }

                }
        ));

        adapter.register(RecommendBean2.class, new CardBinder(true, true, true).setListener(
                new CardBinder.CardListener() {
                    private final short[] strings = {-19797, -24076, 16534, 16645, 30653, 30665, -27377, -31152,
                            26418, 26273, 20505, 20589};

                    @Override
                    public void onVodsSelected(View view, Object recommend, List<VodBean> vods, String title) {
                        // The vods are copied into a new ArrayList here, and that copy is what the
                        // more-items screen receives.
                        ArrayList<VodBean> list = new ArrayList<>();
                        list.addAll(vods);
                        HomeFristMoreActivity.start(list, title);
                        EventBus.getDefault().post(decode(strings, 6, 12, 927));
                    }

                    @Override
                    public void onEvent(View view, Object item) {
                        if (!LoginUtils.checkLogin(getActivity()))
                            return;
                        if (item instanceof Vod) {
                            PlayActivity.start((Vod) item);
                            EventBus.getDefault().post(decode(strings, 0, 6, 9275));
                        }
                    }

                    @Override
                    public void onChange(View view, Object item) {
                        // The clicked view sits inside a card row; its holder's inner adapter is
                        // the one moved on to the next page of that card's vod list.
                        RecyclerView.ViewHolder card = recyclerView.findContainingViewHolder(view);
                        if (card instanceof CardBinder.CardViewHolder) {
                            RecommendBinder.showNextPage(((CardBinder.CardViewHolder) card).adapter, ((RecommendBean2) item).getVodList());
                        }
                    }

                }
        ));

        adapter.register(StartBean.Ad.class, new AdBinder());

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final short[] strings = {6634, 2741, -5161, -5564, -8964, -9080, -14213, -1752, -3456, -3203,
                    -13165, -7411, -3847, -2329};

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An event is posted on every scroll callback while the first visible item is not
                // at index 0.
                int i = layoutManager.findFirstVisibleItemPosition();
                if (i != 0) {
                    // 没滚动到最顶部
                    if (!scrolledAway) {
                        scrolledAway = true;
                    }
                    // 滚动离开顶部
                    EventBus.getDefault().post(decode(strings, 0, 6, -28806));
                } else {
                    // 滚动到了顶部
                    scrolledAway = false;
                }

                // Pull-to-refresh works only at the very top or very bottom; anywhere in between
                // it is disabled so the gesture cannot fire mid-list.
                if (!recyclerView.canScrollVertically(-1)) {
                    // 顶部
                    refreshLayout.setEnabled(true);
                } else if(!recyclerView.canScrollVertically(1)) {
                    // 底部
                    refreshLayout.setEnabled(true);
                    // The first time the bottom is reached after a refresh the rows are rebound
                    // once; every later arrival there shows a short toast instead.
                    if (!loaded) {
                        // 通知 ViewHolder 更新 item 状态
                        adapter.notifyDataSetChanged();
                        loaded = true;
                    } else {
                        ToastUtils.showShort(decode(strings, 6, 14, -27255));
                    }
                } else {
                    // 中间某个位置
                    refreshLayout.setEnabled(false);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void addBanner(List<VodBean> vods) {
        if (vods == null) {
            return;
        }
        // resetData cleared items just before, so the banner lands as the first row.
        BannerBean bannerBean = new BannerBean(vods);
        items.add(bannerBean);
        adapter.notifyDataSetChanged();
    }


    private void loadHomeVods() {
        BaseDownloadService nw = StorageUtil.DownloadServiceHolder.getService(BaseDownloadService.class);
        // When finishAllTasks returns true for the service, the spinner is stopped and nothing is
        // requested.
        if (AppExitUtils.finishAllTasks(nw)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshLayout.setRefreshing(true);
        // onTerminateDetach drops the observer references when the stream ends or is disposed;
        // retryWhen passes errors through RetryFunction first, and onError is reached only if that
        // gives up.
        nw.getBannerList(9)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryFunction(3L, 3))
                .subscribe(new Observer<PageResult<VodBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Disposing any earlier subscription keeps one banner request live, so
                        // quick repeated refreshes do not stack up banners.
                        if (homeVodDisposable != null && !homeVodDisposable.isDisposed()) {
                            homeVodDisposable.dispose();
                            homeVodDisposable = null;
                        }
                        homeVodDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull PageResult<VodBean> result) {
                        // Failed or unsuccessful results add no banner, and addBanner also skips a
                        // null list.
                        if (result != null && result.isSuccess()) {
                            List<VodBean> vods = result.getData().getList();
                            addBanner(vods);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // onError ends this chain. Recommendations still load from here.
                        throwable.printStackTrace();
                        loadRecommendations();
                    }

                    @Override
                    public void onComplete() {
                        // Recommendations follow the banner on both completion and error, so they
                        // stay below it in items.
                        loadRecommendations();
                    }
                });
    }

    /**
     * Reset to 1 by each refresh and advanced by each successful page response.
     */
    public int pageNumber = 1;


    /**
     * Only changes an existing top item; with no topBean or a null list it does nothing.
     */
    private void updateTopBean(List<VodBean> vods) {
        if (vods == null) {
            return;
        }

        if (topBean != null) {
            topBean.setVodList(vods);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The first non-null page appends the top item and requests recommendations only if the
     * refresh has not requested them already. Later pages replace its list in place.
     */
    private void addTopBean(List<VodBean> vods) {
        if (vods == null) {
            return;
        }

        if (topBean == null) {
            // The decoded title labels the top item, which is appended after whatever items
            // already hold.
            topBean = new TopBean(decode(20, 28, 7833), vods);
            items.add(topBean);
            adapter.notifyDataSetChanged();
            // The check is only whether the field is null, not whether that earlier subscription
            // has finished.
            if (recommendDisposable == null) {
                loadRecommendations();
            }
        } else {
            updateTopBean(vods);
        }

    }

    /**
     * Unlike loadHomeVods, this never turns the spinner on; it only turns it off when the stream
     * ends.
     */
    private void loadRecommendations() {
        RecommendService nw = StorageUtil.DownloadServiceHolder.getService(RecommendService.class);
        if (AppExitUtils.finishAllTasks(nw)) {
            return;
        }
        nw.getRecommend()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryFunction(3L, 3))
                .subscribe(new Observer<NewRecommendBean2>() {
                    private final short[] strings = {5431, 5410, 5412, 1223, 1264, 1270, 1274, 1272, 1272, 1264,
                            1275, 1265, 1239, 1264, 1268, 1275, 1191, 1231, 1277, 1248, 1276, 1205, 1249, 1274, 1222,
                            1249, 1255, 1276, 1275, 1266, 1199, 1205, 5851, 5836, 5834, 5830, 5828, 5828, 5836, 5831,
                            5837, 5867, 5836, 5832, 5831, 5787, 5861, 5824, 5850, 5853, 5784, 5769, 5853, 5830, 5882,
                            5853, 5851, 5824, 5831, 5838, 5779, 5769};

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (recommendDisposable != null && !recommendDisposable.isDisposed()) {
                            recommendDisposable.dispose();
                            recommendDisposable = null;
                        }
                        recommendDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull NewRecommendBean2 recommendBeans) {
                        // The loop only logs each recommend-list entry; the list is shown through
                        // the data object added next.
                        for (RecommendBean2 bean : recommendBeans.getData().getRecommendList()) {
                            bean.toString();
                            Log.e(decode(strings, 0, 3, 5475),
                                    decode(strings, 3, 32, 1173) + bean.toString());
                        }
                        // The data object becomes one row drawn by RecommendBinder, placed before
                        // the type-list cards.
                        items.add(recommendBeans.getData());
                        adapter.notifyDataSetChanged();
                        for (RecommendBean2 bean : recommendBeans.getData().getTypeList()) {
                            bean.toString();
                            Log.e(decode(strings, 0, 3, 5475),
                                    decode(strings, 32, 62, 5801) + bean.toString());
                        }
                        // The type list then becomes one card row per entry, with the home ad
                        // added after the first.
                        List<RecommendBean2> list = recommendBeans.getData().getTypeList();
                        addRecommendations(list);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                        // The view may already be unbound, which leaves refreshLayout null, so the
                        // spinner is only stopped if it still exists.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * A null or empty list adds nothing and skips the adapter update.
     */
    private void addRecommendations(List<RecommendBean2> recommendations) {
        if (recommendations == null || recommendations.size() <= 0) {
            return;
        }

        for (int i = 0; i < recommendations.size(); i++) {
            if (i == 0) {
                this.items.add(recommendations.get(0));
                // The home ad goes right after the first recommendation
                StartBean startBean = ConfigManager.Companion.getInstance().getStartBean("");
                // With three recommendations and a home ad configured, items gains r0, ad, r1, r2;
                // without both ads and a home ad only r0, r1, r2 are added.
                if (startBean.getAds() != null && startBean.getAds().getHomeAd() != null) {
                    items.add(startBean.getAds().getHomeAd());
                }
            } else {
                this.items.add(recommendations.get(i));
            }
        }

        // One notification after the whole batch, not one per added item.
        adapter.notifyDataSetChanged();

    }

    /**
     * Has no spinner handling; results go through addTopBean, and pageNumber moves ahead only on
     * success.
     */
    private void loadVodPage() {
        NetworkUtil nw = StorageUtil.DownloadServiceHolder.getService(NetworkUtil.class);
        if (AppExitUtils.finishAllTasks(nw)) {
            return;
        }
        // The page number is read when the request is built, so a reload fetches whichever page
        // the last success pointed to.
        nw.getVodList(decode(28, 37, 8017), 3, pageNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .retryWhen(new RetryFunction(3L, 3))
                .subscribe(new Observer<PageResult<VodBean>>() {
                    private final short[] strings = {1323, 1343, 1327, 1386, 1386};

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (pageDisposable != null && !pageDisposable.isDisposed()) {
                            pageDisposable.dispose();
                            pageDisposable = null;
                        }
                        pageDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull PageResult<VodBean> result) {
                        // A null or unsuccessful result leaves vodList, page and pageNumber
                        // unchanged, so the next reload asks for the same page.
                        if (result == null || !result.isSuccess()) {
                            return;
                        }
                        vodList = result.getData().getList();
                        addTopBean(vodList);
                        Log.i(decode(strings, 0, 5, 1351),
                                (vodList == null ? 0 : vodList.size()) + "");
                        // The next page follows the server's current page, not the one asked for:
                        // if the response says page 2, the next reload asks for page 3, even if
                        // pageNumber was 1.
                        pageNumber = result.getData().getCurrentPage() + 1;
                        page = result.getData();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static String decode(int begin, int end, int key) {
        return decode(encodedStrings, begin, end, key);
    }

    /**
     * Each char is data[i] XOR key, kept to its low 16 bits; the result has end - begin chars, so
     * begin 12 and end 20 give 8. An end before begin throws NegativeArraySizeException, and an
     * end past the table throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(short[] data, int begin, int end, int key) {
        char[] chars = new char[end - begin];
        for (int i = 0; i < end - begin; i++) {
            chars[i] = (char) (data[begin + i] ^ key);
        }
        return new String(chars);
    }

}
