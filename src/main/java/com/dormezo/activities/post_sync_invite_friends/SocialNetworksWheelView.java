package com.dormezo.activities.post_sync_invite_friends;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.IntRange;
import android.util.AttributeSet;
import android.view.View;

import com.dormezo.syncmeapp.R;
import com.dormezo.activities.custom_views.RoundedCornersDrawable;

import java.util.ArrayList;

public class SocialNetworksWheelView extends View {
    private Drawable[] wheelDrawables = new Drawable[8];
    private Drawable centerDrawable;

    public SocialNetworksWheelView(Context context) {
        super(context);
    }

    public SocialNetworksWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SocialNetworksWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SocialNetworksWheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBitmaps(Bitmap centerBitmap, ArrayList<Bitmap> thumbnailBitmaps) {
        setBitmaps(wheelDrawables.length, centerBitmap, thumbnailBitmaps);
    }

    public void setBitmaps(@IntRange(from = 0) int wheelSize, Bitmap centerBitmap, ArrayList<Bitmap> thumbnailBitmaps) {
        if (wheelDrawables == null || wheelDrawables.length != wheelSize) {
            wheelDrawables = new Drawable[wheelSize];
        }
        Drawable defaultThumbnail = getResources().getDrawable(R.drawable.invite_friends_placeholder_image).mutate();
        centerDrawable = centerBitmap == null ? defaultThumbnail : new RoundedCornersDrawable(getResources(), centerBitmap, getResources().getDimension(R.dimen.com_dormezo_default_rounded_corners_radius));
        final int thumbnailBitmapsSize = Math.min(thumbnailBitmaps == null ? 0 : thumbnailBitmaps.size(), wheelDrawables.length);
        final int defaultThumbnailCount = wheelDrawables.length - thumbnailBitmapsSize;
        final float defaultThumbnailJump = (float) wheelDrawables.length / defaultThumbnailCount;

        for (int i = 0; i < wheelDrawables.length; i++)
            wheelDrawables[i] = null;

        // spread the placeholders evenly around the wheel
        for (int i = 0; i < defaultThumbnailCount; i++)
            wheelDrawables[((int) (i * defaultThumbnailJump))] = defaultThumbnail;

        if (thumbnailBitmapsSize != 0) {
            for (int i = 0, j = 0; i < wheelDrawables.length; i++) {
                if (wheelDrawables[i] == null) {
                    wheelDrawables[i] = new RoundedCornersDrawable(getResources(), thumbnailBitmaps.get(j), getResources().getDimension(R.dimen.com_dormezo_default_rounded_corners_radius));
                    j++;
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int canvasWidth = this.getWidth();
        final int canvasHeight = this.getHeight();
        final int size = Math.min(canvasWidth, canvasHeight);
        final int centerX = canvasWidth / 2;
        final int centerY = canvasHeight / 2;
        final int centerSize = size / 3;
        final int innerRadiusSmall = size / 5;
        final int innerRadiusBig = size / 7;

        final float innerDrawableRadius = (centerSize + innerRadiusSmall) / 2 * 0.6f + (size - innerRadiusSmall) / 2 * 0.4f;
        final float outerDrawableRadius = (innerRadiusSmall + innerRadiusBig) / 2 * 0.4f + (size - innerRadiusBig) / 2 * 0.6f;

        final int wheelDrawablesSize = wheelDrawables == null ? 0 : wheelDrawables.length;
        final double divAngel = Math.PI * 2 / wheelDrawablesSize;
        final double offSetAngle = -divAngel / 2;
        // drawables alternate between the outer and the inner ring
        for (int i = 0, isOuter = 1; i < wheelDrawablesSize; i++, isOuter = isOuter == 0 ? 1 : 0) {
            final Drawable currentDrawable = wheelDrawables[i];
            if (currentDrawable == null)
                continue;
            final double currentAngle = offSetAngle - (i * divAngel);
            final float currentRadius = isOuter == 1 ? outerDrawableRadius : innerDrawableRadius;
            final int currentImageSize = isOuter == 1 ? (innerRadiusBig / 2) : (innerRadiusSmall / 2);
            final double xPos = centerX + Math.cos(currentAngle) * currentRadius;
            final double yPos = centerY + Math.sin(currentAngle) * currentRadius;
            currentDrawable.setBounds((int) (xPos - currentImageSize), (int) (yPos - currentImageSize), (int) (xPos + currentImageSize), (int) (yPos + currentImageSize));
            currentDrawable.setAlpha(isOuter == 1 ? 180 : 255);
            currentDrawable.draw(canvas);
        }

        if (centerDrawable != null) {
            centerDrawable.setBounds(centerX - centerSize / 2, centerY - centerSize / 2, centerX + centerSize / 2, centerY + centerSize / 2);
            centerDrawable.setAlpha(255);
            centerDrawable.draw(canvas);
        }
    }
}
