/*
 * Runs as an invisible activity that other code launches through static helpers to do UI work that
 * needs an Activity: requesting permissions, opening a URI or a JSON-described intent, showing
 * download, compliance, progress or storage dialogs, or firing an install callback. Each helper
 * builds an intent aimed at this class with FLAG_ACTIVITY_NEW_TASK, stores an integer type code
 * and its arguments as extras, and starts it from DownloadContext's context. onCreate and
 * onNewIntent keep the intent in pendingIntent and call dispatchPendingIntent, which switches on
 * the type code and routes to one private handler. Dialog paths set dialogShown and
 * pendingDownloadModel so onStop can close the activity once that download's bytes reach its
 * total.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.model.AlertDialogInfo;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.dispatch.ActionDispatcher;
import com.ss.android.downloadlib.addownload.DialogListenerHolder;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.compliance.ComplianceDialog;
import com.ss.android.downloadlib.addownload.dialog.DownloadDialog;
import com.ss.android.downloadlib.addownload.interceptor.ProgressInterceptor;
import com.ss.android.downloadlib.addownload.interceptor.SpaceInterceptor;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.guide.install.InstallCallback;
import com.ss.android.downloadlib.jump.AppJumpHelper;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.jump.PermissionJumpHelper;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRequestPermissionsResultCallback so the system's permission results reach this
 * activity, which forwards them to DownloadContext's permission handler.
 */
