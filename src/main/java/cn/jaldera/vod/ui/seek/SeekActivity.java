package cn.jaldera.vod.ui.seek;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;
import cn.jaldera.vod.base.BaseSupportActivity;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.feedback.FeedbackActivity;
import cn.jaldera.vod.ui.home.Vod;
import cn.jaldera.vod.ui.play.PlayActivity;

import com.blankj.utilcode.util.ToastUtils;

import app.ui.seekresult.SeekResultBinder;
import app.util2.AppExitUtils;
import app.vod.api.ApiRequest;
import app.vod.api.ItemClickListener;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Search: a keyword lists the videos whose name, actors or class match it. Before a search the
 * screen shows the search history (chips: a tap searches again, a long press removes one, clear
 * empties them) and the popular searches; while typing, matching names are offered. An empty
 * keyword is refused.
 */
public class SeekActivity extends BaseSupportActivity {
    public static final int RESULT_LIMIT = 20;
    public static final int ASSOCIATE_LIMIT = 6;

    public AdWebView awvSeek;
    public SeekHistoryView seekHistoryView;
    public TextView tv_seek;
    public EditText editText;
    public NestedScrollView nsv;
    public RecyclerView result_recyclerView;
    public AppCompatTextView tvSeekHotTitle;
    public ImageView ivSeekClearSeek;
    public RecyclerView rvAssociate;
    public FrameLayout linear_s;
    public RecyclerView recyclerView;
    public LinearLayout iv_seek_clear_history1;
    public TextView fankui;
    public FrameLayout linear_Banner;

    public final List<VodBean> results = new ArrayList<>();
    public final MultiTypeAdapter resultAdapter = new MultiTypeAdapter();
    public final WordAdapter hotAdapter = new WordAdapter();
    public final WordAdapter associateAdapter = new WordAdapter();
    public TextView emptyView;
    public String searched;
    private boolean filling;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seek;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emptyView = findViewById(R.id.tv_seek_empty);
        awvSeek.setVisibility(View.GONE);
        linear_Banner.setVisibility(View.GONE);

        SeekResultBinder binder = new SeekResultBinder();
        binder.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                if (item instanceof Vod) {
                    PlayActivity.start((Vod) item);
                }
            }
        });
        resultAdapter.register(VodBean.class, binder);
        resultAdapter.setItems(results);
        result_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        result_recyclerView.setNestedScrollingEnabled(false);
        result_recyclerView.setAdapter(resultAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(hotAdapter);
        hotAdapter.listener = this::seekFor;
        rvAssociate.setLayoutManager(new LinearLayoutManager(this));
        rvAssociate.setAdapter(associateAdapter);
        associateAdapter.listener = this::seekFor;

        seekHistoryView.setOnItemClickListener((view, keyword) -> seekFor(keyword));
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                seek();
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!filling) {
                    associate(s.toString().trim());
                }
            }
        });
        showHome();
        loadHot();
    }

    private ContentService service() {
        return ServiceLocator.INSTANCE.create(ContentService.class);
    }

    private void loadHot() {
        ContentService service = service();
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribeWithAppCompatActivity(this, service.getHotKeywords(), new ApiObserver<List<String>>(false) {
            @Override
            public void onSuccess(List<String> words) {
                hotAdapter.setWords(words);
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }

    /** Offers the names of the first videos matching what is typed so far. */
    private void associate(String text) {
        if (text.isEmpty()) {
            associateAdapter.setWords(new ArrayList<>());
            rvAssociate.setVisibility(View.GONE);
            return;
        }
        ContentService service = service();
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribeWithAppCompatActivity(this, service.search(text, 1, ASSOCIATE_LIMIT), new ApiObserver<Page<VodBean>>(false) {
            @Override
            public void onSuccess(Page<VodBean> page) {
                if (!text.equals(editText.getText().toString().trim()) || text.equals(searched)) {
                    return;
                }
                List<String> names = new ArrayList<>();
                for (VodBean vod : page.getList()) {
                    names.add(vod.getVodName());
                }
                associateAdapter.setWords(names);
                rvAssociate.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }

    private void seekFor(String keyword) {
        filling = true;
        editText.setText(keyword);
        editText.setSelection(keyword.length());
        filling = false;
        seek();
    }

    /** Searches the typed keyword and keeps it in the history; an empty keyword is refused. */
    public void seek() {
        String keyword = editText.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.showShort(R.string.seek_empty);
            return;
        }
        searched = keyword;
        results.clear();
        resultAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        seekHistoryView.addHistory(keyword);
        rvAssociate.setVisibility(View.GONE);
        linear_s.setVisibility(View.GONE);
        result_recyclerView.setVisibility(View.VISIBLE);
        ContentService service = service();
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribeWithAppCompatActivity(this, service.search(keyword, 1, RESULT_LIMIT), new ApiObserver<Page<VodBean>>() {
            @Override
            public void onSuccess(Page<VodBean> page) {
                if (!keyword.equals(searched)) {
                    return;
                }
                results.clear();
                results.addAll(page.getList());
                resultAdapter.notifyDataSetChanged();
                emptyView.setText(getString(R.string.seek_no_result, keyword));
                emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }

    /** Empties the keyword and the results, back to the history and popular searches. */
    public void clearSeek() {
        filling = true;
        editText.setText("");
        filling = false;
        searched = null;
        results.clear();
        resultAdapter.notifyDataSetChanged();
        showHome();
    }

    private void showHome() {
        result_recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        rvAssociate.setVisibility(View.GONE);
        linear_s.setVisibility(View.VISIBLE);
    }

    /** Opens the feedback screen with the keyword, for a video the search did not find. */
    public void FanKui() {
        FeedbackActivity.start(this, editText.getText().toString().trim());
    }

    public void clearHistory() {
        seekHistoryView.clearHistory();
    }

    public void back() {
        finish();
    }

    /** A list of words; a tap on one goes to the listener. */
    public static class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public interface Listener {
            void onWord(String word);
        }

        public final List<String> words = new ArrayList<>();
        public Listener listener;

        public void setWords(List<String> list) {
            words.clear();
            if (list != null) {
                words.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seek_word, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String word = words.get(position);
            ((TextView) holder.itemView).setText(word);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onWord(word);
                }
            });
        }

        @Override
        public int getItemCount() {
            return words.size();
        }
    }
}
