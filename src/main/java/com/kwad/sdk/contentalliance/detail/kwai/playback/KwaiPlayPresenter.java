/*
 * Measures how long a detail page stays visible and how long its video plays, and reports
 * exposure, watch milestones and play progress for the current template. onBind takes its
 * collaborators from callerContext and registers a video callback, a page listener and a swipe
 * listener; onUnbind removes them. On page enter the visibility listener is attached to the
 * tracker, and its visible and invisible callbacks run the watch stopwatch and fire a single
 * page-switch exposure report per visit. Video callbacks drive the play stopwatch, buffering stats
 * and the 3 s and 5 s milestones. On page leave both timers are read and reported with a play type
 * and swipe direction, then replaced, and the per-visit state is reset.
 */
package com.kwad.sdk.contentalliance.detail.kwai.playback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.ecommerce.AdReportHelper;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;
import com.kwad.sdk.contentalliance.home.HomeSlideConfig;
import com.kwad.sdk.contentalliance.home.swipe.SwipeListener;
import com.kwad.sdk.contentalliance.home.swipe.SwipeListenerAdapter;
import com.kwad.sdk.contentalliance.home.swipe.SwipeTouchDetector;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.contentalliance.kwai.PageListenerAdapter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.Stopwatch;
import com.kwad.sdk.utils.StorageUtil;
import com.kwad.sdk.widget.ViewVisibleListener;

/**
 * 播放，上报播放进度
 */
public class KwaiPlayPresenter extends DetailBasePresenter {

    /**
     * When true, callbacks build a log line from pageType and the current timer value; when false
     * nothing is decoded or logged.
     */
    public static boolean debug;

    /**
     * Character data for the outer decode helper; each log tag or message is read from it as an
     * index range with its own key.
     */
    private static short[] encodedStrings = {2230, 2217, 2229, 2223, 2226, 2223, 2217, 2216, 2300, 2278, 4385, 4467,
            4452, 4465, 4462, 4467, 4469, 4433, 4461, 4448, 4472, 4423, 4456, 4463, 4456, 4466, 4457, 4385, 4471, 4456,
            4453, 4452, 4462, 4421, 4468, 4467, 4448, 4469, 4456, 4462, 4463, 4411, 4385, 7332, 7415, 7408, 7397, 7421,
            7360, 7409, 7414, 7397, 7408, 7405, 7403, 7402, 7358, 7332, 6792, 6872, 6852, 6857, 6865, 6892, 6877, 6874,
            6857, 6876, 6849, 6855, 6854, 6792, 9042, 9075, 9058, 9079, 9087, 9082, 9050, 9081, 9073, 9030, 9079, 9073,
            9075, 9030, 9060, 9075, 9061, 9075, 9080, 9058, 9075, 9060, 7876, 7899, 7879, 7901, 7872, 7901, 7899, 7898,
            7822, 7828, 2925, 2879, 2856, 2877, 2850, 2879, 2873, 2820, 2873, 2856, 2848, 2820, 2848, 2877, 2879, 2856,
            2878, 2878, 2852, 2850, 2851, 2925, 2856, 2851, 2873, 2856, 2879, 2841, 2868, 2877, 2856, 2928, 2256, 2289,
            2272, 2293, 2301, 2296, 2264, 2299, 2291, 2244, 2293, 2291, 2289, 2244, 2278, 2289, 2279, 2289, 2298, 2272,
            2289, 2278};

    /**
     * Copied from homeConfig in onBind and passed to reportPlayDuration; it stays null when
     * callerContext.homeConfig is null.
     */
    public SceneImpl scene;

    /**
     * Visibility tracker from homeConfig. When it is null, page enter and leave only log a warning
     * and return, so no watch timing or progress report happens.
     */
    @Nullable
    public FragmentVisibilityPresenter player;
    /**
     * Supplies the previous and current item indexes from which both reporting methods derive a
     * swipe direction; when null, those reports stop early.
     */
    public SlidePlayViewPager viewPager;
    /**
     * Created once in onBind and cleared by resetPlayState, but not replaced on page leave, unlike
     * the two stopwatches.
     */
    public PlayStats playStats;
    // 视频播放时长计时
    public Stopwatch playTimer;
    // 页面可见时长计时，页面不可见时暂停
    public Stopwatch watchTimer;

