/*
 * A Glide BitmapTransformation that paints the source through a shader into a square bitmap taken
 * from Glide's pool, as a circle with an optional stroked border. equals, hashCode and
 * updateDiskCacheKey all depend on borderWidth and borderColor, so Glide's caches keep separate
 * results for different borders.
 */
package cn.valnoTix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops a picture to a circle with a border of the given width and colour, for avatars.
 */
public class CircleTransformation extends BitmapTransformation {

    private final int borderWidth;
    private final int borderColor;

    public CircleTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter edge, so a 200x100 picture gives a 100x100 result; outWidth and
        // outHeight are not used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float radius = size / 2f;
        // Shifting by half the size difference centres the source: for 200x100 the canvas moves by
        // (-50, 0), so a circle centred at (100, 50) lands at (50, 50).
        canvas.translate((size - toTransform.getWidth()) / 2f, (size - toTransform.getHeight()) / 2f);
        canvas.drawCircle(toTransform.getWidth() / 2f, toTransform.getHeight() / 2f, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // border inside: for size 100 and width 4, radius 48 spans from 46 to 50.
            canvas.drawCircle(toTransform.getWidth() / 2f, toTransform.getHeight() / 2f, radius - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransformation
                && ((CircleTransformation) o).borderWidth == borderWidth
                && ((CircleTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return 31 * borderWidth + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("CircleTransformation" + borderWidth + ":" + borderColor).getBytes(StandardCharsets.UTF_8));
    }
}
