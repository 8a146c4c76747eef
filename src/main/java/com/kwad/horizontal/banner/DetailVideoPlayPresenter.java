/*
 * Tracks playback of the video in a horizontal detail page and sends play-start, show, duration,
 * pause, resume and progress reports through AdReporter. onBind creates the timers and buffering
 * stats, registers a page-reset listener, a player callback and a visibility listener, then runs
 * onAdTemplateChanged to bind the current player and template; onUnbind removes them again. Player
 * callbacks drive totalTimer and the buffering stats, visibility callbacks drive playTimer, and
 * boolean flags let the start, show and duration reports fire once until a reset clears them. On a
 * template change or destroy, both timer values and the buffering stats go out as a progress
 * report.
 */
package com.kwad.horizontal.banner;

import android.os.SystemClock;

import com.kwad.horizontal.detail.kwai.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.kwai.playback.PlayStats;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.kwad.sdk.utils.Stopwatch;

public class DetailVideoPlayPresenter extends DetailBasePresenter {
    /**
     * Class-wide switch; while false, no debug log text is built or written.
     */
    public static boolean debugEnabled;
    private static short[] encoded = {706, 656, 647, 658, 653, 656, 662, 690, 654, 643, 667, 676, 651, 652, 651, 657, 650,
            706, 660, 651, 646, 647, 653, 678, 663, 656, 643, 662, 651, 653, 652, 728, 706, 9502, 9549, 9546, 9567,
            9543, 9594, 9547, 9548, 9567, 9546, 9559, 9553, 9552, 9476, 9502, 1929, 2009, 1989, 1992, 2000, 2029, 2012,
            2011, 1992, 2013, 1984, 1990, 1991, 1929, 8906, 8941, 8944, 8939, 8952, 8941, 8940, 8950, 8931, 8942, 8916,
            8939, 8934, 8935, 8941, 8914, 8942, 8931, 8955, 8935, 8944, 8910, 8941, 8933, 8914, 8944, 8935, 8945, 8935,
            8940, 8950, 8935, 8944, 9680, 8575, 8552, 8573, 8546, 8575, 8569, 8541, 8545, 8556, 8564, 8542, 8569, 8556,
            8575, 8569, 8493, 8493, 8574, 8569, 8556, 8575, 8569, 8541, 8545, 8556, 8564, 8521, 8568, 8575, 8556, 8569,
            8548, 8546, 8547, 8503, 1704, 1704, 1784, 1714, 7446, 7473, 7468, 7479, 7460, 7473, 7472, 7466, 7487, 7474,
            7432, 7479, 7482, 7483, 7473, 7438, 7474, 7487, 7463, 7483, 7468, 7442, 7473, 7481, 7438, 7468, 7483, 7469,
            7483, 7472, 7466, 7483, 7468, 440, 415, 386, 409, 394, 415, 414, 388, 401, 412, 422, 409, 404, 405, 415,
            416, 412, 401, 393, 405, 386, 444, 415, 407, 416, 386, 405, 387, 405, 414, 388, 405, 386, 7836, 7891, 7890,
            7916, 7901, 7899, 7897, 7914, 7893, 7887, 7893, 7902, 7888, 7897, 7836, 7886, 7897, 7887, 7881, 7889, 7897,
            7912, 7893, 7889, 7893, 7890, 7899, 7836, 7887, 7880, 7901, 7877, 7928, 7881, 7886, 7901, 7880, 7893, 7891,
            7890, 7814, 7836, 7620, 7563, 7562, 7604, 7557, 7555, 7553, 7602, 7565, 7575, 7565, 7558, 7560, 7553, 7620,
            7575, 7568, 7557, 7574, 7568, 7600, 7565, 7561, 7565, 7562, 7555, 7620, 7575, 7568, 7557, 7581, 7584, 7569,
            7574, 7557, 7568, 7565, 7563, 7562, 7646, 7620};
    /**
     * Player that videoListener is registered on; re-read from detailModel on each template change
     * or page reset, and may be null.
     */
    public VideoPlayer player;
    /**
     * Once-flags cleared by resetState: they let reportPlayStart, reportPlayDuration and
     * reportShow send only their first call for the current template.
     */
    public boolean startReported = false;
    public boolean durationReported = false;
    public boolean showReported = false;
    /**
     * True until the first onAdTemplateChanged, which then skips the progress report because no
     * earlier template was tracked.
     */
    public boolean firstPlay = true;
    /**
     * Set true by onVideoPlayPaused and false once playback starts or plays, so onVideoPlaying
     * sees true only when coming back from a pause.
     */
    public boolean playing = true;
    /**
     * Set when playback reaches the end, either on completion or on progress at the full duration;
     * it picks completeType 1 over 2 in reportPlayProgress.
     */
    public boolean loopPlay = false;
    public AdTemplate adTemplate;
    /**
     * Counts time while the page is visible and is reported as stayTime; paused by
     * onPageInvisible.
     */
    public Stopwatch playTimer;
    /**
     * Counts time while the video plays and is reported as playTime; paused on pause, completion
     * and error.
     */
    public Stopwatch totalTimer;
    /**
     * elapsedRealtime base of the current play stretch; 0 means no stretch has begun.
     */
    public volatile long playStartTime;
    /**
     * Collects buffering count and time between startBuffering and endBuffering calls; read by
     * reportPlayProgress.
     */
    public PlayStats videoStats;

