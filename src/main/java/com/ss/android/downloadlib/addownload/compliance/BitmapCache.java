/*
 * Keeps downloaded app icons in a bitmap store inherited from Logger2, keyed by model id, and
 * hands them to callers through callbacks. requestBitmap either answers at once from the store or
 * parks one soft-referenced callback for that model id. loadBitmap later fills the store by
 * fetching the icon URL in an AsyncTaskRunner step, then runs a second step that removes the
 * parked callback and delivers the stored bitmap. Each icon is decoded twice: once for bounds
 * only, to pick a sample size toward a 60 dp square, then for pixels, and every finished decode
 * reports an event with the source size and byte count.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.jump.AsyncTaskRunner;
import com.ss.android.downloadlib.log.ErrorReporter;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.network.DefaultConnection;
import com.ss.android.socialbase.downloader.network.NetworkUtil;
import com.ss.android.socialbase.downloader.util.Logger2;
import com.ss.android.socialbase.downloader.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BitmapCache extends Logger2<Long, Bitmap> {

    public static class InstanceHolder {
        /**
         * Created eagerly when the holder class is first loaded, so every getInstance call returns
         * this one object.
         */
        public static BitmapCache instance = new BitmapCache();

        public static BitmapCache get() {
            return instance;
        }
    }

    private BitmapCache() {
        super(8, 8);
    }

    public static BitmapCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns a sample size for decoding an image with the bounds in the given options
     * down to the target size.
     */
    public static int computeSampleSize(int destWidth, int destHeight, BitmapFactory.Options options) {
        // Delegates unchanged, so both entry points always agree.
        return calculateSampleSize(destWidth, destHeight, options);
    }

    /**
     * Picks the smaller rounded ratio so the decoded image stays near the target on its tighter
     * side. Example: a 400x300 source for 100x100 gives ratios 4 and 3, so 3. A 150x50 source
     * gives round(1.5)=2 and round(0.5)=1, so 1.
     */
    public static int calculateSampleSize(int destWidth, int destHeight, BitmapFactory.Options options) {
        int inSampleSize = 1;
        // A source that fits within both target sizes keeps sample size 1 and is decoded at full
        // size.
        if (options.outWidth > destWidth || options.outHeight > destHeight) {
            int widthRatio = Math.round((float) options.outWidth / (float) destWidth);
            int heightRatio = Math.round((float) options.outHeight / (float) destHeight);
            inSampleSize = Math.min(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Holds at most one waiting callback per model id. The soft reference lets the callback be
     * collected, and delivery is then silently skipped.
     */
    public final Map<Long, SoftReference<BitmapCallback>> pendingCallbacks = new HashMap<>();

    public void requestBitmap(long modelId, @NonNull BitmapCallback callback) {
        if (get(modelId) != null) {
            callback.onBitmapLoaded(get(modelId));
        } else {
            // Replaces any callback already parked for this id, so only the latest requester is
            // notified.
            pendingCallbacks.put(modelId, new SoftReference<>(callback));
        }
    }

    public void loadBitmap(long modelId, long urlHash, String icoUrl) {
        if (get(modelId) != null) {
            // Already cached: the parked callback is removed before it is invoked, so it fires at
            // most once.
            SoftReference<BitmapCallback> ref = pendingCallbacks.remove(modelId);
            if (ref == null || ref.get() == null) {
                return;
            }
            ref.get().onBitmapLoaded(get(modelId));
            return;
        }
        if (TextUtils.isEmpty(icoUrl)) {
            // With no URL nothing is fetched; status 12 is reported and any parked callback stays
            // waiting.
            ComplianceEventSender.sendStatusEventById(12, urlHash);
            return;
        }
        AsyncTaskRunner.create(new AsyncTaskRunner.Callback2<Object, Object>() {
            private final short[] decodeKeys = {};

            @Override
            public Object call(Object o) {
                BufferedInputStream ins = null;
                try {
                    NetworkUtil connection = new DefaultConnection(icoUrl, "GET", null, null);
                    if (connection != null) {
                        ins = new BufferedInputStream(connection.getInputStream());
                        // Marks the stream start so reset can rewind it after the bounds-only
                        // pass.
                        ins.mark(ins.available());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Bounds-only pass: only outWidth and outHeight are filled in, and no
                        // pixels are allocated.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(ins, null, options);
                        int width = options.outWidth;
                        int height = options.outHeight;
                        int destSize = AppInstaller.dpToPx(DownloadContext.getContext(), 60.0F);
                        // The same value serves as width and height, so the source is scaled
                        // toward a square of 60 dp in pixels.
                        options.inSampleSize = computeSampleSize(destSize, destSize, options);
                        options.inJustDecodeBounds = false;
                        ins.reset();
                        // Second pass reads from the rewound start with the chosen sample size and
                        // may return null if decoding fails.
                        Bitmap bitmap = BitmapFactory.decodeStream(ins, null, options);
                        JSONObject event = new JSONObject();
                        try {
                            event.putOpt(decode(0, 17, 4087), decode(17, 28, 4231));
                            event.putOpt(decode(28, 41, 1057), width);
                            event.putOpt(decode(41, 54, 8812), height);
                            event.putOpt(decode(54, 62, 192), bitmap == null ? -1 : bitmap.getByteCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DownloadEventReporter.getInstance().sendEventById(decode(62, 78, 80), event, urlHash);
                        BitmapCache.this.put(modelId, bitmap);
                    }
                } catch (Exception e) {
                    // Network or decode failures are reported here, and nothing is stored for this
                    // id.
                    ErrorReporter.getInstance().monitorException(e, decode(78, 100, 9837));
                } finally {
                    // ins is still null if opening the connection threw before the stream was
                    // wrapped.
                    NetworkUtils.closeQuietly(new Closeable[]{ins});
                }
                return null;
            }

            // XOR-decodes a slice of decodeKeys.
            private String decode(int start, int end, int xorKey) {
                char[] res = new char[end - start];
                for (int i = 0; i < end - start; ++i) {
                    res[i] = (char) (decodeKeys[i + start] ^ xorKey);
                }
                return new String(res);
            }
        }, null).then(new AsyncTaskRunner.Callback2<Object, Object>() {
            @Override
            public Object call(Object o) {
                // Removing first ensures one delivery. The bitmap passed on is whatever the store
                // now holds for the id, which may be null if loading failed.
                SoftReference<BitmapCallback> ref = pendingCallbacks.remove(modelId);
                if (ref == null || ref.get() == null) {
                    return null;
                }
                ref.get().onBitmapLoaded(BitmapCache.this.get(modelId));
                return null;
            }
        }).start();
    }
}