public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set by startWithCallback and invoked when a type 9 intent is dispatched; being static, it
     * outlives each instance and holds one callback only, so a second call before dispatch
     * replaces the first.
     */
    public static InstallCallback installCallback;
    // Encoded string data, read through decodeString
    private static short[] stringTable = {521, 516, 525, 536, 7353, 7336, 7336, 7303, 7345, 7350, 7358, 7351, 7303, 7345, 7356,
            6663, 6666, 6659, 6678, 5133, 5135, 5124, 5125, 5132, 5183, 5129, 5124, 8811, 8806, 8815, 8826, 7154, 7149,
            7153, 7147, 7158, 7147, 7156, 7143, 7133, 7136, 7159, 7158, 7158, 7149, 7148, 7133, 7158, 7143, 7162, 7158,
            224, 235, 233, 239, 250, 231, 248, 235, 209, 236, 251, 250, 250, 225, 224, 209, 250, 235, 246, 250, 4556,
            4548, 4562, 4562, 4544, 4550, 4548, 4606, 4565, 4548, 4569, 4565, 3994, 3992, 3987, 3986, 3995, 4008, 3998,
            3987, 9320, 9317, 9324, 9337, 3461, 3466, 3456, 3478, 3467, 3469, 3456, 3530, 3469, 3466, 3472, 3457, 3466,
            3472, 3530, 3461, 3463, 3472, 3469, 3467, 3466, 3530, 3506, 3501, 3489, 3507, 4198, 4217, 4204, 4199, 4182,
            4220, 4219, 4197, 1659, 1652, 1637, 1602, 1660, 1645, 1645, 1602, 1649, 1652, 1651, 1654, 1602, 1659, 1649,
            1660, 1658, 8108, 8107, 8126, 8109, 8107, 8064, 8112, 8113, 8115, 8102, 8064, 8121, 8112, 8109, 8064, 8126,
            8113, 8123, 8109, 8112, 8118, 8123, 6224, 6237, 6228, 6209, 575, 558, 556, 548, 558, 552, 554, 528, 545,
            558, 546, 554, 5685, 5687, 5692, 5693, 5684, 5639, 5681, 5692, 7241, 7256, 7243, 7256, 7252, 4502, 4491,
            4487, 4524, 4505, 4480, 4508, 4509, 9130, 9127, 9134, 9147, 7181, 7186, 7175, 7180, 7229, 7191, 7184, 7182,
            2611, 2622, 2615, 2594, 9138, 9127, 9136, 9135, 9131, 9137, 9137, 9131, 9133, 9132, 9117, 9131, 9126, 9117,
            9129, 9127, 9147, 4654, 4667, 4652, 4659, 4663, 4653, 4653, 4663, 4657, 4656, 4609, 4669, 4657, 4656, 4650,
            4667, 4656, 4650, 4609, 4661, 4667, 4647, 7877, 7896, 7900, 7892, 7918, 7888, 7895, 7877, 7892, 7875, 7918,
            7890, 7901, 7896, 7890, 7898, 4308, 4315, 4318, 4308, 4316, 4328, 4307, 4312, 4288, 4313, 4315, 4312, 4310,
            4307, 4328, 4292, 4318, 4301, 4306, 2617, 2610, 2602, 2611, 2609, 2610, 2620, 2617, 2562, 2609, 2616, 2611,
            2618, 2601, 2613, 3864, 3859, 3851, 3858, 3856, 3859, 3869, 3864, 3875, 3852, 3865, 3854, 3871, 3865, 3858,
            3848, 2641, 2650, 2626, 2651, 2649, 2650, 2644, 2641, 2666, 2644, 2629, 2654, 2666, 2630, 2652, 2639, 2640,
            1570, 1587, 1575, 1569, 1591, 1549, 1568, 1591, 1569, 1591, 1568, 1572, 1591, 1549, 1573, 1595, 1588, 1595,
            1549, 1590, 1595, 1587, 1598, 1597, 1589, 1549, 1569, 1594, 1597, 1573, 5352, 5359, 5370, 5353, 5359, 5316,
            5364, 5365, 5367, 5346, 5316, 5373, 5364, 5353, 5316, 5370, 5365, 5375, 5353, 5364, 5362, 5375, 7811, 7822,
            7815, 7826, 7327, 7310, 7308, 7300, 7310, 7304, 7306, 7344, 7297, 7310, 7298, 7306, 5505, 5526, 5506, 5510,
            5526, 5504, 5511, 5539, 5526, 5505, 5534, 5530, 5504, 5504, 5530, 5532, 5533, 7253, 7255, 7260, 7261, 7252,
            7271, 7249, 7260, 852, 860, 842, 842, 856, 862, 860, 870, 845, 860, 833, 845, 2138, 2117, 2137, 2115, 2142,
            2115, 2140, 2127, 2165, 2120, 2143, 2142, 2142, 2117, 2116, 2165, 2142, 2127, 2130, 2142, 6232, 6227, 6225,
            6231, 6210, 6239, 6208, 6227, 6249, 6228, 6211, 6210, 6210, 6233, 6232, 6249, 6210, 6227, 6222, 6210, 9665,
            9676, 9669, 9680, 9796, 9807, 9815, 9806, 9804, 9807, 9793, 9796, 9855, 9808, 9797, 9810, 9795, 9797, 9806,
            9812, 1339, 1322, 1329, 1285, 1321, 1331, 1312, 1343, 4299, 4314, 4302, 4296, 4318, 4324, 4308, 4299, 4303,
            4306, 4310, 4306, 4296, 4318, 4324, 4303, 4290, 4299, 4318, 4679, 4694, 4674, 4676, 4690, 4712, 4696, 4679,
            4675, 4702, 4698, 4702, 4676, 4690, 4712, 4694, 4692, 4675, 4702, 4696, 4697, 244, 239, 232, 240, 216, 227,
            238, 230, 235, 232, 224, 3497, 3512, 3500, 3498, 3516, 3462, 3510, 3497, 3501, 3504, 3508, 3504, 3498, 3516,
            8949, 8942, 8937, 8945, 8905, 8950, 8931, 8936, 8903, 8950, 8950, 8898, 8943, 8935, 8938, 8937, 8929, 8911,
            8936, 8936, 8931, 8948, 8870, 8936, 8935, 8946, 8943, 8944, 8931, 8907, 8937, 8930, 8931, 8938, 8870, 8936,
            8947, 8938, 8938, 17503, 16932, -28312, 16929, 31677, 22976, 22976, 17873, -31577, 32094, 21838, 32498,
            9823, 9803, 9822, 9737, 31624, 32243, -20801, 32246, 17514, -9866, 16469, 29276, 23729, 29961, 17449, 31098,
            -9883, 17998, 31517, 23846, 25464, 61, 49, 34, 59, 53, 36, 15, 63, 32, 53, 62, 49, 32, 32, 15, 39, 57, 62,
            52, 63, 39, 15, 35, 56, 63, 39, 9120, 9133, 9124, 9137, 4734, 4719, 4717, 4709, 4719, 4713, 4715, 4689,
            4704, 4719, 4707, 4715, 3159, 3157, 3166, 3167, 3158, 3173, 3155, 3166, 3184, 3169, 3186, 3169, 3181, 9629,
            9600, 9612, 9639, 9618, 9611, 9623, 9622, 8990, 8975, 8975, 8992, 8982, 8977, 8985, 8976, 8992, 8982, 8987,
            2114, 2141, 2120, 2115, 2162, 2136, 2143, 2113, 4326, 4339, 4324, 4347, 4351, 4325, 4325, 4351, 4345, 4344,
            4297, 4351, 4338, 4297, 4349, 4339, 4335, 3025, 3012, 3027, 3020, 3016, 3026, 3026, 3016, 3022, 3023, 3070,
            3010, 3022, 3023, 3029, 3012, 3023, 3029, 3070, 3018, 3012, 3032};
    /**
     * Intent still waiting to be handled; dispatchPendingIntent sets it back to null afterwards,
     * so a repeated call does nothing until a new intent arrives.
     */
    public Intent pendingIntent = null;
    /**
     * Set once a progress, storage or download dialog is shown; onStop acts only when this is
     * true.
     */
    public boolean dialogShown;
    /**
     * Model whose download URL onStop checks for completion; it stays null when the model lookup
     * fails, and then onStop does nothing.
     */
    public AdDownloadInfo pendingDownloadModel;

    /**
     * Sends type code 11 with the string under a second extra; dispatch hands type 11 to
     * openExternalIntent, which turns its extra into an intent through JsonUtils.
     */
    public static void startDownloadComplianceWithType(String url, AdDownloadInfo model) {
        Intent intent = createIntent(model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(395, 399, 7927), 11);
        intent.putExtra(decodeString(399, 411, 7407), url);
        // Without an application context the intent is built but never started, so the request is
        // dropped with no error; every starter below follows this pattern.
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Type code 12 carries a URL, a model id, a file name and a JSON payload; dispatch hands
     * string and id extras to AppJumpHelper.jumpFromActivity and then finishes.
     */
    public static void startWithPayload(String url, long modelId, String fileName,
            @NonNull JSONObject payload) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(168, 172, 6180), 12);
        intent.putExtra(decodeString(172, 184, 591), url);
        intent.putExtra(decodeString(184, 192, 5720), modelId);
        intent.putExtra(decodeString(192, 197, 7225), fileName);
        // The payload goes in as its string form because an Intent extra cannot hold a JSONObject;
        // the receiver gets the text.
        String payLoadStr = payload.toString();
        intent.putExtra(decodeString(197, 205, 4595), payLoadStr);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Type code 10 with a model id; dispatch reads the id back and shows a ComplianceDialog for
     * it.
     */
    public static void startWithModelId(long modelId) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(0, 4, 637), 10);
        intent.putExtra(decodeString(4, 15, 7384), modelId);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Passes empty strings for all three optional values, and startWithExtras skips empty ones, so
     * the intent carries only type 5 and the model's ad id.
     */
    public static void startWithTypeFive(@NonNull AdDownloadInfo appInfo) {
        startWithExtras(appInfo, 5, "", "", "");
    }

    /**
     * Type code 4 stores the model's ad id as the id extra; dispatch passes it to
     * showDownloadConfirmDialog, which looks the model up again by that id.
     */
    public static void startWithDownloadId(AdDownloadInfo model) {
        Intent intent = createIntent(model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(15, 19, 6771), 4);
        long downloadId = model.getAdId();
        intent.putExtra(decodeString(19, 27, 5216), downloadId);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    public static void startWithCallback(AdDownloadInfo info, InstallCallback callback) {
        Intent intent = createIntent(info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(91, 95, 9244), 9);
        // The callback goes into the static field before the start because an Intent cannot carry
        // an object reference; dispatch reads it from there.
        TTDelegateActivity.installCallback = callback;
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Type 7 reaches handleIntentExtras, which shows the dialog with ProgressInterceptor's
     * listener.
     */
    public static void startWithTypeSeven(@NonNull AdDownloadInfo appInfo, String authority,
            String filePath, String fileProvider) {
        startWithExtras(appInfo, 7, authority, filePath, fileProvider);
    }

    /**
     * The model argument is not read; the result is a plain explicit intent for this class built
     * on DownloadContext's context.
     */
    public static Intent createIntent(@NonNull AdDownloadInfo model) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        return intent;
    }

    /**
     * Despite its name this sends type code 8, which handleIntentExtras serves with
     * SpaceInterceptor's listener.
     */
    public static void startWithUrls(@NonNull AdDownloadInfo appInfo, String authority,
            String filePath, String fileProvider) {
        startWithExtras(appInfo, 8, authority, filePath, fileProvider);
    }

    /**
     * Callers pass their second, third and fourth arguments, which land here as authorityType,
     * authority and fileProvider in that order.
     */
    public static void startWithExtras(@NonNull AdDownloadInfo appInfo, int delegateId, String authorityType,
            String authority, String fileProvider) {
        Intent intent = createIntent(appInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(27, 31, 8735), delegateId);

        // Each optional string is added only when non-empty, so on the receiving side a skipped
        // value reads back as null from getStringExtra.
        if (!TextUtils.isEmpty(authority)) {
            intent.putExtra(decodeString(31, 51, 7042), authority);
        }
        if (!TextUtils.isEmpty(fileProvider)) {
            intent.putExtra(decodeString(51, 71, 142), fileProvider);
        }
        if (!TextUtils.isEmpty(authorityType)) {
            intent.putExtra(decodeString(71, 83, 4513), authorityType);
        }
        long downloadId = appInfo.getAdId();
        intent.putExtra(decodeString(83, 91, 4087), downloadId);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Builds a string of end - start chars, each being stringTable[start + i] XOR key cut to 16
     * bits; for start 0 and end 4 the result has four chars from indexes 0 to 3. Ranges past the
     * table throw ArrayIndexOutOfBoundsException, and end below start throws
     * NegativeArraySizeException.
     */
    private static String decodeString(int start, int end, int key) {
        int length = end - start;
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            chars[index] = (char) ((stringTable[start + index]) ^ key);
        }
        return new String(chars);
    }

    /**
     * Opens the given URL in another activity and then finishes this one, whether or not the
     * launch worked.
     */
    private void openUri(String url) {
        // With no URL there is nothing to open, so the activity closes at once rather than staying
        // invisible on screen.
        if (TextUtils.isEmpty(url)) {
            AppInstaller.finishActivitySafely(this);
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            // Implicit intent with a decoded action, the parsed URI as data and the raw URL
            // repeated as an extra.
            Intent intent = new Intent(decodeString(95, 121, 3556));
            intent.setData(uri);
            intent.putExtra(decodeString(121, 129, 4105), url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DownloadSettings settings = DownloadSettings.obtainGlobal();
            // A global download setting decides whether FLAG_ACTIVITY_CLEAR_TOP is added on top of
            // NEW_TASK.
            if (settings.optBoolean(decodeString(129, 146, 1565))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra(decodeString(146, 168, 8159), true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppInstaller.finishActivitySafely(this);
        }
    }

    /**
     * Unlike most handlers this does not finish the activity itself; the dialog receives the
     * activity as its context.
     */
    private void showComplianceDialog(long downloadId) {
        new ComplianceDialog(this, downloadId).show();
    }

    /**
     * Type code 2 with a URL; dispatch passes the URL to openUri.
     */
    public static void startWithTypeTwo(String url, AdDownloadInfo model) {
        Intent intent = createIntent(model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(205, 209, 9182), 2);
        intent.putExtra(decodeString(209, 217, 7266), url);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    /**
     * Type code 1 with a package name and permission list; dispatch passes them to
     * requestAppPermissions.
     */
    public static void startPermissionRequest(String packageName, String[] permissions) {
        Intent intent = new Intent(DownloadContext.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decodeString(217, 221, 2631), 1);
        intent.putExtra(decodeString(221, 238, 9154), packageName);
        intent.putExtra(decodeString(238, 260, 4702), permissions);
        if (DownloadContext.getContext() != null) {
            DownloadContext.getContext().startActivity(intent);
        }
    }

    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Alpha 0 makes the whole window invisible, so the user sees only the dialogs or
        // activities this one opens.
        wl.alpha = 0.0f;
        window.setAttributes(wl);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparency is applied before any dispatch so no empty window flashes while a handler
        // works.
        makeWindowTransparent();
        pendingIntent = getIntent();

        // Registered as current activity before dispatch so code reached from the handlers can
        // find this instance through DownloadContext.
        DownloadContext.setCurrentActivity(this);
        dispatchPendingIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest request, and the same dispatch path as
        // onCreate handles it.
        setIntent(intent);
        pendingIntent = intent;

        DownloadContext.setCurrentActivity(this);
        dispatchPendingIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.
                onRequestPermissionsResult(
                        requestCode, permissions, grantResults);
        // The handler given the callback in requestAppPermissions receives the results here and
        // decides between onGranted and onDenied.
        DownloadContext.getPermissionHandler().onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);
    }

    /**
     * Closes the activity once a dialog was shown and that model's download has finished, so it
     * does not linger behind the dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialogShown && pendingDownloadModel != null) {
            DownloadInfo info =
                    DownloadExecutors.getInstance((Context) null).
                            getDownloadInfo(pendingDownloadModel.getDownloadUrl());

            // Finished means current bytes reached or passed the total, e.g. 5000 of 5000 closes
            // the activity while 4999 of 5000 keeps it; a missing DownloadInfo keeps it open.
            if (info != null && info.getCurBytes() >= info.getTotalBytes()) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * Requests permissions for a package and, whatever the outcome, opens that package's settings
     * screen and closes this activity.
     */
    private void requestAppPermissions(String packageName, String[] permissions) {

        // A missing package name or empty permission list leaves nothing to ask, so the activity
        // just closes.
        if (TextUtils.isEmpty(packageName) || permissions == null || permissions.length <= 0) {
            AppInstaller.finishActivitySafely(this);
        } else {
            PermissionCallback callback = new PermissionCallback() {

                // A weak reference keeps the pending callback from holding this activity in
                // memory; if the activity has been collected, get() returns null.
                public WeakReference<Activity> activityRef =
                        new WeakReference<>(TTDelegateActivity.this);

                @Override
                public void onGranted() {
                    // Granted and denied lead to the same steps, so the result changes nothing
                    // afterwards.
                    PermissionJumpHelper.openAppSettings(packageName);
                    AppInstaller.finishActivitySafely(activityRef.get());
                }

                @Override
                public void onDenied(String deniedPermission) {
                    PermissionJumpHelper.openAppSettings(packageName);
                    AppInstaller.finishActivitySafely(activityRef.get());
                }
            };
            // Runtime permissions exist only from Android M; on older versions the request is
            // skipped and treated as granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    DownloadContext.getPermissionHandler().
                            requestPermissions(this, permissions, callback);
                } catch (Exception e) {
                    // A failed request is reported with a decoded tag and then handled as granted,
                    // so settings still open and the activity still closes.
                    DownloadContext.getErrorReporter().reportException(e,
                            decodeString(411, 428, 5619));
                    callback.onGranted();
                }
            } else {
                callback.onGranted();
            }
        }
    }

    /**
     * Serves types 7 and 8 by showing a non-cancelable dialog built from the confirm text, cancel
     * text and message extras, then logging an event.
     */
    private void handleIntentExtras() {
        long modelId = pendingIntent.getLongExtra(decodeString(428, 436,
                7224), 0);
        String confirmText = pendingIntent.getStringExtra
                (decodeString(436, 448, 825));
        String cancelText =
                pendingIntent.getStringExtra(decodeString(448, 468, 2090));
        String message =
                pendingIntent.getStringExtra(decodeString(468, 488, 6198));
        int type = pendingIntent.getIntExtra(decodeString(488, 492, 9653), 0);
        // The model may be null if the id is unknown; it is stored and sent with the event as is.
        AdDownloadInfo model =
                DownloadModelManager.getInstance().getAdModel(modelId);
        DownloadDialog.Builder builder = new DownloadDialog.Builder(this).setCancelable(false)
                .setConfirmText(confirmText).setCancelText(cancelText).setMessage(message);
        String eventTag = "";
        if (type == 7) {

            // With no registered listener the method returns without a dialog and without
            // finishing, so the invisible activity stays open.
            if (ProgressInterceptor.getListener() == null) {
                return;
            }

            builder.setListener(ProgressInterceptor.getListener());
            builder.build().show();
            eventTag = decodeString(492, 508, 9760);
        } else if (type == 8) {

            if (SpaceInterceptor.getListener() == null) {
                return;
            }

            builder.setListener(SpaceInterceptor.getListener());
            builder.build().show();
            eventTag = decodeString(508, 516, 1370);
        }

        // eventTag is non-empty only when a dialog was actually shown, so skipped or unknown types
        // record nothing.
        if (!TextUtils.isEmpty(eventTag)) {
            // These two fields let onStop close the activity once this model's download completes.
            dialogShown = true;
            pendingDownloadModel = model;
            JSONObject extra = new JSONObject();
            try {
                extra.putOpt(decodeString(516, 535, 4283), eventTag);

                String extraKey = decodeString(535, 556, 4663);
                String extraValue = decodeString(556, 567, 135);
                extra.putOpt(extraKey, extraValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DownloadEventReporter.getInstance().sendEventWithExtra(
                    decodeString(567, 581, 3545), extra,
                    model);
        }
    }

    /**
     * Handles pendingIntent once: reads the type code, default 0, and runs the matching handler;
     * an unknown or missing code falls to default and closes the activity.
     */
    public void dispatchPendingIntent() {
        if (pendingIntent != null) {
            int type = pendingIntent.getIntExtra(decodeString(679, 683, 9172), 0);

            // Shared keys are decoded once here because several cases below read them.
            String extra = decodeString(683, 695, 4622);
            final String downloadIdKey = decodeString(695, 703, 3130);

            switch (type) {
                case 1:
                    String packageName = pendingIntent.getStringExtra
                            (decodeString(735, 752, 4246));
                    String[] permissions =
                            pendingIntent.getStringArrayExtra(
                                    decodeString(752, 774, 2977));
                    requestAppPermissions(packageName, permissions);
                    break;
                case 2:
                    openUri(pendingIntent.getStringExtra(decodeString(727, 735, 2093)));
                    break;
                // Types 4 and 5 read the same id key that startWithDownloadId and startWithExtras
                // write the model's ad id under.
                case 4:

                    showDownloadConfirmDialog(pendingIntent.getLongExtra(downloadIdKey, 0));
                    break;
                case 5:

                    showDownloadDialog(pendingIntent.getLongExtra(downloadIdKey, 0));
                    break;
                case 7:
                case 8:
                    handleIntentExtras();
                    break;
                case 9:
                    // A missing callback is skipped, but the activity closes either way.
                    if (installCallback != null) {
                        installCallback.onInstallComplete();
                    }
                    AppInstaller.finishActivitySafely(this);
                    break;
                case 10:
                    showComplianceDialog(
                            pendingIntent.getLongExtra(decodeString(716, 727, 9087), 0L));
                    break;
                case 11:

                    openExternalIntent(pendingIntent.getStringExtra(extra));
                    break;
                case 12:
                    // The jump helper gets the activity as context; the activity closes right
                    // after the call returns.
                    AppJumpHelper.jumpFromActivity(this, pendingIntent.getStringExtra(extra)
                            , pendingIntent.getLongExtra(downloadIdKey, 0), pendingIntent.
                                    getStringExtra(decodeString(703, 708, 3072)),
                            pendingIntent.getStringExtra(decodeString(708, 716, 9720)));
                    AppInstaller.finishActivitySafely(this);
                    break;
                default:

                    AppInstaller.finishActivitySafely(this);
                    break;
            }
            // Cleared on every path so the same intent is never handled twice.
            pendingIntent = null;
        }
    }

    /**
     * Turns the string extra into an intent through JsonUtils and starts it, closing this activity
     * afterwards.
     */
    private void openExternalIntent(String extra) {
        Intent intent = JsonUtils.buildIntent(this, extra);
        // buildIntent returning null means no usable target, so the activity closes with nothing
        // launched.
        if (intent == null) {
            AppInstaller.finishActivitySafely(this);
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A decoded boolean extra is set to true on the outgoing intent, as openUri does with
            // its own key.
            intent.putExtra(decodeString(373, 395, 5275), true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppInstaller.finishActivitySafely(this);
        }
    }

    /**
     * Shows a confirm dialog for the model with this id; every button or cancel path dismisses it
     * and closes the activity.
     */
    private void showDownloadConfirmDialog(long downloadId) {
        final AdDownloadInfo model =
                DownloadModelManager.getInstance().getAdModel(downloadId);
        // An unknown id is reported to the error reporter and the activity closes without a
        // dialog.
        if (model == null) {
            ErrorReporter.getInstance().
                    reportMessage(decodeString(581, 620, 8838));
            AppInstaller.finishActivitySafely(this);
            return;
        }
        // A decoded default name is used unless the model has a non-empty app name, and the chosen
        // name is then put into a decoded format template.
        String message = decodeString(625, 632, 3034);
        if (!TextUtils.isEmpty(model.getAppName())) {
            message = model.getAppName();
        }

        message = String.format(decodeString(632, 649, 9850), message);
        // Built with setCancelable(false) and dialog type 2, with the package icon from
        // JsonUtils.loadIcon attached as extra data.
        DownloadContext.getDialogHelper().
                showAlertDialog(
                        new AlertDialogInfo.Builder(this)
                                .setTitle(decodeString(620, 625, 6573))
                                .setMessage(message)
                                .setPositiveButtonText(decodeString(649, 651, 9245))
                                .setNegativeButtonText(decodeString(651, 653, 3824))
                                .setCancelable(false)
                                .setExtra(JsonUtils
                                        .loadIcon(this, model.getPackageName()))
                                .setDialogListener(new AlertDialogInfo.OnDialogClickListener() {
                                    // Encoded string data, read through decodeDialogString
                                    private final short[] dialogStringTable = {7822, 7810, 7825, 7816, 7814,
                                            7831, 7868, 7820, 7827, 7814, 7821, 7810, 7827, 7827, 7868, 7808,
                                            7810, 7821, 7808, 7814, 7823};

                                    @Override
                                    public void onPositiveClick(DialogInterface dialog) {
                                        // Confirming hands the model to
                                        // ActionDispatcher.handleDeepLink before the dialog
                                        // closes.
                                        ActionDispatcher.handleDeepLink(model);
                                        dialog.dismiss();
                                        AppInstaller.
                                                finishActivitySafely(TTDelegateActivity.this);
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface dialog) {
                                        // Declining only logs an event under a decoded name before
                                        // closing.
                                        DownloadEventReporter.getInstance().sendEvent
                                                (decodeDialogString(0, 21, 7907), model);
                                        dialog.dismiss();
                                        AppInstaller.
                                                finishActivitySafely(TTDelegateActivity.this);
                                    }

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        AppInstaller.finishActivitySafely(TTDelegateActivity.this);
                                    }

                                    // Same XOR scheme as decodeString, applied to this listener's
                                    // own table.
                                    private String decodeDialogString(int start, int end, int key) {
                                        char[] chars = new char[end - start];
                                        for (int index = 0; index < end - start; index++) {
                                            chars[index] = (char) (dialogStringTable[start + index] ^ key);
                                        }
                                        return new String(chars);
                                    }
                                }).setDialogType(2).build());
        // This event is sent when the dialog is requested, before and apart from any click.
        DownloadEventReporter.getInstance().
                sendEvent(decodeString(653, 679, 80), model);
    }

    /**
     * Shows the download dialog with the listener held by DialogListenerHolder, logging the
     * model's download state first when the model is known.
     */
    private void showDownloadDialog(long downloadId) {
        // Without a listener nothing is shown and the activity is not finished.
        if (DialogListenerHolder.getListener() == null) {
            return;
        }

        final AdDownloadInfo model =
                DownloadModelManager.getInstance().getAdModel(downloadId);
        if (model != null) {
            // The model's position value is used as the download id for the Downloader lookup.
            DownloadInfo info =
                    Downloader.getInstance(DownloadContext.getContext()).
                            getDownloadInfo(model.getPosition());
            JSONObject extra = new JSONObject();
            try {
                // Elapsed milliseconds since the model was created, e.g. created at 1000 and now
                // 4000 gives 3000.
                extra.putOpt(decodeString(260, 276, 7857), System.currentTimeMillis() - model.getCreateTime());
                extra.putOpt(decodeString(276, 295, 4279), model.getExtraValue());
                // Byte counts are added only when the downloader knows this download; otherwise
                // the event carries just the time and extra value.
                if (info != null) {
                    extra.putOpt(decodeString(295, 310, 2653), info.getCurBytes());
                    extra.putOpt(decodeString(310, 326, 3964),
                            info.getCurBytes() / info.getTotalBytes());
                    extra.putOpt(decodeString(326, 343, 2613), info.getTotalBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadEventReporter.getInstance().
                    sendEventWithParams(decodeString(343, 373, 1618), extra, model);
        }

        // The dialog is shown even when the model lookup failed; pendingDownloadModel is then
        // null, so onStop will not close the activity.
        new DownloadDialog.Builder(this).setCancelable(false).setListener(DialogListenerHolder.getListener())
                .build().show();
        dialogShown = true;
        pendingDownloadModel = model;
    }
}
