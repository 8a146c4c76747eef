package h.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.ImageUtils;
import com.youth.banner.loader.ImageLoader;

import i.a.a.q.h_2;
import i.a.a.q.o.q_2;
import i.a.a.q.q.c.j_2;
import i.a.a.u.g_2;
import i.a.a.u.l.p_2;

import m.a.a.a.l_2;

public class BannerImageLoader extends ImageLoader {
    public interface ImageReadyListener{
        void onImageReady(Bitmap bitmap, String url);
    }
    public ImageReadyListener listener;
    public int placeholderRes = R.drawable.blur_bg;

    public static final long serialVersionUID = 7338929115611451024L;
    // Encoded string table, read through decode()
    private static short[] encoded = {9456, 9469, 9447, 9444, 9464, 9461, 9453, 9437, 9465, 9461, 9459, 9457, 9390, 9396, 5656, 5645, 5643};

    public BannerImageLoader setListener(ImageReadyListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void displayImage(Context context, Object itemc, ImageView imageView) {
        BannerItem item = (BannerItem) itemc;
        if(item == null)return;
        h_2<Bitmap> multi = new h_2<>(new j_2(), new l_2(20, 0, l_2.b.a));
        String msg = decode(0, 14, 9364) + item.getImageUrl();
        Log.e(decode(14, 17, 5708), msg);
        i.a.a.c.f(context).a().load(item.getImageUrl()).b(1.0f).a(i.a.a.q.o.j_2.a_4).a(i.a.a.u.h_2.c(multi)).b(placeholderRes).b(new g_2<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable  q_2 e, Object model, p_2<Bitmap> target, boolean isFirstResource) {
                if(listener!=null){
                    listener.onImageReady(ImageUtils.getBitmap(placeholderRes), String.valueOf(model));
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, p_2<Bitmap> target, i.a.a.q.a dataSource, boolean isFirstResource) {
                if(listener!=null){
                    listener.onImageReady(resource, String.valueOf(model));
                }
                return false;
            }
        }).a(imageView);
    }

    // Decodes a slice of the encoded table with the given XOR key
    private static String decode(int start, int end, int key) {
        char[] ca = new char[end - start];
        for (int j = 0; j < (end - start);j++) {
            ca[j] = (char)(encoded[j + start] ^ key);
        }
        return new String(ca);
    }
}
