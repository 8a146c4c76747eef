/*
 * Runs a service that posts, throttles and cancels download notifications on a background
 * TaskHandler, and promotes up to two of them to foreground status through each task's
 * ServiceDelegate. Intents arrive in onStartCommand and are handled on the work thread: notify
 * intents go to postNotification directly, after a short delay, or through throttleNotification,
 * which keeps one pending Notification per id and spaces posts by notifyIntervalMillis. Two static
 * slots, primaryNotifyId and secondaryNotifyId, record which id holds foreground status, chosen by
 * the isWifiRequired flag; cancelNotification frees a slot and looks for another active task to
 * fill it. Other actions restart failed and Wi-Fi-reserved tasks when a network is connected, or
 * call pauseAll. onCreate must run first, since it starts the work thread and loads the slot mode
 * and timing settings.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadManager;
import com.ss.android.socialbase.downloader.downloader.ServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.scheduler.TaskHandler;
import com.ss.android.socialbase.downloader.util.NetworkUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotificationService extends Service {

    /**
     * Slot state: -1 means the slot is disabled, 0 means it is free, and any other value is the
     * notification id currently promoted to foreground for tasks whose isWifiRequired is false.
     * The value is static, so it outlives a single service instance.
     */
    public static int primaryNotifyId = -1;
    /**
     * Same three states as primaryNotifyId, but for tasks whose isWifiRequired is true (status 1
     * with no Wi-Fi available).
     */
    public static int secondaryNotifyId = -1;
    /**
     * Once cleared, shouldPostNotification returns false for every id, so no further foreground
     * promotion happens. This class only ever clears it, in cancelNotification.
     */
    public static boolean notifyEnabled = true;
    /**
     * When true, only notifications with FLAG_ONGOING_EVENT may claim a slot, and a slot holder
     * that turns non-ongoing is cancelled in postNotification.
     */
    public static boolean onlyOngoing;

    /**
     * Time of the latest or the next scheduled post. throttleNotification may set it into the
     * future to reserve a send time, and postNotification only ever moves it forward.
     */
    public static volatile long lastNotifyTime;
    /**
     * Set together with lastNotifyTime in throttleNotification. The progress path in handleIntent
     * measures its interval from this value.
     */
    public static volatile long nextNotifyTime;

    public static boolean restartOnWifi;
    /**
     * Minimum spacing between throttled posts. After onCreate it is always in the range 0..1200,
     * falling back to 900.
     */
    public static long notifyIntervalMillis = 900L;

    /**
     * Latest unsent Notification per id for throttled posts. A newer notification for the same id
     * replaces the queued one instead of scheduling a second post. All access is under this
     * array's monitor, because reads and writes happen from delayed runnables.
     */
    public final SparseArray<Notification> pendingNotifications = new SparseArray<>(2);
    /**
     * Single background thread for all intent handling and delayed posts. It is null before
     * onCreate and after onDestroy, and in those states intents are dropped.
     */
    public TaskHandler workHandler;

    /**
     * Table for the static decode. Each string is a contiguous slice, XOR-ed with one key per
     * call.
     */
    private static short[] encodedStrings = new short[]{1648, 1660, 1589, 1583, 1557, 1586, 1592, 1593, 1580, 1593, 1586, 1592, 1593, 1586, 1576, 1548, 1582, 1587, 1599, 1593, 1583, 1583, 1660, 1633, 1660, 5623, 5617, 5626, 5539, 5623, 5612, 5539, 5616, 5623, 5612, 5619, 5573, 5612, 5617, 5606, 5604, 5617, 5612, 5622, 5613, 5607, 5539, 5620, 5611, 5606, 5613, 5539, 5610, 5616, 5539, 5613, 5612, 5623, 5539, 5573, 5612, 5617, 5606, 5604, 5617, 5612, 5622, 5613, 5607, 5551, 5539, 5610, 5607, 5539, 5566, 5539, 6872, 6867, 6911, 6877, 6866, 6879, 6873, 6864, 6800, 6812, 6785, 6785, 6785, 6785, 6785, 6785, 6785, 6785, 6785, 6785, 6812, 6863, 6856, 6867, 6860, 6906, 6867, 6862, 6873, 6875, 6862, 6867, 6857, 6866, 6872, 6812, 6869, 6872, 6812, 6785, 6812, 3087, 3076, 3112, 3082, 3077, 3080, 3086, 3079, 3143, 3147, 3102, 3099, 3087, 3082, 3103, 3086, 3109, 3076, 3103, 3074, 3085, 3074, 3080, 3082, 3103, 3074, 3076, 3077, 3147, 3074, 3087, 3147, 3158, 3147, 7295, 7284, 7253, 7284, 7279, 7282, 7293, 7266, 7223, 7227, 7272, 7279, 7290, 7273, 7279, 7261, 7284, 7273, 7294, 7292, 7273, 7284, 7278, 7285, 7295, 7223, 7227, 7206, 7206, 7206, 7206, 7206, 7206, 7206, 7206, 7206, 7206, 7227, 7282, 7295, 7227, 7206, 7227, 2041, 2037, 1980, 1958, 1948, 1979, 1969, 1968, 1957, 1968, 1979, 1969, 1968, 1979, 1953, 1925, 1959, 1978, 1974, 1968, 1958, 1958, 2037, 2024, 2037, 3441, 3450, 3419, 3450, 3425, 3452, 3443, 3436, 3375, 3381, 3446, 3444, 3451, 3398, 3425, 3444, 3431, 3425, 3411, 3450, 3431, 3440, 3442, 3431, 3450, 3424, 3451, 3441, 3381, 3368, 3381, 3425, 3431, 3424, 3440, 3385, 3381, 3447, 3424, 3425, 3381, 3429, 3431, 3450, 3437, 3436, 3381, 3446, 3444, 3451, 3381, 3451, 3450, 3425, 3381, 3430, 3425, 3444, 3431, 3425, 3411, 3450, 3431, 3440, 3442, 3431, 3450, 3424, 3451, 3441, 3385, 3381, 3452, 3430, 3420, 3451, 3441, 3440, 3429, 3440, 3451, 3441, 3440, 3451, 3425, 3397, 3431, 3450, 3446, 3440, 3430, 3430, 3381, 3368, 3381, 9538, 9577, 9585, 9576, 9578, 9577, 9575, 9570, 9571, 9588, 9544, 9577, 9586, 9583, 9568, 9599, 9554, 9582, 9588, 9571, 9575, 9570, 27374, 27365, 27389, 27364, 27366, 27365, 27371, 27374, 27349, 27385, 27375, 27384, 27388, 27363, 27369, 27375, 27349, 27372, 27365, 27384, 27375, 27373, 27384, 27365, 27391, 27364, 27374, 29064, 29065, 29064, 29113, 29057, 29065, 29071, 29064, 29057, 29113, 29064, 29065, 29074, 29071, 29056, 29071, 29061, 29063, 29074, 29071, 29065, 29064, 29113, 29056, 29065, 29076, 29059, 29057, 29076, 29065, 29075, 29064, 29058, 25944, 25945, 25922, 25951, 25936, 25935, 25961, 25922, 25945, 25945, 25961, 25936, 25943, 25925, 25922, 26338, 26339, 26360, 26341, 26346, 26341, 26351, 26349, 26360, 26341, 26339, 26338, 26323, 26360, 26341, 26337, 26345, 26323, 26363, 26341, 26338, 26344, 26339, 26363, 6448, 6427, 6403, 6426, 6424, 6427, 6421, 6416, 6458, 6427, 6400, 6429, 6418, 6429, 6423, 6421, 6400, 6429, 6427, 6426, 6439, 6417, 6406, 6402, 6429, 6423, 6417};

    /**
     * Static fields initialise in declaration order, so encodedStrings must stay declared above
     * this line, or decode would read a null array during class initialisation.
     */
    public static String TAG = decode(433, 460, 6516);

    private TaskHandler getWorkHandler() {
        return workHandler;
    }

    public static long getNextNotifyTime() {
        return nextNotifyTime;
    }

    public static long getNotifyIntervalMillis() {
        return notifyIntervalMillis;
    }

    public static boolean isRestartOnWifi() {
        return restartOnWifi;
    }

    /**
     * Idempotent: a second call keeps the existing thread rather than starting another.
     */
    private void initWorkHandler() {
        if (workHandler == null) {
            workHandler = new TaskHandler(decode(312, 334, 9478));
            workHandler.start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initWorkHandler();

        // Set before any intent is handled, because the progress path calls Downloader.getInstance
        // with AppContextProvider.getAppContext().
        AppContextProvider.setAppContext(this);

        DownloadSettings settings = DownloadSettings.obtainGlobal();
        // Mode 1 enables the primary slot, 2 the secondary, 3 both; any other value leaves both at
        // -1 (disabled). For example, mode 3 with both slots at -1 sets both to 0. A slot already
        // holding an id from an earlier instance is left unchanged.
        int notifyMode = settings.optInt(decode(334, 361, 27274), 0);
        if (notifyMode == 1 || notifyMode == 3) {
            if (primaryNotifyId == -1) {
                primaryNotifyId = 0;
            }
        }
        if (notifyMode == 2 || notifyMode == 3) {
            if (secondaryNotifyId == -1) {
                secondaryNotifyId = 0;
            }
        }

        onlyOngoing = settings.optBoolean(decode(361, 394, 29158), false);
        restartOnWifi = settings.optBoolean(decode(394, 409, 25910), false);
        notifyIntervalMillis = settings.optLong(decode(409, 433, 26252), 900L);
        // Out-of-range values are reset rather than clamped. For example, 1500 or -5 becomes 900,
        // while 1200 stays 1200.
        if (notifyIntervalMillis < 0 || notifyIntervalMillis > 1200) {
            notifyIntervalMillis = 900;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the thread and nulling the field makes handleIntent drop later intents until
        // onCreate runs again; a failure while quitting is ignored so teardown finishes.
        if (workHandler != null) {
            try {
                workHandler.quit();
            } catch (Throwable ignored) {
            }
            workHandler = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY means the system does not restart the service to redeliver intents
        // after it is killed, so lost notify intents are not replayed.
        return Service.START_NOT_STICKY;
    }

    /**
     * Validates the intent on the caller's thread, then does all work on workHandler. Intents with
     * no action, or arriving while workHandler is null, are dropped.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (workHandler != null) {
            workHandler.post(new Runnable() {
                // Separate table for this runnable's strings. Calls to decode inside the runnable
                // resolve to its own decode method, not the service's static one.
                private final short[] encodedStrings = new short[]{-19281, -19282, -19275, -19288, -19289, -19288, -19294, -19296, -19275,
                        -19288, -19282, -19281, -25512, -25517, -25525, -25518, -25520, -25517, -25507, -25512, -25533,
                        -25518, -25517, -25528, -25515, -25510, -25515, -25505, -25507, -25528, -25515, -25517, -25518,
                        -25533, -25506, -25527, -25518, -25512, -25520, -25511, -25533, -25511, -25532, -25528, -25522,
                        -25507, -25533, -25515, -25512, -24840, -24841, -24835, -24853, -24842, -24848, -24835, -24905,
                        -24854, -24854, -24905, -24848, -24841, -24851, -24836, -24841, -24851, -24905, -24840, -24838,
                        -24851, -24848, -24842, -24841, -24905, -24867, -24874, -24882, -24873, -24875, -24874, -24872,
                        -24867, -24890, -24873, -24874, -24883, -24880, -24865, -24880, -24870, -24872, -24883, -24880,
                        -24874, -24873, -24890, -24873, -24874, -24883, -24880, -24865, -24896, -23862, -23871, -23847,
                        -23872, -23870, -23871, -23857, -23862, -23855, -23872, -23871, -23846, -23865, -23864, -23865,
                        -23859, -23857, -23846, -23865, -23871, -23872, -23855, -23860, -23845, -23872, -23862, -23870,
                        -23861, -23855, -23861, -23850, -23846, -23844, -23857, -21856, -21845, -21837, -21846, -21848,
                        -21845, -21851, -21856, -21829, -21846, -21845, -21840, -21843, -21854, -21843, -21849, -21851,
                        -21840, -21843, -21845, -21846, -21829, -21855, -21828, -21840, -21834, -21851, -21829, -21833,
                        -21840, -21851, -21840, -21839, -21833, -17786, -17783, -17789, -17771, -17784, -17778, -17789,
                        -17719, -17772, -17772, -17719, -17778, -17783, -17773, -17790, -17783, -17773, -17719, -17786,
                        -17788, -17773, -17778, -17784, -17783, -17719, -17757, -17752, -17744, -17751, -17749, -17752,
                        -17754, -17757, -17736, -17751, -17752, -17741, -17746, -17759, -17746, -17756, -17754, -17741,
                        -17746, -17752, -17751, -17736, -17756, -17754, -17751, -17756, -17758, -17749, -23094, -23099,
                        -23089, -23079, -23100, -23102, -23089, -23163, -23099, -23090, -23073, -23163, -23096, -23100,
                        -23099, -23099, -23163, -23064, -23068, -23067, -23067, -23058, -23064, -23041, -23070, -23043,
                        -23070, -23041, -23054, -23052, -23064, -23069, -23062, -23067, -23060, -23058, -20593, -20608,
                        -20598, -20580, -20607, -20601, -20598, -20544, -20578, -20597, -20580, -20605, -20601, -20579,
                        -20579, -20601, -20607, -20608, -20544, -20561, -20563, -20563, -20565, -20547, -20547, -20559,
                        -20576, -20565, -20550, -20551, -20575, -20548, -20571, -20559, -20547, -20550, -20561, -20550,
                        -20565, -22912, -22900, -22899, -22899, -22906, -22912, -22889, -22902, -22891, -22902, -22889,
                        -22886, -20310, -20306, -20310, -20318, -20328, -20301, -20290, -20297, -20318, -20328, -20297,
                        -20309, -20320, -21003, -20998, -21008, -21018, -20997, -20995, -21008, -21062, -20995, -20998,
                        -21024, -21007, -20998, -21024, -21062, -21003, -21001, -21024, -20995, -20997, -20998, -21062,
                        -21031, -21039, -21040, -21027, -21035, -21045, -21055, -21030, -21031, -21029, -21055, -21030,
                        -21056, -21039, -21040, -22141, -22132, -22138, -22128, -22131, -22133, -22138, -22068, -22133,
                        -22132, -22122, -22137, -22132, -22122, -22068, -22141, -22143, -22122, -22133, -22131, -22132,
                        -22068, -22097, -22105, -22106, -22101, -22109, -22083, -22096, -22105, -22097, -22099, -22092,
                        -22105, -22106, -23776, -23761, -23771, -23757, -23762, -23768, -23771, -23697, -23768, -23761,
                        -23755, -23772, -23761, -23755, -23697, -23776, -23774, -23755, -23768, -23762, -23761, -23697,
                        -23796, -23804, -23803, -23800, -23808, -23778, -23805, -23808, -23803, -23778, -23789, -23804,
                        -23796, -23794, -23785, -23808, -23795, -25669, -25676, -25666, -25688, -25675, -25677, -25666,
                        -25612, -25677, -25676, -25682, -25665, -25676, -25682, -25612, -25669, -25671, -25682, -25677,
                        -25675, -25676, -25612, -25705, -25697, -25698, -25709, -25701, -25723, -25697, -25712, -25697,
                        -25703, -25714};

                @Override
                public void run() {
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(decode(0, 12, -19263));
                    // 0 doubles as the "missing" value, so an id of 0 is never posted or
                    // cancelled.
                    final int downloadId = intent.getIntExtra(decode(12, 49, -25572), 0);
                    if (action.equals(decode(49, 102, -24935))) {
                        final Notification notification = intent.getParcelableExtra(decode(102, 136, -23922));
                        final int eventType = intent.getIntExtra(decode(136, 170, -21788), 0);
                        // All three inputs are required; a missing extra or service silently ends
                        // handling.
                        if (downloadId == 0 || notification == null || notificationManager == null) {
                            return;
                        }
                        // Event type 4 is only shown while the task is downloading, and only when
                        // the DownloadInfo says progress may be notified; each post then stamps
                        // the info's last progress notify time.
                        if (eventType == 4) {
                            final boolean isDownloading = Downloader.getInstance(AppContextProvider.getAppContext()).isDownloading(downloadId);
                            if (!isDownloading) {
                                return;
                            }
                            DownloadInfo info = Downloader.getInstance(AppContextProvider.getAppContext())
                                    .getDownloadInfo(downloadId);
                            if (isRestartOnWifi()) {
                                // In restartOnWifi mode progress is also spaced from
                                // nextNotifyTime. With an interval of 900, a post scheduled 500 ms
                                // ago is skipped, and one scheduled 1000 ms ago is posted.
                                if (info != null && info.canNotifyProgress() && System.currentTimeMillis() - getNextNotifyTime() > getNotifyIntervalMillis()) {
                                    postNotification(notificationManager, downloadId, notification);
                                    info.setLastNotifyProgressTime();
                                }
                                return;
                            }
                            if (info != null && info.canNotifyProgress()) {
                                postNotification(notificationManager, downloadId, notification);
                                info.setLastNotifyProgressTime();
                            }
                            return;
                        }
                        // Event types -2 and -3 are posted after a delay of 50 and 200 ms
                        // respectively, or go through the throttle in restartOnWifi mode. If
                        // workHandler is gone in the non-throttled branch, the notification is
                        // dropped.
                        if (eventType == -2 || eventType == -3) {
                            if (isRestartOnWifi()) {
                                throttleNotification(notificationManager, downloadId, notification);
                            } else if (getWorkHandler() != null) {
                                long delayMillis = eventType == -2 ? 50L : 200L;
                                getWorkHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postNotification(notificationManager, downloadId, notification);
                                    }
                                }, delayMillis);
                            }
                            return;
                        }
                        // All remaining event types post at once unless restartOnWifi mode routes
                        // them through the throttle.
                        if (isRestartOnWifi()) {
                            throttleNotification(notificationManager, downloadId, notification);
                            return;
                        }
                        postNotification(notificationManager, downloadId, notification);
                        return;
                    }
                    if (action.equals(decode(170, 223, -17689))) {
                        if (downloadId != 0) {
                            // Slot release and hand-over for this id happen inside
                            // cancelNotification.
                            cancelNotification(notificationManager, downloadId);
                        }
                        return;
                    }
                    if (action.equals(decode(223, 259, -23125))) {
                        try {
                            // Without the permission, nothing is restarted and the action is
                            // ignored.
                            if (NetworkUtils.hasPermission(DownloadNotificationService.this, decode(259, 298, -20498))) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) DownloadNotificationService.this.getSystemService(decode(298, 310, -22813));
                                if (connectivityManager == null) {
                                    return;
                                }
                                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                                // Restarts run only when an active network reports connected; on
                                // no network, nothing happens.
                                if (info != null && info.isConnected()) {
                                    List<String> mimeTypes = new ArrayList<>();
                                    // The configured MIME type is added only when non-empty, and
                                    // the fixed second entry is always appended, so the list holds
                                    // one or two entries.
                                    if (!TextUtils.isEmpty(DownloadConstants.MIME_TYPE)) {
                                        mimeTypes.add(DownloadConstants.MIME_TYPE);
                                    }
                                    mimeTypes.add(decode(310, 323, -20281));
                                    Context appContext = DownloadNotificationService.this.getApplicationContext();
                                    if (appContext != null) {
                                        // Failed tasks are restarted first, then paused tasks
                                        // reserved for Wi-Fi, both filtered by the same MIME list.
                                        Downloader.getInstance(appContext).restartAllFailedDownloadTasks(mimeTypes);
                                        Downloader.getInstance(appContext).restartAllPauseReserveOnWifiDownloadTasks(mimeTypes);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Any of these four actions pauses every task; a failure is printed and
                    // swallowed.
                    if (action.equals(decode(323, 360, -21100)) || action.equals(decode(360, 395, -22046)) || action.equals(decode(395, 434, -23743)) || action.equals(decode(434, 467, -25638))) {
                        try {
                            Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Decodes a string stored XOR-ed in this runnable's encodedStrings.
                private String decode(int start, int end, int key) {
                    // Output length is end minus start; for example, start 12 and end 49 gives 37
                    // characters, each a table entry XOR-ed with key and narrowed to a char.
                    char[] value = new char[end - start];
                    for (int i = 0; i < (end - start); i++) {
                        value[i] = (char) (encodedStrings[start + i] ^ key);
                    }
                    return new String(value);
                }
            });
        }
    }

    /**
     * Spaces posts by notifyIntervalMillis, with at most one pending post per id. A repeat call
     * for an id that is already queued only swaps in the newer notification, so the earlier
     * scheduled runnable shows the latest content.
     */
    private void throttleNotification(NotificationManager notificationManager, int notifyId, Notification notification) {
        long delayMillis;
        synchronized (pendingNotifications) {
            final int index = pendingNotifications.indexOfKey(notifyId);
            if (index >= 0 && index < pendingNotifications.size()) {
                pendingNotifications.setValueAt(index, notification);
                return;
            }
        }

        // Remaining time is measured from lastNotifyTime, which may already be in the future. With
        // an interval of 900, a post 300 ms ago gives 600; if the last reservation is 600 ms
        // ahead, the result is 900 + 600 = 1500, so back-to-back calls queue up behind each other.
        long remainingTime = notifyIntervalMillis - (System.currentTimeMillis() - lastNotifyTime);
        delayMillis = remainingTime;
        if (delayMillis <= 0) {
            delayMillis = 0;
        }
        // Delay is capped at 20 seconds, so a far-future lastNotifyTime cannot postpone a post
        // indefinitely.
        if (delayMillis > 20000) {
            delayMillis = 20000;
        }
        // Reserves the send time before scheduling, so the next caller computes its delay from
        // this slot rather than from now.
        lastNotifyTime = nextNotifyTime = System.currentTimeMillis() + delayMillis;
        if (delayMillis <= 0) {
            postNotification(notificationManager, notifyId, notification);
        } else if (workHandler != null) {
            synchronized (pendingNotifications) {
                // Queued before the runnable is posted, so showPendingNotification finds the entry
                // when it runs. If workHandler is null, a positive delay drops the notification.
                pendingNotifications.put(notifyId, notification);
            }
            workHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPendingNotification(notificationManager, notifyId);
                }
            }, delayMillis);
        }
    }

    /**
     * Removing the entry under the lock lets a later throttle call for the same id schedule a
     * fresh post instead of only replacing a consumed entry. A null result means the entry was
     * already taken, and nothing is posted.
     */
    private void showPendingNotification(NotificationManager notificationManager, int notifyId) {
        Notification notification;
        synchronized (pendingNotifications) {
            notification = pendingNotifications.get(notifyId);
            pendingNotifications.remove(notifyId);
        }
        if (notification != null) {
            postNotification(notificationManager, notifyId, notification);
        }
    }

    /**
     * Tries to promote an unslotted id to foreground and then always issues the notification. Slot
     * choice follows isWifiRequired: the primary slot when false, the secondary slot when true.
     * Promotion happens only if the matching slot is free (0).
     */
    private void postNotification(NotificationManager notificationManager, int notifyId, Notification notification) {
        if (shouldPostNotification(notifyId, notification)) {
            try {
                int status = DownloadManager.getInstance().getTaskStatus(notifyId);
                boolean isWifiRequired = status == 1 && !NetworkUtils.isWifiAvailable();
                if ((!isWifiRequired && primaryNotifyId == 0) || (isWifiRequired && secondaryNotifyId == 0)) {
                    ServiceDelegate handle = DownloadManager.getInstance().getTaskHandle(notifyId);
                    // Foreground is started only on a live service that is not yet in the
                    // foreground; otherwise the slot stays free and only a log line is written.
                    // Any exception, including a null handle, is printed and ignored.
                    if (handle.isServiceAlive() && !handle.isServiceForeground()) {
                        DownloadLogger.info(TAG, decode(151, 192, 7195) + notifyId + decode(192, 217, 2005) + isWifiRequired);
                        if (isWifiRequired) {
                            secondaryNotifyId = notifyId;
                        } else {
                            primaryNotifyId = notifyId;
                        }
                        handle.startForeground(notifyId, notification);
                    } else {
                        DownloadLogger.info(TAG, decode(217, 312, 3349) + isWifiRequired);
                    }
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        } else if (((primaryNotifyId == notifyId || secondaryNotifyId == notifyId) && onlyOngoing)
                && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
            cancelNotification(notificationManager, notifyId);
        }
        try {
            final long now = System.currentTimeMillis();
            // lastNotifyTime only moves forward here, so a future reservation made by
            // throttleNotification is kept.
            if (lastNotifyTime < now) {
                lastNotifyTime = now;
            }
            notificationManager.notify(notifyId, notification);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Cancels the notification for notifyId. If the id held a slot, the slot is freed, foreground
     * is stopped, and another active task with the same isWifiRequired value is sought to take its
     * place.
     */
    private void cancelNotification(NotificationManager notificationManager, int notifyId) {
        if (DownloadNotificationService.primaryNotifyId == notifyId || DownloadNotificationService.secondaryNotifyId == notifyId) {
            boolean activeOnWifi = false;
            // activeOnWifi records which slot was freed; the replacement search below only accepts
            // tasks whose isWifiRequired matches it.
            if (DownloadNotificationService.primaryNotifyId == notifyId) {
                DownloadNotificationService.primaryNotifyId = 0;
            } else {
                DownloadNotificationService.secondaryNotifyId = 0;
                activeOnWifi = true;
            }
            try {
                final ServiceDelegate handle = DownloadManager.getInstance().getTaskHandle(notifyId);
                // Releasing a slot whose service was not in the foreground clears notifyEnabled,
                // which ends all later promotion, and the hand-over below is skipped.
                if (!handle.isServiceForeground()) {
                    DownloadNotificationService.notifyEnabled = false;
                    DownloadLogger.warn(TAG, decode(25, 76, 5507) + notifyId + decode(0, 25, 1628) + activeOnWifi);
                }
                DownloadLogger.info(TAG, decode(76, 117, 6844) + notifyId + decode(0, 25, 1628) + activeOnWifi);
                // Passing false to stopForeground leaves the notification in place; the explicit
                // cancel below removes it.
                handle.stopForeground(false);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
            try {
                notificationManager.cancel(notifyId);
            } catch (Throwable ignored) {
            }
            if (!notifyEnabled) {
                return;
            }

            try {
                final SparseArray<TaskNotification> notifications = DownloadNotificationManager.getInstance().getNotifications();
                TaskNotification notificationModel = null;
                if (notifications != null) {
                    // Scans from the highest index down and takes the first match. Candidates must
                    // not be this id or a current slot holder, must be active, and must have the
                    // same isWifiRequired value as the freed slot.
                    for (int i = notifications.size() - 1; i >= 0; --i) {
                        TaskNotification model = notifications.valueAt(i);
                        if (model != null) {
                            final int id = model.getId();
                            if (id != notifyId && id != DownloadNotificationService.primaryNotifyId
                                    && id != DownloadNotificationService.secondaryNotifyId) {
                                if (!model.isActive()) {
                                    continue;
                                }
                                final int status = DownloadManager.getInstance().getTaskStatus(model.getId());
                                final boolean isWifiRequired = status == 1 && !NetworkUtils.isWifiAvailable();
                                if (isWifiRequired != activeOnWifi) {
                                    continue;
                                }
                                notificationModel = model;
                                break;
                            }
                        }
                    }
                }
                // With no candidate, the slot simply stays free until a later post claims it.
                if (notificationModel == null) {
                    return;
                }
                final int targetNotifyId = notificationModel.getId();
                try {
                    // The candidate's existing notification is cancelled before refresh. Status 1
                    // is passed to refresh as isDownloading, matching how status 1 is read in
                    // postNotification.
                    notificationManager.cancel(targetNotifyId);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
                final boolean isDownloading = Downloader.getInstance(this).getStatus(targetNotifyId) == 1;
                DownloadLogger.info(TAG, decode(117, 151, 3179) + targetNotifyId);
                notificationModel.refresh(null, isDownloading);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        } else {
            try {
                // Ids that hold no slot need only a plain cancel; errors are ignored.
                notificationManager.cancel(notifyId);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * should notify
     * <p> 1、the notification id is not in use yet and a free id slot is left;
     * <p> 2、not only 'ongoing' notifications, or its 'ongoing' notifications;
     * <p> 3、below Android O, or the notification has a channel id;
     *
     * @param notifyId     notification id
     * @param notification instance of {@link Notification}
     * @return should post notification
     */
    private boolean shouldPostNotification(int notifyId, Notification notification) {
        if (!notifyEnabled) {
            return false;
        }
        // An id already in a slot returns false here, so postNotification does not promote it
        // again and only re-issues it.
        if (DownloadNotificationService.primaryNotifyId != notifyId && DownloadNotificationService.secondaryNotifyId != notifyId) {
            // not in use
            if (DownloadNotificationService.primaryNotifyId != 0 && DownloadNotificationService.secondaryNotifyId != 0) {
                // notification id is full
                return false;
            }
            // has a free id slot
            if (onlyOngoing && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                // show ongoing notification only, but this one is not ongoing
                return false;
            }
            // From Android O on, a notification without a channel id is never promoted.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !TextUtils.isEmpty(notification.getChannelId());
        }
        return false;
    }

    // Decodes a string stored XOR-ed in encodedStrings.
    private static String decode(int start, int end, int key) {
        // Same XOR scheme as the runnable's decode, but over the class table. For example, start
        // 433 and end 460 yields 27 characters.
        char[] value = new char[end - start];
        for (int i = 0; i < (end - start); i++) {
            value[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(value);
    }
}