    /**
     * On onReset, clears the pause, duration and show flags and the buffering stats but leaves
     * startReported and loopPlay as they are, then re-reads the player and registers videoListener
     * on it so later callbacks reach this presenter.
     */
    public PlayStateListener pageListener = new PlayStateListener() {
        @Override
        public final void onReset() {
            DetailVideoPlayPresenter.this.durationReported = false;
            DetailVideoPlayPresenter.this.playing = false;
            DetailVideoPlayPresenter.this.showReported = false;
            DetailVideoPlayPresenter.this.playStartTime = 0;
            if (DetailVideoPlayPresenter.this.videoStats != null) {
                DetailVideoPlayPresenter.this.videoStats.reset();
            }
            DetailVideoPlayPresenter.this.player = DetailVideoPlayPresenter.this.detailModel.videoPlayer;
            if (DetailVideoPlayPresenter.this.player != null) {
                DetailVideoPlayPresenter.this.adTemplate.mMediaPlayerType = DetailVideoPlayPresenter.this.player.getMediaPlayerType();
                DetailVideoPlayPresenter.this.player.registerCallback(DetailVideoPlayPresenter.this.videoListener);
            }
        }
    };

    /**
     * Player callbacks: they move totalTimer and the buffering stats and fire the duration, pause,
     * resume and show reports.
     */
    public VideoPlayCallback videoListener = new VideoPlayCallback() {
        private short[] encoded = {5866, 5797, 5796, 5788, 5795, 5806, 5807, 5797, 5786, 5798, 5803, 5811, 5769, 5797,
                5799, 5818, 5798, 5807, 5822, 5807, 5806, 5866, 5818, 5798, 5803, 5811, 5774, 5823, 5816, 5803, 5822,
                5795, 5797, 5796, 5872, 5866, 8129, 8166, 8187, 8160, 8179, 8166, 8167, 8189, 8168, 8165, 8159, 8160,
                8173, 8172, 8166, 8153, 8165, 8168, 8176, 8172, 8187, 8133, 8166, 8174, 8153, 8187, 8172, 8186, 8172,
                8167, 8189, 8172, 8187, 4738, 4773, 4792, 4771, 4784, 4773, 4772, 4798, 4779, 4774, 4764, 4771, 4782,
                4783, 4773, 4762, 4774, 4779, 4787, 4783, 4792, 4742, 4773, 4781, 4762, 4792, 4783, 4793, 4783, 4772,
                4798, 4783, 4792, 6652, 6579, 6578, 6538, 6581, 6584, 6585, 6579, 6540, 6576, 6589, 6565, 6581, 6578,
                6587, 6652, 6574, 6585, 6575, 6569, 6577, 6585, 6536, 6581, 6577, 6581, 6578, 6587, 6652, 6572, 6576,
                6589, 6565, 6552, 6569, 6574, 6589, 6568, 6581, 6579, 6578, 6630, 6652, 1494, 1433, 1432, 1440, 1439,
                1426, 1427, 1433, 1446, 1434, 1431, 1423, 1439, 1432, 1425, 1494, 1413, 1410, 1431, 1412, 1410, 1442,
                1439, 1435, 1439, 1432, 1425, 1494, 1414, 1434, 1431, 1423, 1458, 1411, 1412, 1431, 1410, 1439, 1433,
                1432, 1484, 1494, 6578, 6653, 6652, 6596, 6651, 6646, 6647, 6653, 6594, 6654, 6643, 6635, 6594, 6643,
                6631, 6625, 6647, 6646, 6578, 6626, 6654, 6643, 6635, 6614, 6631, 6624, 6643, 6630, 6651, 6653, 6652,
                6568, 6578, 2071, 2096, 2093, 2102, 2085, 2096, 2097, 2091, 2110, 2099, 2057, 2102, 2107, 2106, 2096,
                2063, 2099, 2110, 2086, 2106, 2093, 2067, 2096, 2104, 2063, 2093, 2106, 2092, 2106, 2097, 2091, 2106,
                2093};

        // Rebuilds a string from a slice of the table by XOR-ing each entry with the key.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public final void onVideoPlayError(int what, int extra) {
            super.onVideoPlayError(what, extra);
            // An error stops the played-time count and closes any open buffering stretch so its
            // time is counted.
            DetailVideoPlayPresenter.this.totalTimer.pause();
            DetailVideoPlayPresenter.this.videoStats.endBuffering();
        }

