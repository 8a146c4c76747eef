package app.util2;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture into a view, showing placeholder until it arrives and if it fails.
 */
public class MediaUtils {
    public static void loadImageWithGlide(Context context, ImageView view, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
