/*
 * Turns download-engine callbacks into status-bar notifications for downloaded apps. Each callback
 * builds a NotificationInfo from a DownloadTask or DownloadParams, fills a remote-views layout
 * through updateLayout or updateProgressLayout, and passes the built notification to
 * postNotification. Posting goes through the static main-thread NotificationHandler, which
 * throttles updates per notification id and drops updates for tasks the download manager no longer
 * has. A static receiver, registered by the first constructor call that has a context, pauses a
 * task or flags its notification as removed when the matching broadcast arrives. DownloadParams
 * are stored in DownloadParamsCache when a download completes and are taken out again by the
 * install callbacks.
 */
package com.kwad.sdk.core.download.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calralin.download.DownloadManager2;
import com.calralin.download.DownloadNotificationListener;
import com.calralin.download.DownloadTask;
import com.calralin.download.NotificationIntents;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.push.KsNotificationCompat;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.diskcache.manager.DiskCacheManager;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.kwai.SdkInitializer;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.ResourceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements the download engine's notification listener. Notification ids are the download task
 * ids throughout, so each task owns one notification slot and one throttling entry.
 */
public class NotificationHelper implements DownloadNotificationListener {
    private static short[] encoded = {1479, 1490, 1472, 1496, 1530, 1495, 1175, 1179, 1177, 1242, 1183, 1159, 1173, 1168,
            1242, 1173, 1175, 1152, 1181, 1179, 1178, 1242, 1205, 1207, 1184, 1213, 1211, 1210, 1195, 1210, 1211, 1184,
            1213, 1202, 1213, 1207, 1205, 1184, 1213, 1211, 1210, 1195, 1207, 1208, 1213, 1207, 1215, 1195, 1207, 1211,
            1210, 1184, 1190, 1211, 1208, 1195, 1206, 1184, 1210, 7459, 7471, 7469, 7534, 7467, 7475, 7457, 7460, 7534,
            7457, 7459, 7476, 7465, 7471, 7470, 7534, 7425, 7427, 7444, 7433, 7439, 7438, 7455, 7438, 7439, 7444, 7433,
            7430, 7433, 7427, 7425, 7444, 7433, 7439, 7438, 7455, 7442, 7429, 7437, 7439, 7446, 7429, 7428, 3082, 3073,
            3097, 3072, 3074, 3073, 3087, 3082, 3121, 3085, 3078, 3087, 3072, 3072, 3083, 3074, 8601, 8577, 8595, 8598,
            8621, 8604, 8605, 8582, 8603, 8596, 8603, 8593, 8595, 8582, 8603, 8605, 8604, 8621, 8577, 8607, 8595, 8606,
            8606, 8621, 8603, 8593, 8605, 8604, 9815, 9819, 9817, 9754, 9823, 9799, 9813, 9808, 9754, 9813, 9815, 9792,
            9821, 9819, 9818, 9754, 9845, 9847, 9824, 9853, 9851, 9850, 9835, 9850, 9851, 9824, 9853, 9842, 9853, 9847,
            9845, 9824, 9853, 9851, 9850, 9835, 9830, 9841, 9849, 9851, 9826, 9841, 9840, 2241, 2250, 2262, 2178, 2217,
            2214, 9441, 9440, 9467, 9446, 9449, 9446, 9452, 9454, 9467, 9446, 9440, 9441, 4568, 4563, 4555, 4562, 4560,
            4563, 4573, 4568, 4579, 4575, 4564, 4573, 4562, 4562, 4569, 4560, 3585, 3609, 3595, 3598, 5746, 5747, 5736,
            5749, 5754, 5749, 5759, 5757, 5736, 5749, 5747, 5746, 28161, 21066, 19305, -30177, 9420, 9435, 9437, 9439,
            9426, 9426, 24185, -24817, 19454, 29282, 29026, 22746, 20512, -31892, 22462, -31502, 22459, 28199, 30962,
            20482, 24682, 23865, 19447, 30652, 28319, -20503, 16617, 18472, 24356, -25006, 24441, -25073, 19198, 29538,
            26303, 20231, 18429, -27471};
    /**
     * Shared by all instances and bound to the main looper, so every queued post and the
     * throttling state it keeps are handled on the main thread.
     */
    public static final Handler mainHandler = new NotificationHandler();
    /**
     * Resource names and absolute icon file paths share this one map as keys. The weak references
     * let the garbage collector reclaim bitmaps, after which the loaders decode them again.
     */
    public static HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * Static, so the registration check in registerReceiver registers one receiver per process
     * however many helpers are constructed.
     */
    public static NotificationActionReceiver receiver;

