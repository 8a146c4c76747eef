/*
 * Measures how long a detail page stays shown before its video starts playing, and reports that
 * once per page visit along with the slide direction, plus pause, resume and replay events for the
 * page's ad template. onBind takes the template, view pager, page type, scene and visibility
 * tracker from the caller context, clears the counters, and registers a page listener and a
 * video-play callback; onUnbind removes both. Page enter stamps startTime and attaches a
 * visibility listener, which restamps it when the page becomes visible; page leave detaches that
 * listener and clears state. The play callback reads and updates the shared flags (reported,
 * paused, foreground, playCount, resumeTime) to pick which reports to send.
 */
package com.kwad.sdk.contentalliance.detail.kwai.playback;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.DetailCallerContext;
import com.kwad.sdk.contentalliance.detail.PageSceneUtils;
import com.kwad.sdk.contentalliance.detail.ecommerce.AdReportHelper;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.home.HomeSlideConfig;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.kwai.PageListener;
import com.kwad.sdk.contentalliance.kwai.PageListenerAdapter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.kwad.sdk.internal.api.SceneImpl;

public class StayDurationPresenter extends DetailBasePresenter {

    // Decodes an XOR-obfuscated string from encodedChars.
    private static String decodeString(int start, int end, int key) {
        // Builds a string of length end - start by XORing each entry of encodedChars from start up
        // to end with key; end below start or past the array length throws.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i += 1) {
            chars[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(chars);
    }
    private static short[] encodedChars = {60, 61, 1, 54, 35, 63, 50, 42, 123, 122, 115, 35, 50, 52, 54, 0, 48, 54, 61, 54, 110, 957, 1007, 1016, 1005, 1010, 1007, 1001, 928, 1537, 1568, 1585, 1572, 1580, 1577, 1545, 1578, 1570, 1555, 1580, 1569, 1568, 1578, 1557, 1591, 1568, 1590, 1568, 1579, 1585, 1568, 1591, 6908, 6883, 6911, 6885, 6904, 6885, 6883, 6882, 6838, 6828, 2854, 2933, 2930, 2919, 2932, 2930, 2902, 2922, 2919, 2943, 2882, 2931, 2932, 2919, 2930, 2927, 2921, 2920, 2854, 2933, 2930, 2919, 2932, 2930, 2902, 2922, 2919, 2943, 2882, 2931, 2932, 2919, 2930, 2927, 2921, 2920, 2876, 2854, 6220, 6253, 6268, 6249, 6241, 6244, 6212, 6247, 6255, 6238, 6241, 6252, 6253, 6247, 6232, 6266, 6253, 6267, 6253, 6246, 6268, 6253, 6266};
    /**
     * Static, so one switch covers every instance; it gates only the verbose logs, while the
     * play-count log and the page-scene log in reportPageScene are always written.
     */
    public static boolean debugEnabled = false;
    public PageListener pageListener = new PageListenerAdapter() {

        private static String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i += 1) {
                chars[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(chars);
        }
        private static short[] encodedChars = {9000, 8969, 8984, 8973, 8965, 8960, 8992, 8963, 8971, 9018, 8965, 8968, 8969, 8963, 9020, 8990, 8969, 8991, 8969, 8962, 8984, 8969, 8990, 24, 7, 27, 1, 28, 1, 7, 6, 82, 72, 7368, 7306, 7309, 7307, 7303, 7301, 7309, 7323, 7337, 7324, 7324, 7305, 7307, 7296, 7309, 7308, 7335, 7302, 7352, 7305, 7311, 7309, 7355, 7309, 7300, 7309, 7307, 7324, 7309, 7308, 243, 200, 247, 237, 247, 252, 242, 251, 214, 251, 242, 238, 251, 236, 190, 247, 237, 190, 240, 235, 242, 242, 3978, 4011, 4026, 4015, 4007, 4002, 3970, 4001, 4009, 3992, 4007, 4010, 4011, 4001, 3998, 4028, 4011, 4029, 4011, 4000, 4026, 4011, 4028, 4476, 4451, 4479, 4453, 4472, 4453, 4451, 4450, 4406, 4396, 1577, 1643, 1644, 1642, 1638, 1636, 1644, 1658, 1613, 1644, 1661, 1640, 1642, 1633, 1644, 1645, 1606, 1639, 1625, 1640, 1646, 1644, 1626, 1644, 1637, 1644, 1642, 1661, 1644, 1645, 5632, 5691, 5636, 5662, 5636, 5647, 5633, 5640, 5669, 5640, 5633, 5661, 5640, 5663, 5709, 5636, 5662, 5709, 5635, 5656, 5633, 5633};

        @Override
        public void onPageEnter() {
            super.onPageEnter();
            String TAG = decodeString(0, 23, 9068);
            if (StayDurationPresenter.debugEnabled) {
                Logger2.d(TAG, decodeString(23, 33, 104) + StayDurationPresenter.this.pageType + decodeString(33, 63, 7400));
            }
            // Stamped on entry so a stay duration can be measured even if no visibility event
            // follows; elapsedRealtime is monotonic, so changes to the wall clock do not skew
            // durations.
            StayDurationPresenter.this.startTime = SystemClock.elapsedRealtime();
            // With no tracker the method returns after stamping startTime, so visibility events
            // never restamp it for this visit.
            if (StayDurationPresenter.this.presenter == null) {
                Logger2.warn(TAG, decodeString(63, 85, 158));
                return;
            }
            StayDurationPresenter.this.presenter.addVisibilityListener(StayDurationPresenter.this.visibilityListener);
        }

        @Override
        public void onPageLeave() {
            super.onPageLeave();
            String TAG = decodeString(85, 108, 4046);
            if (StayDurationPresenter.debugEnabled) {
                Logger2.d(TAG, decodeString(108, 118, 4364) + StayDurationPresenter.this.pageType + decodeString(118, 148, 1545));
            }
            // This early return also skips resetState, so without a tracker the flags and
            // playCount are cleared only by onBind.
            if (StayDurationPresenter.this.presenter == null) {
                Logger2.warn(TAG, decodeString(148, 170, 5741));
                return;
            }
            StayDurationPresenter.this.presenter.removeVisibilityListener(StayDurationPresenter.this.visibilityListener);
            StayDurationPresenter.this.resetState();
        }
    };
    public PageVisibilityListener visibilityListener = new PageVisibilityListener() {
        private static String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i += 1) {
                chars[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(chars);
        }
        private static short[] encodedChars = {111, 112, 108, 118, 107, 118, 112, 113, 37, 63, 7641, 7574, 7575, 7593, 7576, 7582, 7580, 7599, 7568, 7562, 7568, 7579, 7573, 7580, 11639, 11606, 11591, 11602, 11610, 11615, 11647, 11612, 11604, 11621, 11610, 11607, 11606, 11612, 11619, 11585, 11606, 11584, 11606, 11613, 11591, 11606, 11585};

        @Override
        public void onPageInvisible() {
            // Clearing paused lets the next onVideoPlayStart restamp startTime.
            StayDurationPresenter.this.paused = false;
        }

        @Override
        public void onPageVisible() {
            if (StayDurationPresenter.debugEnabled) {
                String log = decodeString(0, 10, 31) + StayDurationPresenter.this.pageType + decodeString(10, 24, 7673);
                String TAG = decodeString(24, 47, 11571);
                Logger2.d(TAG, log);
            }
            // Setting paused tells onVideoPlayStart that startTime was already stamped here, so
            // that later start keeps this visibility time instead of overwriting it.
            StayDurationPresenter.this.paused = true;
            StayDurationPresenter.this.startTime = SystemClock.elapsedRealtime();
        }
    };
    public VideoPlayCallback playCallback = new VideoPlayCallback() {
        private static String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i += 1) {
                chars[i] = (char) (encodedChars[start + i] ^ key);
            }
            return new String(chars);
        }
        private static short[] encodedChars = {2935, 2934, 2894, 2929, 2940, 2941, 2935, 2888, 2932, 2937, 2913, 2891, 2924, 2937, 2922, 2924, 2864, 2865, 2872, 2933, 2888, 2932, 2937, 2913, 2892, 2929, 2933, 2941, 2923, 2853, 7637, 7668, 7653, 7664, 7672, 7677, 7645, 7678, 7670, 7623, 7672, 7669, 7668, 7678, 7617, 7651, 7668, 7650, 7668, 7679, 7653, 7668, 7651, 6350, 6353, 6349, 6359, 6346, 6359, 6353, 6352, 6276, 6302, 6492, 6419, 6418, 6442, 6421, 6424, 6425, 6419, 6444, 6416, 6429, 6405, 6447, 6408, 6429, 6414, 6408, 8118, 8105, 8117, 8111, 8114, 8111, 8105, 8104, 8188, 8166, 5424, 5503, 5502, 5446, 5497, 5492, 5493, 5503, 5440, 5500, 5489, 5481, 5497, 5502, 5495, 873, 840, 857, 844, 836, 833, 865, 834, 842, 891, 836, 841, 840, 834, 893, 863, 840, 862, 840, 835, 857, 840, 863};

