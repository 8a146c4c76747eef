/*
 * Transparent activity that asks the user to confirm deleting a download identified by an int id
 * extra. onResume takes the current intent, builds the dialog once through showDeleteDialog and
 * shows it, or finishes when no dialog was built. If a per-download setting is 1, the device is on
 * a mobile network and the download is unfinished, the dialog instead offers a Wi-Fi-only restart,
 * and its negative button deletes the download. Otherwise confirming cancels the download through
 * cancelDownload and the negative button does nothing to it. Both buttons and the dialog's cancel
 * finish the activity.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.appdownloader.ResourceUtils;
import com.ss.android.socialbase.appdownloader.depend.AppDialog;
import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactoryProvider;
import com.ss.android.socialbase.appdownloader.dialog.DefaultDialogFactory;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

/**
 * 下载任务删除确认框
 */
public class DownloadTaskDeleteActivity extends Activity {
    private static short[] encodedStrings = new short[] {6474,6487,6491,6493,6478,6512,6476,6467,6470,6476,6468,6512,6475,6464,6488,6465,6467,6464,6478,6475,6512,6470,6475,6492,8544,8513,8520,8513,8528,8513,8549,8519,8528,8525,8530,8525,8528,8541,4005,3969,3995,3995,3969,3974,3983,4040,3977,3992,3992,4006,3977,3973,3981,4051,4040,3995,3971,3969,3992,3992,3969,3974,3983,4040,3968,3977,3974,3980,3972,3981,669,669,694,648,665,665,653,646,670,647,645,646,648,653,652,667,694,647,646,669,640,655,640,650,648,669,640,646,647,694,653,646,670,647,645,646,648,653,694,653,652,645,652,669,652,5804,5804,5767,5817,5800,5800,5820,5815,5807,5814,5812,5815,5817,5820,5821,5802,5767,5804,5809,5800,4660,4660,4639,4641,4656,4656,4644,4655,4663,4654,4652,4655,4641,4644,4645,4658,4639,4652,4641,4642,4645,4652,4639,4655,4651,9397,9397,9374,9376,9393,9393,9381,9390,9398,9391,9389,9390,9376,9381,9380,9395,9374,9389,9376,9379,9380,9389,9374,9378,9376,9391,9378,9380,9389,8674,8672,8687,8674,8676,8685,8670,8694,8680,8693,8681,8670,8687,8676,8693,8670,8686,8689,8693,2056,2056,2083,2077,2060,2060,2072,2067,2059,2066,2064,2067,2077,2072,2073,2062,2083,2064,2077,2078,2073,2064,2083,2062,2073,2063,2073,2062,2058,2073,2083,2059,2069,2074,2069,8572,8572,8535,8553,8568,8568,8556,8551,8575,8550,8548,8551,8553,8556,8557,8570,8535,8548,8553,8554,8557,8548,8535,8555,8553,8550,8555,8557,8548,8535,8556,8545,8570,8557,8555,8572,8548,8561,3047,3047,3020,3058,3043,3043,3063,3068,3044,3069,3071,3068,3058,3063,3062,3041,3020,3041,3062,3040,3046,3070,3062,3020,3066,3069,3020,3044,3066,3061,3066};

