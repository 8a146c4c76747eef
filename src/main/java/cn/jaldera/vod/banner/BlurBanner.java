package cn.jaldera.vod.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jaldera.vod.ui.home.Vod;

import h.ui.banner.BannerImageLoader;
import h.ui.banner.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its items on its own. Each page shows the item's picture and, for a
 * video, its name. When a page's picture is ready a blurred copy of it is reported for that page,
 * and a tap on a page reports its item.
 */
public class BlurBanner<T> extends FrameLayout {
    public static final long INTERVAL_MS = 4000;

    public interface OnBannerListener {
        void onItemClick(int position, Object item);

        void onBlurred(int position, Bitmap bitmap);
    }

    public interface OnBannerActionListener {
        void onBlurBitmap(int position, Bitmap bitmap);

        void onBannerClick(int position, Object item);
    }

    private final ViewPager pager;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> dataList = new ArrayList<>();
    private final List<Bitmap> blurred = new ArrayList<>();
    private OnBannerActionListener listener;
    private boolean running;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (running && dataList.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % dataList.size(), true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BlurBanner(Context context) {
        this(context, null);
    }

    public BlurBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(0xFFFFFFFF);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad / 2, pad, pad / 2);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                Bitmap bitmap = position < blurred.size() ? blurred.get(position) : null;
                if (bitmap != null && listener != null) {
                    listener.onBlurBitmap(position, bitmap);
                }
            }
        });
    }

    public void setOnBannerActionListener(OnBannerActionListener listener) {
        this.listener = listener;
    }

    public void setDataList(List<T> list) {
        dataList.clear();
        blurred.clear();
        if (list != null) {
            dataList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                blurred.add(null);
            }
        }
        pager.setAdapter(new BannerAdapter());
        showIndicator(0);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * Starts paging on its own, one page every INTERVAL_MS.
     */
    public void start() {
        stop();
        running = true;
        handler.postDelayed(advance, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    private void showIndicator(int position) {
        indicator.setText(dataList.isEmpty() ? "" : (position + 1) + "/" + dataList.size());
    }

    private void onPictureReady(int position, Bitmap bitmap) {
        if (position >= blurred.size() || bitmap == null) {
            return;
        }
        Bitmap blur = blur(bitmap);
        blurred.set(position, blur);
        if (position == pager.getCurrentItem() && listener != null) {
            listener.onBlurBitmap(position, blur);
        }
    }

    /**
     * A small copy of the picture softened by a box blur, three passes of radius 2.
     */
    static Bitmap blur(Bitmap source) {
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source.copy(Bitmap.Config.ARGB_8888, false), width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            int sx = Math.min(width - 1, Math.max(0, x + dx));
                            int sy = Math.min(height - 1, Math.max(0, y + dy));
                            int c = pixels[sy * width + sx];
                            a += c >>> 24;
                            r += (c >> 16) & 0xFF;
                            g += (c >> 8) & 0xFF;
                            b += c & 0xFF;
                            n++;
                        }
                    }
                    out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            int[] swap = pixels;
            pixels = out;
            out = swap;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            T item = dataList.get(position);
            FrameLayout page = new FrameLayout(container.getContext());
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (item instanceof Vod) {
                TextView title = new TextView(container.getContext());
                title.setTextColor(0xFFFFFFFF);
                title.setTextSize(16);
                int pad = Math.round(12 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, pad, pad, pad);
                title.setText(((Vod) item).getVodName());
                page.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            page.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(position, item);
                }
            });
            BannerItem picture = () -> item instanceof Vod ? ((Vod) item).getVodPic() : String.valueOf(item);
            new BannerImageLoader().setListener((bitmap, url) -> onPictureReady(position, bitmap))
                    .displayImage(container.getContext(), picture, image);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