    /**
     * Optional touch detector; when present, shouldSkipReport consults it before the exposure path
     * reports the template.
     */
    public SwipeTouchDetector swipeHelper;
    // 播放完成次数
    public int switchCount;
    // 当前播放进度，播放完成时清零
    public long playDuration;
    /**
     * Set by the first reportPageSwitch of a visit so exposure is reported only once;
     * resetPlayState clears it on page leave.
     */
    public boolean exposed = false;
    // 记录模板信息上报的状态
    public boolean templateReported = false;
    /**
     * Kept so onUnbind can clear the listener that onBind set; only an AdBaseFrameLayout root gets
     * one.
     */
    public View rootView;

    public AdTemplate adTemplate;
    /**
     * Used only in debug logs within this class.
     */
    public int pageType;

    /**
     * Marks the template visible in storage when the root view reports itself visible, alongside
     * the mark made in onPageEnter.
     */
    public ViewVisibleListener visibleListener = new ViewVisibleListener() {
        @Override
        public void onViewVisible(View view) {
            StorageUtil.markAdVisible(adTemplate);
        }
    };

    /**
     * 视频播放状态监听
     */
    public VideoPlayCallback playStateListener = new VideoPlayCallback() {
        // This array shadows the outer one, so decode calls inside this callback index into this
        // array, not the outer one.
        private static short[] encodedStrings = {6609, 6606, 6610, 6600, 6613, 6600, 6606, 6607, 6555, 6529, 6581,
                6650, 6651, 6595, 6652, 6641, 6640, 6650, 6597, 6649, 6644, 6636, 6598, 6625, 6644, 6631, 6625, 6581,
                6631, 6640, 6630, 6624, 6648, 6640, 6593, 6652, 6648, 6652, 6651, 6642, 6581, 6629, 6649, 6644, 6636,
                6609, 6624, 6631, 6644, 6625, 6652, 6650, 6651, 6575, 6581, 8669, 8700, 8685, 8696, 8688, 8693, 8661,
                8694, 8702, 8649, 8696, 8702, 8700, 8649, 8683, 8700, 8682, 8700, 8695, 8685, 8700, 8683, 4714, 4725,
                4713, 4723, 4718, 4723, 4725, 4724, 4640, 4666, 9332, 9275, 9274, 9218, 9277, 9264, 9265, 9275, 9220,
                9272, 9269, 9261, 9239, 9275, 9273, 9252, 9272, 9265, 9248, 9265, 9264, 9332, 9252, 9272, 9269, 9261,
                9232, 9249, 9254, 9269, 9248, 9277, 9275, 9274, 9326, 9332, 4918, 4887, 4870, 4883, 4891, 4894, 4926,
                4893, 4885, 4898, 4883, 4885, 4887, 4898, 4864, 4887, 4865, 4887, 4892, 4870, 4887, 4864, 10511, 10542,
                10559, 10538, 10530, 10535, 10503, 10532, 10540, 10523, 10538, 10540, 10542, 10523, 10553, 10542, 10552,
                10542, 10533, 10559, 10542, 10553, 2837, 2826, 2838, 2828, 2833, 2828, 2826, 2827, 2911, 2885, 646, 713,
                712, 752, 719, 706, 707, 713, 758, 714, 711, 735, 719, 712, 705, 646, 724, 707, 725, 723, 715, 707, 754,
                719, 715, 719, 712, 705, 646, 726, 714, 711, 735, 738, 723, 724, 711, 722, 719, 713, 712, 668, 646, 814,
                865, 864, 856, 871, 874, 875, 865, 862, 866, 879, 887, 871, 864, 873, 814, 893, 890, 879, 892, 890, 858,
                871, 867, 871, 864, 873, 814, 894, 866, 879, 887, 842, 891, 892, 879, 890, 871, 865, 864, 820, 814, 984,
                967, 987, 961, 988, 961, 967, 966, 914, 904, 11990, 11929, 11928, 11936, 11935, 11922, 11923, 11929,
                11942, 11930, 11927, 11919, 11942, 11927, 11907, 11909, 11923, 11922, 11990, 11910, 11930, 11927, 11919,
                11954, 11907, 11908, 11927, 11906, 11935, 11929, 11928, 11980, 11990, 1998, 2031, 2046, 2027, 2019, 2022,
                1990, 2021, 2029, 2010, 2027, 2029, 2031, 2010, 2040, 2031, 2041, 2031, 2020, 2046, 2031, 2040};

        // 解码混淆的字符串
        private static String decode(int start, int end, int key) {
            // Builds a string of end - start chars, each being one array element XORed with key;
            // end must not be below start or past the array end, or the allocation or indexing
            // throws.
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            super.onVideoPlayError(what, extra);
            // Stops counting play time while in error and closes any open buffering interval.
            playTimer.pause();
            playStats.endBuffering();
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            // Only a paused timer is resumed here; a timer that was never started is left for
            // onVideoPlaying to start.
            if (playTimer.isPaused()) {
                playTimer.resume();
            }
            if (debug) {
                StringBuilder builder = new StringBuilder();
                builder.append(decode(0, 10, 6561));
                builder.append(pageType);
                builder.append(decode(10, 55, 6549));
                builder.append(playTimer.getTime());
                Logger2.debug(decode(55, 77, 8601), builder.toString());
            }
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
            super.onVideoPlayProgress(duration, position);
            // The latest position is stored on every tick and checked against the milestones;
            // onVideoPlayCompleted sets it back to zero.
            playDuration = position;
            reportWatchMilestone();
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            // Play time stops at completion. The next two steps make reportPlayProgress pick
            // playType 1 if the page is left before replay progress arrives: after one completion
            // switchCount is 1 and playDuration is 0.
            playTimer.pause();
            if (debug) {
                StringBuilder builder = new StringBuilder();
                builder.append(decode(77, 87, 4634));
                builder.append(pageType);
                builder.append(decode(87, 123, 9300));
                builder.append(playTimer.getTime());
                Logger2.debug(decode(123, 145, 4978), builder.toString());
            }

            switchCount++;
            playDuration = 0;
            playStats.endBuffering();
        }

        @Override
        public void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            playTimer.pause();
            if (debug) {
                StringBuilder builder = new StringBuilder();
                builder.append(decode(262, 272, 936));
                builder.append(pageType);
                builder.append(decode(272, 305, 12022));
                builder.append(playTimer.getTime());
                Logger2.debug(decode(305, 327, 1930), builder.toString());
            }
            playStats.endBuffering();
        }

