package com.kwai.sodler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwai.sodler.kwai.PluginBootstrap;
import com.kwai.sodler.lib.PluginFileLoader;
import com.kwai.sodler.lib.ext.ClassLoaderHelper;
import com.kwai.sodler.lib.ext.PluginCallback;
import com.kwai.sodler.lib.ext.PluginError;
import com.kwai.sodler.lib.kwai.PluginProcessor;
import com.kwai.sodler.lib.kwai.PluginTask;
import com.kwai.sodler.lib.model.DownloadRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import dalvik.system.PathClassLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;
import sdk.PluginApks;

/** Fetching, checking, installing and loading a plugin APK through PluginBootstrap. */
@RunWith(RobolectricTestRunner.class)
public class PluginBootstrapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final FileServer files = new FileServer();
    private File apk;

    @Before
    public void setUp() throws Exception {
        files.start();
        apk = PluginApks.build(folder.getRoot(), "com.example.player", 3, Map.of());
        files.redirect("player.apk", files.put("player-3.apk", Files.readAllBytes(apk.toPath())));
        PluginBootstrap.initialized = false;
        PluginBootstrap.init(RuntimeEnvironment.getApplication());
        PluginBootstrap.addUpdateListener(new PluginProcessor.Callback2() {
            @Override
            public void onLoaded(PluginTask task, File file) {
            }
        });
    }

    @After
    public void tearDown() {
        files.stop();
    }

    private PluginFileLoader install(String md5) throws Exception {
        return install("player", md5);
    }

    private PluginFileLoader install(String name, String md5) throws Exception {
        DownloadRequest request = new DownloadRequest();
        request.url = files.baseUrl() + name + ".apk";
        request.pluginTag = "3";
        request.message = md5;
        CompletableFuture<PluginFileLoader> loaded = new CompletableFuture<>();
        PluginBootstrap.installPlugin(name, request, new PluginCallback() {
            @Override
            public void onLoaded(PluginTask task, PluginFileLoader plugin) {
                loaded.complete(plugin);
            }

            @Override
            public void onFailed(PluginTask task, PluginError error) {
                loaded.completeExceptionally(error);
            }
        });
        return loaded.get(60, TimeUnit.SECONDS);
    }

    @Test
    public void fetchesBehindARedirectInstallsAndLoads() throws Exception {
        PluginFileLoader plugin = install(PluginApks.md5(apk));
        assertTrue(plugin.isLoaded());
        File installed = new File(plugin.name);
        assertEquals("3", installed.getParentFile().getName());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void aFileWithAnotherMd5IsRefused() throws Exception {
        try {
            install("0123456789abcdef0123456789abcdef");
            throw new AssertionError("installed a file with the wrong digest");
        } catch (ExecutionException e) {
            assertEquals(4011, ((PluginError) e.getCause()).getCode());
        }
    }

    @Test
    public void aFileWithAnotherMd5IsRefusedWithNoUpdateListener() throws Exception {
        PluginBootstrap.addUpdateListener(null);
        aFileWithAnotherMd5IsRefused();
    }

    @Test
    public void anInstalledTagIsLoadedWithoutFetchingAgain() throws Exception {
        String first = install(PluginApks.md5(apk)).name;
        files.stop();
        assertEquals(first, install(PluginApks.md5(apk)).name);
        files.start();
    }

    @Test
    public void anotherPluginWithTheSameTagIsFetched() throws Exception {
        install(PluginApks.md5(apk));
        File editor = PluginApks.build(folder.newFolder(), "com.example.editor", 3, Map.of());
        files.put("editor.apk", Files.readAllBytes(editor.toPath()));
        File installed = new File(install("editor", PluginApks.md5(editor)).name);
        assertEquals("editor", installed.getParentFile().getParentFile().getName());
        assertArrayEquals(Files.readAllBytes(editor.toPath()), Files.readAllBytes(installed.toPath()));
    }

    @Test
    public void aPluginsNativeLibraryFolderIsSearched() throws Exception {
        File libs = folder.newFolder("libs");
        File lib = new File(libs, System.mapLibraryName("player"));
        lib.createNewFile();
        PathClassLoader loader = new PathClassLoader("", getClass().getClassLoader());
        ClassLoaderHelper.addNativeLibraryDir(loader, libs);
        assertEquals(lib.getPath(), loader.findLibrary("player"));
    }
}
