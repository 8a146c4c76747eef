/*
 * Shows a dialog over a fully transparent window before an install step. Each onResume reads a
 * target intent, an int source id and a JSON string from the current launch intent. It then builds
 * the dialog once, from the callback factory or the default one, and shows it. Every button or
 * cancel path reports to AppInstallHelper and finishes the activity. onCreate and onNewIntent both
 * register the activity with ActivityTracker, and a JSON extra that cannot be parsed on the first
 * resume makes the activity finish at once.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.appdownloader.ActivityTracker;
import com.ss.android.socialbase.appdownloader.ResourceUtils;
import com.ss.android.socialbase.appdownloader.depend.DialogFactoryProvider;
import com.ss.android.socialbase.appdownloader.depend.AppDialog;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.dialog.DefaultDialogFactory;

import org.json.JSONObject;

/**
 * 未知来源弹窗界面
 */
public class JumpUnknownSourceActivity extends Activity {
    /**
     * Holds both positive and negative shorts; decode's char cast keeps only the low 16 bits of
     * the XOR with a negative key.
     */
    private static short[] ENCODED = {3131, 3131, 3088, 3118, 3135, 3135, 3115, 3104, 3128, 3105, 3107, 3104, 3118, 3115,
            3114, 3133, 3088, 3131, 3110, 3135, 7152, 7152, 7131, 7141, 7156, 7156, 7136, 7147, 7155, 7146, 7144, 7147,
            7141, 7136, 7137, 7158, 7131, 7144, 7141, 7142, 7137, 7144, 7131, 7147, 7151, 9558, 9558, 9597, 9539, 9554,
            9554, 9542, 9549, 9557, 9548, 9550, 9549, 9539, 9542, 9543, 9552, 9597, 9550, 9539, 9536, 9543, 9550, 9597,
            9537, 9539, 9548, 9537, 9543, 9550, 9240, 9223, 9247, 9218, 9261, 9223, 9244, 9241, 9244, 9245, 9221, 9244,
            9261, 9217, 9245, 9223, 9216, 9233, 9239, 9261, 9222, 9243, 9218, 9217, 1218, 1218, 1257, 1239, 1222, 1222,
            1234, 1241, 1217, 1240, 1242, 1241, 1239, 1234, 1235, 1220, 1257, 1244, 1219, 1243, 1222, 1257, 1219, 1240,
            1245, 1240, 1241, 1217, 1240, 1257, 1221, 1241, 1219, 1220, 1237, 1235, 1257, 1218, 1247, 1222, 1221,
            -17754, -17759, -17733, -17750, -17759, -17733, -31087, -31076, -30391, -30395, -30396, -30388, -30397,
            -30387};

    /**
     * When this is null, the positive button still passes it to tryJump and startTargetIntent,
     * while the negative and cancel paths skip launching.
     */
    @Nullable
    public Intent targetIntent;
    /**
     * Stays -1 when the launch intent has no such extra.
     */
    public int sourceId;
    /**
     * A parse failure on a later resume leaves the value from an earlier resume in place, so only
     * a first-time failure makes onResume finish.
     */
    public JSONObject extraJson;
    /**
     * Built at most once. The listeners read targetIntent, sourceId and extraJson from the fields
     * at click time, so a reused dialog acts on the values of the latest resume.
     */
    public AppDialog dialog;
    public Intent launchIntent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made transparent before anything is shown, so only the dialog is visible.
        makeWindowTransparent();
        ActivityTracker.getInstance().add(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the next onResume parses the new extras.
        setIntent(intent);
        ActivityTracker.getInstance().add(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extras are re-read on every resume, including returns from another screen.
        launchIntent = getIntent();
        if (launchIntent != null) {
            targetIntent = launchIntent.getParcelableExtra(decode(139, 145, -17713));
            sourceId = launchIntent.getIntExtra(decode(145, 147, -30984), -1);
            try {
                // Any exception from a missing or malformed JSON string is caught and only
                // printed.
                extraJson = new JSONObject(launchIntent.getStringExtra(decode(147, 153, -30422)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (extraJson == null) {
            // Exits through AppInstaller.finishActivitySafely here, whereas a dialog that failed
            // to build leads to a plain finish() below.
            AppInstaller.finishActivitySafely(this);
            return;
        }
        createDialog();
        // An existing dialog is shown only if it is not already showing. A null dialog means
        // creation failed, so the activity closes.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    /**
     * 透明化activity窗口
     */
    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An alpha of 0 makes the whole window invisible; the dialog has its own window, so it
        // still appears.
        layoutParams.alpha = 0.0f;
        window.setAttributes(layoutParams);
    }

    private void createDialog() {
        // Does nothing when a dialog already exists or there is no launch intent.
        if (dialog == null && launchIntent != null) {
            try {
                DialogBuilder builder = null;
                // The registered factory's builder is preferred; a missing factory or a null
                // builder falls back to DefaultDialogFactory.
                DialogFactoryProvider iDialogFactory = AppDownloadServiceLocator.getInstance().getCallback();
                if (iDialogFactory != null) {
                    builder = iDialogFactory.createBuilder(this);
                }

                if (builder == null) {
                    builder = new DefaultDialogFactory(this);
                }
                // Resource ids are looked up by decoded name at runtime through ResourceUtils.
                int titleId = ResourceUtils.getStringId(this, decode(0, 20, 3151));
                int positiveId = ResourceUtils.getStringId(this, decode(20, 45, 7044));
                int negativeId = ResourceUtils.getStringId(this, decode(45, 74, 9506));

                // optString gives an empty string for a missing key, which selects the default
                // resource text below.
                String tipsContent = extraJson.optString(decode(74, 98, 9330));
                // 未配置提示文案时使用默认资源文案
                if (TextUtils.isEmpty(tipsContent)) {
                    tipsContent = getString(ResourceUtils.getStringId(this, decode(98, 139, 1206)));
                }

                builder.setTitle(titleId).setMessage(tipsContent).setPositiveButton(positiveId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When tryJump returns false, the target intent is started directly; when
                        // it returns true, the jump is reported as a success. onConfirm runs in
                        // both cases before finishing.
                        if (!AppInstallHelper.tryJump(
                            JumpUnknownSourceActivity.this,
                            targetIntent,
                            sourceId,
                            extraJson)) {
                            AppInstallHelper.startTargetIntent(JumpUnknownSourceActivity.this, targetIntent, true);
                        } else {
                            AppInstallHelper.onJumpSuccess(sourceId, extraJson);
                        }

                        AppInstallHelper.onConfirm(sourceId, extraJson);
                        finish();
                    }
                })
                    .setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Still launches the target intent when one is present, then reports a
                            // cancel.
                            if (targetIntent != null) {
                                AppInstallHelper.startTargetIntent(JumpUnknownSourceActivity.this, targetIntent, true);
                            }
                            AppInstallHelper.onCancel(sourceId, extraJson);
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targetIntent != null) {
                                AppInstallHelper.startTargetIntent(JumpUnknownSourceActivity.this, targetIntent, true);
                            }
                            AppInstallHelper.onCancel(sourceId, extraJson);
                            finish();
                        }
                    })
                    .setCancelable(false);
                // Any exception before this point leaves dialog null, and onResume then finishes
                // the activity.
                dialog = builder.create();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 字符串解码
    private static String decode(int start, int end, int key) {
        // Uses the same XOR scheme as InstallPermissionFragment.decode, reading this class's own
        // table.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

}
