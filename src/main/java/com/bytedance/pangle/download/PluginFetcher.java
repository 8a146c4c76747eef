package com.bytedance.pangle.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.helper.PluginDirHelper;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.plugin.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** Fetches a plugin APK into the download folder, checks its MD5, and installs it. */
public class PluginFetcher {
    public static final String TAG = "PluginFetcher";
    private static final PluginFetcher INSTANCE = new PluginFetcher();

    public static PluginFetcher getInstance() {
        return INSTANCE;
    }

    /** Tries the address, then each backup, until one gives the file. Runs on the caller's thread. */
    public void download(String url, String packageName, int versionCode, String md5, boolean wifiOnly,
                         List<String> backupUrls, int downloadType, ZeusPluginListener listener) {
        if (wifiOnly && !onWifi()) {
            notify(listener, ZeusPluginListener.EVENT_NOT_INSTALLED, "waiting for Wi-Fi: " + packageName);
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.add(url);
        if (backupUrls != null) {
            urls.addAll(backupUrls);
        }
        File file = new File(PluginDirHelper.getDownloadDir(), packageName + "_" + versionCode + ".apk");
        for (String address : urls) {
            try {
                String digest = fetch(address, file);
                if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(digest)) {
                    ZeusLogger.e(TAG, "md5 differs for " + address);
                    continue;
                }
                boolean installed = PluginManager.getInstance().install(file);
                notify(listener, installed ? ZeusPluginListener.EVENT_INSTALLED : ZeusPluginListener.EVENT_INSTALL_FAILED,
                        packageName + " " + versionCode);
                return;
            } catch (Exception e) {
                ZeusLogger.e(TAG, "fetch failed: " + address, e);
            }
        }
        file.delete();
        notify(listener, ZeusPluginListener.EVENT_NOT_INSTALLED, "fetch failed: " + packageName);
    }

    /** Writes the body to the file and returns its MD5 in hex. */
    private static String fetch(String address, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                    out.write(buffer, 0, n);
                }
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } finally {
            connection.disconnect();
        }
    }

    private static boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) Zeus.getAppApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void notify(ZeusPluginListener listener, int event, String message) {
        if (listener != null) {
            listener.onEvent(event, message);
        }
    }
}