        @Override
        public void onVideoBufferingStart() {
            super.onVideoBufferingStart();
            // Buffering start and preparing both open a buffering interval; it is closed by
            // playing, pause, completion or error.
            playStats.startBuffering();
        }

        @Override
        public void onVideoPreparing() {
            super.onVideoPreparing();
            playStats.startBuffering();
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            // A timer paused by pause or completion is resumed; otherwise start is called. In both
            // branches buffering is ended, because playback is now running.
            if (playTimer.isPaused()) {
                playTimer.resume();
                if (debug) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decode(167, 177, 2917));
                    builder.append(pageType);
                    builder.append(decode(177, 220, 678));
                    builder.append(playTimer.getTime());
                    Logger2.debug(decode(145, 167, 10571), builder.toString());
                }

            } else {
                playTimer.start();
                if (debug) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decode(167, 177, 2917));
                    builder.append(pageType);
                    builder.append(decode(220, 262, 782));
                    builder.append(playTimer.getTime());
                    Logger2.debug(decode(145, 167, 10571), builder.toString());
                }
            }
            playStats.endBuffering();
        }
    };

    /**
     * 页面生命周期监听器
     */
    public PageListener pageListener = new PageListenerAdapter() {
        // Shadows the outer array; the page listener's decode calls read this one.
        private static short[] encodedStrings = {2526, 2559, 2542, 2555, 2547, 2550, 2518, 2549, 2557, 2506, 2555,
                2557, 2559, 2506, 2536, 2559, 2537, 2559, 2548, 2542, 2559, 2536, 5568, 5599, 5571, 5593, 5572, 5593,
                5599, 5598, 5514, 5520, 6808, 6874, 6877, 6875, 6871, 6869, 6877, 6859, 6905, 6860, 6860, 6873, 6875,
                6864, 6877, 6876, 6903, 6870, 6888, 6873, 6879, 6877, 6891, 6877, 6868, 6877, 6875, 6860, 6877, 6876,
                9192, 9171, 9196, 9206, 9196, 9191, 9193, 9184, 9165, 9184, 9193, 9205, 9184, 9207, 9125, 9196, 9206,
                9125, 9195, 9200, 9193, 9193, 8607, 8638, 8623, 8634, 8626, 8631, 8599, 8628, 8636, 8587, 8634, 8636,
                8638, 8587, 8617, 8638, 8616, 8638, 8629, 8623, 8638, 8617, 8882, 8877, 8881, 8875, 8886, 8875, 8877,
                8876, 8952, 8930, 1221, 1159, 1152, 1158, 1162, 1160, 1152, 1174, 1185, 1152, 1169, 1156, 1158, 1165,
                1152, 1153, 1194, 1163, 1205, 1156, 1154, 1152, 1206, 1152, 1161, 1152, 1158, 1169, 1152, 1153, 5609,
                5586, 5613, 5623, 5613, 5606, 5608, 5601, 5580, 5601, 5608, 5620, 5601, 5622, 5540, 5613, 5623, 5540,
                5610, 5617, 5608, 5608};

        // 解码混淆的字符串
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageEnter() {
            super.onPageEnter();
            if (debug) {
                Logger2.debug(decode(0, 22, 2458), decode(22, 32, 5552) + pageType + decode(32, 62, 6840));
            }
            // Without a tracker, timerListener is never attached, so the watch timer does not run
            // and no exposure report fires for this visit.
            if (player == null) {
                Logger2.warn(decode(0, 22, 2458), decode(62, 84, 9093));
                return;
            }
            StorageUtil.markAdVisible(adTemplate);
            // Attached here and removed in onPageLeave; the tracker's visibility callbacks then
            // drive the watch timer and reportPageSwitch.
            player.addVisibilityListener(timerListener);
        }

        @Override
        public void onPageLeave() {
            super.onPageLeave();

            // Placed before the null check, so the template is marked invisible even when no
            // tracker exists.
            StorageUtil.markAdInvisible(adTemplate);
            if (debug) {
                Logger2.debug(decode(84, 106, 8667), decode(106, 116, 8898) + pageType + decode(116, 146, 1253));
            }
            if (player == null) {
                Logger2.warn(decode(84, 106, 8667), decode(146, 168, 5508));
                return;
            }
            // Detaching first stops a late visibility callback from touching timers that are about
            // to be replaced.
            player.removeVisibilityListener(timerListener);
            // The timers are read and reported before resetPlayState, because reportPlayProgress
            // derives playType from switchCount and playDuration, which the reset clears. The
            // timers are replaced afterwards; the 3 s and 5 s milestone flags are not reset here.
            long watchInterval = watchTimer.getTime();
            long playInterval = playTimer.getTime();
            reportPlayProgress(watchInterval, playInterval);
            watchTimer = new Stopwatch();
            playTimer = new Stopwatch();
            resetPlayState();
        }
    };

    /**
     * 页面可见性监听，控制页面停留时长计时
     */
    public PageVisibilityListener timerListener = new PageVisibilityListener() {
        // Shadows the outer array for this listener's decode calls.
        private static short[] encodedStrings = {6870, 6857, 6869, 6863, 6866, 6863, 6857, 6856, 6812, 6790, 4045,
                3970, 3971, 4029, 3980, 3978, 3976, 4004, 3971, 3995, 3972, 3998, 3972, 3983, 3969, 3976, 4045, 3998,
                3993, 3980, 3988, 4009, 3992, 3999, 3980, 3993, 3972, 3970, 3971, 4055, 4045, 4347, 4314, 4299, 4318,
                4310, 4307, 4339, 4304, 4312, 4335, 4318, 4312, 4314, 4335, 4301, 4314, 4300, 4314, 4305, 4299, 4314,
                4301, 12157, 12124, 12109, 12120, 12112, 12117, 12149, 12118, 12126, 12137, 12120, 12126, 12124, 12137,
                12107, 12124, 12106, 12124, 12119, 12109, 12124, 12107, 6477, 6482, 6478, 6484, 6473, 6484, 6482, 6483,
                6407, 6429, 2292, 2235, 2234, 2180, 2229, 2227, 2225, 2178, 2237, 2215, 2237, 2230, 2232, 2225, 2292,
                2214, 2225, 2215, 2209, 2233, 2225, 2176, 2237, 2233, 2237, 2234, 2227, 2292, 2215, 2208, 2229, 2221,
                2192, 2209, 2214, 2229, 2208, 2237, 2235, 2234, 2286, 2292, 11566, 11617, 11616, 11614, 11631, 11625,
                11627, 11608, 11623, 11645, 11623, 11628, 11618, 11627, 11566, 11645, 11642, 11631, 11644, 11642, 11610,
                11623, 11619, 11623, 11616, 11625, 11566, 11645, 11642, 11631, 11639, 11594, 11643, 11644, 11631, 11642,
                11623, 11617, 11616, 11572, 11566};

        // 解码混淆的字符串
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageVisible() {
            // Runs before the timer step; after the first call in a visit it returns at once
            // because exposed is already set.
            reportPageSwitch();

            // A timer paused by onPageInvisible is resumed; the fresh Stopwatch created after each
            // page leave is started instead.
            if (watchTimer.isPaused()) {
                watchTimer.resume();
                if (debug) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decode(85, 95, 6461));
                    builder.append(pageType);
                    builder.append(decode(95, 137, 2260));
                    builder.append(watchTimer.getTime());
                    Logger2.debug(decode(63, 85, 12089), builder.toString());
                }

            } else {
                watchTimer.start();
                if (debug) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decode(85, 95, 6461));
                    builder.append(pageType);
                    builder.append(decode(137, 178, 11534));
                    builder.append(watchTimer.getTime());
                    Logger2.debug(decode(63, 85, 12089), builder.toString());
                }
            }
        }

        @Override
        public void onPageInvisible() {
            // Pausing keeps the accumulated time, which stays in the timer until onPageLeave reads
            // it.
            watchTimer.pause();
            if (debug) {
                StringBuilder builder = new StringBuilder();
                builder.append(decode(0, 10, 6822));
                builder.append(pageType);
                builder.append(decode(10, 41, 4077));
                builder.append(watchTimer.getTime());
                Logger2.debug(decode(41, 63, 4287), builder.toString());
            }
        }
    };

    public SwipeListener swipeListener = new SwipeListenerAdapter() {
        @Override
        public void onSwipeProgress(float percent) {
            // The first nonzero swipe progress reports the template if it has not been reported
            // yet; a progress of 0 is ignored. The template is read from callerContext, not from
            // the field.
            if (!templateReported && percent != 0) {
                // 模板信息上报
                reportTemplate(callerContext.adTemplate);
            }
        }
    };


    /**
     * Only reportWatchMilestone sets these, and nothing in this class sets them back to false, so
     * each milestone is reported at most once per presenter instance.
     */
    public boolean threeSecondReported = false;
    public boolean fiveSecondReported = false;

    // 解码混淆的字符串
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Example: position 3200 sends action 21, 4900 does nothing, and 5100 sends action 22. If
     * ticks jump from 2900 straight to 5100, only 22 is sent, because the 3000–4999 band was never
     * seen.
     */
    private void reportWatchMilestone() {
        if (playDuration >= 3000L && playDuration < 5000L) {
            if (!threeSecondReported) {
                AdReportHelper.reportAction(adTemplate, 21);
                threeSecondReported = true;
            }
        } else if (playDuration >= 5000L) {
            if (!fiveSecondReported) {
                AdReportHelper.reportAction(adTemplate, 22);
                fiveSecondReported = true;
            }
        }
    }


    @Override
    public void onBind() {
        // Collaborators come from homeConfig only when it exists. Timers and playStats are created
        // before resetPlayState, and pageListener is inserted at index 0 so it comes first in the
        // list.
        super.onBind();
        rootView = getRootView();
        final HomeSlideConfig config = callerContext.homeConfig;
        if (config != null) {
            player = config.visibilityTracker;
            scene = config.scene;
            swipeHelper = config.touchDetector;
        }

        adTemplate = callerContext.adTemplate;
        pageType = callerContext.pageType;
        if (rootView instanceof AdBaseFrameLayout) {
            ((AdBaseFrameLayout) rootView).setViewVisibleListener(visibleListener);
        }
        viewPager = callerContext.viewPager;
        watchTimer = new Stopwatch();
        playTimer = new Stopwatch();
        playStats = new PlayStats();
        resetPlayState();
        callerContext.pageListeners.add(0, pageListener);
        if (callerContext.videoPlayer != null) {
            // The player's media type is copied onto the template before the play callback is
            // registered.
            adTemplate.mMediaPlayerType = callerContext.videoPlayer.getMediaPlayerType();
            callerContext.videoPlayer.registerCallback(playStateListener);
        }
        callerContext.swipeListeners.add(swipeListener);
    }

    @Override
    public void onUnbind() {
        // Undoes the three registrations and the root listener; no timer is reported here, since
        // only onPageLeave reports progress.
        super.onUnbind();
        callerContext.pageListeners.remove(pageListener);
        if (callerContext.videoPlayer != null) {
            callerContext.videoPlayer.unregisterCallback(playStateListener);
        }
        callerContext.swipeListeners.remove(swipeListener);
        if (rootView instanceof AdBaseFrameLayout) {
            ((AdBaseFrameLayout) rootView).setViewVisibleListener(null);
        }
    }

    /**
     * Clears per-visit counters and flags. It is called from onBind and after the page-leave
     * report, so the report reads the values before they are cleared.
     */
    private void resetPlayState() {
        switchCount = 0;
        playDuration = 0;
        exposed = false;
        templateReported = false;
        if (playStats != null) {
            playStats.reset();
        }
    }

    /**
     * exposed is set before the viewPager check, so a missing pager still suppresses repeat calls
     * within the visit.
     */
    private void reportPageSwitch() {
        if (exposed) {
            return;
        }

        exposed = true;

        if (viewPager == null) {
            return;
        }
        final int preItem = viewPager.getPreItem();
        final int currentItem = viewPager.getCurrentItem();
        // 滑动方向：向后为1，向前为2，未切换为3
        int outPageType;
        // Example: preItem 2 and currentItem 3 give 1; preItem 3 and currentItem 2 give 2; equal
        // indexes give 3.
        if (currentItem > preItem) {
            outPageType = 1;
        } else if (currentItem < preItem) {
            outPageType = 2;
        } else {
            outPageType = 3;
        }

        if (debug) {
            StringBuilder builder = new StringBuilder();
            builder.append(decode(94, 104, 7860));
            builder.append(pageType);
            builder.append(decode(104, 136, 2893));
            builder.append(outPageType);
            Logger2.debug(decode(136, 158, 2196), builder.toString());
        }

        // Sends the show report with the direction, then action 1 with base params and zero
        // duration, then increments the shown counter on homeConfig. It then reports the template
        // unless swipe progress already did or shouldSkipReport returns true.
        AdReporter.reportPageShow(adTemplate, outPageType);
        AdReportHelper.reportWithDuration(adTemplate,
                1, AdReportHelper.buildBaseParams(adTemplate),
                0, false);
        callerContext.homeConfig.shownCount++;
        if (!templateReported) {
            if (!shouldSkipReport()) {
                reportTemplate(adTemplate);
            }
        }
    }

    /**
     * 是否跳过模板信息上报
     *
     * @return true 不上报 false 上报
     */
    private boolean shouldSkipReport() {
        // Skips when the user is mid-swipe or the pager's source type is nonzero; without a touch
        // detector the report is never skipped.
        if (swipeHelper != null) {
            return (viewPager != null && viewPager.getSourceType() != 0) || swipeHelper.isSwiping();
        }
        return false;
    }

    /**
     * 上报播放进度
     *
     * @param watchInterval 页面停留时长
     * @param playInterval  视频播放时长
     */
    private void reportPlayProgress(long watchInterval, long playInterval) {
        // A zero watch time means the watch timer recorded nothing, for example because the
        // tracker never reported the page visible, so no progress is reported.
        if (watchInterval == 0) {
            return;
        }

        // For ads the ad-info duration is multiplied by 1000; otherwise the cache-config value is
        // used as is. The value is used only in the debug log.
        final long videoDuration = AdInfoHelper2.isAd(adTemplate)
                ? 1000 * AdInfoHelper.getVideoDuration(AdInfoHelper2.getAdInfo(adTemplate))
                : AdCacheConfig.getVideoDuration(adTemplate.photoInfo);

        if (viewPager == null) {
            return;
        }

        if (debug) {
            StringBuilder builder = new StringBuilder();
            builder.append(decode(0, 10, 2246));
            builder.append(pageType);
            builder.append(decode(10, 43, 4353));
            builder.append(videoDuration);
            builder.append(decode(43, 58, 7300));
            builder.append(watchInterval);
            builder.append(decode(58, 72, 6824));
            builder.append(playInterval);
            Logger2.debug(decode(72, 94, 8982), builder.toString());
        }

        // 播放类型：已播放完成且尚未重新播放时为1，否则为2
        int playType;
        // Example: completed once with no replay progress gives switchCount 1 and playDuration 0,
        // so playType is 1; a replay that reached 1200 gives playDuration 1200 and playType 2.
        if (switchCount > 0 && (playDuration == 0)) {
            playType = 1;
        } else {
            playType = 2;
        }

        // 滑动方向：向后为4，向前为5，未切换为0
        int outPageType = 0;
        final int preItem = viewPager.getPreItem();
        final int currentItem = viewPager.getCurrentItem();
        if (currentItem > preItem) {
            outPageType = 4;
        } else if (currentItem < preItem) {
            outPageType = 5;
        }
        // Completion overrides direction: playType 1 always gives 16. Otherwise, currentItem 5
        // after preItem 4 gives 4, and equal indexes give 0.
        int reportType = playType == 1 ? 16 : outPageType;

        // Total buffer time and buffer count from this visit go to the duration report alongside
        // the play and watch intervals.
        final PlayStats.BufferStat playStatsData = playStats.getBufferStat();

        AdReporter.reportPlayDuration(scene, adTemplate,
                playInterval, playType,
                watchInterval, playStatsData.getBufferTime(), playStatsData.getBufferCount(), 0);
        AdReportHelper.reportWithTimes(adTemplate, playInterval, watchInterval, reportType);
    }

    private void reportTemplate(@NonNull AdTemplate adTemplate) {
        // The flag is set first, so the swipe listener and reportPageSwitch will not report again
        // this visit. Each entry flag is checked on its own, so several true flags send several
        // reports.
        templateReported = true;
        if (callerContext.fromFeedEntry) {
            AdReporter.reportFeedEntryShow(adTemplate);
        }
        if (callerContext.fromTubeEntry) {
            AdReporter.reportTubeEntryShow(adTemplate);
        }
        if (callerContext.fromHotEntry) {
            AdReporter.reportHotEntryShow(adTemplate);
        }
        if (callerContext.fromProfileEntry) {
            AdReporter.reportProfileEntryShow(adTemplate);
        }
        if (callerContext.fromRelatedEntry) {
            AdReporter.reportRelatedEntryShow(adTemplate);
        }
    }
}