        @Override
        public final void onVideoPlayProgress(long duration, long position) {
            super.onVideoPlayProgress(duration, position);
            // Only progress whose position equals a non-zero duration counts as reaching the end.
            if (duration == 0 || duration != position) {
                return;
            }
            // Example: duration 15000 and position 15000 count as a full play-through, the same as
            // onVideoPlayCompleted; position 14000 returns above without reporting.
            DetailVideoPlayPresenter.this.loopPlay = true;
            DetailVideoPlayPresenter.this.reportShow();
        }

        @Override
        public final void onVideoPlayStart() {
            super.onVideoPlayStart();
            // Resumes only a timer that onVideoPlaying already started; a fresh timer is started
            // there instead.
            if (DetailVideoPlayPresenter.this.totalTimer.isStarted()) {
                DetailVideoPlayPresenter.this.totalTimer.resume();
            }
            // Starting playback clears the pause flag and sets a new play-stretch base.
            DetailVideoPlayPresenter.this.playing = false;
            DetailVideoPlayPresenter.this.playStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public final void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            DetailVideoPlayPresenter.this.totalTimer.pause();
            if (debugEnabled) {
                Logger2.d(decode(36, 69, 8073), decode(0, 36, 5834) + DetailVideoPlayPresenter.this.totalTimer.getTime());
            }
            // Completion marks a full play-through, closes buffering and sends the show report if
            // it was not sent yet.
            DetailVideoPlayPresenter.this.loopPlay = true;
            DetailVideoPlayPresenter.this.videoStats.endBuffering();
            DetailVideoPlayPresenter.this.reportShow();
        }

        @Override
        public final void onVideoBufferingStart() {
            super.onVideoBufferingStart();
            // onVideoBuffering makes the same call; play, pause, completion and error callbacks
            // end the stretch with endBuffering.
            DetailVideoPlayPresenter.this.videoStats.startBuffering();
        }

        @Override
        public final void onVideoBuffering() {
            super.onVideoBuffering();
            DetailVideoPlayPresenter.this.videoStats.startBuffering();
        }

