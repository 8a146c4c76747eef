package cn.jaldera.vod.ui.rank;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseMainFragment;
import cn.jaldera.vod.ui.seek.SeekActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;

/**
 * The rank tab: one page per rank type (all time, today, this week, this month), each a list of
 * the most played videos by that count. The search button opens the search screen.
 */
public class RankFragment extends BaseMainFragment {
    /** The rank types: the count the backend orders by (all time, today, this week, this month). */
    public static final String[] RANK_TYPES = {"total", "today", "week", "month"};
    private static final int[] RANK_NAMES = {R.string.rank_total, R.string.rank_day, R.string.rank_week, R.string.rank_month};

    public TextView titleTv;
    public TabLayout tl_rank;
    public ViewPager vp_rank;
    public RelativeLayout rl_day;
    public TextView tv_day;
    public TextView hot_data_up_time;
    public ImageView iv_show;
    public ImageView app_my_sc_sch;

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText(R.string.rank_title);
        vp_rank.setOffscreenPageLimit(RANK_TYPES.length);
        vp_rank.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return RankListFragment.newInstance(RANK_TYPES[position]);
            }

            @Override
            public int getCount() {
                return RANK_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(RANK_NAMES[position]);
            }
        });
        tl_rank.setupWithViewPager(vp_rank);
        vp_rank.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_day.setText(RANK_NAMES[position]);
            }
        });
        tv_day.setText(RANK_NAMES[0]);
        app_my_sc_sch.setOnClickListener(v -> ActivityUtils.startActivity(SeekActivity.class));
        iv_show.setOnClickListener(v -> hot_data_up_time.setVisibility(hot_data_up_time.getVisibility() == android.view.View.VISIBLE
                ? android.view.View.GONE : android.view.View.VISIBLE));
    }

    /** Shows when the backend last counted the plays. */
    public void showUpdated(String updated) {
        if (hot_data_up_time != null && updated != null) {
            hot_data_up_time.setText(getString(R.string.rank_updated, updated));
        }
    }
}
