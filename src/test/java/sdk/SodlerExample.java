package sdk;

import android.content.Context;

import com.kwai.sodler.kwai.PluginBootstrap;
import com.kwai.sodler.lib.OptimizedPluginLoader;
import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginProcessor;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;

/**
 * The embedding app's part for the plugin loader (sodler): starts the framework, asks for a
 * plugin APK that the file-host stand-in serves behind a redirect, and waits until it is fetched,
 * checked, installed and loaded; then tries the native-library loader on it.
 */
@RunWith(RobolectricTestRunner.class)
public class SodlerExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void run() throws Exception {
        FileServer files = new FileServer();
        files.start();
        File apk = PluginApks.build(folder.getRoot(), "com.example.player", 3, Map.of("assets/player.txt", "player".getBytes()));
        files.redirect("latest/player.apk", files.put("builds/player-3.apk", Files.readAllBytes(apk.toPath())));
        System.out.println("file host stand-in at " + files.baseUrl());

        Context app = RuntimeEnvironment.getApplication();
        PluginBootstrap.init(app);
        PluginBootstrap.addUpdateListener(new PluginProcessor.Callback2() {
            @Override
            public void onLoaded(PluginTask task, File file) {
                System.out.println("fetched " + file.length() + " bytes for " + task.getPluginName());
            }
        });
        DownloadRequest request = new DownloadRequest();
        request.url = files.baseUrl() + "latest/player.apk";
        request.pluginTag = "3";
        request.md5 = request.message = PluginApks.md5(apk);
        CompletableFuture<PluginFileLoader> loaded = new CompletableFuture<>();
        PluginBootstrap.installPlugin("player", request, new PluginCallback() {
            @Override
            public void onLoaded(PluginTask task, PluginFileLoader plugin) {
                loaded.complete(plugin);
            }

            @Override
            public void onFailed(PluginTask task, PluginError error) {
                loaded.completeExceptionally(error);
            }
        });
        PluginFileLoader plugin = loaded.get(60, TimeUnit.SECONDS);
        File installed = new File(plugin.name);
        System.out.println("plugin installed as " + installed.getParentFile().getName() + "/" + installed.getName()
                + " (" + installed.length() + " bytes), loaded: " + plugin.isLoaded());

        OptimizedPluginLoader nativeLoader = new OptimizedPluginLoader(plugin.name);
        try {
            nativeLoader.load(app, plugin.name);
        } catch (PluginError.LoadError e) {
            System.out.println("native libraries: stops with code " + e.getCode() + " (" + e.getCause() + ")");
        }
        files.stop();
    }
}
