/*
 * Stand-in for org.xutils.ImageManager (xUtils 3, not served by the registry): loads an image
 * into an ImageView.
 */
package org.xutils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;

public interface ImageManager {
    void bind(ImageView view, String uri);

    void bind(ImageView view, String uri, ImageOptions options);
}
