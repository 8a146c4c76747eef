package cn.jaldera.vod.ui.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseMainFragment;
import cn.jaldera.vod.ui.live.LiveActivity;
import cn.jaldera.vod.ui.score.PlayScoreActivity;
import cn.jaldera.vod.ui.seek.SeekActivity;
import cn.jaldera.vod.ui.topic.TopicActivity;
import cn.jaldera.vod.ui.widget.NoticeDialog2;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;

import app.util2.AppExitUtils;
import app.vod.api.ApiRequest;
import app.vod.api.BaseDownloadService;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.api.ContentService;
import app.vod.core.ui.event.BannerBlurEvent;
import app.vod.core.util.ServiceLocator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home tab: a header with the search box and the history, live and topic entries over the
 * home pages (HomeFirstChildFragment2). The header takes on the blurred picture of the banner on
 * show. The backend's notice, if any, is shown once when the tab first loads.
 */
public class HomeFragment extends BaseMainFragment implements BaseDownloadService {
    /** The home page now shown; only its banner colours the header. */
    public static int currentPosition = 0;
    private static final int[] PAGES = {R.string.home_featured};

    public ViewPager pager;
    public View header;
    public NoticeDialog2 noticeDialog;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        header = view.findViewById(R.id.ll_home_header);
        view.findViewById(R.id.tv_home_search).setOnClickListener(v -> ActivityUtils.startActivity(SeekActivity.class));
        view.findViewById(R.id.tv_home_history).setOnClickListener(v -> ActivityUtils.startActivity(PlayScoreActivity.class));
        view.findViewById(R.id.tv_home_live).setOnClickListener(v -> ActivityUtils.startActivity(LiveActivity.class));
        view.findViewById(R.id.tv_home_topics).setOnClickListener(v -> ActivityUtils.startActivity(TopicActivity.class));
        pager = view.findViewById(R.id.vp_home);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return HomeFirstChildFragment2.newInstance(position, getString(PAGES[position]));
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PAGES[position]);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        currentPosition = pager.getCurrentItem();
        ((TabLayout) view.findViewById(R.id.tl_home)).setupWithViewPager(pager);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadNotice();
    }

    private void loadNotice() {
        ContentService service = ServiceLocator.INSTANCE.create(ContentService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribe(service.getNotice(), new ApiObserver<String>(false) {
            @Override
            public void onSuccess(String notice) {
                if (getActivity() != null && notice != null && !notice.isEmpty()) {
                    noticeDialog = new NoticeDialog2(getActivity(), notice);
                    noticeDialog.show();
                }
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerBlur(BannerBlurEvent event) {
        if (header != null && event.getBitmap() != null) {
            header.setBackground(new BitmapDrawable(getResources(), event.getBitmap()));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
