/*
 * Tracks per-download TaskNotification objects in a shared sparse array and forwards notification
 * posts and cancel requests to DownloadNotificationService as intents. postNotification throttles
 * type-4 posts to one per download id per second, using lastNotifyTimes under its own lock.
 * cancelNotification first drops the local entry and then sends the service a cancel intent.
 * refreshNotification loads a DownloadInfo, stores visibility 3 for finished downloads and then
 * cancels when the download is finished with visibility 1 or 3. Id 0 is treated as "no download"
 * by every method that takes an id.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadNotificationManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    public static volatile DownloadNotificationManager instance;

    /**
     * Lazily creates the single shared manager; the second null check inside the lock stops two
     * threads racing past the first check from each creating one.
     */
    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    public final long notifyIntervalMillis = 1000L;
    /**
     * Last accepted post time per download id, used only for type-4 throttling; entries are
     * overwritten and never removed here.
     */
    public final Map<Integer, Long> lastNotifyTimes = new HashMap<>();
    public final Set<String> pendingKeys = new HashSet<>();
    /**
     * Notifications keyed by download id; all reads and writes in this class synchronize on this
     * array.
     */
    public final SparseArray<TaskNotification> notifications = new SparseArray<>();

    /**
     * True only when the download has reached an over status and its visibility is 1 or 3.
     */
    public static boolean isFinishedNotificationVisible(DownloadInfo downloadInfo) {
        return downloadInfo.isDownloadOverStatus()
                && isVisibleNotificationMode(downloadInfo.getNotificationVisibility());
    }

    public static boolean isVisibleNotificationMode(int visibility) {
        return visibility == 1 || visibility == 3;
    }

    // Decodes a slice of encodedStrings by XOR with the given key.
    private static String decodeString(int start, int end, int key) {
        char[] buf = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            buf[i] = (char) (key ^ encodedStrings[start + i]);
        }
        return new String(buf);
    }

    private static short[] encodedStrings = new short[]{
            1898, 1893, 1903, 1913, 1892, 1890, 1903, 1829, 1912, 1912, 1829, 1890, 1893, 1919,
            1902, 1893, 1919, 1829, 1898, 1896, 1919, 1890, 1892, 1893, 1829, 1871, 1860, 1884, 1861, 1863, 1860, 1866,
            1871, 1876, 1861, 1860, 1887, 1858, 1869, 1858, 1864, 1866, 1887, 1858, 1860, 1861, 1876, 1861, 1860, 1887,
            1858, 1869, 1874, 1804, 1799, 1823, 1798, 1796, 1799, 1801, 1804, 1815, 1798, 1799, 1820, 1793, 1806, 1793,
            1803, 1801, 1820, 1793, 1799, 1798, 1815, 1805, 1808, 1820, 1818, 1801, 1815, 1819, 1820, 1801, 1820, 1821,
            1819, 8954, 8945, 8937, 8944, 8946, 8945, 8959, 8954, 8929, 8944, 8945, 8938, 8951, 8952, 8951, 8957, 8959,
            8938, 8951, 8945, 8944, 8929, 8956, 8939, 8944, 8954, 8946, 8955, 8929, 8955, 8934, 8938, 8940, 8959, 8929,
            8951, 8954, 5733, 5742, 5750, 5743, 5741, 5742, 5728, 5733, 5758, 5743, 5742, 5749, 5736, 5735, 5736, 5730,
            5728, 5749, 5736, 5742, 5743, 5758, 5731, 5748, 5743, 5733, 5741, 5732, 5758, 5732, 5753, 5749, 5747, 5728,
            1652, 1659, 1649, 1639, 1658, 1660, 1649, 1595, 1638, 1638, 1595, 1660, 1659, 1633, 1648, 1659, 1633, 1595,
            1652, 1654, 1633, 1660, 1658, 1659, 1595, 1617, 1626, 1602, 1627, 1625, 1626, 1620, 1617, 1610, 1627, 1626,
            1601, 1628, 1619, 1628, 1622, 1620, 1601, 1628, 1626, 1627, 1610, 1622, 1620, 1627, 1622, 1616, 1625, 9499,
            9488, 9480, 9489, 9491, 9488, 9502, 9499, 9472, 9489, 9488, 9483, 9494, 9497, 9494, 9500, 9502, 9483, 9494,
            9488, 9489, 9472, 9501, 9482, 9489, 9499, 9491, 9498, 9472, 9498, 9479, 9483, 9485, 9502, 9472, 9494, 9499,
            7700, 7683, 7691, 7689, 7696, 7683, 7720, 7689, 7698, 7695, 7680, 7695, 7685, 7687, 7698, 7695, 7689, 7688,
            7727, 7682, 7750};

    /**
     * Does nothing when there is no app context, the id is 0 or the notification is null.
     */
    public void postNotification(int downloadId, int notificationType, Notification notification) {
        Context context = AppContextProvider.getAppContext();
        if (context != null && downloadId != 0 && notification != null) {
            // Only type 4 is throttled, so other types always reach the service.
            if (notificationType == 4) {
                synchronized (this.lastNotifyTimes) {
                    Long lastNotifyTime = this.lastNotifyTimes.get(downloadId);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: an accepted post at t=5000 drops one at t=5400 but accepts one at
                    // t=6000, since a gap of exactly 1000 is not below the limit. Math.abs also
                    // drops posts when the clock has moved back by under a second.
                    if (lastNotifyTime != null && Math.abs(currentTimeMillis - lastNotifyTime.longValue()) < 1000L) {
                        return;
                    }
                    // Recorded only for posts that pass the check, so a burst of dropped calls
                    // cannot keep pushing the window forward.
                    this.lastNotifyTimes.put(downloadId, currentTimeMillis);
                }
            }
            // Any failure to start the service is printed and swallowed, so callers never see an
            // exception; the throttle time stays recorded even if the intent fails.
            try {
                Intent intent = new Intent(context, DownloadNotificationService.class);
                intent.setAction(decodeString(0, 53, 1803));
                intent.putExtra(decodeString(53, 87, 1864), notificationType);
                intent.putExtra(decodeString(87, 124, 8894), downloadId);
                intent.putExtra(decodeString(124, 158, 5665), notification);
                // The action and extra keys come from separate ranges of encodedStrings, each with
                // its own key.
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCancelRequest(int downloadId) {
        Context context = AppContextProvider.getAppContext();
        if (context != null && downloadId != 0) {
            try {
                Intent intent = new Intent(context, DownloadNotificationService.class);
                intent.setAction(decodeString(158, 211, 1557));
                intent.putExtra(decodeString(211, 248, 9567), downloadId);
                context.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The lock covers only the read of the field; callers get the same array that the other
     * methods change under this lock, not a copy.
     */
    public SparseArray<TaskNotification> getNotifications() {
        SparseArray<TaskNotification> sparseArray;
        synchronized (this.notifications) {
            sparseArray = this.notifications;
        }
        return sparseArray;
    }

    public void addNotification(TaskNotification taskNotification) {
        if (taskNotification != null) {
            synchronized (this.notifications) {
                // An existing entry with the same id is replaced.
                this.notifications.put(taskNotification.getId(), taskNotification);
            }
        }
    }

    public static final Object LOCK = new Object();

    /**
     * Returns the removed entry, or null when the id is 0 or nothing was stored for it, and logs
     * only when something was removed.
     */
    public TaskNotification removeNotification(int downloadId) {
        if (downloadId == 0) {
            return null;
        }
        TaskNotification taskNotification;
        synchronized (this.notifications) {
            taskNotification = this.notifications.get(downloadId);
            if (taskNotification != null) {
                this.notifications.remove(downloadId);
                DownloadLogger.log(new StringBuilder().append(decodeString(248, 269, 7782)).append(downloadId).toString());
            }
        }
        return taskNotification;
    }

    public TaskNotification getNotification(int downloadId) {
        if (downloadId == 0) {
            return null;
        }
        synchronized (this.notifications) {
            return this.notifications.get(downloadId);
        }
    }

    /**
     * The local entry is removed before the service is asked to cancel; for id 0 both steps are
     * skipped.
     */
    public void cancelNotification(int downloadId) {
        removeNotification(downloadId);
        if (downloadId != 0) {
            getInstance().sendCancelRequest(downloadId);
        }
    }

    public void removeNotificationIfVisible(DownloadInfo downloadInfo) {
        if (isFinishedNotificationVisible(downloadInfo)) {
            cancelNotification(downloadInfo.getId());
        }
    }

    /**
     * Visibility 3 is stored only for finished downloads, and nothing happens when the storage is
     * unavailable. A SQLiteException from the update is printed, but the in-memory visibility
     * change remains.
     */
    public void hideFinishedNotification(DownloadInfo downloadInfo) {
        DownloadStorage runtime = AppContextProvider.getDownloadStorage();
        if (runtime == null) {
            return;
        }
        if (downloadInfo.isDownloadOverStatus()) {
            downloadInfo.setNotificationVisibility(3);
            try {
                runtime.updateDownloadInfo(downloadInfo);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: hideFinishedNotification sets visibility 3, which isVisibleNotificationMode
     * accepts, so a finished download is then always cancelled. If storage is null, the visibility
     * is left as is and the cancel happens only if it was already 1 or 3.
     */
    public void refreshNotification(int downloadId) {
        DownloadInfo downloadInfo = Downloader.getInstance(AppContextProvider.getAppContext()).getDownloadInfo(downloadId);
        if (downloadInfo != null) {
            hideFinishedNotification(downloadInfo);
            removeNotificationIfVisible(downloadInfo);
        }
    }
}
