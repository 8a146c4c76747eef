package sdk;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bytedance.pangle.service.PluginService;

/**
 * A plugin's service for the pangle example and tests. A plugin's dex cannot be built here, so
 * this class stands on the test class path, which the plugin's class loader reaches through its
 * parent.
 */
public class FeedService extends PluginService {
    public static final java.util.List<String> calls = new java.util.ArrayList<>();

    @Override
    public void onCreate() {
        calls.add("create");
    }

    @Override
    public IBinder onBind(Intent intent) {
        calls.add("bind");
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        calls.add("unbind");
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        calls.add("start");
        return 0;
    }

    @Override
    public void onDestroy() {
        calls.add("destroy");
    }
}
