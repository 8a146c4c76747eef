/*
 * Restarts failed downloads automatically, driven by timed Handler messages and by network and app
 * lifecycle events. A failure enters handleFailure, which finds or creates the download's
 * RetryState in the shared tasks map, marks it ready and bumps retryingCount. It then either posts
 * a delayed message keyed by download id or, in callback mode, hands the delay to the static
 * RetryListener. Events go through sendRetryMessage, which posts a what-0 message that
 * handleMessage turns into a retryTasks scan; qualifying states reach doRetryTask, which drops the
 * state, restarts the download or loops back into handleFailure. retryingCount and the ready flags
 * are changed only under the tasks lock.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.callback.DownloadCallbackRegistry;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadInfoListListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.InsufficientSpaceException;
import com.ss.android.socialbase.downloader.logger.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Handler.Callback receives the main-looper messages posted by this class, and DownloadCallback
 * supplies the onActive and onInactive events that trigger batch scans.
 */
public class NetworkRetryScheduler implements Handler.Callback, DownloadCallbackRegistry.DownloadCallback {

    /**
     * Read once in the constructor; in handleFailure's callback branch it decides whether the
     * attempt's time, count and delay are advanced at scheduling time.
     */
    public final boolean isNetworkCallbackEnabled;

    /**
     * Bound to the main looper. A message with what 0 is a batch scan (arg1 is the event id, arg2
     * is 1 when forced); any other what is a download id posted by handleFailure.
     */
    public final Handler handler;
    /**
     * Time of the last sendRetryMessage that got through; read and written only inside
     * synchronized(this) to enforce the 10-second throttle.
     */
    public long lastTriggerTime;
    /**
     * Number of RetryState objects whose ready flag is set. It is incremented only when a state
     * turns ready and decremented only when doRetryTask clears it, so it counts states, not
     * failures.
     */
    public int retryingCount;
    public final Context context;
    /**
     * Filled lazily, either by the background callback registration or by getNetworkType,
     * whichever runs first.
     */
    public ConnectivityManager connectivityManager;


    /**
     * Process-wide and static; createTask only turns on callback mode for a state if a listener is
     * already set when that state is created.
     */
    public static RetryListener listener;

    /**
     * Keyed by download id. It also serves as the lock for retryingCount and the ready flags.
     */
    public final SparseArray<RetryState> tasks;

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built
     * scheduler.
     */
    public static volatile NetworkRetryScheduler instance;

