/*
 * Android application class whose onCreate first runs a key check in loadConfig that can end the
 * process, then sets up storage, analytics, downloaders, the X5 web core and the video player, and
 * publishes itself through static fields. Text constants come from XOR-masked short tables read by
 * slice through decode, and the two anonymous callbacks carry their own tables and decode.
 * loadConfig either stores a decrypted value in StringTable.defaultName at once or hands it to
 * fetchRemoteConfig, which may later overwrite that field from an HTTP response body on an OkHttp
 * thread.
 */
package cn.jaldera.vod;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.config.CipherUtils;
import app.config.StringTable;

import cn.jaldera.av.play.MyIjkPlayerFactory;
import cn.jaldera.vod.base.BaseApplication;

import com.dpuntu.downloader.DownloadManager;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;

import app.download.DownloadModule;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;
import org.xutils.x;

public class App extends BaseApplication {

    /**
     * Assigned in onCreate, so it is still null for code that runs earlier, including loadConfig
     * and initErrorHandler.
     */
    @SuppressLint("StaticFieldLeak")
    public static App instance;
    public static WeakReference<App> instanceRef;

    // XOR-encoded string table, read through decode()
    private static short[] encoded = {2594, 2677, 2596, 2599, 2596, 2595, 2597, 2676, 2607, 2673, 2595, 2678, 2606, 2675,
            2596, 2675, 2599, 2673, 2599, 2599, 2599, 2599, 2592, 2593, 7086, 7164, 7085, 7167, 7076, 7163, 7082, 7085,
            7164, 7084, 7163, 7076, 7076, 7164, 7087, 7161, 7166, 7166, 7167, 7167, 7161, 7087, 7081, 7161, 7085, 7086,
            7077, 7077, 7164, 7080, 7166, 7164, 7081, 7086, 4710, 4660, 4709, 4663, 4716, 4659, 4706, 4709, 4660, 4708,
            4659, 4716, 4716, 4660, 4711, 4657, 4662, 4662, 4663, 4663, 4657, 4711, 4705, 4657, 4709, 4710, 4717, 4717,
            4660, 4704, 4662, 4660, 4705, 4710, 10, 59, 59, 3722, 3744, 3730, 3769, 3758, 3769, 3720, 3764, 3757, 3775,
            3761, 3766, 3755, 3832, 3756, 3760, 3754, 3767, 3759, 3832, 3756, 3773, 3755, 3756, 6815, 6785, 6790, 6796,
            6791, 6815, 9818, 9835, 9835, 8180, 8142, 8068, 8068, 9613, 9620, 9613, 9725, 8487, 8507, 8507, 8511, 7944,
            8018, 8030, 8018, 32316, 32262, 32308, 32287, 32261, 1215, 1166, 1166};

    static {
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Registered after the plain footer creator above, so new layouts get this variant with
        // the 20.0F drawable size.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20.0F));
    }

    /**
     * Static initializers run in textual order, so encoded is filled before these decode calls;
     * declaring it lower would leave it null here.
     */
    public static String label = decode(149, 152, 1278);
    public static String resolvedUrl = "";
    public static boolean enabled = true;

    /**
     * Each key is a slice of the table of 24, 34 and 34 characters; decryptKey is later passed to
     * CipherUtils.decryptHex.
     */
    public static String appKey = decode(0, 24, 2583);
    public static String secondaryKey = decode(24, 58, 7069);
    public static String decryptKey = decode(58, 92, 4693);

    public static App getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before onCreate assigns instanceRef.
     */
    public static App getInstanceIfAlive() {
        return instanceRef.get();
    }

    public static int getScreenWidth() {
        // Looks up a system service by a decoded name and reads the default display's width; this
        // relies on instance already being set.
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(decode(119, 125, 6888));
        return wm.getDefaultDisplay().getWidth();
    }