        @Override
        public final void onVideoPlaying() {
            super.onVideoPlaying();
            // Only the first playing callback per template gets past the durationReported check in
            // reportPlayDuration.
            DetailVideoPlayPresenter.this.reportPlayDuration();
            DetailVideoPlayPresenter.this.playStartTime = SystemClock.elapsedRealtime();
            // Example: a pause set playing to true, so this playing callback sends a resume
            // report; the flag is cleared at the end so further playing callbacks do not.
            if (DetailVideoPlayPresenter.this.durationReported && DetailVideoPlayPresenter.this.playing) {
                AdReporter.reportPlayResume(DetailVideoPlayPresenter.this.adTemplate);
            }
            // The first playing callback starts totalTimer; later ones resume it after a pause.
            if (DetailVideoPlayPresenter.this.totalTimer.isStarted()) {
                DetailVideoPlayPresenter.this.totalTimer.resume();
                if (debugEnabled) {
                    Logger2.d(decode(69, 102, 4810), decode(102, 145, 6620) + DetailVideoPlayPresenter.this.totalTimer.getTime());
                }
            } else {
                DetailVideoPlayPresenter.this.totalTimer.start();
                if (debugEnabled) {
                    Logger2.d(decode(69, 102, 4810), decode(145, 187, 1526) + DetailVideoPlayPresenter.this.totalTimer.getTime());
                }
            }
            DetailVideoPlayPresenter.this.videoStats.endBuffering();
            DetailVideoPlayPresenter.this.playing = false;
        }

