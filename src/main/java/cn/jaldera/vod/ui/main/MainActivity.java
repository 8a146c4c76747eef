package cn.jaldera.vod.ui.main;

import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.base.BaseMainFragment;
import cn.jaldera.vod.ui.home.HomeFragment;
import cn.jaldera.vod.ui.rank.RankFragment;
import cn.jaldera.vod.ui.user.UserFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The main screen: a tab bar over the home, rank and user pages. Back on a page other than the
 * first returns to the first.
 */
public class MainActivity extends BaseActivity implements BaseMainFragment.BackCallback {
    public static final int FIRST = 0;

    private final SupportFragment[] fragments = new SupportFragment[3];
    private TextView[] tabs;
    private int current = FIRST;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        fragments[0] = HomeFragment.newInstance();
        fragments[1] = RankFragment.newInstance();
        fragments[2] = UserFragment.newInstance();
        loadMultipleRootFragment(R.id.fl_container, FIRST, fragments[0], fragments[1], fragments[2]);
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_rank), findViewById(R.id.tv_tab_user)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(FIRST);
    }

    public void selectTab(int index) {
        if (index != current) {
            showHideFragment(fragments[index], fragments[current]);
        }
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return current;
    }

    @Override
    public void onBack() {
        selectTab(FIRST);
    }
}
