package com.kwad.sdk.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.preload.SplashPreloadManager;

import org.json.JSONObject;
import org.junit.Test;

/** J7: a stored download record and a splash preload record read back as they were saved. */
public class PersistenceJsonTest {

    @Test
    public void storedRecordsReadBack() throws Exception {
        DownloadParams params = new DownloadParams();
        params.mDownloadid = "dl-3";
        params.mAppName = "Puzzle Park";
        params.mAppSize = 12345678L;
        params.mTaskId = 8;
        params.downloadEnablePause = true;
        String stored = params.toJson().toString();
        DownloadParams back = new DownloadParams();
        back.parseJson(new JSONObject(stored));
        assertEquals("dl-3", back.mDownloadid);
        assertEquals("Puzzle Park", back.mAppName);
        assertEquals(12345678L, back.mAppSize);
        assertEquals(8, back.mTaskId);
        assertTrue(back.downloadEnablePause);

        SplashPreloadManager.PreLoadItem item = new SplashPreloadManager.PreLoadItem();
        item.preloadId = "splash-1";
        item.expiredTime = 1800L;
        SplashPreloadManager.PreLoadItem itemBack = new SplashPreloadManager.PreLoadItem();
        itemBack.parseJson(new JSONObject(item.toJson().toString()));
        assertEquals("splash-1", itemBack.preloadId);
        assertEquals(1800L, itemBack.expiredTime);
        assertEquals(0L, itemBack.cacheTime);
    }
}
