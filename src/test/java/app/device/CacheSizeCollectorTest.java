package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The app's cache, data and code sizes over all storage volumes, as the system's storage stats give them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CacheSizeCollectorTest.StatsByUid.class)
public class CacheSizeCollectorTest {

    /** The system's storage stats for one uid on one volume. */
    @Implements(StorageStatsManager.class)
    public static class StatsByUid extends ShadowStorageStatsManager {
        static final Map<String, StorageStats> STATS = new HashMap<>();

        @Implementation
        protected StorageStats queryStatsForUid(UUID storageUuid, int uid) {
            return STATS.get(storageUuid + "/" + uid);
        }
    }

    private Context context;
    private final List<long[]> reported = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StatsByUid.STATS.clear();
        shadowOf(context.getSystemService(StorageManager.class)).resetStorageVolumeList();
    }

    private static StorageStats stats(long cache, long data, long code) {
        StorageStats stats = new StorageStats();
        stats.cacheBytes = cache;
        stats.dataBytes = data;
        stats.codeBytes = code;
        return stats;
    }

    private void addVolume(String id, String fsUuid) {
        File path = new File(Environment.getExternalStorageDirectory(), id);
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder(id, path, id, Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setFsUuid(fsUuid).build());
    }

    private void collect() {
        new CacheSizeCollector()
                .setListener((cache, data, code) -> reported.add(new long[] {cache, data, code}))
                .collectCacheSize(context);
    }

    @Test
    public void volumesWithStatsAreReportedAsOneTotal() {
        UUID card = UUID.fromString("5d0a2bde-0b6e-4c53-9f1e-7b3a4c2d1e0f");
        addVolume("primary", null);
        addVolume("card", card.toString());
        int uid = context.getApplicationInfo().uid;
        StatsByUid.STATS.put(StorageManager.UUID_DEFAULT + "/" + uid, stats(1, 2, 3));
        StatsByUid.STATS.put(card + "/" + uid, stats(10, 20, 30));
        collect();
        assertEquals(1, reported.size());
        assertArrayEquals(new long[] {11, 22, 33}, reported.get(0));
    }

    @Test
    public void volumeIdThatIsNotAUuidIsSkipped() {
        addVolume("card", "1234-ABCD");
        addVolume("primary", null);
        StatsByUid.STATS.put(StorageManager.UUID_DEFAULT + "/" + context.getApplicationInfo().uid,
                stats(1, 2, 3));
        collect();
        assertEquals(1, reported.size());
        assertArrayEquals(new long[] {1, 2, 3}, reported.get(0));
    }

    @Test
    public void packageSizeQueryReportsThePackagesSizes() throws Exception {
        PackageStats stats = new PackageStats(context.getPackageName());
        stats.cacheSize = 4;
        stats.dataSize = 5;
        stats.codeSize = 6;
        shadowOf(context.getPackageManager()).addPackage(
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0), stats);
        new CacheSizeCollector()
                .setListener((cache, data, code) -> reported.add(new long[] {cache, data, code}))
                .collectPackageStats(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reported.size());
        assertArrayEquals(new long[] {4, 5, 6}, reported.get(0));
    }
}
