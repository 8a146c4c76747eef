/*
 * Loads each banner item's image URL into an ImageView with Glide, center-cropped with rounded
 * corners, and reports the outcome to an optional ImageReadyListener. displayImage overrides the
 * banner library's ImageLoader hook. It logs the URL, starts the request with placeholderRes as
 * the placeholder, and on completion hands the listener either the loaded bitmap or the
 * placeholder's bitmap, together with the request model as a string. The listener and placeholder
 * are fields, so setting them before images load affects every later request.
 */
package h.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.ImageUtils;
import com.youth.banner.loader.ImageLoader;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerImageLoader extends ImageLoader {
    public interface ImageReadyListener{
        void onImageReady(Bitmap bitmap, String url);
    }
    /**
     * When null, loads still run but nobody is notified.
     */
    public ImageReadyListener listener;
    /**
     * Shown while loading and also converted to a bitmap for the listener when a load fails.
     */
    public int placeholderRes = R.drawable.blur_bg;

    public static final long serialVersionUID = 7338929115611451024L;
    // Encoded string table, read through decode()
    private static short[] encoded = {9456, 9469, 9447, 9444, 9464, 9461, 9453, 9437, 9465, 9461, 9459, 9457, 9390, 9396, 5656, 5645, 5643};

    /**
     * Returns this so it can be chained onto construction.
     */
    public BannerImageLoader setListener(ImageReadyListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void displayImage(Context context, Object itemc, ImageView imageView) {
        // Each item must be a BannerItem, since any other type throws ClassCastException, and a
        // null item leaves the view untouched.
        BannerItem item = (BannerItem) itemc;
        if(item == null)return;
        // Crops first and then rounds all four corners with radius 20 and no margin.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL));
        String msg = decode(0, 14, 9364) + item.getImageUrl();
        Log.e(decode(14, 17, 5708), msg);
        // DiskCacheStrategy.ALL caches both the source and the transformed result, so revisiting a
        // banner can skip the network.
        com.bumptech.glide.Glide.with(context).asBitmap().load(item.getImageUrl()).thumbnail(1.0f).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(multi)).placeholder(placeholderRes).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable  GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if(listener!=null){
                    listener.onImageReady(ImageUtils.getBitmap(placeholderRes), String.valueOf(model));
                }
                // Returning false leaves failure handling to Glide, so the target still shows its
                // placeholder.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if(listener!=null){
                    listener.onImageReady(resource, String.valueOf(model));
                }
                // Returning false lets Glide still place the bitmap in imageView after the
                // listener has seen it.
                return false;
            }
        }).into(imageView);
    }

    // Decodes a slice of the encoded table with the given XOR key
    private static String decode(int start, int end, int key) {
        // Each char is one table entry from [start, end) XORed with key.
        char[] ca = new char[end - start];
        for (int j = 0; j < (end - start);j++) {
            ca[j] = (char)(encoded[j + start] ^ key);
        }
        return new String(ca);
    }
}
