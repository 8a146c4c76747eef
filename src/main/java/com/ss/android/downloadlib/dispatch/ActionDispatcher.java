/*
 * Drives app-open attempts for ad downloads and reports each step as an event. Each entry point
 * builds one JSONObject with package info, sends an opening event and asks JumpResolver for a
 * JumpResult. It then branches on the result's numeric type: types 1 and 3 count as an open, types
 * 2 and 4 as a failure with a code, and types 5 to 7 belong to the package-jump path. Helpers
 * write into the caller's JSONObject, so keys put earlier travel into every later event. All event
 * names, keys and setting names come from decodeString, which reads an index range and mask from
 * the shared encodedStrings table.
 */
package com.ss.android.downloadlib.dispatch;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.LinkModeChecker;
import com.ss.android.downloadlib.addownload.store.DownloadBundle;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.addownload.store.JumpResult;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.database.EventCache;
import com.ss.android.downloadlib.jump.DownloadJsonReporter;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.jump.JumpResolver;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

/**
 * 根据跳转结果处理应用唤起,并上报相应事件
 */
public class ActionDispatcher {

    /**
     * Tries the model's deep link first and falls back to its package name. Returns true only when
     * the final result type is 1 or 3, the cases whose handlers report an open. Along the way it
     * may send up to two click events: source 0 up front in the landing case, and source 2 at the
     * end, gated by EventCache.
     */
    public static boolean handleDeepLink(@NonNull DownloadBundle downloadBundle) {
        DeepLink deepLink = downloadBundle.model.getDeepLink();

        // deepLinkUrl stays null when the model carries no DeepLink. TextUtils.isEmpty(null) is
        // true, so a type-2 result then skips the URL-failure log and goes straight to the package
        // retry.
        String deepLinkUrl = null;
        if (deepLink != null) {
            deepLinkUrl = deepLink.getOpenUrl();
        }
        //抛出点击事件
        JSONObject jsonObject = DownloadJsonReporter.appendPackageInfo(new JSONObject(), downloadBundle);
        // This fixed pair goes into the shared JSONObject before the first event. It stays there
        // for every later event built from the same object.
        JsonUtils.put(jsonObject, decodeString(473, 487, 5924), decodeString(487, 499, 9465));
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(499, 512, 9768), jsonObject, downloadBundle);
        //解析结果
        JumpResult jumpResult = JumpResolver.resolveByUrl(deepLinkUrl, downloadBundle);

