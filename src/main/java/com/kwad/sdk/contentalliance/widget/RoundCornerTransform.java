package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners (radius px; a corner mask of 0 leaves them square) and draws a
 * border of the given width and colour around it.
 */
public class RoundCornerTransform extends BitmapTransformation {
    private final int radius;
    private final int margin;
    private final int borderWidth;
    private final int borderColor;
    private final int corners;

    public RoundCornerTransform(Context context, int radius, int margin, int borderWidth, int borderColor, int corners) {
        this.radius = radius;
        this.margin = margin;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.corners = corners;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int cornerRadius = corners == 0 ? 0 : radius;
        Bitmap rounded = cornerRadius == 0 ? TransformationUtils.roundedCorners(pool, toTransform, 0f, 0f, 0f, 0f)
                : TransformationUtils.roundedCorners(pool, toTransform, cornerRadius);
        Canvas canvas = new Canvas(rounded);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        border.setColor(borderColor);
        float inset = margin + borderWidth / 2f;
        canvas.drawRoundRect(new RectF(inset, inset, rounded.getWidth() - inset, rounded.getHeight() - inset), cornerRadius, cornerRadius, border);
        return rounded;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("round" + radius + "/" + margin + "/" + borderWidth + "/" + borderColor + "/" + corners)
                .getBytes(StandardCharsets.UTF_8));
    }
}
