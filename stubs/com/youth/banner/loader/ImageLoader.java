/*
 * Stand-in for com.youth.banner.loader.ImageLoader (youth banner 1.4.x, which the registry does not
 * serve): the picture loader a banner hands each page's item and image view to.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public abstract class ImageLoader implements Serializable {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
