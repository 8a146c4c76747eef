package com.bytedance.pangle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.pangle.plugin.PluginManager;
import com.bytedance.pangle.service.binder.PluginServiceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.FeedService;
import sdk.PluginApks;

/** Hosting a plugin's service in the host's process: binding, clients by id, starting and stopping. */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceConnectorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final PluginServiceConnector connector = PluginServiceConnector.getInstance();
    private final Intent intent = new Intent().setComponent(new ComponentName("com.example.feed", FeedService.class.getName()));
    private final List<String> connected = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PangleCore.getInstance().init((Application) RuntimeEnvironment.getApplication(), new PangleCore.Config());
        PluginManager.getInstance().plugins.clear();
        PluginManager.getInstance().install(PluginApks.sign(PluginApks.build(folder.getRoot(), "com.example.feed", 5, Map.of()), "k1"));
        FeedService.calls.clear();
        connector.services.clear();
        connector.binders.clear();
        connector.clientsByComponent.clear();
        connector.intentsByCallback.clear();
        connector.createdComponents.clear();
        connector.stopRequested.clear();
    }

    private IPluginCallback client(int id) {
        return new IPluginCallback() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected.add(id + ":" + name.getClassName());
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
    }

    @Test
    public void aBoundServiceLivesUntilItsLastClientLeaves() throws Exception {
        connector.bindService(intent, client(1), 0, "com.example.feed");
        connector.bindService(intent, client(1), 0, "com.example.feed");
        connector.bindService(intent, client(2), 0, "com.example.feed");
        assertEquals(List.of("1:" + FeedService.class.getName(), "2:" + FeedService.class.getName()), connected);
        connector.unregisterCallback(client(1));
        assertEquals(List.of("create", "bind"), FeedService.calls);
        connector.unregisterCallback(client(2));
        assertEquals(List.of("create", "bind", "unbind", "destroy"), FeedService.calls);
    }

    @Test
    public void aStartedServiceStopsOnlyWhenUnbound() throws Exception {
        connector.startService(intent, "com.example.feed");
        connector.bindService(intent, client(1), 0, "com.example.feed");
        connector.stopService(intent, "com.example.feed");
        assertEquals(List.of("create", "start", "bind"), FeedService.calls);
        connector.unregisterCallback(client(1));
        assertEquals(List.of("create", "start", "bind", "unbind", "destroy"), FeedService.calls);
    }

    @Test
    public void aServiceStartedWhileBoundOutlivesItsLastClient() throws Exception {
        connector.bindService(intent, client(1), 0, "com.example.feed");
        connector.startService(intent, "com.example.feed");
        connector.unregisterCallback(client(1));
        assertEquals(List.of("create", "bind", "start", "unbind"), FeedService.calls);
        connector.stopService(intent, "com.example.feed");
        assertEquals(List.of("create", "bind", "start", "unbind", "destroy"), FeedService.calls);
    }

    @Test
    public void aStartAfterAPendingStopKeepsTheServiceAfterItsLastClient() throws Exception {
        connector.startService(intent, "com.example.feed");
        connector.bindService(intent, client(1), 0, "com.example.feed");
        connector.stopService(intent, "com.example.feed");
        connector.startService(intent, "com.example.feed");
        connector.unregisterCallback(client(1));
        assertEquals(List.of("create", "start", "bind", "start", "unbind"), FeedService.calls);
    }

    @Test
    public void callsFromAnotherThreadRunOnTheMainThread() throws Exception {
        Thread thread = new Thread(() -> connector.startService(intent, "com.example.feed"));
        thread.start();
        thread.join();
        assertEquals(List.of(), FeedService.calls);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("create", "start"), FeedService.calls);
    }
}
