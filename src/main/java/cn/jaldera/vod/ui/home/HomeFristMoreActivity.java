package cn.jaldera.vod.ui.home;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.screen.MainRecyclerViewAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

import app.vod.base.ui.category.Category;
import app.vod.base.ui.category.CategorySource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * All the videos of a home card ("more"), three to a row, under four rows of choices that narrow
 * and order them: type, area, year and sort. A tap on a video opens it.
 */
public class HomeFristMoreActivity extends BaseActivity {
    public static final String EXTRA_LIST = "vod_list";
    public static final String EXTRA_TITLE = "title";
    public static final String SORT_HITS = "hits";
    public static final String SORT_SCORE = "score";
    public static final String SORT_YEAR = "year";

    public ArrayList<VodBean> vods;
    public MainRecyclerViewAdapter adapter;
    public CategorySource typeSource;
    public CategorySource areaSource;
    public CategorySource yearSource;
    public CategorySource sortSource;

    public static void start(ArrayList<VodBean> list, String title) {
        Context context = ActivityUtils.getTopActivity() != null ? ActivityUtils.getTopActivity() : Utils.getApp();
        Intent intent = new Intent(context, HomeFristMoreActivity.class)
                .putParcelableArrayListExtra(EXTRA_LIST, list)
                .putExtra(EXTRA_TITLE, title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home_more;
    }

    @Override
    public void initView() {
        vods = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        if (vods == null) {
            vods = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_more);
        list.setLayoutManager(new MainRecyclerViewAdapter.GridLayoutManager(this));
        adapter = new MainRecyclerViewAdapter(this, list);
        typeSource = source("type", valuesOf(0));
        areaSource = source("area", valuesOf(1));
        yearSource = source("year", valuesOf(2));
        List<Category> sorts = new ArrayList<>();
        sorts.add(new Category(getString(R.string.more_sort_hits), SORT_HITS));
        sorts.add(new Category(getString(R.string.more_sort_score), SORT_SCORE));
        sorts.add(new Category(getString(R.string.more_sort_year), SORT_YEAR));
        sortSource = new CategorySource("sort", sorts);
        sortSource.setOnSelectedListener((source, category) -> filter());
        adapter.setSources(typeSource, areaSource, yearSource, sortSource);
        list.setAdapter(adapter);
        filter();
    }

    private List<String> valuesOf(int field) {
        Set<String> values = new LinkedHashSet<>();
        for (VodBean vod : vods) {
            String value = field(vod, field);
            if (value != null && !value.isEmpty()) {
                values.add(value);
            }
        }
        List<String> sorted = new ArrayList<>(values);
        if (field == 2) {
            sorted.sort(Comparator.reverseOrder());
        }
        return sorted;
    }

    private static String field(VodBean vod, int field) {
        switch (field) {
            case 0:
                return vod.getTypeLabel();
            case 1:
                return vod.getVodArea();
            default:
                return vod.getVodYear();
        }
    }

    private CategorySource source(String key, List<String> values) {
        List<Category> categories = new ArrayList<>();
        categories.add(new Category(getString(R.string.more_all), null));
        for (String value : values) {
            categories.add(new Category(value, value));
        }
        CategorySource source = new CategorySource(key, categories);
        source.setOnSelectedListener((s, category) -> filter());
        return source;
    }

    /**
     * Shows the videos that match every chosen type, area and year, in the chosen order.
     */
    public void filter() {
        List<VodBean> shown = new ArrayList<>();
        for (VodBean vod : vods) {
            if (matches(typeSource, field(vod, 0)) && matches(areaSource, field(vod, 1)) && matches(yearSource, field(vod, 2))) {
                shown.add(vod);
            }
        }
        String sort = sortSource.getSelected().getValue();
        if (SORT_SCORE.equals(sort)) {
            shown.sort(Comparator.comparingDouble((VodBean v) -> score(v)).reversed());
        } else if (SORT_YEAR.equals(sort)) {
            shown.sort(Comparator.comparing((VodBean v) -> v.getVodYear() == null ? "" : v.getVodYear()).reversed());
        } else {
            shown.sort(Comparator.comparingInt(VodBean::getVodHits).reversed());
        }
        adapter.setVodList(shown);
    }

    private static boolean matches(CategorySource source, String value) {
        String chosen = source.getSelected() == null ? null : source.getSelected().getValue();
        return chosen == null || chosen.equals(value);
    }

    private static double score(VodBean vod) {
        try {
            return Double.parseDouble(vod.getVodScore());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
