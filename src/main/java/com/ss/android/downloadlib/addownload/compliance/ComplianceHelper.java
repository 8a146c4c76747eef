/*
 * Decides whether an ad download should pause for a compliance screen and drives that flow.
 * handleDownloadBundle reads a model id from the model's log extra and first checks
 * PendingDownloadStore. A stored record opens the delegate activity at once. Otherwise it builds a
 * key from the model id and package name and requests app details. parseDownloadInfo stores the
 * reply as a DownloadRecord2 and starts icon loading in BitmapCache. A follow-up step then opens
 * the delegate activity, or on failure calls continueDownload to restart the download task.
 * Problems along the way are reported as numbered status events through ComplianceEventSender.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.downloadlib.addownload.store.DownloadBundle;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.addownload.store.DownloadRecord2;
import com.ss.android.downloadlib.jump.AsyncTaskRunner;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.downloadlib.AdDownloadManager2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplianceHelper {

    /**
     * Soft reference, so holding an activity here does not keep it from being collected.
     */
    public SoftReference<Activity> activityRef;

    public static class InstanceHolder {
        public static ComplianceHelper instance = new ComplianceHelper();

        public static ComplianceHelper get() {
            return instance;
        }
    }

    private ComplianceHelper() {
    }

    public static ComplianceHelper getInstance() {
        return InstanceHolder.get();
    }

    public void setActivity(Activity activity) {
        activityRef = new SoftReference<>(activity);
    }

    public void openDelegateActivity(long modelId) {
        TTDelegateActivity.startWithModelId(modelId);
    }

    /**
     * True only for ad models, with the settings flag non-zero and a non-empty deep-link web URL,
     * whose URL fails the settings pattern.
     */
    public boolean isUnmatchedWebUrl(DownloadModel downloadModel) {
        if (!downloadModel.isAd()) {
            return false;
        }
        if (DownloadContext.getSettings().optInt(decode(147, 168, 3053)) == 0) {
            return false;
        }
        String webUrl = downloadModel.getDeepLink() == null ? null : downloadModel.getDeepLink().getWebUrl();
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }
        String regex = DownloadContext.getSettings().optString(decode(168, 190, 1150), decode(190, 278, 5938));
        // matches() needs the whole URL to fit the pattern, and a partial match still counts as
        // unmatched.
        return !Pattern.compile(regex).matcher(webUrl).matches();
    }

    /**
     * Hands the activity over once and clears the field. The result is null if the soft reference
     * was already cleared.
     */
    public Activity takeActivity() {
        Activity activity = activityRef.get();
        activityRef = null;
        return activity;
    }

    public boolean handleDownloadBundle(@NonNull final DownloadBundle downloadBundle) {
        long modelId = 0;
        if (!TextUtils.isEmpty(downloadBundle.model.getLogExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(downloadBundle.model.getLogExtra());
                // A parse failure leaves modelId at 0, which the next check reports as status 3.
                modelId = JsonUtils.optLong(jsonObject, decode(278, 288, 8123));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (modelId <= 0) {
                ComplianceEventSender.sendStatusEvent(3, downloadBundle);
            }
        } else {
            // Without log extra no model id is available, so lookup and key building rely on the
            // package name alone.
            ComplianceEventSender.sendStatusEvent(9, downloadBundle);
            ErrorReporter.getInstance().reportMessage(decode(288, 319, 2406));
        }
        // The bundle id serves as the url hash for lookups, events and the later resumed download.
        long urlHash = downloadBundle.id;
        final DownloadRecord2 downloadRecord = PendingDownloadStore.getInstance().find(modelId, urlHash);
        // A record already fetched for this pair skips the network request and shows the screen
        // directly.
        if (downloadRecord != null) {
            BitmapCache.getInstance().loadBitmap(downloadRecord.getKey(), urlHash, downloadRecord.iconUrl);
            openDelegateActivity(downloadRecord.getKey());
            ComplianceEventSender.sendEvent(decode(319, 341, 4986), downloadBundle);
            return true;
        }
        StringBuilder uniqueKey = new StringBuilder();
        if (modelId > 0) {
            // Each part gets its own prefix. With model id 42 and a package name, the key is
            // prefix, 42, separator, prefix, package.
            uniqueKey.append(decode(341, 352, 3802)).append(modelId);
        }
        if (!TextUtils.isEmpty(downloadBundle.model.getPackageName())) {
            if (uniqueKey.length() > 0) {
                // The separator is added only when both parts are present.
                uniqueKey.append(decode(352, 353, 468));
            }
            uniqueKey.append(decode(353, 366, 7832)).append(downloadBundle.model.getPackageName());
        }
        // Empty only when the model id is not positive and there is no package name. Status 6 is
        // then reported and false returned.
        if (uniqueKey.length() <= 0) {
            ComplianceEventSender.sendStatusEvent(6, downloadBundle);
            return false;

        }
        String mTag = decode(366, 421, 5672) + uniqueKey.toString();
        // Final copy needed because modelId is reassigned above and the anonymous tasks capture
        // it.
        final long finalModelId = modelId;
        AsyncTaskRunner.create(new AsyncTaskRunner.Callback2<String, Boolean>() {
            private final short[] decodeKeys = {1819, 1817, 1800};

            @Override
            public Boolean call(String mTag) {
                // Array so the callback can set the result. It is read right after execute
                // returns, so it reflects the reply only if the callback has run by then;
                // otherwise it stays false.
                final boolean[] isSuc = {false};
                HashMap<String, Object> vars = new HashMap<>();
                DownloadContext.getNetworkClient().execute(decode(0, 3, 1884), mTag, vars, new HttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        isSuc[0] = parseDownloadInfo(finalModelId, urlHash, response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // a failed request leaves the result false
                    }
                });
                return isSuc[0];
            }

            private String decode(int start, int end, int xorKey) {
                char[] res = new char[end - start];
                for (int i = 0; i < end - start; ++i) {
                    res[i] = (char) (decodeKeys[i + start] ^ xorKey);
                }
                return new String(res);
            }
        }, mTag).then(new AsyncTaskRunner.Callback2<Boolean, Object>() {
            private final short[] decodeKeys = {};

            @Override
            public Object call(Boolean aBoolean) {
                if (aBoolean) {
                    // Opens the screen for the record parseDownloadInfo just stored, keyed from
                    // the same model id and url hash.
                    openDelegateActivity(DownloadRecord2.buildKey(finalModelId, urlHash));
                    ComplianceEventSender.sendEventById(decode(0, 22, 369), urlHash);
                } else {
                    // Any failure falls back to resuming the original download without the
                    // compliance screen.
                    continueDownload(urlHash);
                }
                return null;
            }

            private String decode(int start, int end, int xorKey) {
                char[] res = new char[end - start];
                for (int i = 0; i < end - start; ++i) {
                    res[i] = (char) (decodeKeys[i + start] ^ xorKey);
                }
                return new String(res);
            }
        }).start();
        // True is returned before the request completes, and the outcome shows later as either the
        // screen or the resumed download.
        return true;
    }

    private boolean parseDownloadInfo(long modelId, long urlHash, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObj = jsonObject.optJSONObject(decode(0, 7, 1839));
            // A missing or empty data object counts as failure with status 7, and nothing is
            // stored.
            if (dataObj == null || dataObj.length() == 0) {
                ComplianceEventSender.sendStatusEventById(7, urlHash);
                return false;
            }
            DownloadRecord2 downloadRecord = new DownloadRecord2();
            downloadRecord.modelId = modelId;
            downloadRecord.downloadId = urlHash;
            // optString yields an empty string for absent keys, so missing fields become empty
            // rather than null.
            downloadRecord.iconUrl = dataObj.optString(decode(7, 15, 9004));
            downloadRecord.versionName = dataObj.optString(decode(15, 23, 9780));
            downloadRecord.appName = dataObj.optString(decode(23, 35, 8930));
            downloadRecord.developerName = dataObj.optString(decode(35, 47, 2469));
            downloadRecord.policyUrl = dataObj.optString(decode(47, 61, 5804));
            downloadRecord.permissionUrl = dataObj.optString(decode(61, 71, 5190));
            JSONArray array = dataObj.optJSONArray(decode(71, 82, 5961));
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A non-object entry throws here, and the catch below turns that into status 7
                    // and false.
                    JSONObject obj = (JSONObject) array.get(i);
                    downloadRecord.permissions.add(new Pair<String, String>(
                            obj.optString(decode(82, 97, 7607)),
                            obj.optString(decode(97, 112, 3969))));
                }
            }
            // Stored before icon loading starts, so a later handleDownloadBundle for the same pair
            // finds the record.
            PendingDownloadStore.getInstance().add(downloadRecord);
            BitmapCache.getInstance().loadBitmap(downloadRecord.getKey(), urlHash, downloadRecord.iconUrl);
        } catch (Exception e) {
            ErrorReporter.getInstance().monitorException(e, decode(112, 147, 8997));
            ComplianceEventSender.sendStatusEventById(7, urlHash);
            return false;
        }
        return true;
    }

    /**
     * Restarts the task that matches the bundle's download URL; with no such task, status 11 and a
     * fatal message are reported.
     */
    public void continueDownload(long urlHash) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(urlHash);
        DownloadTask2 downloadTask = AdDownloadManager2.getInstance().getTaskByUrl(bundle.model.getDownloadUrl());
        if (downloadTask != null) {
            downloadTask.startDownload(true, true);
        } else {
            ComplianceEventSender.sendStatusEventById(11, urlHash);
            ErrorReporter.getInstance().reportFatalMessage(decode(421, 447, 6917));
        }
    }

    /**
     * Used by the outer class's decode calls; the anonymous tasks declare their own arrays and
     * decode methods, which shadow these.
     */
    private static short[] decodeKeys = {};

    // XOR-decodes a slice of decodeKeys.
    private static String decode(int start, int end, int xorKey) {
        char[] res = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            res[i] = (char) (decodeKeys[i + start] ^ xorKey);
        }
        return new String(res);
    }
}
