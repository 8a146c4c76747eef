/*
 * Static hub for the SDK's global state: media, channel, user and device identifiers, custom data,
 * listeners and metadata live in static fields and are read through getters. Several of those
 * getters fall back to values stored through AppUtils when the field is empty. Creating an
 * instance runs initSdk, which installs CrashHandler, loads the stored OAID, starts cache size
 * collection, starts Telemetry, registers activity lifecycle callbacks once and creates a
 * notification channel. reportInit posts device and media details and keeps the uid and nick the
 * server returns, which later reports read back through getUid. Adding and removing single
 * listeners lock on the class.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.youxiao.ssp.base.listener.ISSPListener;
import com.youxiao.ssp.base.listener.PipeListener;
import com.youxiao.ssp.base.listener.RequestCallback;

import app.config.ConstKeys;
import app.config.FieldNames;
import app.config.UrlConstants;
import app.device.AppContext;
import app.device.AppUtils;
import app.device.CacheSizeCollector;
import app.device.DeviceIdProvider;
import app.device.JsonParser;
import app.device.Logger2;
import app.device.OaidListener;
import app.http.HttpRequester;
import app.notify.NotificationHelper;
import app.report.AdInfo2;
import app.report.ItemInfo;
import app.report.ReportPayload;
import app.util.ConstantDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class SdkManager {
    /**
     * Encoded characters for the system service name and the SDK version string, sliced and
     * XOR-decoded by decodeString.
     */
    private static short[] encodedStrings = {
   3045,3047,3056,3053,3058,3053,3056,3069,31366,31388,31367,31388,31362,
};


    public static String channelId; // 渠道号
    public static String customData; // 自定义数据
    public static WeakReference<Context> contextRef; // 上下文（弱引用）
    public static List<ISSPListener> sspListeners = new ArrayList<>(); // SSP 监听集合
    public static String oaId;
    public static String vaId;
    public static String aaId;
    public static String headImg; // 头像
    public static String nick; // 昵称
    public static String tuid; // TUID
    public static String mediaId; // 媒体id
    public static String devId; // 设备 id
    /**
     * volatile so that the double-checked creation in getExtData hands a fully built object to
     * other threads.
     */
    public static volatile ReportPayload extData;
    public static PipeListener pipeListener; // 管道监听
    public static List<ItemInfo> metaDataList; // 元数据列表
    public static int initState; // 初始化状态
    /**
     * Set before registering in registerLifecycleCallbacks, so a second call returns early.
     */
    public static boolean lifecycleRegistered; // 是否已注册Activity生命周期监听
    public static String packageName; // APP包名

    /**
     * Filled from the init response; when it is empty, getUid falls back to the stored copy.
     */
    public static String uid; // 用户id

    /**
     * Each construction reruns initSdk, which replaces the default crash handler again and repeats
     * the whole setup.
     */
    public SdkManager() {
        initSdk();
    }

    /**
     * 上报初始化数据，成功后保存返回的 uid 和昵称
     */
    public static void reportInit() {
        Logger2.logInfo(ConstantDecoder.decode(FieldNames.initReportStartMsg));

        // If building fails, the error is logged and the partly filled object is still posted.
        JSONObject json = new JSONObject();
        try {
            // 媒体id
            json.put(ConstantDecoder.decode(FieldNames.mediaIdKey), getMediaId());
            // 设备 id
            json.put(ConstantDecoder.decode(FieldNames.devIdKey), getDevId());
            // 渠道号
            json.put(ConstantDecoder.decode(FieldNames.channelIdKey), getChannelId());
            // 自定义数据
            json.put(ConstantDecoder.decode(FieldNames.customDataKey), getCustomData());
            // The init info from JsonParser is added as a nested value alongside the identifiers.
            json.put(ConstantDecoder.decode(FieldNames.initInfoKey), JsonParser.buildInitInfo());
            // 当前时间戳（毫秒）
            json.put(ConstantDecoder.decode(FieldNames.timestampKey), Calendar.getInstance().getTime().getTime());
        } catch (Exception e) {
            Logger2.logError(ConstantDecoder.decode(FieldNames.initReportErrorPrefix) + e.getMessage());
        }

        // Posted encrypted with requester code 2001. The callback runs when the request completes,
        // so uid and nick are set later, not by the time reportInit returns.
        new HttpRequester(2001).postEncrypted(UrlConstants.initUrl, json.toString(), new RequestCallback() {

            @Override
            public void success(String result) {
                AdInfo2 adInfo2 = JsonParser.parseInitResult(result);
                // Only a parsed, successful result with data updates uid and nick; anything else
                // logs the raw result with code 1 and keeps the old values.
                if (adInfo2 != null && adInfo2.isSuccess() && adInfo2.getData() != null) {
                    // 返回 uid
                    uid = adInfo2.getData().getUid();
                    // Saved so that getUid can fall back to the stored copy whenever the field is
                    // empty.
                    AppUtils.saveUid(uid);

                    // 返回昵称
                    nick = adInfo2.getData().getNick();
                    AppUtils.saveNick(nick);

                    Logger2.logInfo(ConstantDecoder.decode(FieldNames.initReportSuccessMsg));
                } else {
                    Logger2.logException(1, new Exception(result));
                }
            }

            @Override
            public void failed(String errorMsg) {
                Logger2.logException(1, new Exception(errorMsg));
            }
        });
    }

    /**
     * 添加 SSP 全局监听
     */
    public static void addSSPListener(ISSPListener listener) {
        // The class lock guards both the lazy list creation and the add. Duplicates are not
        // checked, so adding the same listener twice registers it twice.
        synchronized (SdkManager.class) {
            if (sspListeners == null) {
                sspListeners = new ArrayList<>();
            }
            try {
                sspListeners.add(listener);
            } catch (Exception e) {
                Logger2.logError(e.getMessage());
            }
        }
    }

    /**
     * 初始化设备 ID
     */
    public static void initDeviceIds() {
        // The result arrives through the callback. A non-empty OAID replaces the stored one loaded
        // in initSdk, while VAID and AAID are overwritten even when empty or null.
        new OaidListener(new OaidListener.IdCallback() {
            @Override
            public void onResult(boolean success, String oaid, String vaid, String aaid) {
                if (!TextUtils.isEmpty(oaid)) {
                    oaId = oaid;
                }
                vaId = vaid;
                aaId = aaid;
            }
        }).requestIds();
    }

    /**
     * 注册 Activity 生命周期监听（只注册一次）
     */
    public static void registerLifecycleCallbacks() {
        // Does nothing without an Application; of the callbacks, only onActivityStarted does
        // anything, forwarding to Telemetry.
        if (AppContext.getApplication() == null || lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;

        AppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                Telemetry.onActivityStarted(activity);
            }

            // 其他空实现
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * 获取当前进程名
     * @return 进程名，获取失败返回null
     */
    public static String getCurrentProcessName() {
        Context context = getContext();
        // Looks up the activity manager by a decoded service name; a null manager or a null
        // process list yields null.
        ActivityManager am = (ActivityManager) context.getSystemService(decodeString(0, 8, 2948));
        if (am == null) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }

        // Compares this process's pid against the running processes and returns the first match
        // that has a name; no match yields null.
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
            if (processInfo.pid == pid && processInfo.processName != null) {
                return processInfo.processName;
            }
        }

        return null;
    }

    public static String getSdkVersion() {
        // Returns a fixed decoded string, the same on every call.
        return decodeString(8, 13, 31410);
    }

    /**
     * SDK 初始化
     */
    private void initSdk() {
        // CrashHandler captures the current default in its constructor, which runs before this
        // call replaces it, so crashes are still passed on.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // Starts from the stored OAID so getOaId has a value before initDeviceIds delivers one.
        oaId = AppUtils.getStoredOaId();
        // 获取缓存数据
        CacheSizeCollector.getInstance().setListener(new CacheSizeCollector.CacheSizeListener() {
            @Override
            public void onSizeReceived(long code, long imageCacheSize, long videoCacheSize) {
                // The collector's three values are copied into ConstKeys when it reports them.
                // Collection starts on getContext().getApplicationContext(), so a context must be
                // available before the constructor runs.
                ConstKeys.cacheCode = code;
                ConstKeys.imageCacheSize = imageCacheSize;
                ConstKeys.videoCacheSize = videoCacheSize;
            }
        }).collectCacheSize(getContext().getApplicationContext());

        Telemetry.init();

        // 注册 Activity 生命周期监听
        registerLifecycleCallbacks();

        NotificationHelper.createDefaultChannel();
    }

    /**
     * 获取 AAID
     */
    public static String getAaId() {
        return aaId;
    }

    /**
     * 获取渠道号
     */
    public static String getChannelId() {
        return channelId;
    }

    /**
     * 获取上下文
     */
    public static Context getContext() {
        // Prefers the weakly held context while it is still alive, then falls back to the
        // Application from AppContext.
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return AppContext.getApplication();
    }

    /**
     * 获取自定义数据
     */
    public static String getCustomData() {
        // Null and empty both come back as an empty string, so the JSON builders that call this
        // get no null here.
        return TextUtils.isEmpty(customData) ? "" : customData;
    }

    /**
     * 获取设备ID
     */
    public static String getDevId() {
        // The in-memory id wins; when it is empty, the provider is asked again on each call, and
        // its answer is not cached here.
        if (!TextUtils.isEmpty(devId)) {
            return devId;
        }
        return DeviceIdProvider.getDeviceId();
    }

    /**
     * 获取扩展数据
     */
    public static ReportPayload getExtData() {
        // Double-checked locking: the unlocked check skips the lock once the object exists, and
        // the locked check stops two threads from both creating one.
        if (extData == null) {
            synchronized (SdkManager.class) {
                if (extData == null) {
                    extData = new ReportPayload();
                }
            }
        }
        return extData;
    }

    /**
     * 获取头像
     */
    public static String getHeadImg() {
        if (!TextUtils.isEmpty(headImg)) {
            return headImg;
        }
        return AppUtils.getStoredHeadImg();
    }

    /**
     * 获取媒体 id
     */
    public static String getMediaId() {
        return mediaId;
    }

    /**
     * 从元数据列表中获取指定名称的ItemInfo
     * @param itemName 目标名称（不能为空）
     * @return 匹配的ItemInfo，失败返回null
     */
    public static ItemInfo getMetaData(String itemName) {
        // 参数校验：非空
        if (TextUtils.isEmpty(itemName)) {
            return null;
        }

        // 集合校验：非空且有数据
        if (metaDataList == null || metaDataList.isEmpty()) {
            return null;
        }

        // 遍历匹配名称
        for (ItemInfo item : metaDataList) {
            // The given name sits on the left of equals, so items with a null key simply do not
            // match; with duplicate keys, the first in list order wins.
            if (itemName.equals(item.getKey())) {
                return item;
            }
        }

        // 未找到匹配项
        return null;
    }

    public static String getNick() {
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        return AppUtils.getStoredNick();
    }

    /**
     * 获取 OAID
     */
    public static String getOaId() {
        return oaId;
    }

    public static String getPckName() {

        // Caches the package name after the first lookup; an empty field triggers another lookup
        // from the context.
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * 获取管道监听
     */
    public static PipeListener getPipeListener() {
        return pipeListener;
    }

    /**
     * 获取 SSP 监听集合
     */
    public static List<ISSPListener> getSspListenerList() {
        return sspListeners;
    }

    public static String getTuid() {
        if (!TextUtils.isEmpty(tuid)) {
            return tuid;
        }
        return AppUtils.getStoredTuid();
    }

    /**
     * 获取 uid
     */
    public static String getUid() {
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        return AppUtils.getStoredUid();
    }

    /**
     * 根据键名获取元数据中的url
     * @param key 元数据键名
     * @return url字符串，键不存在返回null
     */
    public static String getUrl(String key) {
        // Returns null when the key is empty, the list is empty or nothing matches, and also when
        // the matched item's url is null.
        ItemInfo metaData = getMetaData(key);
        return metaData == null ? null : metaData.getUrl();
    }

    /**
     * 获取 VAID
     */
    public static String getVaId() {
        return vaId;
    }

    /**
     * 根据键名获取元数据中的值
     * @param key 元数据键名
     * @return 值字符串，键不存在返回null
     */
    public static String getValue(String key) {
        ItemInfo metaData = getMetaData(key);
        return metaData == null ? null : metaData.getValue();
    }

    /**
     * 获取初始化状态
     */
    public static int isInit() {
        return initState;
    }

    /**
     * 判断是否为主进程
     * @return true：主进程，false：非主进程
     */
    public static boolean isMainProcess() {
        String mainProcessName = getContext().getPackageName();
        String currentProcessName = getCurrentProcessName();
        // False when the current process name could not be found, since equals with null returns
        // false.
        return mainProcessName.equals(currentProcessName);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Empty strings go both to the fields and through AppUtils, because getTuid and getUid
        // fall back to stored values when the fields are empty.
        tuid = "";
        AppUtils.saveTuid("");
        uid = "";
        AppUtils.saveUid("");
    }

    /**
     * 移除所有 SSP 监听
     */
    public static void removeAllSSPListener() {
        // Clears the list without taking the class lock that adding and removing single listeners
        // use.
        if (sspListeners != null && !sspListeners.isEmpty()) {
            sspListeners.clear();
        }
    }

    /**
     * 移除指定 SSP 监听
     */
    public static void removeSSPListener(ISSPListener listener) {
        // The emptiness check runs before the lock is taken; remove drops only the first equal
        // entry.
        if (sspListeners != null && !sspListeners.isEmpty()) {
            synchronized (SdkManager.class) {
                try {
                    sspListeners.remove(listener);
                } catch (Exception e) {
                    Logger2.logError(e.getMessage());
                }
            }
        }
    }

    /**
     * 设置自定义数据（超过 255 个字符时不保存）
     */
    public static void setCustomData(String data) {
        // Rejected data leaves the previous value in place: 255 characters are kept, while 256 are
        // logged and dropped. Null or empty input is stored as is and clears the value.
        if (!TextUtils.isEmpty(data)) {
            if (data.length() > 255) {
                Logger2.logError(ConstantDecoder.decode(FieldNames.customDataTooLongMsg));
                return;
            }
        }
        customData = data;
    }

    /**
     * 设置管道监听
     */
    public static void setPipeListener(PipeListener listener) {
        pipeListener = listener;
    }

    /**
     * 设置日志开关
     */
    public static void showLog(boolean isShowLog) {
        // Sets the static switch on Logger2 directly, so it affects all logging after this call.
        Logger2.loggable = isShowLog;
    }
    /**
     * 解码字符串（开始、结束、密钥）
     */
    private static String decodeString(int start, int end, int key) {
        // Each output char is the array value XOR key; start and end must lie within
        // encodedStrings.
        char[] buf = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            buf[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(buf);
    }
}
