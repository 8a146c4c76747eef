/*
 * Stand-in for com.luck.picture.lib.config.PictureConfig (PictureSelector 2.x, not served by the
 * registry): the constants of a picker request and its result.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int TYPE_IMAGE = 1;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
