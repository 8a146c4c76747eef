/*
 * Schedules download retries through the platform JobScheduler and runs them when the job fires.
 * scheduleRetry cancels any pending job under the download's id, then schedules a new one with a
 * latency, an optional deadline and a network requirement. onStartJob passes the job id, which is
 * the download id, to NetworkRetryScheduler. For downloads paused to wait for Wi-Fi, the reserve
 * listener gets a status change before scheduling and another only after it succeeds.
 */
package com.ss.android.socialbase.appdownloader;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.NetworkRetryScheduler;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RetryJobSchedulerService extends JobService {
    private static short[] ENCODED = {65, 68, 73, 88, 72, 67, 78, 79, 94, 71, 78, 89, 2542, 2521, 2504, 2510, 2501, 2543,
            2527, 2516, 2521, 2520, 2505, 2512, 2521, 2510, 2543, 2521, 2510, 2506, 2517, 2527, 2521, 1268, 1252, 1263,
            1250, 1251, 1266, 1259, 1250, 1191, 1250, 1269, 1269, 1191, 1250, 1269, 1269, 1220, 1256, 1251, 1250, 1191,
            1210, 1191, -27515, -27516, -27463, -27490, -27509, -27496, -27490, -27488, -27515, -27512, -27450, -27446,
            -27517, -27506, -27446, -27433, -27446, -31019, -31006, -30989, -30987, -30978, -31020, -31004, -30993,
            -31006, -31005, -30990, -30997, -31006, -30987, -31020, -31006, -30987, -30991, -30994, -31004, -31006};

    public static void scheduleRetry(DownloadInfo downloadInfo, long delay, boolean requireUnmetered, int retryType) {
        // A null download or a non-positive delay schedules nothing.
        if ((downloadInfo == null) || (delay <= 0L)) {
            return;
        }
        Context context = AppContextProvider.getAppContext();
        if (context == null) {
            return;
        }
        // The listener is told (2, 3) before the scheduling attempt, whether or not scheduling
        // later succeeds.
        if (downloadInfo.isPauseReserveOnWifi()) {
            ReserveWifiStatusListener listener = Downloader.getInstance(AppContextProvider.getAppContext()).getReserveWifiStatusListener();
            if (listener != null) {
                listener.onStatusChanged(downloadInfo, 2, 3);
            }
        }
        try {
            // A missing scheduler ends the call silently.
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(decode(0, 12, 43));
            if (jobScheduler == null) {
                return;
            }
            try {
                // Cancels any earlier job for the same download, so at most one retry is pending
                // per download. A failed cancel is printed and scheduling continues.
                jobScheduler.cancel(downloadInfo.getId());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // A deadline is only set for these retry types; otherwise the job runs after a short fixed latency.
            long deadline;
            // Examples: type 1, unmetered false, delay 5000 gives latency 5000 and deadline 65000.
            // Type 2 with unmetered true gives the same deadline rule. Type 1 with unmetered true,
            // or type 0, gives latency 1000 and no deadline.
            if ((retryType != 0) && ((!requireUnmetered) || (retryType == 2))) {
                deadline = delay + 60000L;
            } else {
                delay = 1000L;
                deadline = 0L;
            }
            // The job id is the download id, and the component is this service in the app's own
            // package.
            JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.getId(), new ComponentName(context.getPackageName(), RetryJobSchedulerService.class.getName()))
                    .setMinimumLatency(delay)
                    .setRequiredNetworkType(requireUnmetered ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false);
            // A deadline of 0 means no override deadline is set.
            if (deadline > 0L) {
                builder.setOverrideDeadline(deadline);
            }
            // JobScheduler.schedule returns RESULT_SUCCESS, which is positive, on success and
            // RESULT_FAILURE, which is 0, otherwise.
            int result = jobScheduler.schedule(builder.build());
            // The second listener update (3, 3) is sent only after scheduling succeeds.
            if ((result > 0) && (downloadInfo.isPauseReserveOnWifi())) {
                ReserveWifiStatusListener listener = Downloader.getInstance(AppContextProvider.getAppContext()).getReserveWifiStatusListener();
                if (listener != null) {
                    listener.onStatusChanged(downloadInfo, 3, 3);
                }
            }
            if (result > 0) {
                return;
            }
            // On failure, the result code is appended to the logged message.
            DownloadLogger.error(decode(12, 33, 2492), decode(33, 56, 1159) + result);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // Decodes an XOR-masked slice of ENCODED.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED[start + i] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores this service as the app context, so later getAppContext calls, including those in
        // scheduleRetry, have a context even if the process started for this job.
        AppContextProvider.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // Returns START_NOT_STICKY when the provider asks for it, and otherwise keeps the
        // superclass result.
        return AppContextProvider.isServiceNotSticky() ? START_NOT_STICKY : result;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (params != null) {
            int i = params.getJobId();
            DownloadLogger.info(decode(73, 94, -31097), decode(56, 73, -27414).concat(String.valueOf(i)));
            // The job id doubles as the download id passed to the retry scheduler.
            NetworkRetryScheduler.getInstance().retryTask(i);
        }
        // Returning false marks the job finished at once. NetworkRetryScheduler owns the actual retry.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job stopped before it finished.
        return false;
    }
}
