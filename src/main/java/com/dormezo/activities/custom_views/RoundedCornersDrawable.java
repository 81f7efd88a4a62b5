/*
 * A bitmap drawable that draws its bitmap through a shader inside a rounded rectangle the size of
 * the bitmap.
 */
package com.dormezo.activities.custom_views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

public class RoundedCornersDrawable extends BitmapDrawable {

    private final RectF rect;
    private final Paint paint;
    private final float borderRadius;

    public RoundedCornersDrawable(Resources res, Bitmap bitmap, float borderRadius) {
        super(res, bitmap);

        // CLAMP would stretch edge pixels, but the rect matches the bitmap size, so only the
        // bitmap itself is painted.
        BitmapShader shader = new BitmapShader(getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Bitmap bm = getBitmap();
        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        final int bitmapWidth = bm.getWidth();
        final int bitmapHeight = bm.getHeight();
        rect = new RectF(0.0f, 0.0f, bitmapWidth, bitmapHeight);
        // A negative radius uses 15% of the shorter side: a 200 x 100 bitmap gets 100 * 0.15 = 15
        // px.
        this.borderRadius = (borderRadius < 0) ? (Math.min(bitmapWidth, bitmapHeight) * 0.15f) : borderRadius;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws at the origin in bitmap pixels; the drawable's bounds are not used.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
    }

}