    private void initErrorHandler() {
        // The global handler logs a fixed tag and message at debug level and drops the throwable,
        // so errors RxJava cannot deliver no longer reach the thread's uncaught handler.
        RxJavaPlugins.setErrorHandler(throwable -> Log.d(decode(92, 95, 75), decode(95, 119, 3800)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any library setup, so a failed check exits before anything else starts; it
        // also fills resolvedUrl.
        loadConfig();
        try {
            initErrorHandler();
        } catch (Exception ignored) {
        }
        LitePal.initialize(this);

        UMConfigure.init(this, appKey, decode(144, 149, 32368), 1, "");

        instanceRef = new WeakReference<>(this);
        instance = this;
        x.Ext.init(this);
        x.Ext.setDebug(true);

        // commit() is what applies the setup built by setupOnApplicationOnCreate.
        FileDownloader.setupOnApplicationOnCreate(this).commit();

        DownloadManager.initDownloader(instance);

        MMKV.initialize(this);

        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            // Separate from App.encoded; the decode declared in this callback shadows App.decode,
            // so the two log calls read from this table.
            private static short[] encoded = {-26497, -26504, -26497, -26526, -26546, -26589, -26541, -26504, -26528, -26497,
                    -26524, -26503, -26504, -26501, -26509, -26504, -26526, -26570, -26503, -26504, -26539, -26503,
                    -26524, -26509, -26529, -26504, -26497, -26526, -26544, -26497, -26504, -26497, -26523, -26498,
                    -26509, -26510, -2661, -2660, -2661, -2682, -2646, -2617, -2633, -2660, -2684, -2661, -2688, -2659,
                    -2660, -2657, -2665, -2660, -2682, -2606, -2659, -2660, -2652, -2661, -2665, -2683, -2629, -2660,
                    -2661, -2682, -2636, -2661, -2660, -2661, -2687, -2662, -2665, -2666};

            @Override
            public void onCoreInitFinished() {
                Log.i(getClass().getName(), decode(0, 36, -26602));
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Log.i(getClass().getName(), decode(36, 72, -2574));
            }

            // XOR-decodes a slice of this callback's string table
            private static String decode(int from, int to, int mask) {
                // The masks are negative, but the char cast keeps only the low 16 bits, where the
                // sign extension of value and mask cancel out.
                char[] chars = new char[to - from];
                for (int index = 0; index < to - from; index++) {
                    chars[index] = (char) (encoded[from + index] ^ mask);
                }
                return new String(chars);
            }
        });

        // ijk
        VideoViewConfig config = VideoViewConfig.newBuilder()
                .setPlayerFactory(MyIjkPlayerFactory.create()).build();
        // Registers the IJK-based factory globally, so video views created afterwards use it.
        VideoViewManager.setConfig(config);

        DownloadModule.init(this);
    }

    // Derives the config value from the app key, exits if it does not check out,
    // then either fetches the remote config or stores the decrypted value directly
    public void loadConfig() {
        // Both hash and resolvedUrl receive the same slice of the MD5 of appKey plus a suffix; the
        // slice bounds are integers parsed from Base64 strings, and a non-numeric or out-of-range
        // bound throws out of onCreate.
        String hash = resolvedUrl = CipherUtils.md5(appKey + decode(125, 128, 9755))
                .substring(Integer.parseInt(new String(Base64.decode(decode(128, 132, 8121), 0))),
                        Integer.parseInt(new String(Base64.decode(decode(132, 136, 9664), 0))));

        // If the decrypted slice lacks the first marker, the process exits with status 0;
        // otherwise the same decryption is repeated and the result is either used as a URL or
        // stored directly.
        if (!CipherUtils.decryptHex(decryptKey, hash).contains(decode(136, 140, 8527))) {
            System.exit(0);
        } else if (CipherUtils.decryptHex(decryptKey, resolvedUrl).contains(decode(140, 144, 7974))) {
            fetchRemoteConfig(CipherUtils.decryptHex(decryptKey, resolvedUrl));
        } else {
            StringTable.defaultName = CipherUtils.decryptHex(decryptKey, resolvedUrl);
        }
    }

    public void fetchRemoteConfig(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once and the response is handled on an OkHttp worker thread, so
        // StringTable.defaultName keeps its previous value until onResponse replaces it.
        call.enqueue(new Callback() {
            private static short[] encoded = {13023, 13023, 10610, 10606, 10606, 10602};

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // requireNonNull throws if the response has no body.
                String body = Objects.requireNonNull(response.body()).string();
                String marker = decode(0, 2, 12963);
                // When the two-character marker is present, only the text between its first and
                // next occurrence is kept; for example, "aXXbodyXXc" with marker "XX" yields
                // "body".
                if (body.contains(marker)) {
                    body = substringBetween(body, marker, marker);
                }
                // The marker decoded here has four characters, so finding it within the first four
                // characters means the body starts with it; shorter or non-matching bodies are
                // discarded.
                if (body.length() >= 4 && body.substring(0, 4).contains(decode(2, 6, 10522))) {
                    StringTable.defaultName = body;
                }
            }

            // XOR-decodes a slice of this callback's string table
            private static String decode(int from, int to, int mask) {
                char[] chars = new char[to - from];
                for (int index = 0; index < to - from; index++) {
                    chars[index] = (char) (encoded[from + index] ^ mask);
                }
                return new String(chars);
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static String substringBetween(String str, String open, String close) {
        // start stays 0 when open is empty or not found, so the result then begins at the start of
        // str.
        int start = 0;
        if (open != null && !open.isEmpty()) {
            int openIndex = str.indexOf(open);
            if (openIndex > -1) {
                start = openIndex + open.length();
            }
        }

        // The search for close begins after open, and a missing or empty close extends the result
        // to the end; for "aXXbodyXXc" with "XX" both ways, start is 3 and end is 7.
        int end = str.indexOf(close, start);
        if (end < 0 || close == null || close.isEmpty()) {
            end = str.length();
        }

        return str.substring(start, end);
    }

    // XOR-decodes a slice of the string table
    private static String decode(int from, int to, int mask) {
        // Produces to - from characters, each a table entry XORed with mask; for example,
        // decode(0, 24, 2583) yields the 24-character appKey. Ranges beyond encoded throw
        // ArrayIndexOutOfBoundsException.
        char[] chars = new char[to - from];
        for (int index = 0; index < to - from; index++) {
            chars[index] = (char) (encoded[from + index] ^ mask);
        }
        return new String(chars);
    }
}
