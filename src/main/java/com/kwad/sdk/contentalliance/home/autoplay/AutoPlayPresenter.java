/*
 * Times how long the user keeps watching feed items whose playback reports materialType 1. Once
 * that time passes a configured limit, it pulls the next fresh ad forward so it sits directly
 * after the current item. Page-change and video callbacks start, pause, resume or reset a shared
 * Stopwatch, and start or cancel a once-per-second tick chain on a WeakHandler. Each tick compares
 * the stopwatch with autoAdvanceDuration and may call the reordering routine, which edits both the
 * data controller and the SlidePlayViewPager. onCreate builds the handler and stopwatch that the
 * listeners registered in onBind depend on, and onUnbind detaches those listeners and stops the
 * ticks.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.Stopwatch;
import com.kwad.sdk.utils.ToastUtils2;
import com.kwad.sdk.utils.WeakHandler;

import java.util.List;

public class AutoPlayPresenter extends ContentPagePresenter implements WeakHandler.HandlerCallback {
    // XOR-encoded string data, read through decodeString
    private static short[] encodedStrings = {2367, 2343, 2336, 2363, 2336, 4414, 4411, 7030, -24646, -28947, 3278, 3255, 3233, 3254,
            3250, 3233, 3254, 3220, 3243, 3255, 3245, 3248, 3245, 3243, 3242, 3321, 5600, 8224, 8255, 8227, 8249, 8228,
            8249, 8255, 8254, 8301, 2974, 2947, 2951, 2959, 3024, 7581, 7578, 7577, 7568, 7565, 7578, 7647, 7580, 7575,
            7582, 7569, 7576, 7578, 7621, 16404, 29347, 27968, 32185, 30604, 9609, 9646, 9644, 9636, 9600, 9637, 9613,
            9646, 9632, 9637, 9617, 9651, 9636, 9650, 9636, 9647, 9653, 9636, 9651, 5147, 5148, 5134, 5151, 5128, 5210,
            5210, 5145, 5138, 5147, 5140, 5149, 5151, 5184};
    /**
     * Static, so it is shared by every instance; each onBind overwrites it from config, and the
     * listeners read it through the static isDebugMode.
     */
    public static boolean debugMode = false;
    public HomeDataController adapter;
    /**
     * Threshold read per placement id in onBind; tick compares it with stopwatch.getTime(), so it
     * is in whatever units that clock reports.
     */
    public long autoAdvanceDuration;
    public TextView debugInfoView;
    public WeakHandler handler;
    /**
     * Snapshot of the item layout taken before a reorder in debug mode, so it can be logged next
     * to the layout after the move.
     */
    public String positionLog;
    public SlidePlayViewPager slidePlayViewPager;
    public Stopwatch stopwatch;

    /**
     * Only a selected item that is not a content template stops the clock; selecting a content
     * item leaves the stopwatch running, so watch time carries across consecutive content items
     * until a non-content item appears.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            long elapsed;
            AdTemplate adTemplate = AutoPlayPresenter.this.slidePlayViewPager.getCurrentData();
            if (adTemplate == null) {
                return;
            }
            // Marking the item selected means insertNextAdTemplate will never move it later: a
            // selected neighbour stops the reorder, and selected ads are skipped by its scan.
            adTemplate.mHasSelected = true;
            if (!AdInfoHelper2.isContentTemplate(adTemplate)) {
                AutoPlayPresenter.this.stopwatch.reset();
                cancelTimer(AutoPlayPresenter.this);
                if (!isDebugMode()) {
                    return;
                }
                elapsed = 0;
            } else {
                if (!isDebugMode()) {
                    return;
                }
                elapsed = AutoPlayPresenter.this.stopwatch.getTime();
            }
            refreshDebugText(AutoPlayPresenter.this, elapsed);
        }
    };
    /**
     * Only callbacks for items with materialType 1 drive the clock; completion, error and pause
     * all freeze it and stop the ticks, while resume and start restart them.
     */
    public final KsContentPage.VideoListener videoListener = new KsContentPage.VideoListener() {
        // XOR-encoded string data, read through decodeLogString
        private final short[] logStrings = {1172, 1173, 1197, 1170, 1183, 1182, 1172, 1195, 1175, 1178, 1154, 1208, 1172, 1174,
                1163, 1175, 1182, 1167, 1182, 1183, 1243, 6942, 6969, 6971, 6963, 6935, 6962, 6938, 6969, 6967, 6962,
                6918, 6948, 6963, 6949, 6963, 6968, 6946, 6963, 6948, -13628, -13627, -13571, -13630, -13617, -13618,
                -13628, -13573, -13625, -13622, -13614, -13586, -13607, -13607, -13628, -13607, -13685, -7754, -7791,
                -7789, -7781, -7745, -7782, -7758, -7791, -7777, -7782, -7762, -7796, -7781, -7795, -7781, -7792, -7798,
                -7781, -7796, -3417, -3418, -3426, -3423, -3412, -3411, -3417, -3432, -3420, -3415, -3407, -3432, -3415,
                -3395, -3397, -3411, -3412, -3352, -2658, -2631, -2629, -2637, -2665, -2638, -2662, -2631, -2633, -2638,
                -2682, -2652, -2637, -2651, -2637, -2632, -2654, -2637, -2652, 9632, 9633, 9625, 9638, 9643, 9642, 9632,
                9631, 9635, 9646, 9654, 9629, 9642, 9660, 9658, 9634, 9642, 9711, 12580, 12547, 12545, 12553, 12589,
                12552, 12576, 12547, 12557, 12552, 12604, 12574, 12553, 12575, 12553, 12546, 12568, 12553, 12574,
                -23532, -23531, -23507, -23534, -23521, -23522, -23532, -23509, -23529, -23526, -23550, -23512, -23537,
                -23526, -23543, -23537, -23461, -26691, -26726, -26728, -26736, -26700, -26735, -26695, -26726, -26732,
                -26735, -26715, -26745, -26736, -26746, -26736, -26725, -26751, -26736, -26745};

        // XORs each stored value in the half-open range from start to end with param and narrows
        // it to a char, so the result has end minus start characters.
        private String decodeLogString(int start, int end, int param) {
            char[] buffer = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                buffer[i] = (char) (logStrings[start + i] ^ param);
            }
            return new String(buffer);
        }

        @Override
        public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
            if (isDebugMode()) {
                Log.d(decodeLogString(21, 40, 6998), decodeLogString(0, 21, 1275) + contentItem.toString());
            }
            if (contentItem.materialType == 1) {
                AutoPlayPresenter.this.stopwatch.pause();
                cancelTimer(AutoPlayPresenter.this);
            }
        }

        @Override
        public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
            if (isDebugMode()) {
                Log.d(decodeLogString(57, 76, -7682), decodeLogString(40, 57, -13653) + contentItem.toString());
            }
            if (contentItem.materialType == 1) {
                AutoPlayPresenter.this.stopwatch.pause();
                cancelTimer(AutoPlayPresenter.this);
            }
        }

        @Override
        public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
            if (isDebugMode()) {
                Log.d(decodeLogString(94, 113, -2602), decodeLogString(76, 94, -3384) + contentItem.toString());
            }
            if (contentItem.materialType == 1) {
                AutoPlayPresenter.this.stopwatch.pause();
                cancelTimer(AutoPlayPresenter.this);
            }
        }

        @Override
        public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
            if (isDebugMode()) {
                Log.d(decodeLogString(131, 150, 12652), decodeLogString(113, 131, 9679) + contentItem.toString());
            }
            if (contentItem.materialType == 1) {
                AutoPlayPresenter.this.stopwatch.resume();
                startTimer(AutoPlayPresenter.this);
            }
        }

        @Override
        public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
            if (isDebugMode()) {
                Log.d(decodeLogString(167, 186, -26635), decodeLogString(150, 167, -23429) + contentItem.toString());
            }
            // Any other material resets the accumulated time, so the next qualifying video starts
            // counting from zero; the debug overlay is refreshed with 0 to match.
            if (contentItem.materialType != 1) {
                AutoPlayPresenter.this.stopwatch.reset();
                cancelTimer(AutoPlayPresenter.this);
                if (isDebugMode()) {
                    refreshDebugText(AutoPlayPresenter.this, 0);
                    return;
                }
                return;
            }
            // Resuming instead of restarting keeps time already collected, so a run of qualifying
            // videos adds up; start is used only when the stopwatch reports it has not been
            // started.
            if (AutoPlayPresenter.this.stopwatch.isStarted()) {
                AutoPlayPresenter.this.stopwatch.resume();
            } else {
                AutoPlayPresenter.this.stopwatch.start();
            }
            startTimer(AutoPlayPresenter.this);
        }
    };

    /**
     * Builds a one-line dump of the feed: for each index it appends the index, one of two markers
     * chosen by whether the item is a content template, its show position and a separator.
     */
    private String buildPositionLog(List<AdTemplate> dataSet, String prefix) {
        StringBuilder stringBuilder = new StringBuilder(prefix);
        for (int i = 0; i < dataSet.size(); i++) {
            stringBuilder.append(i);
            stringBuilder.append(AdInfoHelper2.isContentTemplate(dataSet.get(i)) ? decodeString(0, 5, 2383) : decodeString(5, 7, 4447));
            stringBuilder.append(dataSet.get(i).getShowPosition());
            stringBuilder.append(decodeString(7, 8, 7003));
        }
        return stringBuilder.toString();
    }

    /**
     * Clears the handler's queued work and is used to end the self-rescheduling tick chain on
     * pause, error, completion, non-content selection and unbind.
     */
    private void cancelPendingMessages() {
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Same XOR scheme as the listener's decoder, but over the class-wide table; end is exclusive,
     * so equal start and end give an empty string.
     */
    private static String decodeString(int start, int end, int param) {
        char[] buffer = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buffer[i] = (char) (encodedStrings[start + i] ^ param);
        }
        return new String(buffer);
    }

    // Moves the next unreported, unselected ad right behind the current item
    private void insertNextAdTemplate() {
        // Each guard below returns without changes: no current item, current item already an ad, a
        // source type other than 0, no data, or the current item missing from the list.
        AdTemplate currentAdTemplate = this.slidePlayViewPager.getCurrentData();
        if (currentAdTemplate == null) {
            return;
        }
        if (AdInfoHelper2.isAd(currentAdTemplate)) {
            return;
        }
        if (this.slidePlayViewPager.getSourceType() != 0) {
            return;
        }
        List<AdTemplate> dataSet = this.slidePlayViewPager.getData();
        if (dataSet == null) {
            return;
        }
        if (dataSet.isEmpty()) {
            return;
        }
        int index = dataSet.indexOf(currentAdTemplate);
        if (index == -1) {
            return;
        }
        // The slot right after the current item must exist and hold an untouched non-ad item.
        // Because an ad in that slot also ends the call, later ticks cannot insert a second ad
        // once one has been moved there.
        int index2 = index + 1;
        if (index2 == dataSet.size()) {
            return;
        }
        AdTemplate adTemplate = dataSet.get(index2);
        if (AdInfoHelper2.isAd(adTemplate)) {
            return;
        }
        if (adTemplate.mContentPvReported || adTemplate.mHasSelected) {
            return;
        }
        if (debugMode) {
            this.positionLog = buildPositionLog(dataSet, decodeString(41, 55, 7679));
        }
        // Scans forward past the neighbour for the first ad that was neither reported nor
        // selected; non-ad items and used ads are skipped, and reaching the end of the list ends
        // the call with nothing moved.
        while (true) {
            index2++;
            if (index2 >= dataSet.size()) {
                return;
            }
            AdTemplate adTemplate2 = dataSet.get(index2);
            if (AdInfoHelper2.isAd(adTemplate2)) {
                AdTemplate superAdTemplate = adTemplate2;
                if (!(superAdTemplate.mPvReported || superAdTemplate.mHasSelected)) {
                    // Taken before removal, and since the ad lies after the current item, removing
                    // it does not shift this index. Example: with current C0 followed by C1, C2
                    // and ad A3, the index is 1, and A3 is placed between C0 and C1.
                    int insertPosition = dataSet.indexOf(currentAdTemplate) + 1;
                    // The ad is removed from the data controller and the list, then added back to
                    // the controller and handed to the view pager's insertData at the new index,
                    // keeping both at the same position.
                    this.adapter.removeItem(superAdTemplate);
                    dataSet.remove(superAdTemplate);
                    this.adapter.addItem(insertPosition, superAdTemplate);
                    this.slidePlayViewPager.insertData(insertPosition, superAdTemplate, true);
                    if (debugMode) {
                        ToastUtils2.showToast(getContext(), decodeString(55, 60, 9158));
                        Logger2.debug(decodeString(60, 79, 9665), this.positionLog);
                        Logger2.debug(decodeString(60, 79, 9665), buildPositionLog(dataSet, decodeString(79, 93, 5242)));
                    }
                    // At most one ad is moved per call.
                    return;
                }
            }
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void refreshDebugText(AutoPlayPresenter presenter, long i) {
        presenter.updateDebugText(i);
    }

    /**
     * Clearing pending type-1 messages first keeps a single tick chain alive even when start and
     * resume fire back to back.
     */
    private void scheduleTick() {
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(1);
    }

    public static void startTimer(AutoPlayPresenter presenter) {
        presenter.scheduleTick();
    }

    /**
     * Runs once per handler message; after the threshold it calls insertNextAdTemplate on every
     * tick and relies on that method's guards to make repeats do nothing.
     */
    @SuppressLint({"SetTextI18n"})
    private void tick() {
        if (debugMode) {
            updateDebugText(this.stopwatch.getTime());
        }
        if (this.stopwatch.getTime() > this.autoAdvanceDuration) {
            insertNextAdTemplate();
        }
    }

    /**
     * Writes the overlay text with positions shown one-based, so a real position of 0 appears as
     * 1; it does nothing when no overlay was created because debug mode was off at bind time.
     */
    @SuppressLint({"SetTextI18n"})
    private void updateDebugText(long elapsed) {
        TextView textView = this.debugInfoView;
        if (textView != null) {
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append(decodeString(8, 10, 5756));
            mStringBuilder.append(this.slidePlayViewPager.getRealPosition() + 1);
            mStringBuilder.append(decodeString(10, 26, 3268));
            mStringBuilder.append(this.slidePlayViewPager.getCurrentData().getServerPosition() + 1);
            // Decoded once and reused as the separator after both the server position and the show
            // position.
            String str = decodeString(26, 27, 5610);
            mStringBuilder.append(str);
            textView.setText(mStringBuilder.toString() + decodeString(27, 36, 8272) + (this.slidePlayViewPager.getCurrentData().getShowPosition() + 1) + str + decodeString(36, 41, 3050) + elapsed);
        }
    }

    /**
     * Static wrapper, like startTimer and refreshDebugText, that the listeners call with the outer
     * instance to reach the private timer and overlay methods.
     */
    public static void cancelTimer(AutoPlayPresenter presenter) {
        presenter.cancelPendingMessages();
    }

    public static SlidePlayViewPager getViewPager(AutoPlayPresenter presenter) {
        return presenter.slidePlayViewPager;
    }

    public static Stopwatch getStopwatch(AutoPlayPresenter presenter) {
        return presenter.stopwatch;
    }

    /**
     * Reads the data controller, the per-placement threshold and the debug flag from
     * configuration, and optionally adds the overlay. It registers the page and video listeners
     * last, so those fields are set before any callback arrives.
     */
    @Override
    public void onBind() {
        super.onBind();
        this.adapter = homeStateConfig.dataController;
        this.autoAdvanceDuration = ConfigManager2.getAutoAdvanceDuration(homeStateConfig.scene.posId);
        debugMode = ConfigManager2.isAdInsertDebugEnabled();
        if (debugMode) {
            // The overlay goes into the fragment's root view with wrap-content size and a 40-pixel
            // left margin.
            ViewGroup viewGroup = (ViewGroup) homeStateConfig.fragment.getView();
            assert viewGroup != null;
            this.debugInfoView = new TextView(getContext());
            this.debugInfoView.setTextColor(Color.RED);
            this.debugInfoView.setTextSize(20.0f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 40;
            viewGroup.addView(this.debugInfoView, layoutParams);
        }
        this.slidePlayViewPager = homeStateConfig.slidePlayViewPager;
        this.slidePlayViewPager.addPageChangeListener(this.pageChangeListener);
        homeStateConfig.slideConfig.addVideoListener(this.videoListener);
    }

    /**
     * Every tick queues the next one with a delay of 1000, so the chain keeps running until
     * cancelPendingMessages clears it.
     */
    @Override
    public void handleMessage(Message message) {
        tick();
        this.handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * The handler and stopwatch made here are used by every listener callback, so they must exist
     * before onBind registers those listeners.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.handler = new WeakHandler(this);
        this.stopwatch = new Stopwatch();
    }

    /**
     * Detaches both listeners and cancels queued ticks, so no tick or callback reaches the view
     * pager after unbinding.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        this.slidePlayViewPager.removePageChangeListener(this.pageChangeListener);
        homeStateConfig.slideConfig.removeVideoListener(this.videoListener);
        cancelPendingMessages();
    }
}
