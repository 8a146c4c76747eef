/*
 * Stand-in for com.luck.picture.lib.config.PictureMimeType (PictureSelector 2.x, not served by the
 * registry): which kind of media a gallery offers.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