        @Override
        public final void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            // Marks the pause so the next onVideoPlaying sends a resume report.
            DetailVideoPlayPresenter.this.playing = true;
            // Pause reports go out only after the duration report. Elapsed example: playStartTime
            // 10000 and now 13500 give 3500; with playStartTime 0 the value is -1.
            if (DetailVideoPlayPresenter.this.durationReported) {
                AdReporter.reportPlayPause(DetailVideoPlayPresenter.this.detailModel.pageSource, DetailVideoPlayPresenter.this.adTemplate, DetailVideoPlayPresenter.this.playStartTime > 0 ? SystemClock.elapsedRealtime() - DetailVideoPlayPresenter.this.playStartTime : -1L);
            }
            DetailVideoPlayPresenter.this.totalTimer.pause();
            if (debugEnabled) {
                Logger2.d(decode(220, 253, 2143), decode(187, 220, 6546) + DetailVideoPlayPresenter.this.totalTimer.getTime());
            }
            DetailVideoPlayPresenter.this.videoStats.endBuffering();
        }
    };

    /**
     * Visibility callbacks: playTimer runs only while the page is visible.
     */
    public PageVisibilityListener visibilityListener = new PageVisibilityListener() {
        private short[] encoded = {2441, 2502, 2503, 2553, 2504, 2510, 2508, 2528, 2503, 2527, 2496, 2522, 2496, 2507,
                2501, 2508, 2441, 2522, 2525, 2504, 2512, 2541, 2524, 2523, 2504, 2525, 2496, 2502, 2503, 2451, 2441,
                9159, 9184, 9213, 9190, 9205, 9184, 9185, 9211, 9198, 9187, 9177, 9190, 9195, 9194, 9184, 9183, 9187,
                9198, 9206, 9194, 9213, 9155, 9184, 9192, 9183, 9213, 9194, 9212, 9194, 9185, 9211, 9194, 9213, 758,
                721, 716, 727, 708, 721, 720, 714, 735, 722, 744, 727, 730, 731, 721, 750, 722, 735, 711, 731, 716, 754,
                721, 729, 750, 716, 731, 717, 731, 720, 714, 731, 716, 6255, 6176, 6177, 6175, 6190, 6184, 6186, 6169,
                6182, 6204, 6182, 6189, 6179, 6186, 6255, 6205, 6186, 6204, 6202, 6178, 6186, 6171, 6182, 6178, 6182,
                6177, 6184, 6255, 6204, 6203, 6190, 6198, 6155, 6202, 6205, 6190, 6203, 6182, 6176, 6177, 6261, 6255,
                5194, 5125, 5124, 5178, 5131, 5133, 5135, 5180, 5123, 5145, 5123, 5128, 5126, 5135, 5194, 5145, 5150,
                5131, 5144, 5150, 5182, 5123, 5127, 5123, 5124, 5133, 5194, 5145, 5150, 5131, 5139, 5166, 5151, 5144,
                5131, 5150, 5123, 5125, 5124, 5200, 5194};

        // Rebuilds a string from a slice of the table by XOR-ing each entry with the key.
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public final void onPageInvisible() {
            // Leaving the page stops the stay-time count but leaves totalTimer running.
            DetailVideoPlayPresenter.this.playTimer.pause();
            if (debugEnabled) {
                Logger2.d(decode(31, 64, 9103), decode(0, 31, 2473) + DetailVideoPlayPresenter.this.playTimer.getTime());
            }
        }

        @Override
        public final void onPageVisible() {
            // Becoming visible sends the play-start report if not yet sent for this template, then
            // starts or resumes playTimer.
            DetailVideoPlayPresenter.this.reportPlayStart();
            if (DetailVideoPlayPresenter.this.playTimer.isStarted()) {
                DetailVideoPlayPresenter.this.playTimer.resume();
                if (debugEnabled) {
                    Logger2.d(decode(64, 97, 702), decode(97, 139, 6223) + DetailVideoPlayPresenter.this.playTimer.getTime());
                    return;
                }
                return;
            }
            DetailVideoPlayPresenter.this.playTimer.start();
            if (debugEnabled) {
                Logger2.d(decode(64, 97, 702), decode(139, 180, 5226) + DetailVideoPlayPresenter.this.playTimer.getTime());
            }
        }
    };

    // Rebuilds a string from a slice of the table by XOR-ing each entry with the key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();
        // Timers and stats are created before resetState so videoStats.reset has an object;
        // onAdTemplateChanged replaces both timers right after.
        this.playTimer = new Stopwatch();
        this.totalTimer = new Stopwatch();
        this.videoStats = new PlayStats();
        resetState();
        // The presenter and pageListener are registered only when a dispatcher exists; onUnbind
        // removes them under the same check.
        if (this.detailModel.eventDispatcher != null) {
            this.detailModel.eventDispatcher.addListener(this);
            this.detailModel.eventDispatcher.registerPageListener(this.pageListener);
        }
        if (this.detailModel.visibilityMonitor != null) {
            this.detailModel.visibilityMonitor.addVisibilityListener(this.visibilityListener);
        }
        // Binds the current template; firstPlay is still true here, so no progress report is sent.
        onAdTemplateChanged(this.detailModel.adTemplate);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (this.detailModel.eventDispatcher != null) {
            this.detailModel.eventDispatcher.removeListener(this);
            this.detailModel.eventDispatcher.unregisterPageListener(this.pageListener);
        }
        // Detaches videoListener from the last bound player so its callbacks stop updating this
        // presenter.
        if (this.player != null) {
            this.player.unregisterCallback(this.videoListener);
        }
        if (this.detailModel.visibilityMonitor != null) {
            this.detailModel.visibilityMonitor.removeVisibilityListener(this.visibilityListener);
        }
    }

    /**
     * Clears every once-flag, loopPlay and the buffering stats for a new template; firstPlay is
     * left unchanged.
     */
    private void resetState() {
        this.startReported = false;
        this.durationReported = false;
        this.showReported = false;
        this.loopPlay = false;
        this.playing = false;
        this.playStartTime = 0;
        if (this.videoStats != null) {
            this.videoStats.reset();
        }
    }

    @Override
    public void onAdTemplateChanged(AdTemplate adTemplate) {
        // For each template after the first, sends the outgoing template's progress with exit type
        // 3 before the timers are replaced.
        if (!this.firstPlay) {
            reportPlayProgress(this.playTimer.getTime(), this.totalTimer.getTime(), 3);
        }
        this.playTimer = new Stopwatch();
        this.totalTimer = new Stopwatch();
        this.adTemplate = adTemplate;
        // Rebinds videoListener to the player now in detailModel and copies its media player type
        // onto the new template.
        this.player = this.detailModel.videoPlayer;
        if (this.player != null) {
            adTemplate.mMediaPlayerType = this.player.getMediaPlayerType();
            this.player.registerCallback(this.videoListener);
        }
        // resetState runs after the player is bound, so reportPlayStart below finds startReported
        // false and reports the new template at once.
        resetState();
        this.firstPlay = false;
        reportPlayStart();
        // Starts a fresh visible-time timer for each template, resuming it when already started.
        if (this.playTimer.isStarted()) {
            this.playTimer.resume();
            if (debugEnabled) {
                Logger2.d(decode(168, 201, 496), decode(201, 243, 7868) + this.playTimer.getTime());
                return;
            }
            return;
        }
        this.playTimer.start();
        if (debugEnabled) {
            Logger2.d(decode(168, 201, 496), decode(243, 284, 7652) + this.playTimer.getTime());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction sends the final progress of the current template with exit type 4.
        reportPlayProgress(this.playTimer.getTime(), this.totalTimer.getTime(), 4);
    }

    /**
     * Sends the play-start report once; later calls return until resetState clears startReported.
     */
    private void reportPlayStart() {
        if (this.startReported) {
            return;
        }
        this.startReported = true;
        AdReporter.reportPlayStart(this.adTemplate, 0);
    }

    /**
     * Sends the show report once after the video reaches its end; a null template leaves
     * showReported false so a later call can still send it.
     */
    private void reportShow() {
        if (this.showReported) {
            return;
        }
        if (this.adTemplate == null) {
            return;
        }
        this.showReported = true;
        AdReporter.reportShow(this.adTemplate);
    }

    /**
     * Measures from the player's start time to now and sends it with the video URL, empty when
     * detailModel has no player, and a size string joining width and height from the photo info.
     */
    private void reportPlayDuration() {
        if (this.durationReported) {
            return;
        }
        if (this.adTemplate == null) {
            return;
        }
        this.durationReported = true;
        long duration = SystemClock.elapsedRealtime() - this.player.getStartTime();
        String videoUrl = this.detailModel.videoPlayer != null ? this.detailModel.videoPlayer.getVideoUrl() : "";
        String videoSize = AdInfoHelper2.getPhotoInfo(this.adTemplate).videoInfo.width + decode(95, 96, 9722) + AdInfoHelper2.getPhotoInfo(this.adTemplate).videoInfo.height;
        if (debugEnabled) {
            Logger2.d(decode(135, 168, 7518), decode(96, 131, 8461) + duration + decode(131, 135, 1672) + videoSize);
        }
        AdReporter.reportPlayDuration(this.adTemplate, duration, videoUrl, videoSize);
    }

    private void reportPlayProgress(long stayTime, long playTime, int exitType) {
        // Skips the report when stayTime is 0.
        if (stayTime == 0) {
            return;
        }
        // Ad templates take the duration from ad info multiplied by 1000; other templates take it
        // from AdCacheConfig.
        long videoDuration = AdInfoHelper2.isAd(this.adTemplate) ? AdInfoHelper.getVideoDuration(AdInfoHelper2.getAdInfo(this.adTemplate)) * 1000 : AdCacheConfig.getVideoDuration(AdInfoHelper2.getPhotoInfo(this.adTemplate)).longValue();
        if (debugEnabled) {
            Logger2.d(decode(62, 95, 8834), decode(0, 33, 738) + videoDuration + decode(33, 48, 9534) + stayTime + decode(48, 62, 1961) + playTime);
        }
        // completeType is 1 when the end was reached during this template, else 2; buffer count
        // and time come from the stats snapshot.
        int completeType = this.loopPlay ? 1 : 2;
        PlayStats.BufferStat snapshot = this.videoStats.getBufferStat();
        AdReporter.reportPlayProgress(this.detailModel.pageSource, this.adTemplate, playTime, exitType, stayTime, snapshot.getBufferCount(), snapshot.getBufferTime(), completeType);
    }
}
