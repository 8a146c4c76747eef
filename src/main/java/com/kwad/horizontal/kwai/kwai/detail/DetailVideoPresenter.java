/*
 * Drives inline video playback for one horizontal feed item: it binds an AdTemplate, prepares the
 * DetailVideoView and its cover, creates a VideoPlayer on demand, and mirrors every player
 * callback into the loading, error, title, controller and replay views. Taps, gestures and page
 * visibility do not touch the player directly; they go out through requestPlay/requestPause to the
 * home context's ItemPlayListener, and the home context drives playback back through the
 * PlayControlListener this presenter publishes on its caller context. Player callbacks also notify
 * the registered KsContentPage.VideoListeners and send AdReporter events, with boolean flags
 * keeping the first-frame, start and finish reports to one each until their flags are reset.
 * onCreate must run first to look up the views, then onBind builds the handler, stopwatches and
 * stats before bindTemplate uses them, and onUnbind releases the player and detaches every
 * listener it registered.
 */
package com.kwad.horizontal.kwai.kwai.detail;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kwad.horizontal.home.base.HomeCallerContext;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalBasePresenter;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalCallerContext;
import com.kwad.horizontal.network.MobileNetworkTip;
import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.AppInstallHelper;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.detail.kwai.playback.PlayStats;
import com.kwad.sdk.contentalliance.detail.video.DetailVideoView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.kwad.sdk.core.diskcache.manager.CacheUtils;
import com.calralin.download.network.NetworkUtils;
import com.kwad.sdk.utils.DeviceUtil;
import com.kwad.sdk.utils.Stopwatch;
import com.kwad.sdk.utils.TimeFormatUtils;
import com.kwad.sdk.utils.ToastUtils2;
import com.kwad.sdk.utils.WeakHandler;
import com.kwad.sdk.widget.KSFrameLayout;
import com.youxiao.ssp.R;