        @Override
        public void onVideoPlaying() {
            super.onVideoPlaying();
            if (StayDurationPresenter.debugEnabled) {
                String log = decodeString(80, 90, 8134) + StayDurationPresenter.this.pageType + decodeString(90, 105, 5392);
                String TAG = decodeString(105, 128, 813);
                Logger2.d(TAG, log);
            }
            // The stay report runs first and sets reported, so the resume check below can pass
            // from the first playing event on. Trace: start sets foreground false, playing reports
            // stay only, pause sets foreground true and reports pause, the next playing reports
            // resume and clears foreground.
            StayDurationPresenter.this.reportStayDuration();
            StayDurationPresenter.this.resumeTime = SystemClock.elapsedRealtime();
            if (StayDurationPresenter.this.reported && StayDurationPresenter.this.foreground) {
                AdReporter.reportPlayResume(StayDurationPresenter.this.adTemplate);
            }
            StayDurationPresenter.this.foreground = false;
        }

        @Override
        public void onVideoPlayStart() {
            super.onVideoPlayStart();
            StayDurationPresenter.this.foreground = false;
            // Counts starts within one visit; it returns to 0 on bind and on page leave, so the
            // second start of a visit (playCount 2) is the first replay.
            StayDurationPresenter.this.playCount += 1;
            String log = decodeString(0, 30, 2840) + StayDurationPresenter.this.playCount;
            String TAG = decodeString(30, 53, 7569);
            Logger2.d(TAG, log);
            // Every start after the first one is a replay
            if (StayDurationPresenter.this.playCount > 1) {
                StayDurationPresenter.this.reportPageScene();
                // This event is sent on every replay whatever the page scene, while
                // reportPageScene adds its replay report only for ad page scenes.
                AdReportHelper.reportWithLog(StayDurationPresenter.this.adTemplate, 23, AdReportHelper.buildBaseParams(StayDurationPresenter.this.adTemplate));
            }
            // startTime is restamped at play start only when no visibility event has already set
            // paused.
            if (!StayDurationPresenter.this.paused) {
                StayDurationPresenter.this.startTime = SystemClock.elapsedRealtime();
            }
            // Restamped on every start so a later pause measures play time from this start.
            StayDurationPresenter.this.resumeTime = SystemClock.elapsedRealtime();
            if (StayDurationPresenter.debugEnabled) {
                Logger2.d(TAG, decodeString(53, 63, 6334) + StayDurationPresenter.this.pageType + decodeString(63, 80, 6524));
            }
        }

