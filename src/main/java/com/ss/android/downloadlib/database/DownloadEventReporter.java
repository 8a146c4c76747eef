/*
 * Builds analytics events for ad downloads and passes them to the event logger held by
 * DownloadContext. The public entry points first resolve an AdAppInfo, either a stored
 * AdDownloadInfo or a DownloadBundle built from an id. They then fill a JSONObject with
 * event-specific fields and funnel into sendLabelEventWithExtra or sendEventInternal.
 * sendEventInternal merges in the shared fields from buildEventParams, builds an AdEvent and hands
 * it to dispatchAdEvent. Several methods also change model state (show count, error fields, last
 * time) that later events read, and persist it through AdRecordSaver. Every key and fixed label
 * comes from decode over one static table, and one shared instance lives in InstanceHolder.
 */
package com.ss.android.downloadlib.database;

import android.os.Build;

import androidx.annotation.NonNull;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.AdEvent;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdAppInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.store.AdRecordSaver;
import com.ss.android.downloadlib.addownload.store.DownloadBundle;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.jump.DownloadJsonReporter;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.appdownloader.dialog.PermissionDialogHelper;
import com.ss.android.socialbase.appdownloader.device.RomUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEventReporter {

    /**
     * Returns the instance created in InstanceHolder's static initializer, which the JVM runs on
     * the first access to InstanceHolder.
     */
    public static DownloadEventReporter getInstance() {
        return DownloadEventReporter.InstanceHolder.getInstance();
    }

    /**
     * Passes a null DownloadInfo, so case 5 of sendActionEvent skips its header and size block,
     * while cases 2 to 4 hand null to the DownloadJsonReporter helpers.
     */
    public void sendActionEventById(long downloadId, int eventType) {
        sendActionEvent(downloadId, eventType, null);
    }

    /**
     * The constructor is private, so the holder's static initializer is the only place in this
     * class that creates an instance.
     */
    private DownloadEventReporter() {
    }

    public static class InstanceHolder {
        /**
         * The field is public and not final, so getInstance returns whatever it currently refers
         * to.
         */
        public static DownloadEventReporter instance;

        static {
            instance = new DownloadEventReporter();
        }

        public static DownloadEventReporter getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Sends a click event for the model with this id; clickItem 1 selects the config's item tag
     * and any other value selects its button tag.
     */
    public void sendClickEvent(long id, int clickItem) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(id);
        // An invalid bundle gets only an error report and no event, so nothing after this point
        // needs null checks on the bundle's parts.
        if (bundle.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decode(147, 179, 6683));
            return;
        }
        // The event config can switch click reporting off entirely, and in that case the
        // EventCache step below is skipped too.
        if (!bundle.eventConfig.isEnableClickEvent()) {
            return;
        }
        String clickTag = clickItem == 1 ? bundle.eventConfig.getClickItemTag() : bundle.eventConfig.getClickButtonTag();
        String clickLabel = JsonUtils.join(new String[]{bundle.eventConfig.getClickLabel(), decode(179, 184, 6428)});
        JSONObject params = new JSONObject();
        try {
            params.putOpt(decode(184, 203, 1778), clickItem);
            // Boolean states use 1 for true and 2 for false, the same coding as the other flags in
            // this class.
            params.putOpt(decode(203, 226, 409), (PermissionDialogHelper.notificationsEnabled() ? 1 : 2));
            params.putOpt(decode(226, 243, 1546), (NetworkUtils.isNetworkAvailable(DownloadContext.getContext()) ? 1 : 2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLabelEventWithExtra(clickTag, clickLabel, params, bundle);

        // Only when the joined label equals the fixed second argument of the join is the model's
        // log extra cached under this id.
        if (decode(179, 184, 6428).equals(clickLabel)) {
            // The bundle's model may be null here even though the bundle passed the validity
            // check.
            if (bundle.model != null)
                EventCache.getInstance().saveEntry(id, bundle.model.getLogExtra());
        }
    }

    /**
     * Reports a failed download for the ad model matched to this DownloadInfo, and records the
     * failure on that model.
     */
    public void sendDownloadFailEvent(DownloadInfo downloadInfo, BaseException e) {
        if (downloadInfo == null) {
            return;
        }
        AdDownloadInfo downloadModel =
                DownloadModelManager.getInstance().findAdModelByDownloadInfo(downloadInfo);
        if (downloadModel == null) {
            ErrorReporter.getInstance().reportMessage(decode(801, 841, 9114));
            return;
        }
        // Once a deep link has opened for this model, failure events are suppressed.
        if (downloadModel.isDeepLinkOpened.get()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            DownloadJsonReporter.appendBasicInfo(downloadInfo, jsonObject);
            AdDownloadManager.buildDownloadInfoJson(jsonObject, downloadInfo);
            if (e != null) {
                jsonObject.putOpt(decode(841, 852, 1684), e.getErrorCode());
                jsonObject.putOpt(decode(852, 860, 7215), e.getErrorMessage());
                // The error code and message are kept on the model through setDialogType and
                // setEventTag. sendDownloadResultEvent later reads them back into its own event.
                downloadModel.setDialogType(e.getErrorCode());
                downloadModel.setEventTag(e.getErrorMessage());
            }
            // The counter goes up on each failure event before it is written out, so the first
            // failure reports 1.
            downloadModel.incrementShowCount();
            jsonObject.put(decode(860, 881, 9365), downloadModel.getShowCount());
            // The ratio is added only when the total size is known, which avoids division by zero;
            // for example, 30 of 120 bytes gives 0.25.
            if (downloadInfo.getTotalBytes() > 0) {
                jsonObject.put(decode(881, 897, 1440), (double) downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
            }
            jsonObject.put(decode(897, 929, 4399), (downloadModel.isFirstOpen.get() ? 1 : 2));
            DownloadJsonReporter.appendAdInfo(downloadModel, jsonObject);
            // 1 means the model has been opened and 2 means it has not.
            jsonObject.put(decode(929, 947, 3709), (!downloadModel.isOpened() ? 2 : 1));

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        sendLabelEventWithExtra(downloadModel.getClickButtonTag(), decode(947, 962, 3570), jsonObject, downloadModel);
        // The model is saved after sending so that the incremented show count and the error fields
        // persist.
        AdRecordSaver.getInstance().save(downloadModel);
    }

    /**
     * Sends an action event whose label and extra fields depend on clickItem. Values 1 to 5 choose
     * a label, and any other value leaves the label null but still sends the event.
     */
    public void sendActionEvent(long id, int clickItem, DownloadInfo downloadInfo) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(id);
        if (bundle.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decode(243, 270, 4952));
            return;
        }
        String clickLabel = null;
        JSONObject params = new JSONObject();
        // The current download status is always included, whatever clickItem is.
        Integer downloadStatus = bundle.getDownloadStatus();
        JsonUtils.put(params, decode(270, 284, 2388), downloadStatus);
        switch (clickItem) {
            case 1:
                // The storage-deny case adds no download details.
                clickLabel = JsonUtils.join(new String[]{bundle.eventConfig.getStorageDenyLabel(), decode(333, 345, 2581)});
                break;
            case 2:
                clickLabel = JsonUtils.join(new String[]{bundle.eventConfig.getClickStartLabel(), decode(322, 333, 8285)});
                DownloadJsonReporter.appendDownloadInfo(downloadInfo, params);
                break;
            case 3:
                clickLabel = JsonUtils.join(new String[]{bundle.eventConfig.getClickPauseLabel(), decode(311, 322, 6457)});
                DownloadJsonReporter.appendDownloadProgress(downloadInfo, params);
                break;
            case 4:
                clickLabel = JsonUtils.join(new String[]{bundle.eventConfig.getClickContinueLabel(), decode(297, 311, 7968)});
                DownloadJsonReporter.appendBasicInfo(downloadInfo, params);
                break;
            case 5:
                // The install case may receive no DownloadInfo. Any exception thrown while adding
                // headers or sizes is dropped, and the event still goes out without those fields.
                if (downloadInfo != null) {
                    try {
                        DownloadJsonReporter.appendDownloadHeaders(params, downloadInfo.getId());
                        AdDownloadManager.addDownloadSizeInfo(params, downloadInfo);
                    } catch (Throwable throwable) {
                    }
                }
                clickLabel = JsonUtils.join(new String[]{bundle.eventConfig.getClickInstallLabel(), decode(284, 297, 4185)});
                break;
        }
        // isAd 1 makes the event source 1 instead of the default 2.
        sendEventInternal(null, clickLabel, params, 0, 1, bundle);
    }

    public void sendEvent(String label, AdAppInfo info) {
        sendLabelEvent(null, label, info);
    }
    public void sendEventWithParams(String tag, JSONObject extra, AdAppInfo info) {
        sendLabelEventWithExtra(null, tag, extra, info);
    }
    /**
     * An isAd value of zero or less is replaced by 2 in sendEventInternal.
     */
    public void sendEventWithType(String label, int isAd, DownloadBundle bundle) {
        sendEventInternal(null, label, null, 0, isAd, bundle);
    }

    /**
     * Reports a quick-app show or non-show event with its show count, and only for models that
     * carry a quick-app model.
     */
    public void sendQuickAppEvent(long id, boolean isShow, int showCount) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(id);
        if (bundle.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decode(392, 427, 5082));
            return;
        }
        if (bundle.model.getQuickAppModel() == null) {
            return;
        }
        // The funnel type is set on the model before sending, and only when the model is an
        // AdDownloadModel.
        if (bundle.model instanceof AdDownloadModel)
        ((AdDownloadModel) bundle.model).setFunnelType(3);
        JSONObject params = new JSONObject();
        try {
            params.putOpt(decode(427, 446, 6671), showCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithParams((isShow ? decode(446, 471, 2055) : decode(471, 495, 2951)), params, bundle);
    }

    /**
     * Reports an install failure with an optional error code and message. The bundle is not
     * checked here, because sendEventInternal reports and drops invalid bundles.
     */
    public void sendInstallFailEvent(long id, BaseException e) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(id);
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decode(345, 358, 2634), 0);
            if (e != null) {
                extra.putOpt(decode(358, 369, 7434), e.getErrorCode());
                extra.putOpt(decode(369, 377, 6825), e.getErrorMessage());
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        sendEventWithParams(decode(377, 392, 2608), extra, bundle);
    }

    /**
     * Reports the current download state for the matched ad model, and stamps the model's last
     * time before sending.
     */
    public void sendDownloadStatusEvent(DownloadInfo info) {
        AdDownloadInfo downloadModel =
                DownloadModelManager.getInstance().findAdModelByDownloadInfo(info);
        if (downloadModel == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            DownloadJsonReporter.appendBasicInfo(info, jsonObject);
            // This timestamp is the basis for the since-last-time interval that
            // sendDownloadResultEvent computes.
            downloadModel.setLastTime(System.currentTimeMillis());
            sendLabelEventWithExtra(downloadModel.getClickButtonTag(), decode(495, 510, 8208), jsonObject, downloadModel);
            AdRecordSaver.getInstance().save(downloadModel);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void sendEventWithJson(JSONObject extra, @NonNull AdDownloadInfo downloadModel) {
        sendLabelEventWithExtra(downloadModel.getClickButtonTag(), decode(787, 801, 9920), extra, downloadModel);
    }

    /**
     * Reports the final result of a download, including the error fields and show count that
     * sendDownloadFailEvent stored on the model.
     */
    public void sendDownloadResultEvent(DownloadInfo info, BaseException e) {
        if (info == null) {
            return;
        }
        AdDownloadInfo downloadModel =
                DownloadModelManager.getInstance().findAdModelByDownloadInfo(info);
        if (downloadModel == null) {
            return;
        }
        if (downloadModel.isDeepLinkOpened.get()) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            AdDownloadManager.buildDownloadInfoJson(jsonObject, info);
            jsonObject.putOpt(decode(510, 521, 3006), downloadModel.getDialogType());
            jsonObject.putOpt(decode(521, 529, 7893), downloadModel.getEventTag());
            jsonObject.put(decode(529, 550, 500), downloadModel.getShowCount());
            // The ratio is computed only for a known total, as in sendDownloadFailEvent.
            if (info.getTotalBytes() > 0) {
                jsonObject.put(decode(550, 566, 6340), (double) info.getCurBytes() / info.getTotalBytes());
            }
            jsonObject.put(decode(566, 581, 2937), info.getRealStatus());
            long currentTime = System.currentTimeMillis();
            long passedTime;
            // Each interval is reported only when its start time has been set (greater than 0).
            // For example, a create time of 1000 and a current time of 61000 report 60000 ms.
            if (downloadModel.getCreateTime() > 0) {
                passedTime = currentTime - downloadModel.getCreateTime();
                jsonObject.put(decode(581, 605, 742), passedTime);
            }
            if (downloadModel.getLastTime() > 0) {
                passedTime = currentTime - downloadModel.getLastTime();
                jsonObject.put(decode(605, 630, 6392), passedTime);
            }
            jsonObject.put(decode(630, 648, 1645), (downloadModel.isOpened() ? 1 : 2));
            jsonObject.put(decode(648, 669, 1377), (PermissionDialogHelper.notificationsEnabled() ? 1 : 2));
            jsonObject.put(decode(669, 701, 4490), (downloadModel.isFirstOpen.get() ? 1 : 2));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        sendLabelEventWithExtra(downloadModel.getClickButtonTag(), decode(701, 716, 2708), jsonObject, downloadModel);

    }

    /**
     * Delegates with no extra JSON.
     */
    public void sendEventWithExtra(String label, AdAppInfo info) {
        sendEventWithExtra(label, null, info);
    }

    /**
     * Prefers the stored ad model for this id and falls back to a bundle built from the id. An
     * invalid bundle gets only an error report and no event.
     */
    public void sendEventById(String label, JSONObject extra, long id) {

        AdDownloadInfo downloadModel = DownloadModelManager.getInstance().getAdModel(id);
        if (downloadModel != null) {
            sendEventWithExtra(label, extra, downloadModel);
            return;
        }
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(id);
        if (bundle.isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decode(716, 748, 1146));
            return;
        }
        sendEventWithExtra(label, extra, bundle);
    }

    /**
     * Wraps the caller's label as a field in a new object and merges that object with extra. The
     * event is then sent under a fixed tag and label, so the caller's label does not become the
     * event label.
     */
    public void sendEventWithExtra(String label, JSONObject extra, AdAppInfo info) {
        JSONObject cid = new JSONObject();
        JsonUtils.put(cid, decode(748, 759, 1375), label);
        JSONObject params = JsonUtils.merge(extra, cid);
        sendLabelEventWithExtra(decode(759, 769, 4833), decode(769, 787, 9702), params, info);
    }

    public void sendModelEvent(String label, @NonNull DownloadModel downloadModel, @NonNull DownloadEventConfig downloadEventConfig,
                               @NonNull DownloadController downloadController) {
        // Builds a bundle from the three parts, using the model's own id as the bundle id.
        AdAppInfo info = new DownloadBundle(downloadModel.getId(), downloadModel, downloadEventConfig, downloadController);
        sendEvent(label, info);
    }

    /**
     * As in sendEventById, the stored ad model comes first. Here the fallback bundle is not
     * validated, because sendEventInternal handles invalid bundles.
     */
    public void sendEventByDownloadId(String label, long id) {
        AdDownloadInfo downloadModel = DownloadModelManager.getInstance().getAdModel(id);
        if (downloadModel != null) {
            sendEvent(label, downloadModel);
            return;
        }
        sendEvent(label, DownloadModelManager.getInstance().buildBundle(id));
    }

    public void sendLabelEvent(String tag, String label, AdAppInfo info) {
        sendLabelEventWithExtra(tag, label, null, info);
    }

    /**
     * Passes isAd 0, which makes the event source default to 2.
     */
    public void sendLabelEventWithExtra(String tag, String label, JSONObject extra, AdAppInfo info) {
        sendEventInternal(tag, label, extra, 0, 0, info);
    }

    /**
     * Common sink for every event. It rejects a null info or an invalid bundle, builds the AdEvent
     * from info's fields plus the merged extras, and reports any exception to the ErrorReporter
     * instead of throwing.
     */
    private void sendEventInternal(String tag, String label, JSONObject extra, long groupId, int isAd,
                                   AdAppInfo info) {
        if (info == null) {
            ErrorReporter.getInstance().reportMessage(decode(88, 105, 1729));
            return;
        }
        if (info instanceof DownloadBundle && ((DownloadBundle) info).isInvalid()) {
            ErrorReporter.getInstance().reportMessage(decode(105, 130, 2989));
            return;
        }
        try {
            AdEvent.Builder builder = new AdEvent.Builder();
            // The tag is joined from the caller's tag, info's click button tag and a fixed
            // fallback.
            tag = JsonUtils.join(new String[]{tag, info.getClickButtonTag(), decode(130, 140, 6584)});
            // Every caller in this class passes groupId 0, so the group id is always info's extra
            // value. The extra JSON combines buildEventParams with the caller's extra.
            dispatchAdEvent(builder.setTag(tag).setLabel(label).setIsAd(info.isAd()).setAdId(info.getAdId()).setLogExtra(info.getLogExtra())
                    .setGroupId(groupId > 0 ? groupId : info.getExtraValue()).setExtraValue(info.getExtraValue()).setDownloadModel(info.getDownloadModel())
                    .setExtraJson(JsonUtils.mergeAll(new JSONObject[]{buildEventParams(info), extra})).setTrackUrls(info.getTrackUrls()).setEventConfig(info.getEventConfig())
                    .setEventSource(isAd > 0 ? isAd : 2).setController(info.getDownloadController()).build());
        } catch (Exception e) {
            ErrorReporter.getInstance().monitorException(e, decode(140, 147, 1945));
        }
    }

    /**
     * Collects the fields shared by every event: info's extra and event JSON, download URL,
     * package name, SDK level, ROM brand and version, a constant 1, and the model type.
     */
    private JSONObject buildEventParams(AdAppInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            JsonUtils.merge(info.getExtra(), jsonObject);
            JsonUtils.merge(info.getEventJson(), jsonObject);
            // org.json's putOpt skips null values, so a missing URL or package name simply leaves
            // that key out.
            jsonObject.putOpt(decode(0, 12, 5552), info.getDownloadUrl());
            jsonObject.putOpt(decode(12, 24, 319), info.getPackageName());
            jsonObject.putOpt(decode(24, 35, 3109), Build.VERSION.SDK_INT);
            jsonObject.putOpt(decode(35, 43, 8886), RomUtils.getRomBrand());
            jsonObject.putOpt(decode(43, 54, 7239), RomUtils.getRomVersion());
            jsonObject.putOpt(decode(54, 66, 359), 1);
            jsonObject.putOpt(decode(66, 77, 5832), info.getModelType());
            // Package details are added only for model type 2.
            if (info.getModelType() == 2) {
                DownloadJsonReporter.appendPackageInfo(jsonObject, info);
            }
        } catch (Exception e) {
            // On failure, the exception goes to the DownloadContext exception monitor and the
            // partly filled object is still returned.
            DownloadContext.getExceptionMonitor().reportException(e, decode(77, 88, 1008));
        }
        return jsonObject;
    }

    // Hands the event to the registered logger, choosing the channel by the event's format.
    private void dispatchAdEvent(AdEvent adEvent) {
        // Without a registered logger, events are dropped silently.
        if (DownloadContext.getEventLogger() == null) {
            return;
        }
        if (adEvent.isNewFormat()) {
            DownloadContext.getEventLogger().logNewFormatEvent(adEvent);
        } else {
            DownloadContext.getEventLogger().logEvent(adEvent);
        }
    }
    /**
     * Each string used in this class is a range of this table, read by decode with its own key.
     */
    private static short[] encryptedStrings = {5588, 5599, 5575, 5598, 5596, 5599, 5585, 5588, 5615, 5573, 5570, 5596, 335, 350, 348, 340, 350, 344, 346, 352, 337, 350, 338, 346, 3140, 3147, 3137, 3159, 3146, 3148, 3137, 3194, 3148, 3147, 3153, 8900, 8921, 8923, 8937, 8920, 8919, 8923, 8915, 7221, 7208, 7210, 7192, 7217, 7202, 7221, 7220, 7214, 7208, 7209, 275, 275, 259, 264, 272, 265, 267, 264, 262, 259, 258, 277, 5806, 5821, 5798, 5798, 5805, 5796, 5783, 5820, 5809, 5816, 5805, 919, 917, 900, 946, 913, 899, 917, 954, 899, 927, 926, 1710, 1711, 1668, 1719, 1700, 1711, 1717, 1761, 1701, 1696, 1717, 1696, 1761, 1711, 1716, 1709, 1709, 3010, 3011, 3048, 3035, 3016, 3011, 3033, 2957, 3040, 3010, 3017, 3016, 3009, 3055, 3010, 3029, 2957, 3011, 3010, 3033, 3067, 3020, 3009, 3012, 3017, 6621, 6613, 6618, 6621, 6620, 6621, 6620, 6631, 6617, 6620, 2038, 2039, 2012, 2031, 2044, 2039, 2029, 6760, 6782, 6773, 6783, 6744, 6775, 6770, 6776, 6768, 6750, 6765, 6782, 6773, 6767, 6715, 6742, 6772, 6783, 6782, 6775, 6745, 6772, 6755, 6715, 6773, 6772, 6767, 6733, 6778, 6775, 6770, 6783, 6527, 6512, 6517, 6527, 6519, 1686, 1693, 1669, 1692, 1694, 1693, 1683, 1686, 1709, 1681, 1694, 1691, 1681, 1689, 1709, 1670, 1675, 1666, 1687, 489, 508, 491, 500, 496, 490, 490, 496, 502, 503, 454, 503, 502, 493, 496, 511, 496, 506, 504, 493, 496, 502, 503, 1636, 1647, 1662, 1661, 1637, 1656, 1633, 1621, 1643, 1660, 1643, 1635, 1638, 1643, 1640, 1638, 1647, 4907, 4925, 4918, 4924, 4893, 4910, 4925, 4918, 4908, 4984, 4885, 4919, 4924, 4925, 4916, 4890, 4919, 4896, 4984, 4918, 4919, 4908, 4878, 4921, 4916, 4913, 4924, 2352, 2363, 2339, 2362, 2360, 2363, 2357, 2352, 2315, 2343, 2359, 2353, 2362, 2353, 4154, 4149, 4144, 4154, 4146, 4102, 4144, 4151, 4138, 4141, 4152, 4149, 4149, 8003, 8012, 8009, 8003, 8011, 8063, 8003, 8015, 8014, 8020, 8009, 8014, 8021, 8005, 6490, 6485, 6480, 6490, 6482, 6502, 6473, 6488, 6476, 6474, 6492, 8254, 8241, 8244, 8254, 8246, 8194, 8238, 8233, 8252, 8239, 8233, 2662, 2657, 2682, 2663, 2676, 2674, 2672, 2634, 2673, 2672, 2683, 2668, 2606, 2597, 2621, 2596, 2598, 2597, 2603, 2606, 2581, 2622, 2595, 2599, 2607, 7532, 7531, 7523, 7526, 7509, 7545, 7550, 7531, 7550, 7551, 7545, 6863, 6856, 6848, 6853, 6902, 6852, 6874, 6862, 2644, 2655, 2631, 2654, 2652, 2655, 2641, 2644, 2671, 2646, 2641, 2649, 2652, 2645, 2644, 5033, 5055, 5044, 5054, 5003, 5039, 5043, 5049, 5041, 5019, 5034, 5034, 5023, 5036, 5055, 5044, 5038, 5114, 5015, 5045, 5054, 5055, 5046, 5016, 5045, 5026, 5114, 5044, 5045, 5038, 5004, 5051, 5046, 5043, 5054, 6763, 6752, 6776, 6753, 6755, 6752, 6766, 6763, 6736, 6764, 6755, 6758, 6764, 6756, 6736, 6779, 6774, 6783, 6762, 2147, 2146, 2146, 2167, 2155, 2158, 2153, 2156, 2136, 2166, 2162, 2158, 2148, 2156, 2150, 2167, 2167, 2136, 2164, 2162, 2148, 2148, 2146, 2164, 2164, 3043, 3042, 3042, 3063, 3051, 3054, 3049, 3052, 3032, 3062, 3058, 3054, 3044, 3052, 3046, 3063, 3063, 3032, 3041, 3046, 3054, 3051, 3042, 3043, 8308, 8319, 8295, 8318, 8316, 8319, 8305, 8308, 8271, 8290, 8309, 8291, 8293, 8317, 8309, 3032, 3039, 3031, 3026, 3041, 3021, 3018, 3039, 3018, 3019, 3021, 7859, 7860, 7868, 7865, 7818, 7864, 7846, 7858, 400, 411, 387, 410, 408, 411, 405, 400, 427, 402, 405, 413, 408, 401, 400, 427, 384, 413, 409, 401, 391, 6304, 6315, 6323, 6314, 6312, 6315, 6309, 6304, 6299, 6324, 6305, 6326, 6311, 6305, 6314, 6320, 2845, 2838, 2830, 2839, 2837, 2838, 2840, 2845, 2854, 2826, 2829, 2840, 2829, 2828, 2826, 658, 655, 651, 643, 697, 640, 660, 649, 651, 697, 661, 658, 647, 660, 658, 697, 642, 649, 657, 648, 650, 649, 647, 642, 6284, 6289, 6293, 6301, 6311, 6302, 6282, 6295, 6293, 6311, 6300, 6295, 6287, 6294, 6292, 6295, 6297, 6300, 6311, 6282, 6301, 6283, 6285, 6293, 6301, 1540, 1566, 1586, 1560, 1565, 1545, 1548, 1561, 1544, 1586, 1545, 1538, 1562, 1539, 1537, 1538, 1548, 1545, 1282, 1280, 1295, 1342, 1298, 1289, 1294, 1302, 1342, 1295, 1294, 1301, 1288, 1287, 1288, 1282, 1280, 1301, 1288, 1294, 1295, 4578, 4587, 4601, 4565, 4601, 4591, 4580, 4590, 4565, 4590, 4581, 4605, 4580, 4582, 4581, 4587, 4590, 4565, 4588, 4587, 4579, 4582, 4591, 4590, 4565, 4588, 4579, 4580, 4587, 4582, 4582, 4595, 2800, 2811, 2787, 2810, 2808, 2811, 2805, 2800, 2763, 2807, 2805, 2810, 2807, 2801, 2808, 1033, 1055, 1044, 1054, 1071, 1044, 1043, 1038, 1027, 1087, 1036, 1055, 1044, 1038, 1114, 1079, 1045, 1054, 1055, 1046, 1080, 1045, 1026, 1114, 1044, 1045, 1038, 1068, 1051, 1046, 1043, 1054, 1322, 1329, 1334, 1323, 1318, 1280, 1331, 1342, 1341, 1338, 1331, 4740, 4748, 4739, 4740, 4741, 4740, 4741, 4798, 4736, 4741, 9618, 9618, 9602, 9609, 9617, 9608, 9610, 9609, 9607, 9602, 9603, 9620, 9657, 9619, 9608, 9615, 9618, 9631, 9897, 9902, 9907, 9908, 9889, 9900, 9900, 9887, 9894, 9897, 9902, 9897, 9907, 9896, 9193, 9215, 9204, 9214, 9182, 9205, 9197, 9204, 9206, 9205, 9211, 9214, 9180, 9211, 9203, 9206, 9215, 9214, 9183, 9196, 9215, 9204, 9198, 9146, 9204, 9211, 9198, 9203, 9196, 9215, 9175, 9205, 9214, 9215, 9206, 9146, 9204, 9199, 9206, 9206, 1778, 1781, 1789, 1784, 1739, 1767, 1760, 1781, 1760, 1761, 1767, 7241, 7246, 7238, 7235, 7280, 7234, 7260, 7240, 9457, 9466, 9442, 9467, 9465, 9466, 9460, 9457, 9418, 9459, 9460, 9468, 9465, 9456, 9457, 9418, 9441, 9468, 9464, 9456, 9446, 1476, 1487, 1495, 1486, 1484, 1487, 1473, 1476, 1535, 1488, 1477, 1490, 1475, 1477, 1486, 1492, 4423, 4430, 4444, 4464, 4444, 4426, 4417, 4427, 4464, 4427, 4416, 4440, 4417, 4419, 4416, 4430, 4427, 4464, 4425, 4430, 4422, 4419, 4426, 4427, 4464, 4425, 4422, 4417, 4430, 4419, 4419, 4438, 3604, 3598, 3618, 3592, 3597, 3609, 3612, 3593, 3608, 3618, 3609, 3602, 3594, 3603, 3601, 3602, 3612, 3609, 3478, 3485, 3461, 3484, 3486, 3485, 3475, 3478, 3501, 3476, 3475, 3483, 3486, 3479, 3478};
    // XORs the table entries from off (inclusive) to len (exclusive) with key.
    private static String decode(int off, int len, int key) {
        // The range must satisfy off ≤ len ≤ table length, or an exception is thrown; for example,
        // decode(179, 184, key) yields a 5-character string.
        char[] ret = new char[len - off];
        for (int i = 0; i < len - off; i ++) {
            ret[i] = (char) (key ^ encryptedStrings[off + i]);
        }
        return new String(ret);
    }
}