public class DetailVideoPresenter extends HorizontalBasePresenter implements WeakHandler.HandlerCallback {
    /**
     * Static, so one switch governs every instance; when true, the report and stopwatch paths also
     * write debug log lines. isDebug simply returns it.
     */
    public static boolean debugEnabled;
    /**
     * Packed character data for the strings this class logs or shows. decode(start, end, key)
     * rebuilds one string from the values in [start, end) by XOR with key, so every call site's
     * offsets and key must line up with this exact array.
     */
    private static short[] ENCODED = {3270, 8031, 8008, 8029, 8002, 8031, 8025, 8061, 8001, 8012, 8020, 8062, 8025, 8012,
            8031, 8025, 7949, 7949, 8030, 8025, 8012, 8031, 8025, 8061, 8001, 8012, 8020, 8041, 8024, 8031, 8012, 8025,
            8004, 8002, 8003, 7959, 7991, 7991, 8039, 7981, 1865, 1898, 1898, 1899, 1887, 1891, 1902, 1910, 1881, 1894,
            1899, 1898, 1888, 1862, 1915, 1898, 1890, 1887, 1891, 1902, 1910, 1898, 1917, 9963, 9913, 9902, 9915, 9892,
            9913, 9919, 9883, 9895, 9898, 9906, 9869, 9890, 9893, 9890, 9912, 9891, 9963, 9917, 9890, 9903, 9902, 9892,
            9871, 9918, 9913, 9898, 9919, 9890, 9892, 9893, 9969, 9963, 6027, 6104, 6111, 6090, 6098, 6127, 6110, 6105,
            6090, 6111, 6082, 6084, 6085, 6033, 6027, 7562, 7642, 7622, 7627, 7635, 7662, 7647, 7640, 7627, 7646, 7619,
            7621, 7620, 7562, 7877, 7877, 7817, 7808, 7812, 7827, 7808, 7857, 7836, 7829, 7808, 7903, 640, 720, 719,
            723, 713, 724, 713, 719, 718, 666, 9439, 9468, 9468, 9469, 9417, 9461, 9464, 9440, 9423, 9456, 9469, 9468,
            9462, 9424, 9453, 9468, 9460, 9417, 9461, 9464, 9440, 9468, 9451, 21991, 22777, 23964, 29519, 22556, 30181,
            29800, 17599, -2632, 22875, -30135, 17838, 17427, 32683, 26613, -25733, -30835, 32668, 28510, 28500, 29972,
            29831, 26506, 26137, 21839, 21213, 19873, 29598, -26935, -25665, -981, -30512, -27926, -30478, 27253, 19255,
            -29951, -28391, 9289, 9306, 9306, 9306, 9306, 9306, 9306, 965, 998, 998, 999, 979, 1007, 994, 1018, 981,
            1002, 999, 998, 1004, 970, 1015, 998, 1006, 979, 1007, 994, 1018, 998, 1009, 1289, 1350, 1351, 1401, 1352,
            1358, 1356, 1407, 1344, 1370, 1344, 1355, 1349, 1356, 1289, 1371, 1356, 1370, 1372, 1348, 1356, 1405, 1344,
            1348, 1344, 1351, 1358, 1289, 1370, 1373, 1352, 1360, 1389, 1372, 1371, 1352, 1373, 1344, 1350, 1351, 1299,
            1289, 745, 678, 679, 665, 680, 686, 684, 671, 672, 698, 672, 683, 677, 684, 745, 698, 701, 680, 699, 701,
            669, 672, 676, 672, 679, 686, 745, 698, 701, 680, 688, 653, 700, 699, 680, 701, 672, 678, 679, 755, 745};
    /**
     * Shown at the end of playback only when auto-play of the next item will not happen (see
     * showReplayButton); tapping it restarts the same item and counts a replay.
     */
    public TextView replayBtn;
    /**
     * Set in onBind to 9/16 of the screen width, e.g. 1080 px gives 1080 * 9 / 16 = 607 with
     * integer division; initViews applies it as the player view height when it is positive.
     */
    public int coverHeight;
    /**
     * Latest duration reported by onVideoPlayProgress; the seek listener turns a 0–100 bar value
     * into a position with it. prepareVideoView zeroes it, so a drag before the first progress
     * callback maps every position to 0.
     */
    public long videoDuration;
    /**
     * Created in onBind with this presenter as callback; message 6666 is posted with a 5 s delay
     * to collapse the full controller into the thin progress bar, and removed whenever that
     * collapse must not happen.
     */
    public WeakHandler timerHandler;
    public GestureDetector gestureDetector;
    public AdTemplate adTemplate;
    public VideoPlayer player;
    public FragmentVisibilityPresenter visibilityPresenter;
    public KsContentPage.ContentItem contentItem;
    /**
     * elapsedRealtime of the last start or playing callback, written on the player callback thread
     * and read when a pause is reported; 0 means no playback has been seen since resetReportState,
     * which makes the pause delay -1.
     */
    public volatile long lastEventTime;
    /**
     * Measures how long the item is bound and its page visible: started or resumed in bindTemplate
     * and onPageVisible, paused in onPageInvisible, stopped in reportPlayEnd and onUnbind.
     */
    public Stopwatch startStopwatch;
    /**
     * Measures real playing time: first started in onVideoPlaying, paused on pause, completion and
     * error, resumed on later start or playing callbacks.
     */
    public Stopwatch stopwatch;
    /**
     * Buffering statistics; buffering starts on onVideoBufferingStart and ends on playing, pause,
     * completion and error, and reportPlayProgress reads the accumulated time and count.
     */
    public PlayStats videoStats;
    public KSFrameLayout containerLayout;
    public DetailVideoView videoView;
    public LottieAnimationView loadingAnim;
    public ImageView firstFrame;
    public ImageView firstFrameBg;
    public View errorLayout;
    public TextView errorContent;
    public TextView errorBtn;
    public View bottomController;
    public ImageView backBtn;
    public TextView durationText;
    public ImageView bottomPlayBtn;
    public ImageView centerPlayBtn;
    public TextView playTimeText;
    public TextView totalTimeText;
    public SeekBar bottomSeekBar;
    public SeekBar progressBar;
    public View topBg;
    public View bottomBg;
    public View playerView;
    public View totalBg;
    public TextView titleText;
    /**
     * Icon set on the bottom play button while the video plays, offering pause.
     */
    public final int pauseImgRes = R.drawable.ksad_horizontal_feed_video_pause_img;
    /**
     * Icon set on the bottom play button while the video is paused, offering play.
     */
    public final int playImgRes = R.drawable.ksad_horizontal_feed_video_play_img;
    /**
     * True between a start or playing callback and completion or error; the tap and double-tap
     * handlers ignore gestures while it is false.
     */
    public boolean isVideoStarted = false;
    /**
     * True while the user drags a seek bar, so progress callbacks stop overwriting the time text
     * and bar and a pause callback keeps the current button icon.
     */
    public boolean isSeeking = false;
    /**
     * Position, derived from the bar value when dragging began, used as the origin of the seek
     * report and cleared afterwards.
     */
    public long seekStartPosition = 0L;
    /**
     * Marks a pause caused by the page going invisible, so onPageVisible resumes only playback
     * that it paused itself.
     */
    public boolean pausedByInvisible = false;
    /**
     * Set by the pause notification; a resume notification goes to listeners only while it is
     * true, and start or resume clear it.
     */
    public boolean isPaused = false;
    /**
     * Keeps completion notifications to one until a start or resume clears it.
     */
    public boolean isCompleted = false;
    /**
     * Set when playback reaches its end; while true, PlayControlListener.play builds a new player
     * instead of resuming the finished one, and reportPlayProgress reports finish type 1.
     */
    public boolean isPlayFinished = false;
    /**
     * Guards the first-frame report; also makes pause and resume reports wait until a first frame
     * has been reported.
     */
    public boolean isFirstFrameReported = false;
    public boolean isFinishReported = false;
    public boolean isProgressReported = false;
    /**
     * Starts true and becomes false on start or playing; the pause callback notifies listeners
     * only on the change from playing to paused, and the playing callback reports a resume only
     * when it follows a pause.
     */
    public boolean wasPaused = true;
    /**
     * Reset only in bindTemplate, not in resetReportState, so the start report is sent once per
     * bound item even across replays.
     */
    public boolean isStartReported = false;
    /**
     * Counts taps on the replay button for the current item and is sent with each progress report;
     * bindTemplate sets it back to 0.
     */
    public int replayCount = 0;
    /**
     * Published on the caller context in onBind and cleared in onUnbind, so the home context can
     * play, stop and end-report this item by its position.
     */
    public PlayControlListener playControlListener = new PlayControlListener() {
        @Override
        public void reportPlayEnd(int reason) {
            // The values returned by stopping the stay and play stopwatches become the stay and
            // play durations of the progress report; the cover is restored so the item shows its
            // still image after playback ends.
            long stayDuration = DetailVideoPresenter.this.startStopwatch.stop();
            long playDuration = DetailVideoPresenter.this.stopwatch.stop();
            DetailVideoPresenter.this.loadCover();
            DetailVideoPresenter.this.reportPlayProgress(stayDuration, playDuration, reason);
        }

        @Override
        public void play(boolean force) {
            // Resumes the existing player only when it was paused or the caller forces it, and
            // only if the video has not finished; e.g. after completion isPlayFinished is true, so
            // the else branch builds a new player from the start.
            if (DetailVideoPresenter.this.player != null && (DetailVideoPresenter.this.isPaused || force)
                    && !DetailVideoPresenter.this.isPlayFinished) {
                if (!DetailVideoPresenter.this.player.isPlaying()) {
                    DetailVideoPresenter.this.player.resume();
                }
            } else {
                // startPlay creates and starts a new player; any exception is logged rather than
                // thrown back into the home context.
                try {
                    DetailVideoPresenter.this.startPlay();
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            }
        }

        @Override
        public void stop(boolean release) {
            // Pausing happens for any stop; the rest runs only when the caller also asks for
            // release.
            if (DetailVideoPresenter.this.player != null && DetailVideoPresenter.this.player.isPlaying()) {
                DetailVideoPresenter.this.player.pause();
            }
            if (release) {
                // Release and hiding the spinner are skipped when no player was ever initialized,
                // but the views are still returned to the idle state below.
                if (DetailVideoPresenter.this.player != null && DetailVideoPresenter.this.player.isInitialized()) {
                    DetailVideoPresenter.this.player.release();
                    DetailVideoPresenter.this.hideLoading();
                }
                // Returns the item to its pre-play look: center play button and duration label
                // shown, controller and error layout hidden, title shown, cover reloaded and
                // replay button hidden.
                DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.VISIBLE);
                DetailVideoPresenter.this.durationText.setVisibility(View.VISIBLE);
                DetailVideoPresenter.this.setControllerState(0);
                DetailVideoPresenter.this.showErrorLayout(0);
                DetailVideoPresenter.this.setTitleVisibility(0, true);
                DetailVideoPresenter.this.loadCover();
                DetailVideoPresenter.this.hideReplayButton();
            }
        }
    };
    /**
     * Registered on each new player in startPlay and unregistered in onUnbind; it translates
     * player state changes into view updates, listener notifications, stopwatch updates and
     * reports.
     */
    public VideoPlayCallback videoPlayListener = new VideoPlayCallback() {
        // Same packed-string scheme as the outer ENCODED array, with its own offsets and keys for
        // this listener's log lines.
        private static short[] ENCODED = {6510, 6477, 6477, 6476, 6520, 6468, 6473, 6481, 6526, 6465, 6476, 6477, 6471, 6497,
                6492, 6477, 6469, 6520, 6468, 6473, 6481, 6477, 6490, 6121, 6120, 6096, 6127, 6114, 6115, 6121, 6102,
                6122, 6119, 6143, 6083, 6132, 6132, 6121, 6132, 6054, 1326, 1293, 1293, 1292, 1336, 1284, 1289, 1297,
                1342, 1281, 1292, 1293, 1287, 1313, 1308, 1293, 1285, 1336, 1284, 1289, 1297, 1293, 1306, 1341, 1340,
                1284, 1339, 1334, 1335, 1341, 1282, 1342, 1331, 1323, 1281, 1318, 1331, 1312, 1318, 1394, 4543, 4508,
                4508, 4509, 4521, 4501, 4504, 4480, 4527, 4496, 4509, 4508, 4502, 4528, 4493, 4508, 4500, 4521, 4501,
                4504, 4480, 4508, 4491, 2582, 2583, 2607, 2576, 2589, 2588, 2582, 2601, 2581, 2584, 2560, 2618, 2582,
                2580, 2569, 2581, 2588, 2573, 2588, 2589, 2649, 5091, 5036, 5037, 5013, 5034, 5031, 5030, 5036, 5011,
                5039, 5026, 5050, 4992, 5036, 5038, 5043, 5039, 5030, 5047, 5030, 5031, 5091, 5043, 5039, 5026, 5050,
                4999, 5046, 5041, 5026, 5047, 5034, 5036, 5037, 5113, 5091, 7813, 7846, 7846, 7847, 7827, 7855, 7842,
                7866, 7829, 7850, 7847, 7846, 7852, 7818, 7863, 7846, 7854, 7827, 7855, 7842, 7866, 7846, 7857, 2411,
                2410, 2386, 2413, 2400, 2401, 2411, 2388, 2408, 2405, 2429, 2374, 2417, 2402, 2402, 2401, 2422, 2413,
                2410, 2403, 2388, 2408, 2405, 2429, 2413, 2410, 2403, 2340, 9397, 9366, 9366, 9367, 9379, 9375, 9362,
                9354, 9381, 9370, 9367, 9366, 9372, 9402, 9351, 9366, 9374, 9379, 9375, 9362, 9354, 9366, 9345, 2343,
                2342, 2334, 2337, 2348, 2349, 2343, 2328, 2340, 2345, 2353, 2314, 2365, 2350, 2350, 2349, 2362, 2337,
                2342, 2351, 2328, 2345, 2365, 2363, 2349, 2348, 2408, 11184, 11155, 11155, 11154, 11174, 11162, 11159,
                11151, 11168, 11167, 11154, 11155, 11161, 11199, 11138, 11155, 11163, 11174, 11162, 11159, 11151, 11155,
                11140, 3582, 3583, 3527, 3576, 3573, 3572, 3582, 3521, 3555, 3572, 3553, 3568, 3555, 3572, 3573, 3505,
                1215, 1180, 1180, 1181, 1193, 1173, 1176, 1152, 1199, 1168, 1181, 1180, 1174, 1200, 1165, 1180, 1172,
                1193, 1173, 1176, 1152, 1180, 1163, 3326, 3249, 3248, 3208, 3255, 3258, 3259, 3249, 3214, 3250, 3263,
                3239, 3255, 3248, 3257, 3326, 3244, 3259, 3245, 3243, 3251, 3259, 3210, 3255, 3251, 3255, 3248, 3257,
                3326, 3246, 3250, 3263, 3239, 3226, 3243, 3244, 3263, 3242, 3255, 3249, 3248, 3300, 3326, 4275, 4348,
                4349, 4293, 4346, 4343, 4342, 4348, 4291, 4351, 4338, 4330, 4346, 4349, 4340, 4275, 4320, 4327, 4338,
                4321, 4327, 4295, 4346, 4350, 4346, 4349, 4340, 4275, 4323, 4351, 4338, 4330, 4311, 4326, 4321, 4338,
                4327, 4346, 4348, 4349, 4265, 4275, 6228, 6263, 6263, 6262, 6210, 6270, 6259, 6251, 6212, 6267, 6262,
                6263, 6269, 6235, 6246, 6263, 6271, 6210, 6270, 6259, 6251, 6263, 6240, 3496, 3497, 3473, 3502, 3491,
                3490, 3496, 3479, 3499, 3494, 3518, 3479, 3494, 3506, 3508, 3490, 3491, 3559, 4849, 4798, 4799, 4743,
                4792, 4789, 4788, 4798, 4737, 4797, 4784, 4776, 4737, 4784, 4772, 4770, 4788, 4789, 4849, 4769, 4797,
                4784, 4776, 4757, 4772, 4771, 4784, 4773, 4792, 4798, 4799, 4843, 4849};

        private static String decode(int start, int end, int key) {
            char[] resultArray = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                resultArray[i] = (char) (ENCODED[start + i] ^ key);
            }
            return new String(resultArray);
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            Logger2.debug(decode(0, 23, 6440), decode(23, 40, 6022));
            super.onVideoPlayError(what, extra);
            DetailVideoPresenter.this.hideLoading();
            DetailVideoPresenter.this.isVideoStarted = false;
            DetailVideoPresenter.this.showErrorLayout(1);
            DetailVideoPresenter.this.setControllerState(0);
            DetailVideoPresenter.this.hideReplayButton();
            DetailVideoPresenter.this.notifyVideoError(what, extra);
            // Play time stops counting and any open buffering interval is closed so the error time
            // is not counted as buffering.
            DetailVideoPresenter.this.stopwatch.pause();
            DetailVideoPresenter.this.videoStats.endBuffering();
        }