        String openUrlTag = decodeString(512, 518, 1898);
        // Type 2 means URL resolution did not open anything. The failure is logged only when a URL
        // was actually tried, and the package result then replaces jumpResult, so the switch below
        // sees only the retry's type.
        if (jumpResult.getType() == 2) {
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                logTypedEvent(openUrlTag, jumpResult, jsonObject, downloadBundle);
            }
            jumpResult = JumpResolver.resolveByPackage(DownloadContext.getContext(), downloadBundle.model.getPackageName(), downloadBundle);
        }

        // The landing case needs two things: no ad model registered under this id, and the setting
        // equal to exactly 1. It is computed before the switch, so its click (source 0) goes out
        // whatever the jump outcome. It also blocks the source-2 click at the end, which keeps one
        // call from sending both.
        boolean jumpLanding = isAdModelAbsent(downloadBundle.id) && DownloadContext.getSettings().optInt(decodeString(518, 537, 2207)) == 1;
        boolean eventAlreadySend = false;
        if (jumpLanding) {
            // Only AdDownloadModel instances carry a funnel type. Other model types get the
            // source-0 click without that marker.
            if (downloadBundle.model instanceof AdDownloadModel) {
                ((AdDownloadModel) downloadBundle.model).setFunnelType(4);
            }
            DownloadEventReporter.getInstance().sendClickEvent(downloadBundle.id, 0);
        }

        String eventTag;
        // Type 1 and type 3 are the only cases that set eventAlreadySend, and that flag becomes
        // the return value. Type 4 reports a failure and returns false.
        switch (jumpResult.getType()) {
            case 1:
                handleOpenResult(openUrlTag, jsonObject, downloadBundle);
                eventAlreadySend = true;
                break;
            case 3:
                // Cases 3 and 4 decode the same range with the same mask, so both produce the same
                // tag.
                eventTag = decodeString(537, 547, 48);
                handleFallbackOpenResult(eventTag, jsonObject, downloadBundle);
                eventAlreadySend = true;
                break;
            case 4:
                eventTag = decodeString(537, 547, 48);
                logFallbackTypedEvent(eventTag, jumpResult, jsonObject, downloadBundle);
                break;
            // Reached when the package retry still returns type 2, or when the type is unknown. It
            // reports a fatal message and leaves eventAlreadySend false.
            default:
                ErrorReporter.getInstance().reportFatalMessage(decodeString(547, 567, 7398));
                break;
        }
        // && binds tighter than ||, so this reads: handled && !landing && ((optionOne &&
        // id/logExtra not cached) || optionTwo). Example: handled, not landing, option one on and
        // the pair already cached gives no click; with option two on, the click is sent even if
        // the pair is cached.
        if (eventAlreadySend && !jumpLanding && (EventCache.getInstance().isOptionOne() && !EventCache.getInstance().exists(downloadBundle.id, downloadBundle.model.getLogExtra()) || EventCache.getInstance().isOptionTwo())) {
            DownloadEventReporter.getInstance().sendClickEvent(downloadBundle.id, 2);
        }
        return eventAlreadySend;
    }


    /**
     * A variant for AdDownloadInfo that returns quietly on null input. It uses the stored open URL
     * only when the global setting equals 1; otherwise the URL stays null and a type-2 result goes
     * straight to the package retry. It sends no click events and returns nothing, so callers
     * cannot tell whether an app opened.
     */
    public static void handleDeepLinkIfEnabled(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        String deepLinkUrl = null;
        // Only the exact value 1 enables the URL. Any other value, such as 2, behaves like 0 and
        // leaves deepLinkUrl null.
        if (DownloadSettings.obtainGlobal().getInt(decodeString(700, 712, 6472)) == 1) {
            deepLinkUrl = adDownloadInfo.getOpenUrl();
        }

        //抛出点击事件
        JSONObject jsonObject = DownloadJsonReporter.appendPackageInfo(new JSONObject(), adDownloadInfo);
        JsonUtils.put(jsonObject, decodeString(712, 726, 1981), decodeString(726, 745, 78));
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(745, 758, 6932), jsonObject, adDownloadInfo);
        //解析结果
        JumpResult jumpResult = JumpResolver.resolveByUrl(deepLinkUrl, adDownloadInfo);

        String openUrlTag = decodeString(758, 771, 3498);
        if (jumpResult.getType() == 2) {
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                logTypedEvent(openUrlTag, jumpResult, jsonObject, adDownloadInfo);
            }
            // Same fallback as in the bundle variant: the package result overwrites the URL result
            // before the switch.
            jumpResult = JumpResolver.resolveByPackage(DownloadContext.getContext(), adDownloadInfo.getPackageName(), adDownloadInfo);
        }

        String eventTag;
        switch (jumpResult.getType()) {
            case 1:
                handleOpenResult(openUrlTag, jsonObject, adDownloadInfo);
                break;
            case 3:
                eventTag = decodeString(771, 788, 954);
                handleFallbackOpenResult(eventTag, jsonObject, adDownloadInfo);
                break;
            case 4:
                eventTag = decodeString(771, 788, 954);
                logFallbackTypedEvent(eventTag, jumpResult, jsonObject, adDownloadInfo);
                break;
            default:
                ErrorReporter.getInstance().reportFatalMessage(decodeString(788, 814, 7940));
                break;
        }
    }

    /**
     * Records a failed attempt by writing the tag, the result's code and the current status into
     * the caller's JSONObject. Reusing a key overwrites the value an earlier step put there. It
     * then sends one event with that enriched object.
     */
    public static void logTypedEvent(String eventTag, @NonNull JumpResult jumpResult, @NonNull JSONObject jsonObject, @NonNull AdAppInfo adAppInfo) {
        JsonUtils.put(jsonObject, decodeString(814, 828, 3456), eventTag);
        // The code comes back as a boxed Integer. Whatever value it holds, null included, is
        // passed to JsonUtils.put unchanged.
        Integer integer = jumpResult.getCode();
        JsonUtils.put(jsonObject, decodeString(828, 838, 4761), integer);
        Integer status = adAppInfo.getStatus();
        JsonUtils.put(jsonObject, decodeString(838, 852, 7350), status);

        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(852, 874, 130), jsonObject, adAppInfo);

    }

    /**
     * Reports a successful open with the tag and status. For the four tags listed below, it also
     * schedules a follow-up action. Any other tag produces only the success event.
     */
    public static void handleOpenResult(String eventTag, @NonNull JSONObject jsonObject, @NonNull AdAppInfo adAppInfo) {
        JsonUtils.put(jsonObject, decodeString(874, 888, 3906), eventTag);
        Integer status = adAppInfo.getStatus();
        JsonUtils.put(jsonObject, decodeString(888, 902, 1526), status);

        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(902, 919, 3538), jsonObject, adAppInfo);

        if (eventTag.equals(decodeString(919, 932, 8161))
                || eventTag.equals(decodeString(932, 945, 5693))
                || eventTag.equals(decodeString(945, 951, 2494))
                || eventTag.equals(decodeString(951, 962, 9863))) {
            // Bit 0 of this setting picks the path. For example, 3 & 1 = 1 defers the work to a
            // CallbackManager callback, while 2 & 1 = 0 calls the label action handler at once.
            if ((DownloadContext.getSettings().optInt(decodeString(962, 980, 2178)) & 1) != 0) {
                // The flag is put before the callback is registered. The callback holds the same
                // jsonObject, so its later event carries the flag.
                JsonUtils.put(jsonObject, decodeString(980, 1007, 6618), 1);
                CallbackManager.getInstance().addCallback(new DownloadCallback() {
                    // Each anonymous callback keeps its own table, and its own decodeString
                    // shadows the outer one. Indices 0 to 31 in this class therefore read this
                    // array, not the class-level table.
                    private final short[] encodedStrings = {7773, 7772, 7772, 7753, 7765, 7760, 7767, 7762, 7782,
                            7754, 7756, 7770, 7770, 7772, 7754, 7754, 5818, 5819, 5819, 5806, 5810, 5815, 5808, 5813,
                            5761, 5816, 5823, 5815, 5810, 5819, 5818};

                    @Override
                    public void onResult(boolean isFirstSchedule) {
                        // isFirstSchedule picks one of two event names. Only the first schedule
                        // goes on to call the source action handler, with source value 0.
                        DownloadEventReporter.getInstance().sendEventWithParams(isFirstSchedule ? decodeString(0, 16, 7737) : decodeString(16, 31, 5854), jsonObject, adAppInfo);
                        if (isFirstSchedule) {
                            DownloadContext.getSourceActionHandler().handle(DownloadContext.getContext(), adAppInfo.getDownloadModel(), adAppInfo.getDownloadController(), adAppInfo.getEventConfig(), adAppInfo.getPackageName(), 0);
                        }
                    }

                    // Same XOR routine as the outer decodeString, but it reads the callback's own
                    // array.
                    private String decodeString(int start, int end, int mask) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) chars[i] = (char) (encodedStrings[start + i] ^ mask);
                        return new String(chars);
                    }
                });
            } else {
                // Without the bit, the tag itself goes to the label action handler together with
                // the model, controller and event config.
                DownloadContext.getLabelActionHandler().handle(DownloadContext.getContext(), adAppInfo.getDownloadModel(), adAppInfo.getDownloadController(), adAppInfo.getEventConfig(), adAppInfo.getPackageName(), eventTag);
            }
        }
    }


    /**
     * Unlike handleDeepLinkIfEnabled, this overload always tries the info's stored open URL, with
     * no settings check. It follows the same URL-then-package flow and sends no click events.
     */
    public static void handleDeepLink(@NonNull AdDownloadInfo adDownloadInfo) {
        String deepLinkUrl = adDownloadInfo.getOpenUrl();

        //抛出点击事件
        JSONObject jsonObject = DownloadJsonReporter.appendPackageInfo(new JSONObject(), adDownloadInfo);
        JsonUtils.put(jsonObject, decodeString(0, 14, 272), decodeString(14, 33, 4959));
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(33, 46, 1002), jsonObject, adDownloadInfo);
        //解析结果
        JumpResult jumpResult = JumpResolver.resolveByUrl(deepLinkUrl, adDownloadInfo);

        // This tag is used both for the URL-failure log and for a type-1 open. A type-3 or type-4
        // result uses the separate tag decoded in those cases.
        String openUrlTag = decodeString(46, 59, 8828);
        if (jumpResult.getType() == 2) {
            if (!TextUtils.isEmpty(deepLinkUrl)) {
                logTypedEvent(openUrlTag, jumpResult, jsonObject, adDownloadInfo);
            }
            jumpResult = JumpResolver.resolveByPackage(DownloadContext.getContext(), adDownloadInfo.getPackageName(), adDownloadInfo);
        }

        String eventTag;
        switch (jumpResult.getType()) {
            case 1:
                handleOpenResult(openUrlTag, jsonObject, adDownloadInfo);
                break;
            case 3:
                eventTag = decodeString(59, 76, 6562);
                handleFallbackOpenResult(eventTag, jsonObject, adDownloadInfo);
                break;
            case 4:
                eventTag = decodeString(59, 76, 6562);
                logFallbackTypedEvent(eventTag, jumpResult, jsonObject, adDownloadInfo);
                break;
            default:
                ErrorReporter.getInstance().reportFatalMessage(decodeString(76, 108, 3522));
                break;
        }
    }

    /**
     * Same steps as logTypedEvent but with its own keys and event name, decoded from later ranges.
     * This lets fallback failures be told apart from URL failures.
     */
    public static void logFallbackTypedEvent(String eventTag, @NonNull JumpResult jumpResult, @NonNull JSONObject jsonObject, @NonNull AdAppInfo adAppInfo) {
        JsonUtils.put(jsonObject, decodeString(184, 198, 6080), eventTag);
        Integer integer = jumpResult.getCode();
        JsonUtils.put(jsonObject, decodeString(198, 208, 5381), integer);
        Integer status = adAppInfo.getStatus();
        JsonUtils.put(jsonObject, decodeString(208, 222, 5323), status);

        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(222, 244, 928), jsonObject, adAppInfo);

    }

    /**
     * The fallback counterpart of handleOpenResult, with its own tag list, keys and event names.
     * It keeps the same bit-0 choice between a deferred callback and the label action handler.
     */
    public static void handleFallbackOpenResult(String eventTag, @NonNull JSONObject jsonObject, @NonNull AdAppInfo adAppInfo) {
        JsonUtils.put(jsonObject, decodeString(244, 258, 8002), eventTag);
        Integer status = adAppInfo.getStatus();
        JsonUtils.put(jsonObject, decodeString(258, 272, 3439), status);

        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(272, 289, 1793), jsonObject, adAppInfo);

        if (eventTag.equals(decodeString(289, 306, 612))
                || eventTag.equals(decodeString(306, 316, 3520))
                || eventTag.equals(decodeString(316, 331, 771))
                || eventTag.equals(decodeString(331, 348, 8983))) {
            // Bit 0 again. For example, 1 & 1 = 1 registers the callback, and 0 sends the tag
            // straight to the label action handler.
            if ((DownloadContext.getSettings().optInt(decodeString(348, 366, 809)) & 1) != 0) {
                JsonUtils.put(jsonObject, decodeString(366, 393, 2771), 1);
                CallbackManager.getInstance().addCallback(new DownloadCallback() {
                    private final short[] encodedStrings = {7789, 7788, 7788, 7801, 7781, 7776, 7783, 7778, 7766,
                            7802, 7804, 7786, 7786, 7788, 7802, 7802, 3898, 3899, 3899, 3886, 3890, 3895, 3888, 3893,
                            3841, 3896, 3903, 3895, 3890, 3899, 3898};

                    @Override
                    public void onResult(boolean isFirstSchedule) {
                        // Same branching as the callback in handleOpenResult. The event names come
                        // from a separately encoded table, with masks that differ from the ones
                        // used there.
                        DownloadEventReporter.getInstance().sendEventWithParams(isFirstSchedule ? decodeString(0, 16, 7689) : decodeString(16, 31, 3934), jsonObject, adAppInfo);
                        if (isFirstSchedule) {
                            DownloadContext.getSourceActionHandler().handle(DownloadContext.getContext(), adAppInfo.getDownloadModel(), adAppInfo.getDownloadController(), adAppInfo.getEventConfig(), adAppInfo.getPackageName(), 0);
                        }
                    }

                    private String decodeString(int start, int end, int mask) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) chars[i] = (char) (encodedStrings[start + i] ^ mask);
                        return new String(chars);
                    }
                });
            } else {
                // Runs only for the four listed tags when bit 0 is clear. Other tags stop after
                // the event sent above.
                DownloadContext.getLabelActionHandler().handle(DownloadContext.getContext(), adAppInfo.getDownloadModel(), adAppInfo.getDownloadController(), adAppInfo.getEventConfig(), adAppInfo.getPackageName(), eventTag);
            }
        }


    }

    /**
     * Returns true only for result types 1 and 3. It returns false early when the link mode is not
     * enabled, or when both the stored open URL and the passed deepLinkUrl are empty. The resolver
     * gets the info's own open URL and package name; the parameter only takes part in the
     * emptiness check.
     */
    public static boolean tryOpenApp(String deepLinkUrl, @NonNull AdDownloadInfo adDownloadInfo) {
        if (!LinkModeChecker.isEnabled(adDownloadInfo.getLinkMode())) {
            return false;
        }
        if (TextUtils.isEmpty(adDownloadInfo.getOpenUrl()) && TextUtils.isEmpty(deepLinkUrl)) {
            return false;
        }

        // Cancels the notification at the info's position before any resolution runs, so it is
        // cancelled even when the jump later fails.
        DownloadNotificationManager.getInstance().cancelNotification(adDownloadInfo.getPosition());

        JSONObject jsonObject = new JSONObject();
        DownloadJsonReporter.appendPackageInfo(jsonObject, adDownloadInfo);
        JsonUtils.put(jsonObject, decodeString(637, 651, 7490), decodeString(651, 661, 3614));
        // This event is sent without the JSONObject built above. That object is only passed on to
        // the handlers in the switch.
        DownloadEventReporter.getInstance().sendEvent(decodeString(661, 674, 5704), adDownloadInfo);
        //解析结果
        JumpResult jumpResult = JumpResolver.resolve(adDownloadInfo, adDownloadInfo.getOpenUrl(), adDownloadInfo.getPackageName());

        String openUrlTag = decodeString(674, 685, 4610);
        String eventTag;

        // Type 2 is not retried by package here, because JumpResolver.resolve already receives
        // both the URL and the package. Types 2 and 4 log their failure and return false; any
        // other unknown type returns false with no event.
        switch (jumpResult.getType()) {
            case 1:
                handleOpenResult(openUrlTag, jsonObject, adDownloadInfo);
                return true;
            case 2:
                logTypedEvent(openUrlTag, jumpResult, jsonObject, adDownloadInfo);
                return false;
            case 3:
                eventTag = decodeString(685, 700, 5150);
                handleFallbackOpenResult(eventTag, jsonObject, adDownloadInfo);
                return true;
            case 4:
                eventTag = decodeString(685, 700, 5150);
                logFallbackTypedEvent(eventTag, jumpResult, jsonObject, adDownloadInfo);
                return false;
            default:
                return false;
        }
    }

    /**
     * Opens the app by package name and returns whether the jump counts as done. Type 5 reports
     * success and schedules follow-up work; type 7 skips all of that. Both then send a click event
     * with the caller's clickSource and return true. Type 6 logs a failure event and returns
     * false; any other type returns false with no further event.
     */
    public static boolean handlePackageJump(@NonNull DownloadBundle downloadBundle, int clickSource) {
        JSONObject jsonObject = new JSONObject();
        String statusKey = decodeString(567, 581, 6159);
        // The status key is decoded once and kept in statusKey, so case 6 can write the status
        // again under the same key.
        JsonUtils.put(jsonObject, statusKey, downloadBundle.getStatus());
        DownloadEventReporter.getInstance().sendEventWithParams(decodeString(581, 598, 6057), jsonObject, downloadBundle);
        //解析结果
        JumpResult jumpResult = JumpResolver.resolveForPackage(DownloadContext.getContext(), downloadBundle, downloadBundle.model.getPackageName());
        // The tag joins the result's label with a fixed suffix. It is computed before the switch
        // but used only by case 5.
        String eventTag = JsonUtils.join(new String[]{jumpResult.getLabel(), decodeString(598, 609, 943)});

        switch (jumpResult.getType()) {
            case 5:
                onPackageJumpSuccess(eventTag, jsonObject, downloadBundle, true);
                break;
            case 6:
                // Case 6 adds the failure code and writes the status again, overwriting the value
                // put at the start before the failure event is sent.
                JsonUtils.put(jsonObject, decodeString(609, 619, 6176), jumpResult.getCode());
                JsonUtils.put(jsonObject, statusKey, downloadBundle.getStatus());
                DownloadEventReporter.getInstance().sendEventWithParams(decodeString(619, 637, 2321), jsonObject, downloadBundle);
                return false;
            case 7:
                break;
            default:
                return false;
        }
        DownloadEventReporter.getInstance().sendClickEvent(downloadBundle.id, clickSource);
        return true;
    }

    /**
     * Called after a successful package jump. It stamps the tag and status, sends the click event
     * only when isClick is true, runs a follow-up action, and then registers a fresh
     * AdDownloadInfo in DownloadModelManager. A null jsonObject is replaced with a new one. Any
     * exception in the body is reported through monitorException and not rethrown, so callers
     * never see it.
     */
    public static void onPackageJumpSuccess(String eventTag, @Nullable JSONObject jsonObject, DownloadBundle downloadBundle, boolean isClick) {
        try {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            JsonUtils.put(jsonObject, decodeString(393, 407, 8044), eventTag);
            JsonUtils.put(jsonObject, decodeString(407, 421, 5229), downloadBundle.getStatus());
            if (isClick) {
                DownloadEventReporter.getInstance().sendEventWithParams(decodeString(421, 440, 1874), jsonObject, downloadBundle);
            }
            // Here the mask is 4, so bit 2 picks the path. For example, 5 & 4 = 4 registers the
            // callback, while 3 & 4 = 0 sends the tag to the label action handler.
            if ((DownloadContext.getSettings().optInt(decodeString(440, 458, 9770)) & 4) != 0) {
                // The anonymous class needs an effectively final reference, and the parameter was
                // reassigned above.
                final JSONObject jsonObject1 = jsonObject;
                CallbackManager.getInstance().addCallback(new DownloadCallback() {
                    private final short[] encodedStrings = {5436, 5411, 5430, 5437, 5388, 5438, 5426, 5409, 5432,
                            5430, 5415, 142, 130, 145, 136, 134, 151, 217, 204, 204, 135, 134, 151, 130, 138, 143, 144,
                            220, 138, 135, 222, 3755, 3751, 3764, 3757, 3747, 3762, 3737, 3746, 3747, 3754, 3751, 3775,
                            3737, 3765, 3763, 3749, 3749, 3747, 3765, 3765, 4075, 4071, 4084, 4077, 4067, 4082, 4057,
                            4066, 4067, 4074, 4071, 4095, 4057, 4064, 4071, 4079, 4074, 4067, 4066};

                    @Override
                    public void onResult(boolean isFirstSchedule) {
                        // Runs only when this is not the first schedule and eventTag differs from
                        // a decoded constant. In that case it builds a URI from a decoded prefix
                        // plus the package name and resolves it. handleJumpResult is called with
                        // isClick false, but a type-5 result re-enters onPackageJumpSuccess, which
                        // may register another callback.
                        if (!isFirstSchedule) {
                            if (!decodeString(0, 11, 5459).equals(eventTag)) {
                                final JumpResult jumpResult = JumpResolver.resolveByUri(DownloadContext.getContext(), Uri.parse(decodeString(11, 31, 227) + downloadBundle.getPackageName()));
                                ActionDispatcher.handleJumpResult(jumpResult, downloadBundle, false);
                            }
                        }

                        // The event is sent with the jsonObject captured above, including the tag
                        // and status put before registration. isFirstSchedule picks which of two
                        // event names is used.
                        DownloadEventReporter.getInstance().sendEventWithExtra(isFirstSchedule ? decodeString(31, 51, 3782) : decodeString(51, 70, 3974), jsonObject1, downloadBundle);

                        if (isFirstSchedule) {
                            // Unlike the deep-link callbacks, which pass 0, this path passes 2 as
                            // the final argument to the source action handler.
                            DownloadContext.getSourceActionHandler().handle(DownloadContext.getContext(), downloadBundle.model, downloadBundle.controller, downloadBundle.eventConfig, downloadBundle.model.getPackageName(), 2);
                        }
                    }

                    private String decodeString(int start, int end, int mask) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) chars[i] = (char) (encodedStrings[start + i] ^ mask);
                        return new String(chars);
                    }
                });
            } else {
                DownloadContext.getLabelActionHandler().handle(DownloadContext.getContext(), downloadBundle.model, downloadBundle.controller, downloadBundle.eventConfig, downloadBundle.model.getPackageName(), eventTag);
            }

            // Runs after either branch, so a model is registered whether the action was deferred
            // or immediate. It carries download mode 2, the current time as creation time, funnel
            // type 4 and source type 2.
            AdDownloadInfo adDownloadInfo = new AdDownloadInfo(downloadBundle.model, downloadBundle.eventConfig, downloadBundle.controller);
            adDownloadInfo.setDownloadMode(2);
            adDownloadInfo.setCreateTime(System.currentTimeMillis());
            adDownloadInfo.setFunnelType(4);
            adDownloadInfo.setSourceType(2);
            DownloadModelManager.getInstance().addAdModel(adDownloadInfo);
        } catch (Exception e) {
            ErrorReporter.getInstance().monitorException(e, decodeString(458, 473, 6838));
        }
    }

    /**
     * Handles a result that came from resolveByUri. Only types 6 and 5 do anything; any other type
     * returns silently. The JSONObject starts with a fixed marker pair, so events from this path
     * can be told apart from the click path.
     */
    public static void handleJumpResult(JumpResult jumpResult, DownloadBundle downloadBundle, boolean isClick) {
        String eventTag = JsonUtils.join(new String[]{jumpResult.getLabel(), decodeString(108, 119, 5210)});
        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, decodeString(119, 136, 236), decodeString(136, 142, 9576));
        switch (jumpResult.getType()) {
            // Type 6 logs the result's code and the bundle status in a failure event, and nothing
            // else follows.
            case 6:
                String key = decodeString(142, 152, 6753);
                JsonUtils.put(jsonObject, key, jumpResult.getCode());
                JsonUtils.put(jsonObject, decodeString(152, 166, 4724), downloadBundle.getStatus());
                DownloadEventReporter.getInstance().sendEventWithParams(decodeString(166, 184, 9766), jsonObject, downloadBundle);
                break;
            case 5:
                // Type 5 passes isClick through. From the callback above it is false, so the
                // nested call sends no click event.
                onPackageJumpSuccess(eventTag, jsonObject, downloadBundle, isClick);
        }
    }

    /**
     * True when DownloadModelManager has no ad model stored for the id. handleDeepLink uses this
     * as part of its landing check.
     */
    public static boolean isAdModelAbsent(long downloadId) {
        return DownloadModelManager.getInstance().getAdModel(downloadId) == null;
    }


    // 按掩码异或还原字符串
    private static String decodeString(int start, int end, int mask) {
        // Builds a string of length end - start, for example 14 chars for (0, 14). Each char is
        // the table entry XOR mask. An end below start throws NegativeArraySizeException, and a
        // range past the table end throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) chars[i] = (char) (encodedStrings[start + i] ^ mask);
        return new String(chars);
    }

    /**
     * Shared by every static decodeString call, and each call site's range and mask index directly
     * into it. Inserting or removing entries shifts the offsets of every later range.
     */
    private static short[] encodedStrings = {369, 352, 352, 380, 377, 382, 379, 335, 355, 383, 357, 354, 371, 373, 4913, 4912, 4907, 4918, 4921, 4902, 4864, 4924, 4915, 4918, 4924, 4916, 4864, 4925, 4902, 4864, 4908, 4923, 4916, 907, 922, 922, 902, 899, 900, 897, 949, 905, 902, 899, 905, 897, 8722, 8723, 8712, 8725, 8730, 8709, 8739, 8734, 8709, 8739, 8713, 8718, 8720, 6604, 6605, 6614, 6603, 6596, 6619, 6653, 6592, 6619, 6653, 6610, 6595, 6593, 6601, 6595, 6597, 6599, 3459, 3506, 3506, 3470, 3499, 3500, 3497, 3457, 3502, 3499, 3489, 3497, 3468, 3501, 3510, 3499, 3492, 3499, 3489, 3491, 3510, 3499, 3501, 3500, 3554, 3494, 3495, 3492, 3491, 3511, 3502, 3510, 5173, 5162, 5183, 5172, 5125, 5175, 5179, 5160, 5169, 5183, 5166, 152, 152, 136, 131, 155, 130, 128, 131, 141, 136, 137, 158, 179, 152, 149, 156, 137, 9482, 9481, 9483, 9475, 9501, 9496, 6660, 6675, 6675, 6670, 6675, 6718, 6658, 6670, 6661, 6660, 4624, 4635, 4611, 4634, 4632, 4635, 4629, 4624, 4651, 4615, 4631, 4625, 4634, 4625, 9803, 9799, 9812, 9805, 9795, 9810, 9849, 9801, 9814, 9795, 9800, 9849, 9792, 9799, 9807, 9802, 9795, 9794, 6049, 6064, 6064, 6060, 6057, 6062, 6059, 6047, 6067, 6063, 6069, 6066, 6051, 6053, 5472, 5495, 5495, 5482, 5495, 5466, 5478, 5482, 5473, 5472, 5295, 5284, 5308, 5285, 5287, 5284, 5290, 5295, 5268, 5304, 5288, 5294, 5285, 5294, 964, 965, 965, 976, 972, 969, 974, 971, 1023, 961, 976, 976, 1023, 975, 976, 965, 974, 1023, 966, 961, 969, 972, 7971, 7986, 7986, 7982, 7979, 7980, 7977, 7965, 7985, 7981, 7991, 7984, 7969, 7975, 3339, 3328, 3352, 3329, 3331, 3328, 3342, 3339, 3376, 3356, 3340, 3338, 3329, 3338, 1893, 1892, 1892, 1905, 1901, 1896, 1903, 1898, 1886, 1888, 1905, 1905, 1886, 1902, 1905, 1892, 1903, 512, 525, 517, 520, 523, 515, 571, 518, 541, 571, 532, 517, 519, 527, 517, 515, 513, 3490, 3513, 3487, 3504, 3489, 3491, 3499, 3489, 3495, 3493, 866, 886, 887, 876, 860, 865, 890, 860, 883, 866, 864, 872, 866, 868, 870, 9081, 9080, 9059, 9086, 9073, 9070, 9032, 9077, 9070, 9032, 9063, 9078, 9076, 9084, 9078, 9072, 9074, 842, 833, 844, 842, 834, 886, 840, 857, 857, 837, 832, 839, 834, 886, 836, 838, 845, 844, 2736, 2747, 2742, 2736, 2744, 2700, 2738, 2723, 2723, 2751, 2746, 2749, 2744, 2700, 2721, 2742, 2720, 2726, 2751, 2727, 2700, 2737, 2730, 2700, 2720, 2743, 2744, 7949, 7964, 7964, 7936, 7941, 7938, 7943, 7987, 7967, 7939, 7961, 7966, 7951, 7945, 5129, 5122, 5146, 5123, 5121, 5122, 5132, 5129, 5170, 5150, 5134, 5128, 5123, 5128, 1855, 1843, 1824, 1849, 1847, 1830, 1805, 1853, 1826, 1847, 1852, 1805, 1825, 1831, 1841, 1841, 1847, 1825, 1825, 9801, 9794, 9807, 9801, 9793, 9845, 9803, 9818, 9818, 9798, 9795, 9796, 9793, 9845, 9799, 9797, 9806, 9807, 6873, 6872, 6907, 6871, 6852, 6877, 6867, 6850, 6885, 6851, 6869, 6869, 6867, 6853, 6853, 5957, 5972, 5972, 5960, 5965, 5962, 5967, 6011, 5975, 5963, 5969, 5974, 5959, 5953, 9370, 9365, 9360, 9370, 9362, 9382, 9371, 9344, 9382, 9354, 9373, 9362, 9801, 9816, 9816, 9796, 9793, 9798, 9795, 9847, 9803, 9796, 9793, 9803, 9795, 1800, 1811, 1845, 1823, 1816, 1798, 2291, 2294, 2289, 2292, 2240, 2302, 2299, 2240, 2300, 2291, 2294, 2300, 2292, 2240, 2298, 2281, 2298, 2289, 2283, 82, 73, 111, 64, 81, 83, 91, 81, 87, 85, 7335, 7318, 7318, 7338, 7311, 7304, 7309, 7333, 7306, 7311, 7301, 7309, 7366, 7298, 7299, 7296, 7303, 7315, 7306, 7314, 6251, 6240, 6264, 6241, 6243, 6240, 6254, 6251, 6224, 6268, 6252, 6250, 6241, 6250, 6084, 6088, 6107, 6082, 6092, 6109, 6134, 6090, 6085, 6080, 6090, 6082, 6134, 6086, 6105, 6092, 6087, 960, 991, 970, 961, 1008, 962, 974, 989, 964, 970, 987, 6213, 6226, 6226, 6223, 6226, 6271, 6211, 6223, 6212, 6213, 2428, 2416, 2403, 2426, 2420, 2405, 2382, 2430, 2401, 2420, 2431, 2382, 2423, 2416, 2424, 2429, 2420, 2421, 7459, 7474, 7474, 7470, 7467, 7468, 7465, 7453, 7473, 7469, 7479, 7472, 7457, 7463, 3711, 3691, 3690, 3697, 3649, 3709, 3698, 3703, 3709, 3701, 5673, 5688, 5688, 5668, 5665, 5670, 5667, 5655, 5675, 5668, 5665, 5675, 5667, 4707, 4727, 4726, 4717, 4701, 4704, 4731, 4701, 4727, 4720, 4718, 5247, 5227, 5226, 5233, 5185, 5244, 5223, 5185, 5230, 5247, 5245, 5237, 5247, 5241, 5243, 6441, 6456, 6456, 6423, 6436, 6433, 6438, 6435, 6423, 6439, 6456, 6460, 2012, 1997, 1997, 2001, 2004, 2003, 2006, 2018, 1998, 2002, 1992, 1999, 2014, 2008, 42, 39, 47, 34, 33, 41, 17, 45, 34, 39, 45, 37, 17, 44, 55, 17, 61, 42, 37, 7029, 7012, 7012, 7032, 7037, 7034, 7039, 6987, 7031, 7032, 7037, 7031, 7039, 3534, 3523, 3531, 3526, 3525, 3533, 3573, 3528, 3539, 3573, 3551, 3544, 3526, 990, 979, 987, 982, 981, 989, 997, 984, 963, 997, 970, 987, 985, 977, 987, 989, 991, 8005, 8052, 8052, 8008, 8045, 8042, 8047, 8007, 8040, 8045, 8039, 8047, 8000, 8045, 8037, 8040, 8043, 8035, 7972, 8032, 8033, 8034, 8037, 8049, 8040, 8048, 3553, 3568, 3568, 3564, 3561, 3566, 3563, 3551, 3571, 3567, 3573, 3570, 3555, 3557, 4860, 4843, 4843, 4854, 4843, 4806, 4858, 4854, 4861, 4860, 7378, 7385, 7361, 7384, 7386, 7385, 7383, 7378, 7401, 7365, 7381, 7379, 7384, 7379, 230, 231, 231, 242, 238, 235, 236, 233, 221, 247, 240, 238, 221, 237, 242, 231, 236, 221, 228, 227, 235, 238, 3875, 3890, 3890, 3886, 3883, 3884, 3881, 3869, 3889, 3885, 3895, 3888, 3873, 3879, 1426, 1433, 1409, 1432, 1434, 1433, 1431, 1426, 1449, 1413, 1429, 1427, 1432, 1427, 3510, 3511, 3511, 3490, 3518, 3515, 3516, 3513, 3469, 3495, 3488, 3518, 3469, 3517, 3490, 3511, 3516, 8069, 8072, 8064, 8077, 8078, 8070, 8126, 8067, 8088, 8126, 8084, 8083, 8077, 5715, 5714, 5705, 5716, 5723, 5700, 5730, 5727, 5700, 5730, 5704, 5711, 5713, 2524, 2503, 2529, 2507, 2508, 2514, 9958, 9970, 9971, 9960, 9944, 9957, 9982, 9944, 9970, 9973, 9963, 2273, 2282, 2279, 2273, 2281, 2269, 2275, 2290, 2290, 2286, 2283, 2284, 2281, 2269, 2287, 2285, 2278, 2279, 6585, 6578, 6591, 6585, 6577, 6533, 6587, 6570, 6570, 6582, 6579, 6580, 6577, 6533, 6568, 6591, 6569, 6575, 6582, 6574, 6533, 6584, 6563, 6533, 6569, 6590, 6577};
}
