package cn.jaldera.vod.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.util.ItemInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download list kept in preferences: save, update, load and delete. */
@RunWith(RobolectricTestRunner.class)
public class GetFileSharePreanceTest {
    private static ItemInfo item(int id, String name, String path, int type, int count) {
        return new ItemInfo(id, name, path, type, count, 0);
    }

    @Test
    public void savesUpdatesLoadsAndDeletesItems() {
        GetFileSharePreance store = new GetFileSharePreance(RuntimeEnvironment.getApplication());
        assertTrue(store.loadKeys().isEmpty());

        ItemInfo first = item(1, "Episode 1", "/videos/ep1.ts", 2, 10);
        ItemInfo second = item(2, "Episode 2", "/videos/ep2.ts", 2, 12);
        store.saveList(new ArrayList<>(Arrays.asList(first, second)));
        store.update(first);
        store.update(second);
        assertEquals(Arrays.asList("Episode 1", "Episode 2"), store.loadKeys());

        second.setCount(13);
        second.setPath("/videos/ep2-hd.ts");
        store.update(second);
        ItemInfo loaded = store.loadItem("Episode 2");
        assertEquals(2, loaded.getId());
        assertEquals(13, loaded.getCount());
        assertEquals("/videos/ep2-hd.ts", loaded.getPath());
        assertEquals(2, loaded.getType());

        store.delete("Episode 1");
        assertNull(store.loadItem("Episode 1"));
        assertEquals("Episode 2", store.loadItem("Episode 2").getName());
    }
}