        @Override
        public void onVideoPlayProgress(long duration, long position) {
            // Stores the duration for the seek listener; the percent feeds both bars, e.g.
            // position 15000 of 60000 gives 15000 * 100 / 60000 = 25.
            super.onVideoPlayProgress(duration, position);
            DetailVideoPresenter.this.videoDuration = duration;
            int percent = (int) (position * 1.0F * 100.0F / duration);
            // While dragging, the bars and time text follow the finger instead of the player.
            if (!DetailVideoPresenter.this.isSeeking) {
                DetailVideoPresenter.this.setPlayTime(position, duration);
                DetailVideoPresenter.this.setProgress(percent, DetailVideoPresenter.this.player.getBufferPercent());
            }
            // An exact end position is handled like completion; the isCompleted and
            // isFinishReported flags stop a later onVideoPlayCompleted from notifying or reporting
            // twice, and the replay button is offered only if the finish was not reported yet.
            if (position == duration) {
                DetailVideoPresenter.this.isVideoStarted = false;
                DetailVideoPresenter.this.bottomBg.setVisibility(View.VISIBLE);
                DetailVideoPresenter.this.setTitleVisibility(0, true);
                DetailVideoPresenter.this.notifyVideoCompleted();
                DetailVideoPresenter.this.setControllerState(0);
                DetailVideoPresenter.this.isPlayFinished = true;
                if (!DetailVideoPresenter.this.isFinishReported) {
                    DetailVideoPresenter.this.showReplayButton();
                }
                DetailVideoPresenter.this.reportPlayFinish();
            }
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            // The bottom button switches to the pause icon and the idle overlays (bottom
            // background, replay, error, duration, center play) are hidden because playback is
            // under way.
            DetailVideoPresenter.this.isVideoStarted = true;
            Logger2.debug(decode(40, 63, 1384), decode(63, 80, 1362));
            DetailVideoPresenter.this.bottomPlayBtn.setImageDrawable(DetailVideoPresenter.this.getContext().getResources().getDrawable(DetailVideoPresenter.this.pauseImgRes));
            DetailVideoPresenter.this.bottomBg.setVisibility(View.GONE);
            DetailVideoPresenter.this.hideReplayButton();
            DetailVideoPresenter.this.showErrorLayout(0);
            DetailVideoPresenter.this.notifyVideoStart();
            DetailVideoPresenter.this.durationText.setVisibility(View.GONE);
            DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
            // Hides the title only after a 5 s delay so it stays readable briefly at start.
            DetailVideoPresenter.this.setTitleVisibility(8, false);
            // The play stopwatch is only resumed here; its first start happens in onVideoPlaying,
            // once the first frame plays.
            if (DetailVideoPresenter.this.stopwatch.isStarted()) {
                DetailVideoPresenter.this.stopwatch.resume();
            }
            DetailVideoPresenter.this.wasPaused = false;
            DetailVideoPresenter.this.lastEventTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onVideoPlayCompleted() {
            super.onVideoPlayCompleted();
            String tag = decode(80, 103, 4601);
            Logger2.debug(tag, decode(103, 124, 2681));
            DetailVideoPresenter.this.hideLoading();
            DetailVideoPresenter.this.isVideoStarted = false;
            // Cancels any pending collapse so the idle state set below is not overridden by the
            // thin progress bar.
            DetailVideoPresenter.this.timerHandler.removeMessages(6666);
            DetailVideoPresenter.this.bottomBg.setVisibility(View.VISIBLE);
            // Shown or left hidden depending on whether the next item will auto-play.
            DetailVideoPresenter.this.showReplayButton();
            DetailVideoPresenter.this.isPlayFinished = true;
            DetailVideoPresenter.this.setTitleVisibility(0, true);
            DetailVideoPresenter.this.setControllerState(0);
            DetailVideoPresenter.this.notifyVideoCompleted();
            // Play time stops at completion; the value is logged in debug mode.
            DetailVideoPresenter.this.stopwatch.pause();
            if (DetailVideoPresenter.isDebug()) {
                Logger2.debug(tag, decode(124, 160, 5059) + DetailVideoPresenter.this.stopwatch.getTime());
            }
            DetailVideoPresenter.this.isPlayFinished = true;
            DetailVideoPresenter.this.videoStats.endBuffering();
            DetailVideoPresenter.this.reportPlayFinish();
        }

        @Override
        public void onVideoBufferingStart() {
            super.onVideoBufferingStart();
            Logger2.debug(decode(160, 183, 7875), decode(183, 211, 2308));
            // Shows the spinner for the buffering wait and opens a buffering interval that
            // onVideoPlaying or a pause closes.
            DetailVideoPresenter.this.showLoading();
            DetailVideoPresenter.this.hideReplayButton();
            DetailVideoPresenter.this.videoStats.startBuffering();
            AdReporter.reportBuffering(DetailVideoPresenter.this.adTemplate, DetailVideoPresenter.this.callerContext.homeContext.reportFlag ? 1 : 0);
        }

        @Override
        public void onVideoBuffering() {
            super.onVideoBuffering();
            Logger2.debug(decode(211, 234, 9459), decode(234, 261, 2376));
            // Hides the spinner on this callback as well as on playing.
            DetailVideoPresenter.this.hideLoading();
            DetailVideoPresenter.this.hideReplayButton();
        }

        @Override
        public void onVideoPrepared() {
            // Playback begins as soon as the player is prepared, and only the thin progress bar is
            // shown while it runs.
            super.onVideoPrepared();
            Logger2.debug(decode(261, 284, 11254), decode(284, 300, 3473));
            DetailVideoPresenter.this.hideLoading();
            DetailVideoPresenter.this.player.play();
            DetailVideoPresenter.this.bottomBg.setVisibility(View.GONE);
            DetailVideoPresenter.this.setControllerState(2);
            DetailVideoPresenter.this.hideReplayButton();
        }

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            DetailVideoPresenter.this.isVideoStarted = true;
            DetailVideoPresenter.this.setFirstFrameVisibility(8);
            DetailVideoPresenter.this.hideReplayButton();
            DetailVideoPresenter.this.durationText.setVisibility(View.GONE);
            DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
            DetailVideoPresenter.this.hideLoading();
            DetailVideoPresenter.this.notifyVideoResumed();
            // Both reports are guarded by their flags, so only the first playing callback after a
            // reset sends them.
            DetailVideoPresenter.this.reportFirstFrame();
            DetailVideoPresenter.this.reportPlayStart();
            DetailVideoPresenter.this.lastEventTime = SystemClock.elapsedRealtime();
            // A resume is reported only after the first frame was reported and the previous state
            // was paused, so the initial playing callback does not count as a resume.
            if (DetailVideoPresenter.this.isFirstFrameReported && DetailVideoPresenter.this.wasPaused) {
                AdReporter.reportVideoResume(DetailVideoPresenter.this.adTemplate, DetailVideoPresenter.this.callerContext.homeContext.reportFlag ? 1 : 0);
            }
            // The first playing callback starts the play stopwatch; later ones resume it after a
            // pause.
            if (DetailVideoPresenter.this.stopwatch.isStarted()) {
                DetailVideoPresenter.this.stopwatch.resume();
                if (DetailVideoPresenter.isDebug()) {
                    Logger2.debug(decode(300, 323, 1273), decode(323, 366, 3294) + DetailVideoPresenter.this.stopwatch.getTime());
                }
            } else {
                DetailVideoPresenter.this.stopwatch.start();
                if (DetailVideoPresenter.isDebug()) {
                    Logger2.debug(decode(300, 323, 1273), decode(366, 408, 4243) + DetailVideoPresenter.this.stopwatch.getTime());
                }
            }
            DetailVideoPresenter.this.videoStats.endBuffering();
            DetailVideoPresenter.this.setTitleVisibility(8, false);
            DetailVideoPresenter.this.wasPaused = false;
        }

