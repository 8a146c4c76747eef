package com.bytedance.pangle.plugin;

import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.apk.ApkInfoReader;
import com.bytedance.pangle.apk.PackageIdentity;
import com.bytedance.pangle.download.DownloadManager2;
import com.bytedance.pangle.helper.PluginDirHelper;
import com.bytedance.pangle.log.EventReporter;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.signature.JarSignatureVerifier;
import com.bytedance.pangle.signature.SignerInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;

import org.json.JSONException;
import org.json.JSONObject;

/** Installs plugin APKs into their version folders, loads them, and keeps one record per plugin. */
public class PluginManager {
    public static final String TAG = "PluginManager";
    private static final PluginManager INSTANCE = new PluginManager();

    public final Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public Plugin getPlugin(String packageName) {
        return getPlugin(packageName, true);
    }

    public Plugin getPlugin(String packageName, boolean create) {
        if (packageName == null) {
            return null;
        }
        return create ? plugins.computeIfAbsent(packageName, Plugin::new) : plugins.get(packageName);
    }

    /**
     * Reads the APK's package and version from its manifest, checks its v1 signature (and that it
     * has the signers of the build installed before), checks the host version, and moves it into
     * its version folder. The APK is deleted either way.
     */
    public synchronized boolean install(File apk) {
        String result = "ok";
        PackageIdentity identity = ApkInfoReader.readPackageInfo(apk);
        try {
            if (identity == null) {
                result = "no manifest";
                return false;
            }
            Plugin plugin = getPlugin(identity.packageName);
            SignerInfo signer = JarSignatureVerifier.readSignatures(apk.getPath());
            if (plugin.mSignatures != null && !SignerInfo.matches(plugin.mSignatures, signer.signatures)) {
                result = "signers differ";
                return false;
            }
            int hostVersion = DownloadManager2.getInstance(Zeus.getAppApplication()).hostVersionCode;
            if (!plugin.isHostCompatible(identity.versionCode, hostVersion)) {
                result = "host version " + hostVersion + " not supported";
                return false;
            }
            File target = PluginDirHelper.getInstalledApk(identity.packageName, identity.versionCode);
            target.getParentFile().mkdirs();
            Files.copy(apk.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            plugin.mSignatures = signer.signatures;
            plugin.mVersionCode = identity.versionCode;
            return true;
        } catch (Exception e) {
            ZeusLogger.e(TAG, "install failed: " + apk, e);
            result = e.getMessage();
            return false;
        } finally {
            apk.delete();
            report(identity, result);
        }
    }

    /** Installs each APK that lies in the download folder. */
    public void installFromDownloadDir() {
        File[] files = PluginDirHelper.getDownloadDir().listFiles((dir, name) -> name.endsWith(".apk"));
        if (files != null) {
            for (File file : files) {
                install(file);
            }
        }
    }

    /** Gives the installed build a class loader over its APK (host classes come first). */
    public synchronized boolean loadPlugin(String packageName) {
        Plugin plugin = getPlugin(packageName, false);
        if (plugin == null || plugin.mVersionCode < 0) {
            return false;
        }
        if (plugin.mClassLoader == null) {
            File apk = PluginDirHelper.getInstalledApk(packageName, plugin.mVersionCode);
            File dexDir = new File(apk.getParentFile(), "dex");
            dexDir.mkdirs();
            plugin.mClassLoader = new DexClassLoader(apk.getPath(), dexDir.getPath(),
                    new File(apk.getParentFile(), "lib").getPath(), PluginManager.class.getClassLoader());
        }
        return true;
    }

    public synchronized void uninstall(String packageName) {
        plugins.remove(packageName);
        deleteRecursively(PluginDirHelper.getPackageDir(packageName));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static void report(PackageIdentity identity, String result) {
        try {
            JSONObject category = new JSONObject();
            if (identity != null) {
                category.put(EventReporter.packageKey(), identity.packageName).put("version_code", identity.versionCode);
            }
            EventReporter.report("plugin_install", category, null, new JSONObject().put("result", result));
        } catch (JSONException e) {
            ZeusLogger.e(TAG, "report failed", e);
        }
    }
}