    /** Decodes the XOR-obfuscated string stored in the given slice of this class's table. */
    private static String decode(int start, int end, int key) {
        // Allocates end minus start characters, so end must not be below start and both must lie
        // inside the table; each character is the table entry XORed with the key.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public NotificationHelper(Context context) {
        // Only the first construction with a non-null context registers anything; later instances
        // reuse the static receiver.
        registerReceiver(context);
    }

    public static PendingIntent createActionPendingIntent(Context context, String actionName, int downloadTaskId) {
        Intent intent = new Intent(actionName);
        // Restricting the intent to this app's package keeps the broadcast inside the app, which
        // matches the not-exported registration on newer platforms.
        intent.setPackage(context.getPackageName());
        // The receiver reads the task id back from an extra and treats 0 as no task, so a task
        // with id 0 is never acted on.
        intent.putExtra(decode(0, 6, 1459), downloadTaskId);
        // Using the task id as the request code keeps one PendingIntent per task. With a shared
        // code and the same action, the system would return the existing PendingIntent and its old
        // extras, since flags 0 do not update them. FLAG_IMMUTABLE is only available from API 23.
        return PendingIntent.getBroadcast(context, downloadTaskId, intent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    private Bitmap loadResourceBitmap(Context context, String resName) {
        Bitmap data = null;
        WeakReference<Bitmap> cached = bitmapCache.get(resName);
        if (cached != null) {
            data = cached.get();
        }
        // A missing entry, a reclaimed reference or a recycled bitmap all lead to a fresh decode.
        // If decoding yields null, a reference to null is stored and the next call tries again.
        if (data == null || data.isRecycled()) {
            data = BitmapFactory.decodeResource(ResourceUtils.getResources(context),
                    ResourceUtils.getResourceId(context, resName));
            bitmapCache.put(resName, new WeakReference<>(data));
        }
        return data;
    }

    @SuppressLint("DefaultLocale")
    public static String formatMegabytes(long totalBytes) {
        // Divides by 1000 twice, so sizes are decimal megabytes: 2,500,000 bytes becomes 2.5
        // before being formatted with the pattern from the table.
        return String.format(decode(189, 195, 2276), Float.valueOf((totalBytes / 1000.0f) / 1000.0f));
    }

    public static String formatSize(long length) {
        // Every size shown in the notifications passes through here, so a unit change here affects
        // progress text and size text alike.
        return formatMegabytes(length);
    }

    public static void postNotificationChannel(int id, Notification notification) {
        // Does nothing when the SDK has no context yet.
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        NotificationManager elements = (NotificationManager) context.getSystemService(decode(195, 207, 9359));
        try {
            // Channels exist only from API 26. Creating the channel on every post is harmless,
            // because the platform keeps an existing channel's importance and user settings.
            if (Build.VERSION.SDK_INT >= 26) {
                String channelId = decode(207, 223, 4540);
                String channelName = decode(223, 227, 3690);
                // Importance 3 is the platform's default level. Lights, vibration, sound and badge
                // are all switched off, so download updates stay quiet.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, 3);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                elements.createNotificationChannel(channel);
            }
            elements.notify(id, notification);
        } catch (Exception e) {
            Logger2.logThrowable(e);
        }
    }

    public static void showNotification(int id, Notification notification) {
        postNotificationChannel(id, notification);
    }

    private void registerReceiver(Context context) {
        // The two actions added below are dispatched in the receiver's onReceive: one pauses a
        // task, the other flags its notification as removed.
        if (receiver == null && context != null) {
            receiver = new NotificationActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(decode(6, 59, 1268));
            intentFilter.addAction(decode(59, 102, 7488));
            // From API 33 a runtime-registered receiver must declare whether it is exported. Here
            // it is not, so only broadcasts from inside the app arrive.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    /**
     * Builds the notification and queues it on mainHandler instead of posting it directly. The
     * third argument feeds setOngoing, and the fourth decides whether a delete intent is attached.
     * The id becomes msg.what and force becomes arg1. The last argument becomes arg2: 1 means
     * cancel before showing, and 2 means post even when the download manager has no task with that
     * id.
     */
    private void postNotification(Context context, RemoteViews contentView, boolean vibrate, boolean ongoing, @Nullable PendingIntent contentIntent, int id, int force, int onlyAlertOnce) {
        KsNotificationCompat.Builder builder = new KsNotificationCompat.Builder(context, decode(102, 118, 3182));
        // The builder uses the channel id from the table. Priority -1 is low, and auto-cancel is
        // off, so tapping the notification does not remove it.
        builder.setContent(contentView).setWhen(System.currentTimeMillis()).setOngoing(vibrate).setAutoCancel(false).setOnlyAlertOnce(true).setPriority(-1).setContentIntent(contentIntent).setSmallIcon(ResourceUtils.getResourceId(context, decode(118, 146, 8690)));
        if (ongoing) {
            // Swiping the notification away sends a broadcast that carries the task id under the
            // action taken from the table.
            builder.setDeleteIntent(createActionPendingIntent(context, decode(146, 189, 9780), id));
        }
        // Dropping pending messages for the same id replaces a throttled, delayed update with this
        // newer one instead of showing the older one later.
        mainHandler.removeMessages(id);
        mainHandler.obtainMessage(id, force, onlyAlertOnce, builder.build()).sendToTarget();
    }

    /**
     * Fills size, id and target path onto the task's own DownloadParams tag when there is one,
     * which mutates that shared object. Otherwise it fills a fresh instance that has no app name,
     * icon or package. Returns null for a null task.
     */
    private DownloadParams toDownloadParams(DownloadTask task) {
        if (task == null) {
            return null;
        }
        Object tag = task.getTag();
        DownloadParams downloadParams = tag instanceof DownloadParams ? (DownloadParams) tag : new DownloadParams();
        downloadParams.mAppSize = task.getSmallFileTotalBytes();
        downloadParams.mTaskId = task.getId();
        downloadParams.filePath = task.getTargetFilePath();
        return downloadParams;
    }

    /**
     * The two setIconFromResource overloads differ only in layout type. Each returns false after
     * logging and reporting any exception, and the fallback callers ignore that result.
     */
    private boolean setIconFromResource(Context context, NotificationLayout layout, String defaultIconRes) {
        try {
            layout.setIcon(loadResourceBitmap(context, defaultIconRes));
            return true;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            SdkInitializer.reportException(e);
            return false;
        }
    }

    /**
     * The absolute path is the cache key, so the same file reached through different File objects
     * shares one bitmap.
     */
    private Bitmap loadFileBitmap(File iconFile) {
        Bitmap decodeFile;
        String fileCacheKey = iconFile.getAbsolutePath();
        WeakReference<Bitmap> cached = bitmapCache.get(fileCacheKey);
        if (cached != null) {
            decodeFile = cached.get();
        } else {
            decodeFile = null;
        }
        if (decodeFile == null || decodeFile.isRecycled()) {
            decodeFile = BitmapFactory.decodeFile(fileCacheKey);
            bitmapCache.put(fileCacheKey, new WeakReference<>(decodeFile));
        }
        return decodeFile;
    }

    private boolean setIconFromResource(Context context, ProgressNotificationLayout layout, String defaultIconRes) {
        try {
            layout.setIcon(loadResourceBitmap(context, defaultIconRes));
            return true;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            SdkInitializer.reportException(e);
            return false;
        }
    }

    /**
     * Returning false sends updateLayout on to the default resource icon.
     */
    private boolean setIconFromFile(NotificationLayout layout, File iconFile) {
        try {
            layout.setIcon(loadFileBitmap(iconFile));
            return true;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            SdkInitializer.reportException(e);
            return false;
        }
    }

    private boolean setIconFromFile(ProgressNotificationLayout layout, File iconFile) {
        try {
            layout.setIcon(loadFileBitmap(iconFile));
            return true;
        } catch (Exception e) {
            Logger2.logThrowable(e);
            SdkInitializer.reportException(e);
            return false;
        }
    }

    /**
     * Fills the plain layout used for completion and install notifications: app name, icon, title,
     * size text and extra line.
     */
    public void updateLayout(Context context, NotificationLayout layout, NotificationInfo notificationInfo) {
        layout.setAppName(notificationInfo.getAppName());
        File iconFile = notificationInfo.getIconFile();
        // Fall back to the default icon when there is no cached icon file or it cannot be decoded
        if (iconFile == null || !iconFile.exists() || !setIconFromFile(layout, iconFile)) {
            setIconFromResource(context, layout, NotificationInfo.getDefaultIcon());
        }
        layout.setTitle(notificationInfo.getTitle());
        layout.setSize(notificationInfo.getSizeText());
        layout.setExtra(notificationInfo.getExtra());
    }

    /**
     * Progress variant of updateLayout. Instead of size and extra it shows the so-far/total text,
     * a percentage label, the bar and the paused state.
     */
    public void updateProgressLayout(Context context, ProgressNotificationLayout layout, NotificationInfo notificationInfo) {
        layout.setAppName(notificationInfo.getAppName());
        File iconFile = notificationInfo.getIconFile();
        // Fall back to the default icon when there is no cached icon file or it cannot be decoded
        if (iconFile == null || !iconFile.exists() || !setIconFromFile(layout, iconFile)) {
            setIconFromResource(context, layout, NotificationInfo.getDefaultIcon());
        }
        layout.setTitle(notificationInfo.getTitle());
        layout.setProgressText(notificationInfo.getProgressText());
        layout.setProgressLabel(notificationInfo.getProgressLabel());
        // The bar's maximum is 100, matching the percentage that NotificationInfo.fromTask
        // computes.
        layout.setProgress(100, notificationInfo.getProgress(), false);
        layout.setPaused(notificationInfo.isPaused());
    }

    @Override
    public void cancelNotification(int notificationId) {
        // Called by the download engine with the task id. Returns without cancelling when the SDK
        // has no context.
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }
        ((NotificationManager) context.getSystemService(decode(227, 239, 5660))).cancel(notificationId);
    }

    @Override
    public void onProgressUpdate(DownloadTask task, boolean enabled) {
        Context context = KsAdSDKImpl.get().getContext();
        // Once the receiver has flagged the notification as removed, no further progress posts are
        // made for this task.
        if (context != null && !task.isNotificationRemoved()) {
            ProgressNotificationLayout layout = ProgressNotificationLayout.create(context, task.getId(), task.downloadEnablePause);
            NotificationInfo notificationInfo = NotificationInfo.create(task, decode(239, 243, 1378), (String) null);
            updateProgressLayout(context, layout, notificationInfo);
            // When enabled is false, the update is throttled to one post per 110 ms for this task.
            // Once the task is completed, arg2 becomes 1 and the old notification is cancelled
            // before the new one is shown.
            postNotification(context, layout.getRemoteViews(), false, true, (PendingIntent) null, task.getId(), enabled ? 1 : 0, task.isCompleted() ? 1 : 0);
        }
    }

    @Override
    public void onDownloadStarted(DownloadTask task) {
        // Only prefetches the app icon; no notification is posted when a download starts.
        Object tag = task.getTag();
        if (tag instanceof DownloadParams) {
            String iconUrl = ((DownloadParams) tag).mAppIcon;
            // If the cached icon's file is gone, the icon is downloaded into the disk cache again in
            // the background, and notifications use the default icon until a file exists.
            if (!TextUtils.isEmpty(iconUrl)) {
                File iconFile = DiskCacheManager.getInstance().getFile(iconUrl);
                if (iconFile == null || !iconFile.exists()) {
                    DiskCacheManager.getInstance().downloadAsync(iconUrl);
                }
            }
        }
    }

    @Override
    public void onInstallStarted(File apkFile) {
        Context context = KsAdSDKImpl.get().getContext();
        // The params are removed from the cache before the context check, so they are used up even
        // when nothing is posted.
        DownloadParams downloadParams = DownloadParamsCache.getInstance().get(apkFile.getAbsolutePath());
        DownloadParamsCache.getInstance().remove(apkFile.getAbsolutePath());
        if (context != null && downloadParams != null) {
            AdTemplate template = DownloadParamsCache.getInstance().getTemplate(downloadParams.mDownloadid);
            if (template != null) {
                // The marker from the table is set on the ad template and pushed to the status
                // manager before the notification changes.
                template.installFrom = decode(243, 249, 9406);
                DownloadStatusManager.getInstance().update(template);
            }
            NotificationInfo notificationInfo = NotificationInfo.create(downloadParams, decode(249, 253, 4210), decode(253, 257, 2985));
            NotificationLayout layout = NotificationLayout.create(context);
            updateLayout(context, layout, notificationInfo);
            // arg2 of 2 lets the handler post this even after the download manager has dropped the
            // task. Tapping the notification fires the install intent for the apk.
            postNotification(context, layout.getRemoteViews(), false, false, NotificationIntents.createInstallIntent(apkFile, downloadParams.mTaskId, downloadParams.requestInstallPermission), downloadParams.mTaskId, 1, 2);
        }
    }

    @Override
    public void onAppInstalled(String taskFilePath) {
        Context context = KsAdSDKImpl.get().getContext();
        // Looks up and removes the entry under the given key, then also removes the one under the
        // params' filePath. Tapping the resulting notification fires the launch intent for the
        // stored package name.
        DownloadParams downloadParams = DownloadParamsCache.getInstance().get(taskFilePath);
        DownloadParamsCache.getInstance().remove(taskFilePath);
        if (context != null && downloadParams != null) {
            DownloadParamsCache.getInstance().remove(downloadParams.filePath);
            NotificationInfo notificationInfo = NotificationInfo.create(downloadParams, decode(257, 261, 3127), decode(261, 265, 569));
            NotificationLayout layout = NotificationLayout.create(context);
            updateLayout(context, layout, notificationInfo);
            postNotification(context, layout.getRemoteViews(), false, false, NotificationIntents.createLaunchIntent(downloadParams.mPkgname, downloadParams.mTaskId), downloadParams.mTaskId, 1, 2);
        }
    }

    @Override
    public void onStatusChanged(DownloadTask task) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context != null && !task.isNotificationRemoved()) {
            // Picks one table title while either the so-far or the total byte count is not yet
            // positive, and the other once both are. Unlike progress updates, these posts are
            // always forced.
            NotificationInfo notificationInfo = NotificationInfo.create(task, (task.getSmallFileSoFarBytes() <= 0 || task.getSmallFileTotalBytes() <= 0) ? decode(269, 273, 4399) : decode(265, 269, 8340), (String) null);
            ProgressNotificationLayout layout = ProgressNotificationLayout.create(context, task.getId(), task.downloadEnablePause);
            updateProgressLayout(context, layout, notificationInfo);
            postNotification(context, layout.getRemoteViews(), false, true, (PendingIntent) null, task.getId(), 1, task.isCompleted() ? 1 : 0);
        }
    }

    @Override
    public void onDownloadCompleted(DownloadTask task) {
        // Posts without checking the removed flag, so the completion notice appears even after the
        // user dismissed the progress notification. It is forced and cancels the old entry first.
        Context context = KsAdSDKImpl.get().getContext();
        if (context != null) {
            DownloadParams downloadParams = toDownloadParams(task);
            NotificationLayout layout = NotificationLayout.create(context);
            updateLayout(context, layout, NotificationInfo.create(task, decode(273, 277, 4466), decode(277, 281, 7284)));
            DownloadParamsCache.getInstance().put(task.getTargetFilePath(), downloadParams);
            // Stored under both the target file path and the package name, so each install
            // callback can find the params by the key it receives.
            DownloadParamsCache.getInstance().put(downloadParams.mPkgname, downloadParams);
            postNotification(context, layout.getRemoteViews(), false, false, NotificationIntents.createTaskIntent(task), task.getId(), 1, 1);
        }
    }

    public static class NotificationHandler extends Handler {
        /**
         * Minimum gap, in milliseconds, between two unforced posts of the same id.
         */
        private static final long NOTIFY_INTERVAL = 110;
        private static short[] encoded = {31041, 31040, 31067, 31046, 31049, 31046, 31052, 31054, 31067, 31046, 31040, 31041};
        /**
         * Last post time per notification id, read and written only in handleMessage on the main
         * thread.
         */
        public final SparseArray<Long> lastPostTimes = new SparseArray<>();

        /** Decodes the XOR-obfuscated string stored in the given slice of this class's table. */
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        public NotificationHandler() {
            // Binding to the main looper serialises all notification posts and keeps lastPostTimes
            // single-threaded.
            super(Looper.getMainLooper());
        }

        // Posts at most one update per notification id every NOTIFY_INTERVAL ms unless forced
        @Override
        public void handleMessage(Message msg) {
            boolean force = msg.arg1 == 1;
            boolean onlyAlertOnce = msg.arg2 == 1;
            // The install and installed callbacks send arg2 of 2, which skips the check for a
            // missing task below.
            boolean canceled = msg.arg2 == 2;
            Long lastPostTime = this.lastPostTimes.get(msg.what);
            NotificationManager nm = (NotificationManager) KsAdSDKImpl.get().getContext().getSystemService(decode(0, 12, 31023));
            if (nm != null) {
                // If the download manager no longer has the task and this is not an install
                // message, all pending updates for the id are dropped and the notification is
                // cancelled.
                if (DownloadManager2.getInstance().getTask(msg.what) == null && !canceled) {
                    removeMessages(msg.what);
                    nm.cancel(msg.what);
                } else if (force || lastPostTime == null || System.currentTimeMillis() - lastPostTime.longValue() >= NOTIFY_INTERVAL) {
                    if (onlyAlertOnce) {
                        // Cancelling first makes the system treat the post as a new entry rather
                        // than an update of the existing one.
                        nm.cancel(msg.what);
                    }
                    NotificationHelper.showNotification(msg.what, (Notification) msg.obj);
                    this.lastPostTimes.put(msg.what, System.currentTimeMillis());
                } else {
                    // Message.obtain(msg) copies the message because the framework recycles msg
                    // once handleMessage returns. For a last post at 1000 and now at 1050, the
                    // delay is 1000 + 110 - 1050 = 60 ms.
                    sendMessageDelayed(Message.obtain(msg), (lastPostTime.longValue() + NOTIFY_INTERVAL) - System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Both handled actions look up the task by the id extra and do nothing when the extra is 0 or
     * the task is unknown.
     */
    public static class NotificationActionReceiver extends BroadcastReceiver {
        private static short[] encoded = {8587, 8606, 8588, 8596, 8630, 8603, 21529, 21525, 21527, 21588, 21521, 21513, 21531,
                21534, 21588, 21531, 21529, 21518, 21523, 21525, 21524, 21588, 21563, 21561, 21550, 21555, 21557, 21556,
                21541, 21556, 21557, 21550, 21555, 21564, 21555, 21561, 21563, 21550, 21555, 21557, 21556, 21541, 21561,
                21558, 21555, 21561, 21553, 21541, 21561, 21557, 21556, 21550, 21544, 21557, 21558, 21541, 21560, 21550,
                21556, 31106, 31118, 31116, 31183, 31114, 31122, 31104, 31109, 31183, 31104, 31106, 31125, 31112, 31118,
                31119, 31183, 31136, 31138, 31157, 31144, 31150, 31151, 31166, 31151, 31150, 31157, 31144, 31143, 31144,
                31138, 31136, 31157, 31144, 31150, 31151, 31166, 31155, 31140, 31148, 31150, 31159, 31140, 31141};

        /** Decodes the XOR-obfuscated string stored in the given slice of this class's table. */
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        @Nullable
        public static DownloadTask getTaskFromIntent(Intent intent) {
            // The caller must ensure extras are non-null; onReceive checks this before
            // dispatching. A missing extra yields 0, which returns null.
            int taskId = intent.getExtras().getInt(decode(0, 6, 8703), 0);
            if (taskId == 0) {
                return null;
            }
            return DownloadManager2.getInstance().getTask(taskId);
        }

        private void pauseTask(@NonNull Intent intent) {
            DownloadTask task = getTaskFromIntent(intent);
            if (task != null) {
                // Pauses through the manager by id rather than on the task object.
                DownloadManager2.getInstance().pause(task.getId());
            }
        }

        private void markNotificationRemoved(@NonNull Intent intent) {
            DownloadTask task = getTaskFromIntent(intent);
            if (task != null) {
                // onProgressUpdate and onStatusChanged check this flag before posting.
                task.setNotificationRemoved(true);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored, since the task id is carried there.
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                if (decode(6, 59, 21626).equals(action)) {
                    pauseTask(intent);
                } else if (decode(59, 102, 31201).equals(action)) {
                    markNotificationRemoved(intent);
                }
            }
        }
    }

    /**
     * Value holder for one notification. fromTask fills the progress fields; fromParams fills only
     * name, icon, title, size and extra, leaving progress 0 and paused false.
     */
    public static class NotificationInfo {
        /**
         * Public, static and not final, so assigning it changes the fallback icon resource for
         * every layout.
         */
        public static String DEFAULT_ICON_NAME = "ksad_notification_default_icon";
        private static short[] encoded = {5207, 5208, 5207, 29060, 19919, 21740, -27238, 6855, 654};
        public String appName;
        public String extra;
        public File iconFile = null;
        public boolean paused = false;
        public int progress;
        public String progressText;
        public String sizeText;
        public String title;

        /** Decodes the XOR-obfuscated string stored in the given slice of this class's table. */
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encoded[start + index] ^ key);
            }
            return new String(chars);
        }

        public static NotificationInfo create(DownloadTask task, String title2, String extra2) {
            return fromTask(task, title2, extra2);
        }

        public static NotificationInfo create(DownloadParams downloadParams, String title2, String extra2) {
            return fromParams(downloadParams, title2, extra2);
        }

        public static String getDefaultIcon() {
            return DEFAULT_ICON_NAME;
        }

        public static NotificationInfo fromTask(DownloadTask task, String title2, String extra2) {
            NotificationInfo info = new NotificationInfo();
            Object taskTag = task.getTag();
            if (taskTag instanceof DownloadParams) {
                DownloadParams downloadParams = (DownloadParams) taskTag;
                // The icon is used only if the disk cache already holds a file for the URL;
                // otherwise the layout falls back to the default icon.
                File iconFile2 = DiskCacheManager.getInstance().getFile(downloadParams.mAppIcon);
                if (iconFile2 != null && iconFile2.exists()) {
                    info.iconFile = iconFile2;
                }
                info.appName = downloadParams.mAppName;
            }
            info.paused = task.isPaused();
            info.title = title2;
            info.extra = extra2;
            // So-far and total sizes are joined by the separator from the table. For example,
            // 1,200,000 of 5,000,000 bytes gives 1.2 and 5.0 passed through the format pattern.
            info.progressText = NotificationHelper.formatSize(task.getSmallFileSoFarBytes()) + decode(0, 3, 5239) + NotificationHelper.formatSize(task.getSmallFileTotalBytes());
            info.sizeText = NotificationHelper.formatSize(task.getSmallFileTotalBytes());
            // Float percentage: 1,200,000 * 100 / 5,000,000 = 24. With a total of 0, the division
            // gives NaN, cast to 0, or Infinity, cast to Integer.MAX_VALUE, when some bytes were
            // received.
            info.progress = (int) ((((float) task.getSmallFileSoFarBytes()) * 100.0f) / ((float) task.getSmallFileTotalBytes()));
            return info;
        }

        public static NotificationInfo fromParams(DownloadParams downloadParams, String title2, String extra2) {
            NotificationInfo info = new NotificationInfo();
            info.appName = downloadParams.mAppName;
            if (!TextUtils.isEmpty(downloadParams.mAppIcon)) {
                File iconFile2 = DiskCacheManager.getInstance().getFile(downloadParams.mAppIcon);
                if (iconFile2 != null && iconFile2.exists()) {
                    info.iconFile = iconFile2;
                }
            }
            info.title = title2;
            info.sizeText = NotificationHelper.formatSize(downloadParams.mAppSize);
            info.extra = extra2;
            return info;
        }

        public String getAppName() {
            // A null name becomes an empty string, so layouts always receive a string.
            return this.appName == null ? "" : this.appName;
        }

        public String getProgressText() {
            return this.progressText;
        }

        public String getSizeText() {
            return this.sizeText;
        }

        public String getTitle() {
            return this.title;
        }

        public File getIconFile() {
            return this.iconFile;
        }

        public String getProgressLabel() {
            // Wraps the integer percentage between a prefix and a suffix from the table.
            return decode(3, 8, 6887) + this.progress + decode(8, 9, 683);
        }

        public int getProgress() {
            return this.progress;
        }

        public String getExtra() {
            return this.extra;
        }

        public boolean isPaused() {
            return this.paused;
        }
    }
}