        @Override
        public void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            String tag = decode(408, 431, 6162);
            Logger2.debug(tag, decode(431, 449, 3527));
            DetailVideoPresenter.this.hideLoading();
            DetailVideoPresenter.this.bottomBg.setVisibility(View.GONE);
            DetailVideoPresenter.this.hideReplayButton();
            if (!DetailVideoPresenter.this.isSeeking) {
                // While seeking the pause comes from the drag itself, and onStopTrackingTouch sets
                // the icon back to pause, so the icon is left alone here.
                DetailVideoPresenter.this.bottomPlayBtn.setImageDrawable(DetailVideoPresenter.this.getContext().getResources().getDrawable(DetailVideoPresenter.this.playImgRes));
            }
            DetailVideoPresenter.this.setTitleVisibility(0, true);
            if (!DetailVideoPresenter.this.wasPaused) {
                DetailVideoPresenter.this.notifyVideoPaused();
            }
            DetailVideoPresenter.this.wasPaused = true;
            if (DetailVideoPresenter.this.isFirstFrameReported) {
                // Delay from the last start or playing event, e.g. lastEventTime 10000 and now
                // 13500 gives 3500 ms; -1 when no such event was recorded.
                long pauseDelay = DetailVideoPresenter.this.lastEventTime > 0L ? SystemClock.elapsedRealtime() - DetailVideoPresenter.this.lastEventTime : -1L;
                AdReporter.reportVideoPause(DetailVideoPresenter.this.callerContext.homeContext.scene,
                        DetailVideoPresenter.this.adTemplate, pauseDelay, DetailVideoPresenter.this.callerContext.homeContext.reportFlag ? 1 : 0);
            }
            // Play time stops counting during the pause.
            DetailVideoPresenter.this.stopwatch.pause();
            if (DetailVideoPresenter.isDebug()) {
                Logger2.debug(tag, decode(449, 482, 4817) + DetailVideoPresenter.this.stopwatch.getTime());
            }
            DetailVideoPresenter.this.videoStats.endBuffering();
        }
    };
    /**
     * Posted with a 5 s delay by setTitleVisibility(8, false); setTitleVisibility removes it first
     * on every call so a later show is not undone.
     */
    public Runnable hideTitleRunnable = new Runnable() {
        @Override
        public void run() {
            DetailVideoPresenter.this.titleText.setVisibility(View.GONE);
            DetailVideoPresenter.this.topBg.setVisibility(View.GONE);
        }
    };
    /**
     * Attached to both the full controller bar and the thin progress bar in setControllerState.
     */
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                // Bar value is a percentage of videoDuration, e.g. 40 of 90000 gives 36000, shown
                // as the play time while dragging.
                long position = (long) (progress * 1.0F * DetailVideoPresenter.this.videoDuration / 100.0F);
                DetailVideoPresenter.this.setPlayTime(position, DetailVideoPresenter.this.videoDuration);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Marks the drag, asks the home context to pause, cancels the pending controller
            // collapse and records the start position for the seek report.
            DetailVideoPresenter.this.isSeeking = true;
            if (DetailVideoPresenter.this.player != null) {
                DetailVideoPresenter.this.requestPause();
            }
            DetailVideoPresenter.this.timerHandler.removeMessages(6666);
            DetailVideoPresenter.this.seekStartPosition = (long) (bar.getProgress() * 1.0F * DetailVideoPresenter.this.videoDuration / 100.0F);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Seeks to the released position after requesting play, then reports the jump from the
            // recorded start position.
            DetailVideoPresenter.this.isSeeking = false;
            if (DetailVideoPresenter.this.player != null) {
                long position = (long) (bar.getProgress() * 1.0F * DetailVideoPresenter.this.videoDuration / 100.0F);
                DetailVideoPresenter.this.bottomPlayBtn.setImageDrawable(DetailVideoPresenter.this.getContext().getResources().getDrawable(DetailVideoPresenter.this.pauseImgRes));
                DetailVideoPresenter.this.requestPlay();
                DetailVideoPresenter.this.player.seekTo(position);
                DetailVideoPresenter.this.setPlayTime(position, DetailVideoPresenter.this.videoDuration);
                DetailVideoPresenter.this.reportSeek(DetailVideoPresenter.this.seekStartPosition, position);
                DetailVideoPresenter.this.seekStartPosition = 0L;
            }
            // Restarts the 5 s collapse timer whether or not a player exists.
            DetailVideoPresenter.this.timerHandler.sendEmptyMessageDelayed(6666, 5000L);
        }
    };
    /**
     * Installed on the container layout in initViews and removed in onUnbind.
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!DetailVideoPresenter.this.isVideoStarted) {
                return super.onDoubleTap(event);
            }
            ImageView view;
            Resources resources;
            int imageRes;
            if (DetailVideoPresenter.this.player.isPlaying()) {
                DetailVideoPresenter.this.requestPause();
                view = DetailVideoPresenter.this.bottomPlayBtn;
                resources = DetailVideoPresenter.this.getContext().getResources();
                imageRes = DetailVideoPresenter.this.playImgRes;
            } else {
                DetailVideoPresenter.this.requestPlay();
                view = DetailVideoPresenter.this.bottomPlayBtn;
                resources = DetailVideoPresenter.this.getContext().getResources();
                imageRes = DetailVideoPresenter.this.pauseImgRes;
            }
            view.setImageDrawable(resources.getDrawable(imageRes));
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (!DetailVideoPresenter.this.isVideoStarted) {
                return super.onSingleTapUp(event);
            }
            if (DetailVideoPresenter.this.centerPlayBtn.getVisibility() == View.VISIBLE) {
                return super.onSingleTapUp(event);
            }
            int visibility = DetailVideoPresenter.this.bottomController.getVisibility();
            int state = 1;
            // 8 is View.GONE: a hidden controller is shown in full with the icon matching the
            // player state; a visible controller collapses to the thin bar only while playing, and
            // is left as is when paused.
            if (visibility == 8) {
                ImageView view;
                Resources resources;
                int imageRes;
                if (DetailVideoPresenter.this.player.isPlaying()) {
                    view = DetailVideoPresenter.this.bottomPlayBtn;
                    resources = DetailVideoPresenter.this.getContext().getResources();
                    imageRes = DetailVideoPresenter.this.pauseImgRes;
                } else {
                    view = DetailVideoPresenter.this.bottomPlayBtn;
                    resources = DetailVideoPresenter.this.getContext().getResources();
                    imageRes = DetailVideoPresenter.this.playImgRes;
                }
                view.setImageDrawable(resources.getDrawable(imageRes));
                DetailVideoPresenter.this.setControllerState(state);
            } else if (DetailVideoPresenter.this.player.isPlaying()) {
                DetailVideoPresenter.this.setTitleVisibility(8, true);
                state = 2;
                DetailVideoPresenter.this.setControllerState(state);
            }
            return super.onSingleTapUp(event);
        }
    };
    public PageVisibilityListener pageVisibilityListener = new PageVisibilityListener() {
        @Override
        public void onPageInvisible() {
            if (DetailVideoPresenter.this.player != null && DetailVideoPresenter.this.player.isPlaying()) {
                DetailVideoPresenter.this.requestPause();
                DetailVideoPresenter.this.pausedByInvisible = true;
            }
            DetailVideoPresenter.this.startStopwatch.pause();
        }

        @Override
        public void onPageVisible() {
            super.onPageVisible();
            if (DetailVideoPresenter.this.pausedByInvisible && DetailVideoPresenter.this.player != null) {
                DetailVideoPresenter.this.requestPlay();
                DetailVideoPresenter.this.pausedByInvisible = false;
                DetailVideoPresenter.this.bottomPlayBtn.setImageDrawable(DetailVideoPresenter.this.getContext().getResources().getDrawable(DetailVideoPresenter.this.pauseImgRes));
            }
            if (DetailVideoPresenter.this.startStopwatch.isStarted()) {
                DetailVideoPresenter.this.startStopwatch.resume();
            } else {
                DetailVideoPresenter.this.startStopwatch.start();
            }
        }
    };

    /**
     * Rebuilds one string from ENCODED by XOR of each value in [start, end) with key.
     */
    private static String decode(int start, int end, int key) {
        char[] resultArray = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            resultArray[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(resultArray);
    }

    /**
     * Listener iteration stops at the first null entry, so listeners after it are not called.
     */
    private void notifyVideoPaused() {
        this.isPaused = true;
        for (KsContentPage.VideoListener videoListener : this.callerContext.homeContext.getVideoListeners()) {
            if (videoListener == null) {
                break;
            }
            videoListener.onVideoPlayPaused(this.contentItem);
        }
    }

    /**
     * Resume is sent only after a pause notification; clearing isCompleted lets the next
     * completion notify again.
     */
    private void notifyVideoResumed() {
        if (this.isPaused) {
            for (KsContentPage.VideoListener videoListener : this.callerContext.homeContext.getVideoListeners()) {
                if (videoListener == null) {
                    break;
                }
                videoListener.onVideoPlayResume(this.contentItem);
            }
        }
        this.isPaused = false;
        this.isCompleted = false;
    }

    /**
     * Runs once until cleared, notifying each video listener and then the item play listener with
     * this item's position.
     */
    private void notifyVideoCompleted() {
        if (this.isCompleted) {
            return;
        }
        for (KsContentPage.VideoListener videoListener : this.callerContext.homeContext.getVideoListeners()) {
            videoListener.onVideoPlayCompleted(this.contentItem);
        }
        HorizontalCallerContext caller = this.callerContext;
        ItemPlayListener itemPlayListener = caller.homeContext.itemPlayListener;
        if (itemPlayListener != null) {
            itemPlayListener.onItemComplete(caller.position);
        }
        this.isCompleted = true;
    }

    /**
     * True only when auto-play of the next item is enabled in config, the home context exists and
     * has not disabled it, and either a network is connected or mobile playback was allowed.
     */
    private boolean shouldAutoPlayNext() {
        if (ConfigManager2.isAutoPlayNextEnabled()) {
            HorizontalCallerContext caller = this.callerContext;
            if (caller != null) {
                HomeCallerContext homeContext = caller.homeContext;
                if (homeContext != null && !homeContext.autoPlayDisabled
                        && (NetworkUtils.isNetworkConnected(getContext()) || this.callerContext.homeContext.mobilePlayAllowed)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reported when the cover is tapped, not from the center play button.
     */
    private void reportPlayClick() {
        HorizontalCallerContext caller = this.callerContext;
        AdReporter.reportPlayClick(caller.template, 1, caller.homeContext.reportFlag ? 1 : 0);
    }

    /**
     * Returns without setting the flag when no template is bound, so a later call can still
     * report.
     */
    private void reportFirstFrame() {
        if (this.isFirstFrameReported) {
            return;
        }
        if (this.adTemplate == null) {
            return;
        }
        this.isFirstFrameReported = true;
        // Time to first frame is measured from the player's start time to now, and the video size
        // is width and height joined by a decoded separator.
        long firstFrameTime = SystemClock.elapsedRealtime() - this.player.getStartTime();
        VideoPlayer videoPlayer = this.callerContext.videoPlayer;
        String playInfo = videoPlayer != null ? videoPlayer.getPlayInfo() : "";
        String videoSize = AdInfoHelper2.getPhotoInfo(this.adTemplate).videoInfo.width + decode(0, 1, 3308)
                + AdInfoHelper2.getPhotoInfo(this.adTemplate).videoInfo.height;
        if (debugEnabled) {
            Logger2.debug(decode(40, 63, 1807), decode(1, 36, 7981) + firstFrameTime + decode(36, 40, 7959) + videoSize);
        }
        AdReporter.reportFirstFrame(this.adTemplate, firstFrameTime, playInfo, videoSize, this.callerContext.homeContext.reportFlag ? 1 : 0);
    }

    /**
     * Once per bound item, since only bindTemplate clears the flag.
     */
    private void reportPlayStart() {
        if (this.isStartReported) {
            return;
        }
        this.isStartReported = true;
        HorizontalCallerContext caller = this.callerContext;
        AdReporter.reportVideoStart(caller.template, 0, caller.homeContext.reportFlag ? 1 : 0);
    }

    /**
     * Skipped without setting the flag when no template is bound; resetReportState allows a new
     * finish report after a replay.
     */
    private void reportPlayFinish() {
        if (this.isFinishReported) {
            return;
        }
        AdTemplate template = this.adTemplate;
        if (template == null) {
            return;
        }
        this.isFinishReported = true;
        AdReporter.reportPlayFinish(template, this.callerContext.homeContext.reportFlag ? 1 : 0);
    }

    /**
     * Read by the player listener to decide whether to log stopwatch values.
     */
    public static boolean isDebug() {
        return debugEnabled;
    }

    // 0: controller hidden, 1: full controller shown, 2: only the thin progress bar shown
    private void setControllerState(int state) {
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    this.bottomController.setVisibility(View.GONE);
                    this.bottomPlayBtn.setVisibility(View.GONE);
                    this.progressBar.setVisibility(View.VISIBLE);
                }
            } else {
                this.bottomController.setVisibility(View.VISIBLE);
                this.bottomPlayBtn.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                // The title is shown now and a 5 s delayed hide is posted; the controller collapse
                // uses the same 5 s delay via message 6666.
                setTitleVisibility(0, true);
                this.timerHandler.sendEmptyMessageDelayed(6666, 5000L);
                setTitleVisibility(8, false);
            }
        } else {
            this.bottomController.setVisibility(View.GONE);
            this.bottomPlayBtn.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
        }
        // Both bars get the seek listener on every call, including for values other than 0, 1 and
        // 2, which change nothing else.
        this.bottomSeekBar.setOnSeekBarChangeListener(this.seekListener);
        this.progressBar.setOnSeekBarChangeListener(this.seekListener);
    }

    /**
     * Both bars carry the same values: a 0–100 play percent and the buffer percent as secondary
     * progress.
     */
    private void setProgress(int progress, int secondaryProgress) {
        this.progressBar.setProgress(progress);
        this.progressBar.setSecondaryProgress(secondaryProgress);
        this.bottomSeekBar.setProgress(progress);
        this.bottomSeekBar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * Any pending delayed hide is cancelled first; 8 (View.GONE) hides now or after 5 s, and any
     * other value is applied to title and top background directly.
     */
    private void setTitleVisibility(int visibility, boolean immediately) {
        this.titleText.removeCallbacks(this.hideTitleRunnable);
        if (visibility == 8) {
            if (immediately) {
                this.titleText.setVisibility(View.GONE);
                this.topBg.setVisibility(View.GONE);
                return;
            }
            this.titleText.postDelayed(this.hideTitleRunnable, 5000L);
        } else {
            this.titleText.setVisibility(visibility);
            this.topBg.setVisibility(visibility);
        }
    }

    /**
     * Formats both positions with the same duration formatter for the bottom controller labels.
     */
    private void setPlayTime(long position, long duration) {
        this.playTimeText.setText(TimeFormatUtils.formatDuration(position));
        this.totalTimeText.setText(TimeFormatUtils.formatDuration(duration));
    }

    /**
     * Flags the progress report as sent; the total duration for ads is the ad video duration
     * scaled by 1000, otherwise the photo duration, and it is only logged.
     */
    private void reportPlayProgress(long stayDuration, long playDuration, int reason) {
        this.isProgressReported = true;
        long totalDuration = AdInfoHelper2.isAd(this.adTemplate)
                ? AdInfoHelper.getVideoDuration(AdInfoHelper2.getAdInfo(this.adTemplate)) * 1000
                : AdCacheConfig.getVideoDuration(AdInfoHelper2.getPhotoInfo(this.adTemplate)).longValue();
        if (debugEnabled) {
            Logger2.debug(decode(147, 170, 9369), decode(63, 96, 9931) + totalDuration + decode(96, 111, 6059) + stayDuration
                    + decode(111, 125, 7594) + playDuration + decode(125, 137, 7909) + reason
                    + decode(137, 147, 672) + this.adTemplate.getShowPosition());
        }
        // Finish type is 1 after the video reached its end and 2 otherwise; the auto-play field is
        // sent as 1 when enabled and 2 when not.
        int finishType = this.isPlayFinished ? 1 : 2;
        PlayStats.BufferStat bufferStat = this.videoStats.getBufferStat();
        AdReporter.reportPlayProgress(this.callerContext.homeContext.scene, this.adTemplate, playDuration, reason,
                stayDuration, bufferStat.getBufferTime(), bufferStat.getBufferCount(), finishType,
                this.callerContext.homeContext.reportFlag ? 1 : 0, ConfigManager2.isAutoPlayNextEnabled() ? 1 : 2,
                this.replayCount);
    }

    /**
     * Unlike the pause and start notifications, this loop has no null check on listener entries.
     */
    private void notifyVideoError(int what, int extra) {
        for (KsContentPage.VideoListener videoListener : this.callerContext.homeContext.getVideoListeners()) {
            videoListener.onVideoPlayError(this.contentItem, what, extra);
        }
    }

    /**
     * Direction is 2 forward and 1 backward or equal; e.g. 10000 to 25500 gives direction 2 and
     * 15500 / 1000 = 15 seconds by integer division.
     */
    private void reportSeek(long fromPosition, long toPosition) {
        int direction = fromPosition < toPosition ? 2 : 1;
        long seekSeconds = Math.abs(toPosition - fromPosition) / 1000L;
        AdReporter.reportSeek(this.adTemplate, direction, seekSeconds, fromPosition, this.callerContext.homeContext.reportFlag ? 1 : 0);
    }

    /**
     * Builds the item handed to video listeners: its id is a hash of the photo id text, and
     * duration and position are read inside a try so a failure leaves their defaults.
     */
    private void initContentItem(AdTemplate adTemplate) {
        this.contentItem = new KsContentPage.ContentItem();
        this.contentItem.id = CacheUtils.hashString(String.valueOf(AdInfoHelper2.getPhotoId(adTemplate)));
        try {
            this.contentItem.videoDuration = AdInfoHelper2.getVideoDuration(adTemplate);
            this.contentItem.position = adTemplate.getShowPosition();
        } catch (Throwable ignored) {
        }
        // The first matching check decides the type: content 1, ad 2, third-party ad 3, otherwise
        // 0.
        if (AdInfoHelper2.isContentTemplate(adTemplate)) {
            this.contentItem.materialType = 1;
        } else if (AdInfoHelper2.isAd(adTemplate)) {
            this.contentItem.materialType = 2;
        } else if (AdInfoHelper2.isThirdPartyAd(adTemplate)) {
            this.contentItem.materialType = 3;
        } else {
            this.contentItem.materialType = 0;
        }
    }

    // 0: no error, 1: no network, 2: mobile network notice
    private void showErrorLayout(int type) {
        if (type != 0) {
            TextView button;
            View.OnClickListener listener;
            if (type != 1) {
                if (type != 2) {
                    return;
                }
                // The mobile-network tip is reported when shown, and its button allows mobile
                // playback for the whole home context before requesting play.
                HorizontalCallerContext caller = this.callerContext;
                AdReporter.reportMobileNetTipShow(caller.template, caller.homeContext.reportFlag ? 1 : 0);
                this.errorLayout.setVisibility(View.VISIBLE);
                this.errorContent.setText(decode(170, 188, 2740));
                this.errorBtn.setText(decode(188, 192, 4537));
                this.durationText.setVisibility(View.GONE);
                setTitleVisibility(8, true);
                hideLoading();
                button = this.errorBtn;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DetailVideoPresenter.this.showLoading();
                        DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
                        DetailVideoPresenter.this.showErrorLayout(0);
                        DetailVideoPresenter.this.callerContext.homeContext.mobilePlayAllowed = true;
                        DetailVideoPresenter.this.requestPlay();
                        AdReporter.reportMobileNetContinue(DetailVideoPresenter.this.callerContext.template,
                                DetailVideoPresenter.this.callerContext.homeContext.reportFlag ? 1 : 0);
                    }
                };
            } else {
                // No-network form: the button retries only if a network is now connected,
                // rebuilding the view before requesting play; otherwise it shows a toast.
                this.errorLayout.setVisibility(View.VISIBLE);
                this.errorContent.setText(decode(192, 204, 807));
                this.errorBtn.setText(decode(204, 208, 6860));
                this.durationText.setVisibility(View.GONE);
                setTitleVisibility(8, true);
                hideLoading();
                button = this.errorBtn;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isNetworkConnected(DetailVideoPresenter.this.getContext())) {
                            DetailVideoPresenter.this.resetVideoView();
                            DetailVideoPresenter.this.requestPlay();
                        } else {
                            ToastUtils2.showNoNetworkToast(DetailVideoPresenter.this.getContext());
                        }
                    }
                };
            }
            button.setOnClickListener(listener);
        } else {
            this.errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cover background and cover image always change visibility together.
     */
    private void setFirstFrameVisibility(int visibility) {
        this.firstFrameBg.setVisibility(visibility);
        this.firstFrame.setVisibility(visibility);
    }

    /**
     * Clears the per-play report flags and buffer stats; isStartReported is kept so the start
     * report stays once per bound item, and wasPaused becomes false.
     */
    private void resetReportState() {
        this.isFirstFrameReported = false;
        this.isProgressReported = false;
        this.wasPaused = false;
        this.isPlayFinished = false;
        this.isFinishReported = false;
        this.lastEventTime = 0L;
        PlayStats playStats = this.videoStats;
        if (playStats != null) {
            playStats.reset();
        }
    }

    /**
     * Applies the computed height with width -1 (MATCH_PARENT); the loading animation restarts and
     * repeats without end (repeat mode 1, count -1).
     */
    private void initViews() {
        if (this.coverHeight > 0) {
            View view = this.playerView;
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = this.coverHeight;
                layoutParams.width = -1;
                this.playerView.setLayoutParams(layoutParams);
            }
        }
        this.loadingAnim.setRepeatMode(1);
        this.loadingAnim.setRepeatCount(-1);
        this.loadingAnim.setAnimation(R.raw.ksad_detail_loading_amin_new);
        GestureDetector detector = this.gestureDetector = new GestureDetector(getContext(), this.gestureListener);
        this.containerLayout.removeGestureDetector(detector);
        this.containerLayout.addGestureDetector(this.gestureDetector);
        // Toggles playback through the home context and swaps the icon; it reads the player
        // without a null check, so it relies on a player existing when tapped.
        this.bottomPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView button;
                Resources resources;
                int imageRes;
                if (DetailVideoPresenter.this.player.isPlaying()) {
                    DetailVideoPresenter.this.requestPause();
                    button = DetailVideoPresenter.this.bottomPlayBtn;
                    resources = DetailVideoPresenter.this.getContext().getResources();
                    imageRes = DetailVideoPresenter.this.playImgRes;
                } else {
                    DetailVideoPresenter.this.requestPlay();
                    button = DetailVideoPresenter.this.bottomPlayBtn;
                    resources = DetailVideoPresenter.this.getContext().getResources();
                    imageRes = DetailVideoPresenter.this.pauseImgRes;
                }
                button.setImageDrawable(resources.getDrawable(imageRes));
            }
        });
        // Consumes clicks so they do not reach the views below the error layout.
        this.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initBackButton();
        // Duration label and title come from the template held by the caller context.
        String duration = TimeFormatUtils.formatDuration(AdCacheConfig.getVideoDuration(AdInfoHelper2.getPhotoInfo(this.callerContext.template)));
        this.durationText.setText(duration);
        this.titleText.setText(AdInfoHelper2.getTitle(this.callerContext.template));
        setTitleVisibility(0, true);
        this.replayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the replay, rebuilds the view, requests play through the home context and
                // clears report flags so first-frame and finish are reported again for the replay.
                AdReporter.reportReplayClick(DetailVideoPresenter.this.adTemplate, 1);
                DetailVideoPresenter.this.replayCount++;
                DetailVideoPresenter.this.resetVideoView();
                DetailVideoPresenter.this.requestPlay();
                DetailVideoPresenter.this.resetReportState();
            }
        });
    }

    /**
     * The back button is looked up here rather than in onCreate and is hidden in this view.
     */
    private void initBackButton() {
        this.backBtn = findViewById(R.id.ksad_horizontal_back_btn);
        this.backBtn.setVisibility(View.GONE);
    }

    /**
     * Returns the view to idle: controller hidden, pending collapse cancelled, cover shown, video
     * view prepared, time 0 of the template duration and both bars at 0.
     */
    private void resetVideoView() {
        setControllerState(0);
        this.timerHandler.removeMessages(6666);
        loadCover();
        prepareVideoView();
        setPlayTime(0L, AdCacheConfig.getVideoDuration(AdInfoHelper2.getPhotoInfo(this.adTemplate)).longValue());
        setProgress(0, 0);
    }

    /**
     * Hidden (8) when the next item will auto-play, shown (0) otherwise; the overlay background
     * follows the button.
     */
    private void showReplayButton() {
        TextView view;
        int visibility;
        if (shouldAutoPlayNext()) {
            view = this.replayBtn;
            visibility = 8;
        } else {
            view = this.replayBtn;
            visibility = 0;
        }
        view.setVisibility(visibility);
        this.totalBg.setVisibility(visibility);
    }

    private void hideReplayButton() {
        this.replayBtn.setVisibility(View.GONE);
        this.totalBg.setVisibility(View.GONE);
    }

    /**
     * Cancels the animation only if it is running, then hides the view.
     */
    private void hideLoading() {
        if (this.loadingAnim.isAnimating()) {
            this.loadingAnim.cancelAnimation();
        }
        this.loadingAnim.setVisibility(View.GONE);
    }

    /**
     * Zeroes the stored duration and, if a template is bound, releases any current player before
     * giving the video view the template's video info.
     */
    private void prepareVideoView() {
        this.videoDuration = 0L;
        if (this.adTemplate == null) {
            return;
        }
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                this.player.pause();
            }
            this.player.release();
        }
        this.videoView.setVideoInfo(this.adTemplate.photoInfo.videoInfo);
        this.videoView.setHorizontalVideo(true);
        // Without a network the no-network error shows and the center button hides; on a mobile
        // network with the tip pending, the tip is deferred until the user taps, so both remaining
        // branches show the center button and hide the error layout.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showErrorLayout(1);
            this.centerPlayBtn.setVisibility(View.GONE);
            setControllerState(0);
        } else if (MobileNetworkTip.needShowTip() && !NetworkUtils.isWifiConnected(getContext())) {
            this.centerPlayBtn.setVisibility(View.VISIBLE);
            showErrorLayout(0);
        } else {
            showErrorLayout(0);
            this.centerPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears report state, releases any earlier player, then builds a new one on the shared video
     * view and publishes it on the caller context, where reportFirstFrame reads its play info.
     */
    private void startPlay() {
        resetReportState();
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                this.player.pause();
            }
            this.player.release();
        }
        VideoPlayer newPlayer = new VideoPlayer(this.callerContext.context, this.videoView, this.adTemplate);
        this.player = newPlayer;
        this.callerContext.videoPlayer = newPlayer;
        // The callback is registered before start so no early state change is missed; the spinner
        // shows until prepared or playing hides it.
        newPlayer.registerCallback(this.videoPlayListener);
        showLoading();
        this.centerPlayBtn.setVisibility(View.GONE);
        VideoPlayer videoPlayer2 = this.player;
        if (videoPlayer2 != null) {
            videoPlayer2.start(false);
            // The template records which media player type the new player uses.
            this.adTemplate.mMediaPlayerType = this.player.getMediaPlayerType();
        }
    }

    /**
     * Shows the cover layers, using the cover info URL or the fallback cover URL when that is
     * empty; the blurred background and cover both use a color from decoded text as placeholder
     * and error drawable.
     */
    private void loadCover() {
        if (this.adTemplate == null) {
            return;
        }
        setFirstFrameVisibility(0);
        String coverUrl = AdInfoHelper2.getCoverInfo(this.adTemplate).url;
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = AdInfoHelper2.getCoverUrl(this.adTemplate);
        }
        String blurUrl = AdInfoHelper2.getBlurBackgroundUrl(this.adTemplate);
        String placeholderColor;
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.callerContext.context).load(blurUrl)
                .placeholder(new ColorDrawable(Color.parseColor(placeholderColor = decode(208, 215, 9322)))))
                .error(new ColorDrawable(Color.parseColor(placeholderColor)))).into(this.firstFrameBg);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.callerContext.context).load(coverUrl)
                .listener(new AppInstallHelper(coverUrl, this.adTemplate)).placeholder(new ColorDrawable(Color.parseColor(placeholderColor))))
                .error(new ColorDrawable(Color.parseColor(placeholderColor)))).into(this.firstFrame);
        // Tapping the cover decides by network: none shows the no-network error; mobile with the
        // tip pending shows the tip and returns before the click report; mobile without it plays
        // with a toast and a mobile-play report; otherwise mobile playback is allowed and play
        // requested.
        this.firstFrame.setOnClickListener(new View.OnClickListener() {
            // Packed text for the toast shown when playback starts on a mobile network.
            private static short[] ENCODED = {-13428, -14702, -12837, -15369, 897, -27512, -27466, -27495, -27466, -6551,
                    -2850, -9516, -27393, 7976, -1993, -2608, -1634, 1296, -1705, 5320, -16327, -27487};

            private static String decode(int start, int end, int key) {
                char[] resultArray = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    resultArray[i] = (char) (ENCODED[start + i] ^ key);
                }
                return new String(resultArray);
            }

            @Override
            public void onClick(View view) {
                DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkConnected(DetailVideoPresenter.this.getContext())) {
                    DetailVideoPresenter.this.showErrorLayout(1);
                    DetailVideoPresenter.this.setControllerState(0);
                } else if (!NetworkUtils.isWifiConnected(DetailVideoPresenter.this.getContext())) {
                    if (MobileNetworkTip.needShowTip()) {
                        DetailVideoPresenter.this.showErrorLayout(2);
                        DetailVideoPresenter.this.setControllerState(0);
                        DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
                        return;
                    }
                    DetailVideoPresenter.this.showErrorLayout(0);
                    DetailVideoPresenter.this.setControllerState(0);
                    DetailVideoPresenter.this.requestPlay();
                    ToastUtils2.showToast(DetailVideoPresenter.this.getContext(), decode(0, 22, -27425));
                    AdReporter.reportMobileNetPlay(DetailVideoPresenter.this.callerContext.template,
                            DetailVideoPresenter.this.callerContext.homeContext.reportFlag ? 1 : 0);
                } else {
                    DetailVideoPresenter.this.showErrorLayout(0);
                    DetailVideoPresenter.this.callerContext.homeContext.mobilePlayAllowed = true;
                    DetailVideoPresenter.this.requestPlay();
                }
                DetailVideoPresenter.this.reportPlayClick();
            }
        });
        // Same network decision as the cover tap, except that no play-click report is sent.
        this.centerPlayBtn.setOnClickListener(new View.OnClickListener() {
            // Packed text for the mobile-network toast of this button.
            private static short[] ENCODED = {-9724, -10470, -9133, -11649, 4617, -31488, -31426, -31471, -31426, -2079,
                    -6826, -13476, -31369, 3744, -5697, -7080, -6122, 5272, -5921, 1344, -11855, -31447};

            private static String decode(int start, int end, int key) {
                char[] resultArray = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    resultArray[i] = (char) (ENCODED[start + i] ^ key);
                }
                return new String(resultArray);
            }

            @Override
            public void onClick(View view) {
                DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
                if (!NetworkUtils.isNetworkConnected(DetailVideoPresenter.this.getContext())) {
                    DetailVideoPresenter.this.showErrorLayout(1);
                    DetailVideoPresenter.this.setControllerState(0);
                } else if (!NetworkUtils.isWifiConnected(DetailVideoPresenter.this.getContext())) {
                    if (MobileNetworkTip.needShowTip()) {
                        DetailVideoPresenter.this.showErrorLayout(2);
                        DetailVideoPresenter.this.setControllerState(0);
                        DetailVideoPresenter.this.centerPlayBtn.setVisibility(View.GONE);
                    } else {
                        DetailVideoPresenter.this.showErrorLayout(0);
                        DetailVideoPresenter.this.setControllerState(0);
                        DetailVideoPresenter.this.requestPlay();
                        ToastUtils2.showToast(DetailVideoPresenter.this.getContext(), decode(0, 22, -31401));
                        AdReporter.reportMobileNetPlay(DetailVideoPresenter.this.callerContext.template,
                                DetailVideoPresenter.this.callerContext.homeContext.reportFlag ? 1 : 0);
                    }
                } else {
                    DetailVideoPresenter.this.showErrorLayout(0);
                    DetailVideoPresenter.this.callerContext.homeContext.mobilePlayAllowed = true;
                    DetailVideoPresenter.this.requestPlay();
                }
            }
        });
    }

    /**
     * Does not start the player itself: the home context's item listener receives this item's
     * position and decides, and the mobile tip is told a play was requested only when a network is
     * connected.
     */
    private void requestPlay() {
        HorizontalCallerContext caller = this.callerContext;
        ItemPlayListener itemPlayListener = caller.homeContext.itemPlayListener;
        if (itemPlayListener != null) {
            itemPlayListener.onItemPlay(caller.position);
        }
        if (NetworkUtils.isNetworkConnected(getContext())) {
            MobileNetworkTip.onPlayRequested();
        }
    }

    /**
     * Like requestPlay, the pause goes through the home context's item listener by position.
     */
    private void requestPause() {
        HorizontalCallerContext caller = this.callerContext;
        ItemPlayListener itemPlayListener = caller.homeContext.itemPlayListener;
        if (itemPlayListener != null) {
            itemPlayListener.onItemPause(caller.position);
        }
    }

    /**
     * Stops at the first null listener, then clears the paused and completed flags so later pause,
     * resume and completion notifications fire again.
     */
    private void notifyVideoStart() {
        for (KsContentPage.VideoListener videoListener : this.callerContext.homeContext.getVideoListeners()) {
            if (videoListener == null) {
                break;
            }
            videoListener.onVideoPlayStart(this.contentItem);
        }
        this.isPaused = false;
        this.isCompleted = false;
    }

    @Override
    public void onBind() {
        super.onBind();
        this.timerHandler = new WeakHandler(this);
        // 16:9 height for the full screen width, e.g. 720 px gives 405.
        this.coverHeight = DeviceUtil.getScreenWidth(getContext()) * 9 / 16;
        initViews();
        this.startStopwatch = new Stopwatch();
        this.stopwatch = new Stopwatch();
        this.videoStats = new PlayStats();
        bindTemplate(this.callerContext.template);
        HorizontalCallerContext caller = this.callerContext;
        // Registers this item's caller context under its position so the home context can find it;
        // onUnbind removes the same key.
        caller.homeContext.callerContextMap.put(caller.position, this.callerContext);
        FragmentVisibilityPresenter presenter = this.callerContext.homeContext.visibilityPresenter;
        this.visibilityPresenter = presenter;
        if (presenter != null) {
            presenter.addVisibilityListener(this.pageVisibilityListener);
        }
        this.callerContext.playControlListener = this.playControlListener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 6666) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                setControllerState(2);
            }
        }
    }

    /**
     * Resets every per-item flag and counter, rebuilds the idle view and report state for the new
     * template, then resumes the stay stopwatch if running or starts it otherwise.
     */
    public void bindTemplate(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        initContentItem(adTemplate);
        this.isPaused = false;
        this.isCompleted = false;
        this.seekStartPosition = 0L;
        this.replayCount = 0;
        this.pausedByInvisible = false;
        this.isSeeking = false;
        this.isStartReported = false;
        resetVideoView();
        resetReportState();
        if (this.startStopwatch.isStarted()) {
            this.startStopwatch.resume();
            if (debugEnabled) {
                Logger2.debug(decode(215, 238, 899), decode(238, 280, 1321) + this.startStopwatch.getTime());
            }
            return;
        }
        this.startStopwatch.start();
        if (debugEnabled) {
            Logger2.debug(decode(215, 238, 899), decode(280, 321, 713) + this.startStopwatch.getTime());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.firstFrameBg = findViewById(R.id.ksad_horizontal_video_first_frame_bg_img);
        this.firstFrame = findViewById(R.id.ksad_horizontal_video_first_frame);
        this.videoView = findViewById(R.id.ksad_horizontal_video_player);
        this.errorLayout = findViewById(R.id.ksad_horizontal_detail_video_error_layout);
        this.errorContent = findViewById(R.id.ksad_horizontal_detail_video_error_content);
        this.errorBtn = findViewById(R.id.ksad_horizontal_detail_video_error_btn);
        this.bottomController = findViewById(R.id.ksad_horizontal_detail_video_bottom_controller);
        this.bottomPlayBtn = findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_play);
        this.totalTimeText = findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_total_time);
        this.playTimeText = findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_play_time);
        this.bottomSeekBar = findViewById(R.id.ksad_horizontal_detail_video_bottom_controller_progress);
        this.progressBar = findViewById(R.id.ksad_horizontal_detail_video_bottom_progress);
        this.loadingAnim = findViewById(R.id.ksad_center_loading_anim);
        this.durationText = findViewById(R.id.ksad_horizontal_feed_item_video_time);
        this.titleText = findViewById(R.id.ksad_horizontal_feed_item_title);
        this.replayBtn = findViewById(R.id.ksad_horizontal_detail_video_replay_btn);
        this.centerPlayBtn = findViewById(R.id.ksad_horizontal_video_center_play);
        this.topBg = findViewById(R.id.ksad_horizontal_detail_top_bg);
        this.bottomBg = findViewById(R.id.ksad_horizontal_detail_bottom_bg);
        this.playerView = findViewById(R.id.ksad_horizontal_video_player_view);
        this.totalBg = findViewById(R.id.ksad_horizontal_detail_total_bg);
        this.containerLayout = findViewById(R.id.ksad_horizontal_video_container);
        // Marked clickable so the container itself takes taps for the gesture detector.
        this.containerLayout.setClickable(true);
    }

    /**
     * Makes the spinner visible and starts it only if not already animating, so repeated calls do
     * not restart it.
     */
    public void showLoading() {
        this.loadingAnim.setVisibility(View.VISIBLE);
        if (!this.loadingAnim.isAnimating()) {
            this.loadingAnim.playAnimation();
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                this.player.pause();
            }
            this.player.unregisterCallback(this.videoPlayListener);
            this.player.release();
        }
        hideLoading();
        this.timerHandler.removeMessages(6666);
        this.containerLayout.removeGestureDetector(this.gestureDetector);
        FragmentVisibilityPresenter presenter = this.visibilityPresenter;
        if (presenter != null) {
            presenter.removeVisibilityListener(this.pageVisibilityListener);
        }
        HorizontalCallerContext caller = this.callerContext;
        caller.homeContext.callerContextMap.remove(Integer.valueOf(caller.position));
        this.callerContext.playControlListener = null;
        // Both stopwatches are stopped so no time keeps counting after unbind.
        this.startStopwatch.stop();
        this.stopwatch.stop();
    }
}
