package cn.jaldera.vod.ui.play;

import android.view.View;
import android.widget.TextView;


import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.PlayFromBean;
import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.bean.UrlBean;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.jiexi.JieXiWebView2;

import com.blankj.utilcode.util.ToastUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.material.tabs.TabLayout;

import app.base.core.callback.ParseCallback;
import app.download.task.DownloadTaskUtils;
import app.play.panel.SpeedListDialog;
import app.util2.AppExitUtils;
import app.util2.ConfigManager;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * The play screen: the player on top, the video's info, sources and episodes below. An episode
 * whose address is a media file plays at once; any other address is resolved through its
 * source's parse endpoint first. The episode panel, the speed picker and the rating dialog open
 * from here, and each episode played is kept in the local play history.
 */
public class NewPlayActivity extends BaseActivity {
    private static final Pattern NUMBER = Pattern.compile("[0-9]+(\\.[0-9]+)?");

    public VideoView videoView;
    public TextView titleView;
    public TextView statusView;
    public TextView speedView;
    public VideoDetailFragment detailFragment;
    public PlayListFragment playListFragment;
    public JieXiWebView2 parseView;

    public int vodId;
    public VodBean vod;
    public int sourceIndex;
    public int urlIndex;
    public float speed = 1f;
    public boolean playListOpen;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_new_play;
    }

    @Override
    public void initView() {
        vodId = getIntent().getIntExtra(PlayActivity.EXTRA_VOD_ID, 0);
        videoView = findViewById(R.id.video_view);
        titleView = findViewById(R.id.tv_play_title);
        statusView = findViewById(R.id.tv_play_status);
        speedView = findViewById(R.id.tv_play_speed);
        detailFragment = VideoDetailFragment.newInstance();
        detailFragment.setOnPlaySourceClickListener(view -> openPlayList());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_play_detail, detailFragment).commitNow();
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_play_back).setOnClickListener(v -> finish());
        speedView.setOnClickListener(v -> showSpeedList());
        findViewById(R.id.tv_play_rate).setOnClickListener(v -> showScoreDialog());
        findViewById(R.id.tv_play_cache).setOnClickListener(v -> DownloadTaskUtils.startDownload(this, videoView.getUrl(),
                titleView.getText().toString(), String.valueOf(vodId)));
        findViewById(R.id.tv_play_episodes).setOnClickListener(v -> openPlayList());
        findViewById(R.id.tv_play_cast).setOnClickListener(v -> {
            if (vod != null) {
                CastScreenActivity2.start(this, vod, sourceIndex, urlIndex, videoView.getUrl(), videoView.getDuration());
            }
        });
    }

    @Override
    public void initData() {
        ContentService service = ServiceLocator.INSTANCE.create(ContentService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        statusView.setText(R.string.loading_msg);
        ApiRequest.subscribeWithActivity(this, service.getDetail(vodId), new ApiObserver<VodBean>() {
            @Override
            public void onSuccess(VodBean data) {
                showVod(data);
            }

            @Override
            public void onError(ApiException exception) {
                statusView.setText(exception.getErrorMessage());
            }
        });
    }

    private void showVod(VodBean data) {
        vod = data;
        titleView.setText(data.getVodName());
        detailFragment.setVod(data);
        watchSourceTabs();
        PlayScoreBean resume = ConfigManager.Companion.getInstance().getPlayScoreBean();
        if (resume != null && resume.getVodId() == vodId) {
            play(resume.playSourceIndex, resume.urlIndex);
        } else {
            play(0, 0);
        }
    }

    /**
     * The source tabs of the info header choose the source the episode panel lists.
     */
    private void watchSourceTabs() {
        View header = detailFragment.getView();
        if (header == null) {
            return;
        }
        header.post(() -> {
            TabLayout tabs = header.findViewById(R.id.tlPlaySource);
            if (tabs == null) {
                return;
            }
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    sourceIndex = tab.getPosition();
                    if (playListOpen) {
                        showEpisodes();
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        });
    }

    public List<PlayFromBean> getSources() {
        return vod == null || vod.getPlayFromList() == null ? Collections.emptyList() : vod.getPlayFromList();
    }

    public List<UrlBean> getEpisodes(int source) {
        List<PlayFromBean> sources = getSources();
        if (source < 0 || source >= sources.size() || sources.get(source).getUrls() == null) {
            return Collections.emptyList();
        }
        return sources.get(source).getUrls();
    }

    /**
     * Plays episode index of source: records it in the history, then plays its address, resolved
     * through the source's parse endpoint unless it is a media file.
     */
    public void play(int source, int index) {
        List<UrlBean> episodes = getEpisodes(source);
        if (index < 0 || index >= episodes.size()) {
            statusView.setText(R.string.play_no_episode);
            return;
        }
        sourceIndex = source;
        urlIndex = index;
        UrlBean episode = episodes.get(index);
        titleView.setText(getString(R.string.play_title, vod.getVodName(), episode.getName()));
        record(episode);
        String address = episode.getUrl();
        String parse = getSources().get(source).getPlayerInfo() == null ? null : getSources().get(source).getPlayerInfo().getParse();
        if (isMediaFile(address) || parse == null || parse.isEmpty()) {
            startPlayer(address);
        } else {
            resolve(parse + address, index, source);
        }
    }

    public static boolean isMediaFile(String address) {
        String path = address == null ? "" : address.split("\\?")[0].toLowerCase();
        return path.endsWith(".m3u8") || path.endsWith(".mp4") || path.endsWith(".flv");
    }

    private void resolve(String target, int index, int source) {
        videoView.release();
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(R.string.play_resolving);
        if (parseView != null) {
            parseView.destroy();
        }
        parseView = new JieXiWebView2(this, target, new ParseCallback() {
            @Override
            public void onResult(String url, int i) {
                runOnUiThread(() -> {
                    if (isFinishing() || i != urlIndex || parseView == null || parseView.position != source) {
                        return;
                    }
                    if (url == null || url.isEmpty()) {
                        statusView.setText(R.string.play_resolve_failed);
                    } else {
                        startPlayer(url);
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(() -> statusView.setText(R.string.play_resolve_failed));
            }

            @Override
            public void onProgress(String progress) {
                runOnUiThread(() -> {
                    if (!isFinishing() && !videoView.isPlaying()) {
                        statusView.setText(progress);
                    }
                });
            }
        });
        parseView.startParse(target, index, source, true);
    }

    public void startPlayer(String url) {
        if (parseView != null) {
            parseView.destroy();
            parseView = null;
        }
        statusView.setVisibility(View.GONE);
        videoView.release();
        videoView.setUrl(url);
        videoView.setSpeed(speed);
        videoView.start();
    }

    /**
     * Keeps this video's entry of the local play history at the episode now playing.
     */
    private void record(UrlBean episode) {
        PlayScoreBean bean = findHistory();
        if (bean == null) {
            bean = new PlayScoreBean();
        }
        bean.setVodId(vodId);
        bean.setTypeId(vod.getTypeId());
        bean.setVodName(vod.getVodName());
        bean.setVodImgUrl(vod.getVodPic());
        bean.setVodSelectedWorks(episode.getName());
        bean.setUrlIndex(urlIndex);
        bean.setPlaySourceIndex(sourceIndex);
        int count = getEpisodes(sourceIndex).size();
        bean.setPercentage(count == 0 ? 0f : (urlIndex + 1) / (float) count);
        bean.setCurProgress(0);
        bean.setSelect(false);
        bean.save();
    }

    private PlayScoreBean findHistory() {
        for (PlayScoreBean bean : LitePal.findAll(PlayScoreBean.class)) {
            if (bean.getVodId() == vodId) {
                return bean;
            }
        }
        return null;
    }

    // The episode panel.

    public void openPlayList() {
        if (vod == null) {
            return;
        }
        if (playListFragment == null) {
            playListFragment = PlayListFragment.newInstance(4);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_play_list, playListFragment).commitNow();
            playListFragment.selectionAdapter$delegate.getValue().setOnItemClickListener((adapter, view, position) -> {
                play(sourceIndex, position);
                closePlayList();
                onPlayListClosed();
            });
        }
        findViewById(R.id.fl_play_list).setVisibility(View.VISIBLE);
        playListOpen = true;
        showEpisodes();
    }

    private void showEpisodes() {
        if (playListFragment != null) {
            playListFragment.showPlayList(getEpisodes(sourceIndex), urlIndex);
        }
    }

    public void closePlayList() {
        findViewById(R.id.fl_play_list).setVisibility(View.GONE);
    }

    public void onPlayListClosed() {
        playListOpen = false;
    }

    public boolean isPlayListOpen() {
        return playListOpen && findViewById(R.id.fl_play_list).getVisibility() == View.VISIBLE;
    }

    // Speed and rating.

    private void showSpeedList() {
        SpeedListDialog dialog = new SpeedListDialog(this, label -> {
            speed = parseSpeed(label, speed);
            videoView.setSpeed(speed);
            speedView.setText(label);
        }, -1);
        List<String> labels = dialog.getPlayList();
        for (int i = 0; i < labels.size(); i++) {
            if (parseSpeed(labels.get(i), -1f) == speed) {
                dialog.setUrlIndex(i);
            }
        }
        dialog.show();
    }

    /**
     * The number in a speed label ("1.5" of a 1.5-times label); fallback when it has none.
     */
    public static float parseSpeed(String label, float fallback) {
        Matcher matcher = NUMBER.matcher(label == null ? "" : label);
        return matcher.find() ? Float.parseFloat(matcher.group()) : fallback;
    }

    private void showScoreDialog() {
        if (vod == null) {
            return;
        }
        new ScoreDialog(this).setOnScoreSubmitClickListener((dialog, score) -> {
            if (score <= 0) {
                ToastUtils.showShort(R.string.score_empty);
                return;
            }
            ContentService service = ServiceLocator.INSTANCE.create(ContentService.class);
            if (AppExitUtils.finishAllTasks(service)) {
                return;
            }
            ApiRequest.subscribeWithActivity(this, service.score(vodId, score), new ApiObserver<VodBean>() {
                @Override
                public void onSuccess(VodBean data) {
                    vod.vodScore = data.getVodScore();
                    detailFragment.setVod(vod);
                    ToastUtils.showShort(getString(R.string.score_done, data.getVodScore()));
                    dialog.dismiss();
                }

                @Override
                public void onError(ApiException exception) {
                }
            });
        }).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        PlayScoreBean bean = vod == null ? null : findHistory();
        if (bean != null) {
            bean.setCurProgress(videoView.getCurrentPosition());
            bean.save();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        if (parseView != null) {
            parseView.destroy();
        }
        videoView.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressedSupport() {
        if (isPlayListOpen()) {
            closePlayList();
            onPlayListClosed();
            return;
        }
        super.onBackPressedSupport();
    }
}
