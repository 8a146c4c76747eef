/*
 * Android helpers that save a Bitmap as a PNG and register it with the media store, and that
 * render a View, ScrollView, ListView or RecyclerView into a single bitmap. They also resolve the
 * app's storage folders, build a view intent for a file, load images through xUtils or Glide, and
 * test proxy settings. The folder methods form a chain: getDataSubDir builds on getDataDir, which
 * builds on getStorageDir, which builds on getAppDir. getAppDir prefers a writable volume found by
 * reflection on StorageManager and otherwise uses external storage, and each step creates its
 * folder if it is missing. Every literal string comes from the XOR-decoded short table.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.App;
import cn.jaldera.vod.R;

import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ServiceDelegate {
    /**
     * Shared character table: each decode call reads its own contiguous [start, end) slice with
     * its own key, so every caller's offsets must be shifted if entries are inserted or removed.
     */
    private static short[] encoded = {8522, 8517, 8527, 8537, 8516, 8514, 8527, 8453, 8514, 8517, 8543, 8526, 8517, 8543,
            8453, 8522, 8520, 8543, 8514, 8516, 8517, 8453, 8573, 8546, 8558, 8572, 3414, 3336, 3338, 3351, 3342, 3345,
            3356, 3357, 3338, 6934, 6919, 6919, 6939, 6942, 6932, 6934, 6915, 6942, 6936, 6937, 7000, 6913, 6937, 6931,
            7001, 6934, 6937, 6931, 6917, 6936, 6942, 6931, 7001, 6919, 6934, 6932, 6940, 6934, 6928, 6930, 7002, 6934,
            6917, 6932, 6943, 6942, 6913, 6930, 810, 879, 879, 879, 879, 879, 879, 7528, 4661, 4715, 4725, 4732, 4710,
            4713, 4707, 4725, 4712, 4718, 4707, 4649, 4718, 4713, 4723, 4706, 4713, 4723, 4649, 4710, 4708, 4723, 4718,
            4712, 4713, 4649, 4682, 4674, 4675, 4686, 4678, 4696, 4692, 4676, 4678, 4681, 4681, 4674, 4693, 4696, 4692,
            4676, 4678, 4681, 4696, 4673, 4686, 4683, 4674, 7242, 7254, 7254, 7250, 7180, 7250, 7248, 7245, 7258, 7259,
            7274, 7245, 7249, 7254, 3310, 3314, 3314, 3318, 3240, 3318, 3316, 3305, 3326, 3327, 3286, 3305, 3316, 3314,
            1109, 1097, 585, 588, 601, 588, 536, 543, 516, 537, 522, 524, 526, 9643, 9641, 9656, 9626, 9635, 9632, 9657,
            9633, 9641, 9600, 9637, 9663, 9656, 4149, 4151, 4134, 4098, 4147, 4134, 4154, 8146, 8136, 8169, 8158, 8150,
            8148, 8141, 8154, 8153, 8151, 8158, 7966, 7964, 7949, 7983, 7958, 7957, 7948, 7956, 7964, 7978, 7949, 7960,
            7949, 7964, 9479, 9512, 9506, 9524, 9513, 9519, 9506, 7527, 7531, 7529, 7466, 7533, 7531, 7527, 7466, 7543,
            7539, 7525, 7540, 7527, 4592, 4603, 4579, 4602, 4600, 4603, 4597, 4592};

    /**
     * The file name is the current time string, so a second save that lands on the same timestamp
     * finds an existing file and returns null. Write errors are logged and also yield null.
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        String mCachePath = context.getExternalCacheDir().toString();

        String filename = TimeUtils.getNowString();
        File f = new File(mCachePath + decode(81, 82, 7495) + filename + decode(82, 86, 4635));
        if (!f.exists()) {
            try {
                FileOutputStream fOut = new FileOutputStream(f);
                try {
                    // PNG is lossless, and Android ignores the quality argument for it, so the 50
                    // has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
                    fOut.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws,
                    // before the outer catch logs the error.
                    fOut.close();
                }
                // The image is copied into MediaStore with the timestamp as its title, and then an
                // intent carrying the file's URI is broadcast.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), filename, null);
                Intent intent = new Intent(decode(86, 131, 4615));
                intent.setData(Uri.fromFile(f));
                context.sendBroadcast(intent);
                return f;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Inner, non-static holder for one storage volume's path, a boolean flag read from the volume
     * and the state string StorageManager reports for that path. It needs an enclosing instance,
     * which findWritableVolume supplies.
     */
    public class StorageVolume2 {
        private static short[] encoded = {8293, 8295, 8317, 8294, 8316, 8301, 8300};
        public String path;
        /**
         * Set only as a side effect of the condition in findWritableVolume, and only for volumes
         * whose state is usable.
         */
        public boolean excluded;
        public String queryResult;

        public StorageVolume2(String s) {
            path = s;
        }

        public boolean isUsable() {
            // Calling equals on the decoded constant means a null queryResult, left when the state
            // query failed, gives false instead of throwing.
            return decode(0, 7, 8200).equals(queryResult);
        }

        private static String decode(int start, int end, int key) {
            char[] cs = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                cs[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(cs);
        }
    }

    /**
     * Folder nested one level inside getAppDir, created on demand.
     */
    private File getStorageDir() {
        return ensureDirectory(new File(getAppDir().getAbsolutePath() + File.separator + decode(161, 165, 557)));
    }

    /**
     * Calls a StorageManager method reflectively to list volumes, and reads each volume's path
     * with another reflective call. A volume is skipped if its path is not an existing writable
     * directory, if its queried state is not usable, or if its flag is true. The first remaining
     * volume wins. A reflective failure outside the per-volume state query ends the whole search
     * with null, and getAppDir then falls back to external storage.
     */
    private File findWritableVolume() {
        StorageManager manager = (StorageManager) App.getInstance().getSystemService(decode(165, 172, 619));
        try {
            Method volumesMethod = StorageManager.class.getMethod(decode(172, 185, 9676));
            volumesMethod.setAccessible(true);
            Object[] volumeObjects = (Object[]) volumesMethod.invoke(manager);
            if (volumeObjects != null) {
                for (Object volumeObject : volumeObjects) {
                    String s = (String) volumeObject.getClass().getMethod(decode(185, 192, 4178)).invoke(volumeObject);
                    StorageVolume2 volume = new StorageVolume2(s);
                    File f = new File(s);
                    if (!f.exists() || !f.isDirectory()) {
                        continue;
                    }
                    File tmp = new File(s);
                    if (!tmp.canWrite()) {
                        continue;
                    }
                    Method flagMethod = volumeObject.getClass().getMethod(decode(192, 203, 8123));
                    try {
                        // A failed state query is only logged; queryResult stays null and the
                        // volume is skipped by isUsable below.
                        Method queryMethod = StorageManager.class.getMethod(decode(203, 217, 8057), String.class);
                        volume.queryResult = (String) queryMethod.invoke(manager, s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Short-circuit order: the flag method runs only for usable volumes, and its
                    // result is stored in excluded as it is tested.
                    if (!volume.isUsable() || (volume.excluded = (boolean) flagMethod.invoke(volumeObject))) {
                        continue;
                    }
                    return new File(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public File getDataDir() {
        return ensureDirectory(new File(getStorageDir().getAbsolutePath() + File.separator + decode(224, 237, 7428)));
    }

    /**
     * Two levels below getStorageDir; each call walks the whole chain again, repeating the volume
     * search.
     */
    public File getDataSubDir() {
        return ensureDirectory(new File(getDataDir().getAbsolutePath() + File.separator + decode(237, 245, 4500)));
    }

    /**
     * Forces the view to exactly width by height. The specs are EXACTLY, the first layout gives
     * bounds, measure fixes the size and the final layout applies it. Passing 720 and 1280 yields
     * a 720 by 1280 view even if its content wants less.
     */
    public static void layoutView(View v, int width, int height) {
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.layout(0, 0, width, height);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    //------------------------------Common------------------------------
    public static int pxToDp(Context context, float px) {
        // Adding 0.5 before the int cast rounds to nearest. With density 2.0, 75 px gives 37.5 +
        // 0.5 = 38 dp.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 公式： dp = px/(metrics.densityDpi/160)
        return (int) (px / metrics.density + 0.5f);
    }

    /**
     * Uses the view's drawing cache and returns null when the view produces none.
     */
    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        // 允许当前窗口保存缓存信息，这样getDrawingCache()方法才会返回一个Bitmap
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        // 得到了bitmap对象
        if (bitmap != null) {
            // Copying detaches the result from the cache, so it stays valid after the cache is
            // disabled just below.
            bitmap = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 截取ScrollView的屏幕
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        // The bitmap height is the sum of child heights, and the width is the ScrollView's own.
        // RGB_565 stores no alpha.
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Before drawing, each child's background is permanently set to one fixed decoded
            // colour.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor(decode(74, 81, 777)));
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 截取ListView的屏幕
     */
    public static Bitmap captureListView(ListView listView) {
        // Every adapter item is inflated fresh (convertView null), measured at the list's width
        // with unbounded height, laid out, and its drawing cache kept. The caches are then stacked
        // top to bottom. Items are built even when off screen, so cost grows with the adapter
        // count.
        int height = 0;
        Bitmap bitmap;
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        List<Bitmap> childBitmapList = new ArrayList<Bitmap>();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, listView);
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            // 父布局对子控件的约束
            child.layout(0, 0, child.getMeasuredWidth(),
                    child.getMeasuredHeight());
            child.setDrawingCacheEnabled(true);
            child.buildDrawingCache();
            childBitmapList.add(child.getDrawingCache());
            // A child whose cache is null still adds its height here but is skipped when drawing,
            // leaving blank space at the bottom.
            height += child.getMeasuredHeight();
        }

        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = 0;
        for (int i = 0; i < childBitmapList.size(); i++) {
            Bitmap bmp = childBitmapList.get(i);
            if (bmp == null) {
                continue;
            }
            // Each cache is drawn below the previous ones. With heights 100 and 150, the second is
            // drawn at y = 100.
            canvas.drawBitmap(bmp, 0, iHeight, paint);
            iHeight += bmp.getHeight();
            // Recycled once drawn; those child caches are unusable afterward.
            bmp.recycle();
        }
        return bitmap;
    }

    /**
     * Same stacking approach as captureListView, but items come from new ViewHolders bound by
     * position. The result is null when the RecyclerView has no adapter.
     */
    public static Bitmap captureRecyclerView(RecyclerView mRecyclerView) {
        Bitmap bitmap = null;
        // Variable to hold the cached image of list items
        LruCache<String, Bitmap> memCache;
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null) {
            // Get the total number of items in the entire list
            int itemCount = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            // Calculate the memory of your phone and use it as a cache so that cached images don’t eat up too much memory
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            memCache = new LruCache<String, Bitmap>(cacheSize);
            // Cache the drawing of every item
            for (int i = 0; i < itemCount; i++) {
                // Create a ViewHolder and cache each item
                RecyclerView.ViewHolder holder = adapter.createViewHolder(mRecyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // ViewHolder that can only measure the width and height of itemview
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // To specify the layout for a view, you also need to specify the actual length and width
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                // Items with no cache are left out of memCache; their height is still added, and
                // they are skipped when drawing.
                if (drawingCache != null) {
                    // Each cached item ViewHolder in the view
                    memCache.put(String.valueOf(i), drawingCache);
                }
                // Total height of adding up
                height += holder.itemView.getMeasuredHeight();
            }
            bitmap = Bitmap.createBitmap(mRecyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bitmap);
            // Fill with the RecyclerView's background color
            Drawable lBackground = mRecyclerView.getBackground();
            // Only a plain colour background is painted underneath; any other background leaves
            // the bitmap transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }

            // Plot each piece of cache into a bitmap
            int iHeight = 0;
            for (int i = 0; i < itemCount; i++) {
                Bitmap bm = memCache.get(String.valueOf(i));
                if (bm == null) {
                    continue;
                }
                bigCanvas.drawBitmap(bm, 0f, iHeight, paint);
                iHeight += bm.getHeight();
                // Each cached item bitmap is recycled after it is drawn.
                bm.recycle();
            }
        }
        return bitmap;
    }

    /**
     * The mkdirs result is ignored, so the returned File may still not exist if creation failed.
     */
    private File ensureDirectory(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Joins a decoded folder name onto the writable volume if one is found, otherwise onto the
     * external storage root, and creates the folder.
     */
    public File getAppDir() {
        File writableVolume = findWritableVolume();
        String dirName = decode(217, 224, 9542);
        return ensureDirectory(writableVolume != null ? new File(
                writableVolume.getAbsolutePath() + File.separator + dirName) : new File(Environment.getExternalStorageDirectory().getPath() + File.separator + dirName));
    }


    public static Intent createFileIntent(File file, boolean newTask) {
        Intent intent = new Intent(decode(0, 26, 8491));
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            /*
             * 7.0 intents,文件以 content:// 的形式共享给其他应用
             */
            String authority = App.getInstance().getPackageName() + decode(26, 35, 3448);
            uri = FileProvider.getUriForFile(App.getInstance(), authority, file);
            // setFlags replaces all flags; NEW_TASK is applied afterwards with addFlags, so both
            // survive.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The read grant goes to the app's own package; receivers of the intent rely on the flag
        // set on the intent.
        App.getInstance().grantUriPermission(App.getInstance().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, decode(35, 74, 7031));
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    /**
     * The launcher icon serves both as placeholder and as failure image, so a broken link looks
     * the same as one still loading.
     */
    public static void loadImage(ImageView imageView, String uri) {
        ImageOptions.Builder builder = new ImageOptions.Builder(); //创建图片设置属性类
        builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP); //图片缩放类型
        builder.setUseMemCache(true); //设置是否使用内存缓存
        builder.setIgnoreGif(false); //是否不加载gif图片
        builder.setCircular(false); //设置是否圆形显示
        builder.setSquare(false); //图片大小是否为正方形
        builder.setFailureDrawableId(R.mipmap.ic_launcher);//加载失败的资源
        builder.setLoadingDrawableId(R.mipmap.ic_launcher); //加载中的资源
        ImageOptions options = builder.build();//创建图片展示属性类
        x.image().bind(imageView, uri, options); //加载图片
    }

    public static void loadImageWithGlide(Context context, ImageView imageView, String uri, int drawableRes) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // DiskCacheStrategy.ALL caches both the fetched data and the transformed result;
        // drawableRes is shown on failure.
        Glide.with(context).load(uri)
                .error(drawableRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Counts a proxy as enabled only when the host is non-empty and the port is not -1.
     */
    public static boolean isProxyEnabled(Context mContext) {
        boolean icsOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (icsOrLater) {
            proxyAddress = System.getProperty(decode(131, 145, 7202));
            String portStr = System.getProperty(decode(145, 159, 3206));
            // A missing port property falls back to a decoded default; a non-numeric property
            // value throws NumberFormatException to the caller.
            proxyPort = Integer.parseInt((portStr != null ? portStr : decode(159, 161, 1144)));
        } else {
            // Before ICS, the deprecated android.net.Proxy getters supply host and port.
            proxyAddress = Proxy.getHost(mContext);
            proxyPort = Proxy.getPort(mContext);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Same XOR slice decoder as in RegexUtils, reading this class's own table.
     */
    private static String decode(int start, int end, int key) {
        char[] cs = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            cs[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(cs);
    }
}
