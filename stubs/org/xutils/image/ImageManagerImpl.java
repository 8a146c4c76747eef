/*
 * Stand-in for org.xutils.image.ImageManagerImpl (xUtils 3, not served by the registry): decodes
 * an image from a file path, a file/content/resource/assets URI or an http(s) URL on a worker
 * thread, crops it square or round as the options ask, keeps it in a memory cache and shows it,
 * with the loading and failure drawables meanwhile or instead.
 */
package org.xutils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.xutils.ImageManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageManagerImpl implements ImageManager {
    private static volatile ImageManagerImpl instance;

    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManagerImpl() {
    }

    public static ImageManagerImpl getInstance() {
        if (instance == null) {
            synchronized (ImageManagerImpl.class) {
                if (instance == null) {
                    instance = new ImageManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void bind(ImageView view, String uri) {
        bind(view, uri, null);
    }

    @Override
    public void bind(final ImageView view, final String uri, ImageOptions options) {
        final ImageOptions opts = options != null ? options : ImageOptions.DEFAULT;
        view.setScaleType(opts.getImageScaleType());
        final String key = uri + "|" + opts.isSquare() + "|" + opts.isCircular();
        synchronized (pending) {
            pending.put(view, key);
        }
        Bitmap cached = opts.isUseMemCache() ? memCache.get(key) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (opts.getLoadingDrawableId() != 0) {
            view.setImageResource(opts.getLoadingDrawableId());
        }
        final Context context = view.getContext().getApplicationContext();
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = shape(decode(context, uri), opts);
            } catch (IOException | RuntimeException ignored) {
            }
            final Bitmap result = bitmap;
            if (result != null && opts.isUseMemCache()) {
                memCache.put(key, result);
            }
            mainHandler.post(() -> {
                synchronized (pending) {
                    if (!key.equals(pending.get(view))) {
                        return;
                    }
                    pending.remove(view);
                }
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (opts.getFailureDrawableId() != 0) {
                    view.setImageResource(opts.getFailureDrawableId());
                }
            });
        });
    }

    private static Bitmap decode(Context context, String uri) throws IOException {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        InputStream in;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
        } else if ("assets".equalsIgnoreCase(scheme)) {
            in = context.getAssets().open(uri.substring("assets://".length()));
        } else if (scheme == null) {
            in = new FileInputStream(uri);
        } else {
            in = context.getContentResolver().openInputStream(parsed);
        }
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private static Bitmap shape(Bitmap source, ImageOptions options) {
        if (source == null || (!options.isSquare() && !options.isCircular())) {
            return source;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        if (!options.isCircular()) {
            return square;
        }
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return round;
    }
}