    // Decodes the characters in [start, end) of encodedStrings with the given key.
    private static String decode(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; ++i) {
            result[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(result);
    }

    /**
     * Built at most once per instance; once it is non-null, later resumes skip showDeleteDialog's
     * work.
     */
    public AppDialog dialog;
    public Intent intent;

    private void showDeleteDialog() {
        if (dialog == null && intent != null) {
            try {
                // A missing extra yields id 0.
                int downloadId = intent.getIntExtra(decode(0, 24, 6447), 0);
                DownloadInfo downloadInfo = Downloader.getInstance(getApplicationContext()).getDownloadInfo(downloadId);
                // Returning here leaves dialog null, so onResume finishes the activity; the same
                // holds for the empty-title case below.
                if (downloadInfo == null) {
                    return;
                }
                String title = downloadInfo.getTitle();
                if (TextUtils.isEmpty(title)) {
                    Log.w(decode(24, 38, 8484), decode(38, 70, 4072));
                    return;
                }
                // The resource is looked up by a decoded name at run time and used as a format
                // pattern, with the title as its argument.
                String message = String.format(getString(ResourceUtils.getStringId(this, decode(70, 115, 745))), title);
                // A builder from the registered factory is preferred. DefaultDialogFactory is the
                // fallback when no factory is registered or the factory returns null.
                DialogFactoryProvider dialogFactory = AppDownloadServiceLocator.getInstance().getCallback();
                DialogBuilder dialogBuilder = null;
                if (dialogFactory != null) {
                    dialogBuilder = dialogFactory.createBuilder(this);
                }
                if (dialogBuilder == null) {
                    dialogBuilder = new DefaultDialogFactory(this);
                }
                if (dialogBuilder == null) {
                    return;
                }
                int deleteMsgId = ResourceUtils.getStringId(this, decode(115, 135, 5848));
                int okBtnId = ResourceUtils.getStringId(this, decode(135, 160, 4672));
                int cancelBtnId = ResourceUtils.getStringId(this, decode(160, 189, 9409));

                boolean pauseReserveOnWifi = false;
                DownloadSettings downloadSettings = DownloadSettings.obtain(downloadInfo.getId());
                // All three must hold: the setting equals 1, the network is mobile, and the
                // received bytes differ from the total.
                if (downloadSettings.optInt(decode(189, 208, 8577), 0) == 1
                        && NetworkUtils.isMobileNetwork()
                        && downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
                    pauseReserveOnWifi = true;
                }
                // Only the buttons and the message are replaced; the title stays the same.
                if (pauseReserveOnWifi) {
                    okBtnId = ResourceUtils.getStringId(this, decode(208, 243, 2172));
                    cancelBtnId = ResourceUtils.getStringId(this, decode(243, 281, 8456));
                    message = getResources().getString(ResourceUtils.getStringId(this, decode(281, 312, 2963)));
                }
                // Copied into a final local because pauseReserveOnWifi is reassigned, and the
                // anonymous listeners can capture only effectively final locals.
                final boolean pauseReserve = pauseReserveOnWifi;
                dialogBuilder.setTitle(deleteMsgId)
                        .setMessage(message)
                        .setPositiveButton(okBtnId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (pauseReserve) {
                                    // Marks the task Wi-Fi-only and pauses it, then posts a resume
                                    // of the same id 100 ms later on the main looper.
                                    downloadInfo.setOnlyWifi(true);
                                    Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(downloadInfo.getId());
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Downloader.getInstance(DownloadTaskDeleteActivity.this).resume(downloadInfo.getId());
                                        }
                                    }, 100L);

                                } else {
                                    cancelDownload(downloadInfo, downloadId);
                                }
                                // Runs after either branch.
                                DownloadTaskDeleteActivity.this.finish();
                            }
                        })
                        .setNegativeButton(cancelBtnId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //WiFi 情况下的暂停预约，取消时，视同于完全删除
                                if (pauseReserve) {
                                    cancelDownload(downloadInfo, downloadId);
                                }
                                // Outside the Wi-Fi case this button only closes the activity and
                                // leaves the download untouched.
                                DownloadTaskDeleteActivity.this.finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog closes the activity without changing the download.
                        DownloadTaskDeleteActivity.this.finish();
                    }
                });
                // Only created here; onResume shows it.
                dialog = dialogBuilder.create();
            } catch (Exception e) {
                // A failure before the assignment above leaves dialog null, so onResume finishes.
                e.printStackTrace();
            }
        }
    }

    /**
     * Notifies the registered delete handler, then the download's notification listener with event
     * 10 and empty strings, and then cancels the task. The cancel step is skipped when the
     * application context is null.
     */
    private void cancelDownload(DownloadInfo downloadInfo, int downloadId) {
        DeleteHandler deleteHandler = AppDownloadServiceLocator.getInstance().getNotificationHandler();
        if (deleteHandler != null) {
            deleteHandler.handleDelete(downloadInfo);
        }

        DownloadNotificationListener listener =
                Downloader.getInstance(AppContextProvider.getAppContext())
                        .getDownloadNotificationEventListener(downloadId);

        if (listener != null) {
            listener.onNotificationEvent(10, downloadInfo, "", "");
        }

        if (AppContextProvider.getAppContext() == null) {
            return;
        }

        Downloader.getInstance(AppContextProvider.getAppContext()).cancel(downloadId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeTransparent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume reads this intent, but a dialog already built is not rebuilt for a new id.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        intent = getIntent();
        showDeleteDialog();
        // A dialog that is already showing is left alone when the activity resumes again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Zero alpha hides the activity's own window, so only the dialog is visible.
        windowParams.alpha = 0.0f;
        window.setAttributes(windowParams);
    }

}
