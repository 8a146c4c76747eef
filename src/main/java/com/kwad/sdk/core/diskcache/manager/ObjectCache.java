package com.kwad.sdk.core.diskcache.manager;

import com.kwad.sdk.core.diskcache.kwai.DiskCache;
import com.kwad.sdk.core.log.Logger2;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores serializable objects in the disk cache, one entry each.
 */
public class ObjectCache {
    public static void put(DiskCache diskCache, String key, Object obj) {
        OutputStream outputStream = null;
        try {
            DiskCache.Editor editor = diskCache.edit(key);
            if (editor == null) {
                return;
            }
            outputStream = editor.newOutputStream(0);
            if (CacheUtils.writeObject(outputStream, obj)) {
                editor.commit();
            } else {
                editor.abort();
            }
            diskCache.flush();
        } catch (Exception e) {
            Logger2.printIfDebug(e);
        } finally {
            CacheUtils.closeQuietly(outputStream);
        }
    }

    public static Object get(DiskCache diskCache, String key) {
        try {
            InputStream inputStream = diskCache.get(key);
            return inputStream == null ? null : CacheUtils.readObject(inputStream);
        } catch (Exception e) {
            Logger2.printIfDebug(e);
            return null;
        }
    }
}
