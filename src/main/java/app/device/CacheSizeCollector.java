/*
 * Reports this app's cache size, data size and third size figure to one registered
 * CacheSizeListener. collectCacheSize chooses the path by SDK level. From API 26,
 * queryStorageStats sums StorageStatsManager results over all storage volumes and calls the
 * listener synchronously. Below that, a PackageManager method found by reflection delivers
 * PackageStats through an IPackageStatsObserver callback. Callers use the shared instance from
 * getInstance and set the listener before collecting. decode rebuilds the service and method names
 * from the local table.
 */
package app.device;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class CacheSizeCollector {
    public CacheSizeListener listener;
    public static CacheSizeCollector instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static CacheSizeCollector getInstance() {
        if (instance == null) {
            synchronized (CacheSizeCollector.class) {
                if (instance == null) {
                    instance = new CacheSizeCollector();
                }
            }
        }
        return instance;
    }

    /**
     * SDK_INT >= 26（8.0）时，新版获取缓存的方式
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void queryStorageStats(Context context) {
        // Both system services are looked up by decoded names.
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(decode(18, 30, 6159));
        StorageManager storageManager = (StorageManager) context.getSystemService(decode(30, 37, 2177));
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        // Totals add across volumes. For example, cache figures of 100 and 50 bytes report 150.
        // received stays false when no volume returns stats, and then the listener is not called.
        long cacheBytes = 0, dataBytes = 0, appBytes = 0;
        boolean received = false;
        for (StorageVolume storageVolume : storageVolumes) {
            String uuidStr = storageVolume.getUuid();
            // A null volume UUID means the primary volume, which is mapped to UUID_DEFAULT. A UUID
            // string that is not in canonical form makes fromString throw. Such a volume is
            // skipped and the remaining volumes are still queried.
            UUID uuid;
            try {
                uuid = (uuidStr == null) ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                continue;
            }
            // The UID is resolved on every iteration, but it is the same for each volume.
            int uid = getUid(context, context.getPackageName());
            StorageStats storageStats = null;
            try {
                // An IOException is printed and that volume is left out of the totals.
                storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (storageStats != null) {
                cacheBytes += storageStats.getCacheBytes();
                dataBytes += storageStats.getDataBytes();
                appBytes += storageStats.getAppBytes();
                received = true;
            }
        }
        if (listener != null && received) {
            // This runs once with the totals of all volumes that returned stats. The third
            // argument receives app bytes, whatever its parameter name says.
            listener.onSizeReceived(cacheBytes, dataBytes, appBytes);
        }
    }

    /**
     * 获取某个程序缓存的结果
     */
    public void collectCacheSize(Context context) {
        // Every exception is swallowed, so a failed collection simply means the listener is never
        // called.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                queryStorageStats(context);
            } else {
                collectPackageStats(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns this so calls can chain, as in getInstance().setListener(l).collectCacheSize(ctx).
     */
    public CacheSizeCollector setListener(CacheSizeCollector.CacheSizeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * SDK_INT < 26（8.0）时，反射调用获取缓存的方式
     */
    public void collectPackageStats(Context context) {
        // Looks up a method with a (String, IPackageStatsObserver) signature under the decoded
        // name. If it is absent, NoSuchMethodException is caught and printed, and no callback
        // follows.
        String methodName = decode(0, 18, 6023);
        try {
            Method statsMethod = PackageManager.class.getMethod(methodName, String.class, IPackageStatsObserver.class);
            statsMethod.invoke(context.getPackageManager(), context.getPackageName(), new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                    // The listener field is read when the callback runs, not when the call was
                    // made.
                    if (listener != null) {
                        listener.onSizeReceived(pStats.cacheSize, pStats.dataSize, pStats.codeSize);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the UID of the given package through its ApplicationInfo.
     */
    public int getUid(Context context, String packageName) {
        try {
            // This returns -1 if the package is not found.
            int uid = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).uid;
            return uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Receives sizes in bytes. Both collection paths fill the third argument with something other
     * than OBB size.
     */
    public interface CacheSizeListener {
        void onSizeReceived(long cacheSize, long dataSize, long obbSize);
    }
    /*********** Encoded Data *********/
    private static short[] encoded = {6112, 6114, 6131, 6103, 6118, 6116, 6124, 6118, 6112, 6114, 6100, 6126, 6141, 6114, 6094, 6121, 6113, 6120, 6268, 6267, 6240, 6269, 6254, 6248, 6250, 6268, 6267, 6254, 6267, 6268, 2290, 2293, 2286, 2291, 2272, 2278, 2276};

    private static String decode(int start, int offset, int key) {
        char[] result = new char[offset - start];
        for (int i = 0; i < offset - start; i++) {
            result[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(result);
    }
}