        @Override
        public void onVideoPlayPaused() {
            super.onVideoPlayPaused();
            StayDurationPresenter.this.foreground = true;
            // Stays -1 when resumeTime is still 0 after a reset. For example, resumeTime 1000 and
            // now 4000 gives 3000 ms. Pauses before the stay duration was reported send nothing.
            long duration = -1;
            if (StayDurationPresenter.this.reported) {
                if (StayDurationPresenter.this.resumeTime > 0) {
                    duration = SystemClock.elapsedRealtime() - StayDurationPresenter.this.resumeTime;
                }
                AdReporter.reportPlayPause(StayDurationPresenter.this.scene, StayDurationPresenter.this.adTemplate, duration);
            }
        }
    };
    /**
     * Set on pause and read by onVideoPlaying to decide on a resume report; its initial true is
     * overwritten by resetState in onBind.
     */
    public boolean foreground = true;
    /**
     * Elapsed-realtime stamp of the latest start or playing event; 0 means no stamp since the last
     * reset.
     */
    public volatile long resumeTime;
    public boolean paused = false;
    /**
     * Guards reportStayDuration so the stay and slide-direction reports go out at most once until
     * resetState.
     */
    public boolean reported = false;
    public int playCount = 0;
    public AdTemplate adTemplate;
    public SlidePlayViewPager viewPager;
    public int pageType;
    public SceneImpl scene;
    /**
     * Elapsed-realtime start of the stay; resetState does not clear it, since enter, visibility
     * and play start restamp it.
     */
    public long startTime = 0;
    /**
     * Null unless the caller context carries a home config.
     */
    @Nullable
    public FragmentVisibilityPresenter presenter;

    @Override
    public void onBind() {
        super.onBind();
        HomeSlideConfig homeConfig = this.callerContext.homeConfig;
        // Without a home config the tracker and scene keep their earlier values, which are null on
        // a first bind.
        if (homeConfig != null) {
            this.presenter = homeConfig.visibilityTracker;
            this.scene = homeConfig.scene;
        }
        DetailCallerContext context = this.callerContext;
        this.adTemplate = context.adTemplate;
        this.viewPager = context.viewPager;
        this.pageType = context.pageType;
        // Clears the per-visit flags so a presenter bound again starts from a fresh count.
        resetState();
        this.callerContext.pageListeners.add(this.pageListener);
        DetailCallerContext context2 = this.callerContext;
        VideoPlayer playModule = context2.videoPlayer;
        // Playback events, and so every report in this class, are wired up only when the context
        // has a video player.
        if (playModule != null) {
            playModule.registerCallback(this.playCallback);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Mirrors onBind; the visibility listener is not touched here because page leave already
        // detaches it.
        this.callerContext.pageListeners.remove(this.pageListener);
        DetailCallerContext context = this.callerContext;
        VideoPlayer playModule = context.videoPlayer;
        if (playModule != null) {
            playModule.unregisterCallback(this.playCallback);
        }
    }

    private void resetState() {
        this.paused = false;
        this.reported = false;
        this.foreground = false;
        this.resumeTime = 0;
        this.playCount = 0;
    }

    private void reportPageScene() {
        SceneImpl sceneImpl = this.scene;
        // A missing scene is passed on as page scene 0.
        int pageScene = sceneImpl != null ? sceneImpl.getPageScene() : 0;
        boolean isAdPage = PageSceneUtils.isAdPageScene(pageScene);
        String TAG = decodeString(29, 52, 1605);
        Logger2.d(TAG, decodeString(0, 21, 83) + pageScene + decodeString(21, 29, 925) + isAdPage);
        if (isAdPage) {
            AdReporter.reportReplay(this.adTemplate, 0);
        }
    }

    // Reports the stay duration only once per attach
    private void reportStayDuration() {
        if (!this.reported) {
            this.reported = true;
            // Measures time from the last startTime stamp to the first playing event; for example,
            // startTime 5000 and now 7500 gives 2500 ms.
            long duration = SystemClock.elapsedRealtime() - this.startTime;
            if (debugEnabled) {
                String log = decodeString(52, 62, 6796) + this.pageType + decodeString(62, 100, 2822) + duration;
                String TAG = decodeString(100, 123, 6152);
                Logger2.d(TAG, log);
            }
            // Sent as an empty string when there is no video player.
            String photoId = "";
            VideoPlayer playModule = callerContext.videoPlayer;
            if (playModule != null) {
                photoId = playModule.getPhotoId();
            }
            AdReporter.reportStayDuration(this.adTemplate, duration, photoId);
            // Runs only inside the once-per-visit guard, so the direction is reported together
            // with the first stay duration.
            reportSlideDirection();
        }
    }

    // Direction from the previous page: 3 forward, 2 backward, 1 otherwise
    private void reportSlideDirection() {
        int direction = 1;
        if (this.viewPager != null) {
            // Compares the pager's previous and current indexes; for example, preItem 4 and
            // currentItem 5 gives 3, and equal indexes or a null pager keep 1.
            int preItem = this.viewPager.getPreItem();
            int currentItem = this.viewPager.getCurrentItem();
            if (currentItem > preItem) {
                direction = 3;
            } else if (currentItem < preItem) {
                direction = 2;
            }
        }
        // Uses wall-clock time for the event stamp, unlike the elapsed-realtime durations
        // elsewhere in this class.
        AdReporter.reportEnterDirection(this.adTemplate, System.currentTimeMillis(), direction);
    }



}