    /**
     * Does nothing unless the global setting read here equals 1. Otherwise it registers, on an
     * executor thread, a platform network callback whose onAvailable sends a forced batch message
     * with event id 1. Any exception is printed and swallowed, so a failed registration only
     * leaves the scheduler relying on external events.
     */
    private void registerNetworkCallback2() {
        DownloadSettings s = DownloadSettings.obtainGlobal();
        int enabled = s.optInt(decryptString(801, 821, 4507), 0);
        if (enabled != 1) return;
        AppContextProvider.getThreadExecutor().execute(new Runnable() {
            // Key table for this runnable's own decryptString, separate from the class-level
            // table.
            private final short[] encryptedChars = {-21644, -21640, -21639, -21639, -21646, -21644, -21661, -21634,
                    -21663, -21634, -21661, -21650};

            @Override
            public void run() {
                try {
                    // With no context or on an API level below 21 no callback is registered; the
                    // other event entry points still work.
                    if (context == null || Build.VERSION.SDK_INT < 21) return;
                    // Assigns the shared field from a worker thread; getNetworkType may assign it
                    // too if it runs first.
                    connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(decryptString(0, 12, -21737));
                    // The request is built with no capabilities or transports added in this code.
                    connectivityManager.registerNetworkCallback(
                            new NetworkRequest.Builder().build(),
                            new ConnectivityManager.NetworkCallback() {
                                private final short[] encryptedChars = {-14196, -14149, -14166, -14164, -14169, -14195,
                                        -14147, -14154, -14149, -14150, -14165, -14158, -14149, -14164, -7853, -7848,
                                        -7863, -7862, -7854, -7857, -7850, -7907, -7854, -7853, -7812, -7861, -7844,
                                        -7852, -7855, -7844, -7841, -7855, -7848, -7929, -7907};

                                @Override
                                public void onAvailable(Network network) {
                                    DownloadLogger.debug(decryptString(0, 14, -14114), decryptString(14, 35, -7875));
                                    // Forced, so it bypasses the 10-second throttle and replaces
                                    // any pending batch message.
                                    sendRetryMessage(1, true);
                                }

                                // Each output char is the table entry at offset i plus k XORed
                                // with the key i3, giving i2 minus i chars; for example (0, 14,
                                // key) yields a 14-char string.
                                private String decryptString(int i, int i2, int i3) {
                                    char[] cArr = new char[i2 - i];
                                    for (int i4 = 0; i4 < i2 - i; i4++) {
                                        cArr[i4] = (char) (encryptedChars[i + i4] ^ i3);
                                    }
                                    return new String(cArr);
                                }
                            }
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private String decryptString(int i, int i2, int i3) {
                char[] cArr = new char[i2 - i];
                for (int i4 = 0; i4 < i2 - i; i4++) {
                    cArr[i4] = (char) (encryptedChars[i + i4] ^ i3);
                }
                return new String(cArr);
            }
        });
    }

    /**
     * Whatever thread first calls getInstance runs this. Callback registration is asynchronous, so
     * connectivityManager may still be null when the constructor returns.
     */
    public NetworkRetryScheduler() {
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.tasks = new SparseArray<>();
        this.retryingCount = 0;
        this.context = AppContextProvider.getAppContext();

        // Called after context is assigned, because the queued runnable reads context when it
        // runs.
        registerNetworkCallback2();

        this.isNetworkCallbackEnabled = NetworkUtils.isNetworkCallbackEnabled();
        // Registered last, so callbacks arriving from the registry find every final field already
        // set.
        DownloadCallbackRegistry.getInstance().register(this);
    }

    /**
     * Returns 0 for no active or no connected network and also on any exception, 2 for Wi-Fi, and
     * 1 for any other connected type; for example, a connected mobile network gives 1.
     */
    private int getNetworkType() {
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(decryptString(821, 833, 3589));
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return 0;
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Batch scans and single-download retries share the what field, with 0 reserved for
        // batches.
        if (message.what == 0) {
            retryTasks(message.arg1, message.arg2 == 1);
        } else {
            DownloadLogger.info(decryptString(871, 885, 29955), decryptString(833, 871, 18644) + message.what);
            retryTask(message.what);
        }
        // Returning true tells Handler the message is consumed.
        return true;
    }

    /**
     * Scans every state on an executor thread. The networkType argument is the event id from
     * sendRetryMessage's arg1, passed unchanged into shouldRetry.
     */
    private void retryTasks(final int networkType, final boolean isForce) {
        AppContextProvider.getThreadExecutor().execute(new Runnable() {
            private final short[] encryptedChars = {-16456, -16497, -16482, -16488, -16493, -16455, -16503, -16510,
                    -16497, -16498, -16481, -16506, -16497, -16488, -20901, -20912, -20884, -20900, -20905, -20902,
                    -20901, -20918, -20909, -20902, -20866, -20909, -20909, -20885, -20898, -20916, -20908, -20883,
                    -20902, -20917, -20915, -20922, -20987, -20961, -20910, -20888, -20898, -20906, -20917, -20906,
                    -20911, -20904, -20883, -20902, -20917, -20915, -20922, -20885, -20898, -20916, -20908, -20916,
                    -20868, -20912, -20918, -20911, -20917, -20961, -20990, -20961};

            @Override
            public void run() {
                try {
                    // Cheap exit when no state is marked ready.
                    if (retryingCount <= 0) return;
                    int currentNetworkType = getNetworkType();
                    // With no connection nothing is retried, and the states stay ready for the
                    // next event.
                    if (currentNetworkType == 0) return;
                    DownloadLogger.info(decryptString(0, 14, -16406), decryptString(14, 64, -20929) + retryingCount);
                    long now = System.currentTimeMillis();
                    List<RetryState> list = new ArrayList<>();
                    // Candidates are only collected under the lock. doRetryTask may remove entries
                    // from tasks, so calling it while iterating the SparseArray by index could
                    // skip entries.
                    synchronized (tasks) {
                        for (int i = 0; i < tasks.size(); i++) {
                            RetryState state = tasks.valueAt(i);
                            if (state == null) continue;
                            if (state.shouldRetry(now, networkType, currentNetworkType, isForce)) {
                                // A forced scan also drops each chosen state's delay back to the
                                // base interval.
                                if (isForce) state.resetDelay();
                                list.add(state);
                            }
                        }
                    }
                    if (list.size() > 0) {
                        // Passes delete as false, so batch retries do not step the delay up.
                        for (RetryState state : list) doRetryTask(state.downloadId, currentNetworkType, false);
                    }
                } catch (Exception e) {
                }
            }

            private String decryptString(int i, int i2, int i3) {
                char[] cArr = new char[i2 - i];
                for (int i4 = 0; i4 < i2 - i; i4++) {
                    cArr[i4] = (char) (encryptedChars[i + i4] ^ i3);
                }
                return new String(cArr);
            }
        });
    }

    /**
     * Leaves retryingCount alone. The callers in doRetryTask run only after the state's ready flag
     * has already been cleared there, so the count stays consistent.
     */
    private void removeTask(int downloadId) {
        synchronized (tasks) {
            tasks.remove(downloadId);
        }
    }

    /**
     * Builds a state from the download's own settings. The JSON values are in seconds and are
     * multiplied by 1000; if the JSON object is missing, the defaults give 60 retries, a 60 000 ms
     * interval and a 60 000 ms step, and no retryable error codes.
     */
    private RetryState createTask(int downloadId) {
        DownloadSettings isOnlyWifi = DownloadSettings.obtain(downloadId);
        // This value becomes the state's requiredNetworkType, which shouldRetry compares.
        int settingsOfWifi = isOnlyWifi.optInt(decryptString(687, 701, 6325), 0);
        JSONObject jsonObject = isOnlyWifi.optJSONObject(decryptString(701, 722, 531));
        int maxRetryCount = 60;
        int retryInterval = 60;
        int retryStep = 60;
        boolean useCallback = false;
        int[] errCodes = null;

        if (jsonObject != null) {
            maxRetryCount = jsonObject.optInt(decryptString(722, 731, 2507), 60);
            retryInterval = jsonObject.optInt(decryptString(731, 743, 7389), 60);
            retryStep = jsonObject.optInt(decryptString(743, 768, 3617), 60);
            // Callback mode needs all three: API 21 or higher, a listener already set, and the
            // JSON flag equal to 1.
            useCallback = Build.VERSION.SDK_INT >= 21 && listener != null && jsonObject.optInt(decryptString(768, 785, 8408), 0) == 1;
            String errString = jsonObject.optString(decryptString(785, 801, 5248));
            // With a missing or unparsable list, errCodes is null, so only the failure kinds
            // handleFailure always accepts are retried.
            errCodes = parseErrorCodes(errString);
        }
        return new RetryState(downloadId, settingsOfWifi, maxRetryCount, retryInterval * 1000, retryStep * 1000, useCallback, errCodes);
    }

    /**
     * Event id 5, not forced, so it is subject to the 10-second throttle.
     */
    public void onNetworkRestored() {
        sendRetryMessage(5, false);
    }

    /**
     * The lookup, the creation of a missing state and the put all happen under the lock, so one
     * download id never ends up with two RetryState objects.
     */
    private RetryState getTask(int downloadId) {
        RetryState state;
        synchronized (tasks) {
            state = tasks.get(downloadId);
            if (state == null) {
                // createTask reads settings while holding the lock, so the state is built and
                // stored in one step.
                state = createTask(downloadId);
            }
            tasks.put(downloadId, state);
        }
        return state;
    }

    public static NetworkRetryScheduler getInstance() {
        // The first check avoids locking once the instance exists; the second prevents two threads
        // from both constructing one.
        if (instance == null) {
            synchronized (NetworkRetryScheduler.class) {
                if (instance == null) {
                    instance = new NetworkRetryScheduler();
                }
            }
        }
        return instance;
    }

    @Override
    public void onActive() {
        // Event id 3, not forced and throttled.
        sendRetryMessage(3, false);
    }

    @Override
    public void onInactive() {
        // Event id 4, not forced and throttled.
        sendRetryMessage(4, false);
    }

    /**
     * Used in callback mode instead of the Handler timer: it receives the delay in milliseconds,
     * whether Wi-Fi is required, and the network type handleFailure was given.
     */
    public interface RetryListener {
        void onRetryScheduled(DownloadInfo downloadInfo, long delayMillis, boolean isWifiRequired, int targetNetworkType);
    }

    /**
     * Acts only on downloads whose MIME type equals the configured constant, and never when that
     * constant is empty. handleFailure also returns at once unless the info carries a failed
     * exception.
     */
    public void onDownloadRequested(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;
        if (TextUtils.isEmpty(DownloadConstants.MIME_TYPE)) return;
        if (!DownloadConstants.MIME_TYPE.equals(downloadInfo.getMimeType())) return;
        // A download waits for Wi-Fi when it is Wi-Fi-only or paused with a Wi-Fi reservation.
        boolean isWifiRequired = downloadInfo.isOnlyWifi() || downloadInfo.isPauseReserveOnWifi();
        int type = getNetworkType();
        handleFailure(downloadInfo, isWifiRequired, type);
    }

    public static void setListener(RetryListener retryListener) {
        listener = retryListener;
    }

    public void onNetworkAvailable() {
        // Event id 2, forced, so it skips the throttle.
        sendRetryMessage(2, true);
    }

    /**
     * Gates run in order: a failure exception must exist, the retry count must not exceed the max,
     * and the failure kind must be retryable. Only then is the state marked ready and the next
     * attempt scheduled. For example, with maxRetryCount 60 a count of 60 still passes here,
     * because the check is strictly greater, while 61 is logged and dropped.
     */
    private void handleFailure(final DownloadInfo downloadInfo, final boolean waitingForWifi, final int source) {
        BaseException exception = downloadInfo.getFailedException();
        if (exception == null) return;
        RetryState task = getTask(downloadInfo.getId());
        if (RetryState.getRetryCount(task) > task.maxRetryCount) {
            DownloadLogger.warn(decryptString(317, 331, 1288),
                    decryptString(260, 288, 9365) + task.downloadId
                            + decryptString(288, 304, 9631) + RetryState.getRetryCount(task)
                            + decryptString(304, 317, 8525) + task.maxRetryCount
            );
            return;
        }
        int errorCode = downloadInfo.getFailedException().getErrorCode();
        // Insufficient-space errors, network errors, and downloads paused with a Wi-Fi reservation
        // are always accepted; any other error needs its code in the configured list.
        if (NetworkUtils.isInsufficientSpaceError(exception) || NetworkUtils.isNetworkError(exception) || downloadInfo.statusInPause() && downloadInfo.isPauseReserveOnWifi()) {
            // do nothing
        } else {
            if (!isErrorCodeRetryable(task, errorCode)) {
                return;
            }
            DownloadLogger.info(decryptString(369, 383, 2225), decryptString(331, 354, 3287) + task.downloadId + decryptString(354, 369, 1206) + errorCode);
        }
        RetryState.setWaitingForWifi(task, waitingForWifi);
        synchronized (this.tasks) {
            // Setting ready only on the false-to-true change keeps repeated failures of one
            // download from counting twice in retryingCount.
            if (!RetryState.isReady(task)) {
                RetryState.setReady(task, true);
                retryingCount++;
            }
        }
        // With the defaults the first delay is 60 000 ms, and each increaseDelay adds the step,
        // giving 120 000, then 180 000.
        int delay = task.getDelay();
        DownloadLogger.info(decryptString(453, 467, 4875),
                decryptString(383, 411, 8710) + task.downloadId
                        + decryptString(411, 430, 2243) + delay
                        + decryptString(430, 453, 7117) + retryingCount
        );
        if (task.useNetworkCallback) {
            // A source of 0 means no connection. The reset runs after delay was read, so it
            // changes the next scheduled delay, not the one passed to the listener.
            if (source == 0) task.resetDelay();

            if (listener != null) {
                listener.onRetryScheduled(downloadInfo, delay, waitingForWifi, source);
            }

            // Counts this scheduling as an attempt right away: it stamps the time, adds one to the
            // count and grows the delay by one step.
            if (isNetworkCallbackEnabled) {
                task.setLastRetryTime(System.currentTimeMillis());
                task.incrementRetryCount();
                task.increaseDelay();
            }
        } else {
            // Wi-Fi-waiting states get no timer; they wait for a batch scan, where shouldRetry
            // also requires the current type to be Wi-Fi.
            if (waitingForWifi) return;
            // Removing the earlier message keeps at most one pending timer per download id.
            handler.removeMessages(downloadInfo.getId());
            handler.sendEmptyMessageDelayed(downloadInfo.getId(), delay);
        }
    }

    /**
     * Non-forced calls within 10 000 ms of the last trigger are dropped. For example, onActive at
     * t goes through, onInactive at t plus 4 s is dropped, and a call at t plus 12 s goes through.
     * Every message that gets through is delivered after 2000 ms.
     */
    private void sendRetryMessage(int id, boolean isForce) {
        if (retryingCount <= 0) return;
        long now = System.currentTimeMillis();
        // Makes the throttle check and the update one atomic step for calls arriving from the main
        // thread and from the network callback thread.
        synchronized (this) {
            if (!isForce && now - lastTriggerTime < 10000) {
                return;
            }
            lastTriggerTime = now;
        }
        DownloadLogger.info(decryptString(246, 260, 3375),
                decryptString(202, 233, 2763) + id
                        + decryptString(233, 245, 232) + isForce
                        + decryptString(245, 246, 8411)
        );
        // A forced event cancels any pending batch message, so only the newest one runs.
        if (isForce) handler.removeMessages(0);

        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = id;
        message.arg2 = isForce ? 1 : 0;
        handler.sendMessageDelayed(message, 2000);
    }

    /**
     * Single-download path reached from handleMessage. It runs on the executor with the current
     * network type and delete set to true, so a retry through this path grows the delay.
     */
    public void retryTask(final int downloadId) {
        AppContextProvider.getThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doRetryTask(downloadId, getNetworkType(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the ready flag first and then acts on the download's real status. Statuses -3 and -4
     * drop the state; -5, or -2 with a Wi-Fi reservation, notify the listeners and drop it; -1 is
     * retried. Any other status leaves the state stored but not ready.
     */
    private void doRetryTask(int downloadId, int targetNetworkType, boolean delete) {
        Context context1 = context;
        // With no context it returns before touching the state, so the ready flag and the count
        // stay unchanged.
        if (context1 == null) return;
        RetryState state;
        synchronized (tasks) {
            state = tasks.get(downloadId);
            if (state == null) return;
            if (RetryState.isReady(state)) {
                RetryState.setReady(state, false);
                retryingCount--;
                // The clamp keeps the count from going negative.
                if (retryingCount < 0) retryingCount = 0;
            }
        }
        DownloadLogger.info(decryptString(85, 99, 8502),
                decryptString(0, 42, 5808) + downloadId
                        + decryptString(42, 57, 7905) + RetryState.getRetryCount(state)
                        + decryptString(57, 85, 6871) + retryingCount
        );
        DownloadInfo info = Downloader.getInstance(context1).getDownloadInfo(downloadId);
        // The downloader no longer knows this id, so its retry state is discarded.
        if (info == null) {
            removeTask(downloadId);
            return;
        }
        DownloadLogger.error(decryptString(130, 144, 6848),
                decryptString(99, 130, 4159) + downloadId
        );
        int realStatus = info.getRealStatus();
        if (realStatus == -3 || realStatus == -4) {
            removeTask(downloadId);
            return;
        } else if (realStatus == -5 || (realStatus == -2 && info.isPauseReserveOnWifi())) {
            if (realStatus == -2) {
                ReserveWifiStatusListener wifiListener = Downloader.getInstance(AppContextProvider.getAppContext()).getReserveWifiStatusListener();
                // Reports the change only for the paused-with-reservation case, through the
                // listener registered with the downloader.
                if (wifiListener != null) wifiListener.onStatusChanged(info, 4, 3);
            }
            DownloadInfoListListener listener = AppContextProvider.getDownloadInfoListListener();
            if (listener != null) listener.onDownloadInfos(Collections.singletonList(info), 3);
            removeTask(downloadId);
            return;
        } else if (realStatus == -1) {
            boolean flag = false;
            // Type 0 means no connection. Then only callback-mode states continue, and for them
            // the flag stays false, so the attempt is counted and sent back to handleFailure.
            if (targetNetworkType != 0) {
                flag = true;
            } else if (!state.useNetworkCallback) return;

            // Each attempt that reaches here adds one, and this count is what eventually trips the
            // max check in handleFailure and shouldRetry.
            state.incrementRetryCount();
            BaseException exception = info.getFailedException();
            if (flag) {
                // Insufficient-space failures go ahead only if canRetryResume finds enough room;
                // every other failure goes ahead.
                flag = NetworkUtils.isInsufficientSpaceError(exception) ? canRetryResume(info, exception) : true;
            }

            if (flag) {
                DownloadLogger.info(decryptString(188, 202, 2791),
                        decryptString(144, 188, 2522) + state.downloadId
                );
                state.setLastRetryTime(System.currentTimeMillis());

                if (delete) state.increaseDelay();

                // Copies the state's attempt count onto the download record before the restart.
                info.setRetryScheduleCount(RetryState.getRetryCount(state));
                // Restarts only if getStatus still reports -1, which is a separate check from the
                // getRealStatus test above.
                if (info.getStatus() == -1) {
                    Downloader.getInstance(context1).restart(info.getId());
                }
            } else {
                if (delete) state.increaseDelay();
                // Re-enters handleFailure, which marks the state ready again and schedules the
                // next attempt with the grown delay.
                handleFailure(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), targetNetworkType);
            }
        }
    }

    /**
     * Linear scan; a null or empty list makes every code non-retryable.
     */
    private boolean isErrorCodeRetryable(RetryState state, int errorCode) {
        if (state.errorCodes == null || state.errorCodes.length == 0) return false;
        for (int i = 0; i < state.errorCodes.length; i++) {
            if (state.errorCodes[i] == errorCode) return true;
        }
        return false;
    }

    /**
     * Splits on a one-character separator taken from the table; String.split treats it as a regex.
     * A single piece that is not an integer, such as the empty piece between two adjacent
     * separators, makes the whole result null.
     */
    private int[] parseErrorCodes(String errorCodeString) {
        if (TextUtils.isEmpty(errorCodeString)) return null;
        String split = decryptString(686, 687, 8902);
        try {
            String[] strArr = errorCodeString.split(split);
            // A string made only of separators splits into zero pieces, because split drops
            // trailing empty strings.
            if (strArr.length <= 0) return null;
            int[] intArr = new int[strArr.length];
            for (int i = 0; i < strArr.length; i++) {
                intArr[i] = Integer.parseInt(strArr[i]);
            }
            return intArr;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Decides whether an insufficient-space failure may resume. It succeeds when free space covers
     * the need; otherwise it needs a per-download setting of 1 and then applies a megabyte
     * threshold. For example, with the default 100 MB threshold, 150 MB free gives a 50 MB margin
     * and true, while 80 MB gives false.
     */
    private boolean canRetryResume(DownloadInfo downloadInfo, BaseException exception) {
        long availableBytes = 0;
        try {
            // If the lookup throws, availableBytes stays 0, so the zero-space branch below
            // decides.
            availableBytes = NetworkUtils.getAvailableSpaceBytes(downloadInfo.getTempPath());
        } catch (BaseException e) {
            e.printStackTrace();
        }
        // The needed size comes from the exception when it reports one; otherwise it is the bytes
        // still left to download.
        long requiredBytes = (exception instanceof InsufficientSpaceException) ? ((InsufficientSpaceException) exception).getRequiredBytes() : (downloadInfo.getTotalBytes() - downloadInfo.getCurBytes());
        if (availableBytes >= requiredBytes) return true;
        DownloadSettings s = DownloadSettings.obtain(downloadInfo.getId());
        int enabled = s.optInt(decryptString(467, 491, 2159), 0);
        if (enabled != 1) return false;
        if (availableBytes > 0) {
            int threshold = s.optInt(decryptString(491, 513, 122), 100);
            // A threshold of zero or less skips the margin check and allows the retry.
            if (threshold > 0) {
                // The cast to long comes first so that multiplying by 1024 twice cannot overflow
                // int.
                long diff = availableBytes - (long) threshold * 1024 * 1024;
                DownloadLogger.info(decryptString(575, 589, 6090), decryptString(513, 541, 8072) + NetworkUtils.formatBytes(availableBytes) + decryptString(541, 555, 1701) + threshold + decryptString(555, 573, 9840) + NetworkUtils.formatBytes(diff) + decryptString(573, 575, 3145));
                if (diff <= 0) {
                    DownloadLogger.warn(decryptString(575, 589, 6090), decryptString(589, 658, 996));
                    return false;
                }
            }
            return true;
        } else {
            // With zero known free space, a separate setting alone decides whether to retry.
            if (s.optInt(decryptString(658, 686, 6412), 0) == 1) return true;
        }
        return false;
    }

    /**
     * Per-download retry bookkeeping. The ready flag changes under the scheduler's tasks lock,
     * while count, delay and time are changed under this object's own monitor.
     */
    public static class RetryState {
        private static short[] encryptedChars = {1641, 1630, 1615, 1609, 1602, 1640, 1624, 1619, 1630, 1631, 1614,
                1623, 1630, 1609, 7296, 7298, 7309, 7345, 7302, 7319, 7313, 7322, 7385, 7363, 7310, 7338, 7312, 7348,
                7298, 7306, 7319, 7306, 7309, 7300, 7345, 7302, 7319, 7313, 7322, 7363, 7306, 7312, 7363, 7301, 7298,
                7311, 7312, 7302, 7375, 7363, 7313, 7302, 7319, 7318, 7313, 7309, 7363, 7301, 7298, 7311, 7312, 7302,
                7362, 7362, 7362};

        public final int downloadId;
        public final int maxRetryCount;
        public final int retryIntervalMs;
        public int retryCount;
        public long lastRetryTime;
        public final int requiredNetworkType;
        public int currentDelay;
        public final int retryStepMs;
        public boolean ready;
        public final boolean useNetworkCallback;
        public final int[] errorCodes;
        public boolean waitingForWifi;

        /**
         * Raises the interval to at least 3000 ms and the step to at least 5000 ms, and starts
         * currentDelay at the interval. For example, an interval of 1000 and a step of 0 become
         * 3000 and 5000, so the delays run 3000, 8000, 13000.
         */
        public RetryState(
                int downloadId,
                int requiredNetworkType,
                int maxRetryCount,
                int retryIntervalMs,
                int retryStepMs,
                boolean useNetworkCallback,
                int[] errorCodes
        ) {
            this.downloadId = downloadId;
            this.requiredNetworkType = requiredNetworkType;
            this.maxRetryCount = maxRetryCount;

            if (retryIntervalMs < 3 * 1000) {
                retryIntervalMs = 3 * 1000;
            }
            if (retryStepMs < 5 * 1000) {
                retryStepMs = 5 * 1000;
            }

            this.retryIntervalMs = retryIntervalMs;
            this.retryStepMs = retryStepMs;
            this.useNetworkCallback = useNetworkCallback;
            this.errorCodes = errorCodes;
            this.currentDelay = this.retryIntervalMs;
        }

        public static int getRetryCount(RetryState state) {
            return state.retryCount;
        }

        public static boolean isReady(RetryState state) {
            return state.ready;
        }

        /**
         * Static setters used by the scheduler; each returns the value it stored.
         */
        public static boolean setWaitingForWifi(RetryState state, boolean waitingForWifi) {
            state.waitingForWifi = waitingForWifi;
            return waitingForWifi;
        }

        public static boolean setReady(RetryState state, boolean ready) {
            state.ready = ready;
            return ready;
        }

        public void resetDelay() {
            this.currentDelay = retryIntervalMs;
        }

        public int getDelay() {
            return this.currentDelay;
        }

        /**
         * Checks in order: ready, the configured required type against the passed value, the count
         * limit, Wi-Fi when waiting for it, and finally the interval unless forced. With
         * lastRetryTime still 0 the interval test passes on the first scan; with a 60 000 ms
         * interval and a retry 30 s ago, a non-forced scan returns false.
         */
        public boolean shouldRetry(long now, int requiredNetworkType, int currentNetworkType, boolean isForce) {
            if (!ready) {
                DownloadLogger.info(decryptString(0, 14, 1595), decryptString(14, 65, 7395));
                return false;
            }
            // Rejects the state when its configured type is below the value passed in.
            if (this.requiredNetworkType < requiredNetworkType) {
                return false;
            }
            // At or above the max, batch scans skip the state, one attempt earlier than the
            // strictly-greater check in handleFailure.
            if (retryCount >= maxRetryCount) {
                return false;
            }
            if (waitingForWifi && currentNetworkType != 2) {
                return false;
            }
            return isForce || now - lastRetryTime >= retryIntervalMs;
        }

        public void incrementRetryCount() {
            // Locks this RetryState rather than the tasks map, so counting does not contend with
            // scans.
            synchronized (this) {
                this.retryCount++;
            }
        }

        public void increaseDelay() {
            synchronized (this) {
                this.currentDelay += retryStepMs;
            }
        }

        public void setLastRetryTime(long time) {
            synchronized (this) {
                this.lastRetryTime = time;
            }
        }

        private static String decryptString(int i, int i2, int i3) {
            char[] cArr = new char[i2 - i];
            for (int i4 = 0; i4 < i2 - i; i4++) {
                cArr[i4] = (char) (encryptedChars[i + i4] ^ i3);
            }
            return new String(cArr);
        }
    }

    private static short[] encryptedChars = {5844, 5855, 5859, 5843, 5848, 5845, 5844, 5829, 5852
            , 5845, 5826, 5858, 5845, 5828, 5826, 5833, 5881, 5854, 5859, 5829, 5842, 5860
            , 5848, 5826, 5845, 5841, 5844, 5770, 5776, 5844, 5855, 5831, 5854, 5852, 5855
            , 5841, 5844, 5881, 5844, 5776, 5773, 5776, 7885, 7873, 7827, 7812, 7829, 7827
            , 7832, 7842, 7822, 7828, 7823, 7829, 7873, 7900, 7873, 6907, 6903, 6842, 6784
            , 6838, 6846, 6819, 6846, 6841, 6832, 6789, 6834, 6819, 6821, 6830, 6787, 6838
            , 6820, 6844, 6820, 6804, 6840, 6818, 6841, 6819, 6903, 6890, 6903, 8548, 8531
            , 8514, 8516, 8527, 8549, 8533, 8542, 8531, 8530, 8515, 8538, 8531, 8516, 4187
            , 4176, 4204, 4188, 4183, 4186, 4187, 4170, 4179, 4186, 4173, 4205, 4186, 4171
            , 4173, 4166, 4214, 4177, 4204, 4170, 4189, 4203, 4183, 4173, 4186, 4190, 4187
            , -4301, 4182, 4187, 4101, 6802, 6821, 6836, 6834, 6841, 6803, 6819, 6824, 6821
            , 6820, 6837, 6828, 6821, 6834, 2494, 2485, 2441, 2489, 2482, 2495, 2494, 2479
            , 2486, 2495, 2472, 2440, 2495, 2478, 2472, 2467, 2528, 2554, 2472, 2495, 2473
            , 2478, 2491, 2472, 2478, 2554, 2478, 2491, 2473, 2481, 2550, 2554, 2544, 2544
            , 2544, 2544, 2544, 2544, 2554, 2483, 2494, 2554, 2535, 2554, 2741, 2690, 2707
            , 2709, 2718, 2740, 2692, 2703, 2690, 2691, 2706, 2699, 2690, 2709, 2744, 2728
            , 2723, 2734, 2735, 2750, 2727, 2734, 2698, 2727, 2727, 2719, 2730, 2744, 2720
            , 2713, 2734, 2751, 2745, 2738, 2791, 2795, 2727, 2734, 2749, 2734, 2727, 2795
            , 2806, 2795, 2704, 181, 196, 200, 142, 135, 154, 139, 141, 200, 213, 200, 179
            , 8326, 3453, 3402, 3419, 3421, 3414, 3452, 3404, 3399, 3402, 3403, 3418, 3395
            , 3402, 3421, 9441, 9447, 9452, 9414, 9441, 9460, 9447, 9441, 9414, 9462, 9469
            , 9456, 9457, 9440, 9465, 9456, 9415, 9456, 9441, 9447, 9452, 9401, 9397, 9468
            , 9457, 9397, 9384, 9397, 9651, 9663, 9714, 9677, 9722, 9707, 9709, 9702, 9692
            , 9712, 9706, 9713, 9707, 9663, 9634, 9663, 8545, 8557, 8480, 8492, 8501, 8462
            , 8482, 8504, 8483, 8505, 8557, 8560, 8557, 1370, 1389, 1404, 1402, 1393, 1371
            , 1387, 1376, 1389, 1388, 1405, 1380, 1389, 1402, 3254, 3259, 3259, 3256, 3232
            , 3319, 3250, 3237, 3237, 3256, 3237, 3319, 3252, 3256, 3251, 3250, 3323, 3319
            , 3262, 3251, 3319, 3306, 3319, 1178, 1174, 1235, 1220, 1220, 1241, 1220, 1174
            , 1237, 1241, 1234, 1235, 1174, 1163, 1174, 2275, 2260, 2245, 2243, 2248, 2274
            , 2258, 2265, 2260, 2261, 2244, 2269, 2260, 2243, 8818, 8820, 8831, 8789, 8818
            , 8807, 8820, 8818, 8789, 8805, 8814, 8803, 8802, 8819, 8810, 8803, 8788, 8803
            , 8818, 8820, 8831, 8764, 8742, 8815, 8802, 8742, 8763, 8742, 2287, 2275, 2215
            , 2214, 2223, 2210, 2234, 2199, 2218, 2222, 2214, 2190, 2218, 2223, 2223, 2224
            , 2275, 2302, 2275, 7137, 7149, 7072, 7066, 7084, 7076, 7097, 7076, 7075, 7082
            , 7071, 7080, 7097, 7103, 7092, 7065, 7084, 7102, 7078, 7102, 7149, 7152, 7149
            , 4953, 4974, 4991, 4985, 4978, 4952, 4968, 4963, 4974, 4975, 4990, 4967, 4974
            , 4985, 2076, 2079, 2062, 2060, 2058, 2096, 2057, 2054, 2051, 2051, 2096, 2079
            , 2062, 2077, 2075, 2096, 2059, 2048, 2072, 2049, 2051, 2048, 2062, 2059, 9, 10
            , 27, 25, 31, 37, 28, 19, 22, 22, 37, 23, 19, 20, 37, 17, 31, 31, 10, 37, 23, 24
            , 8186, 8173, 8188, 8186, 8177, 8104, 8187, 8171, 8160, 8173, 8172, 8189, 8164
            , 8173, 8114, 8104, 8169, 8190, 8169, 8161, 8164, 8169, 8170, 8164, 8173, 8104
            , 8117, 8104, 1768, 1767, 1673, 1669, 1736, 1740, 1739, 1774, 1728, 1728, 1749
            , 1669, 1688, 1669, 9789, 9778, 9820, 9808, 9747, 9745, 9758, 9780, 9759, 9735
            , 9758, 9756, 9759, 9745, 9748, 9808, 9805, 9808, 3076, 3083, 6040, 6063, 6078
            , 6072, 6067, 6041, 6057, 6050, 6063, 6062, 6079, 6054, 6063, 6072, 896, 907
            , 951, 903, 908, 897, 896, 913, 904, 897, 918, 950, 897, 912, 918, 925, 941, 906
            , 951, 913, 902, 944, 908, 918, 897, 901, 896, 990, 964, 903, 901, 906, 928, 907
            , 915, 906, 904, 907, 901, 896, 964, 984, 985, 964, 980, 964, 968, 964, 903, 901
            , 906, 950, 897, 912, 918, 925, 964, 985, 964, 898, 901, 904, 919, 897, 964, 965
            , 965, 965, 965, 6504, 6499, 6523, 6498, 6496, 6499, 6509, 6504, 6483, 6523
            , 6500, 6505, 6498, 6483, 6527, 6524, 6509, 6511, 6505, 6483, 6498, 6505, 6507
            , 6509, 6520, 6501, 6522, 6505, 8938, 6343, 6352, 6337, 6343, 6348, 6378, 6342
            , 6358, 6365, 6352, 6353, 6336, 6361, 6352, 609, 630, 615, 609, 618, 588, 608
            , 624, 635, 630, 631, 614, 639, 630, 588, 624, 636, 637, 629, 634, 628, 2470
            , 2474, 2483, 2452, 2472, 2468, 2494, 2469, 2495, 7348, 7347, 7337, 7352, 7343
            , 7339, 7356, 7345, 7298, 7342, 7352, 7358, 3656, 3663, 3669, 3652, 3667, 3671
            , 3648, 3661, 3710, 3666, 3652, 3650, 3710, 3648, 3650, 3650, 3652, 3661, 3652
            , 3667, 3648, 3669, 3656, 3662, 3663, 8365, 8363, 8381, 8327, 8370, 8375, 8378
            , 8327, 8363, 8379, 8368, 8381, 8380, 8365, 8372, 8381, 8362, 5345, 5356, 5356
            , 5359, 5367, 5343, 5349, 5362, 5362, 5359, 5362, 5343, 5347, 5359, 5348, 5349
            , 4590, 4584, 4606, 4548, 4597, 4606, 4591, 4588, 4596, 4585, 4592, 4548, 4600
            , 4602, 4599, 4599, 4601, 4602, 4600, 4592, 3686, 3690, 3691, 3691, 3680, 3686
            , 3697, 3692, 3699, 3692, 3697, 3708, 18620, 18613, 18618, 18608, 18616, 18609
            , 18585, 18609, 18599, 18599, 18613, 18611, 18609, 18680, 18676, 18608, 18619
            , 18567, 18615, 18620, 18609, 18608, 18593, 18616, 18609, 18598, 18566, 18609
            , 18592, 18598, 18605, 18680, 18676, 18621, 18608, 18676, 18665, 18676, 30033
            , 30054, 30071, 30065, 30074, 30032, 30048, 30059, 30054, 30055, 30070, 30063
            , 30054, 30065};

    // Decodes a slice of the XOR-encoded table into a string.
    private static String decryptString(int i, int i2, int i3) {
        char[] cArr = new char[i2 - i];
        for (int i4 = 0; i4 < i2 - i; i4++) {
            cArr[i4] = (char) (encryptedChars[i + i4] ^ i3);
        }
        return new String(cArr);
    }
}
