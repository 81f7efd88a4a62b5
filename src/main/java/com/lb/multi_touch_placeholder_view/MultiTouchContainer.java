/*
 * A square container whose children can be rendered onto a bitmap at the bitmap's resolution.
 * renderToBitmap rescales each child's margins, size, text and image transform by the ratio of
 * bitmap size to the container's current size. It then measures and lays the container out at the
 * bitmap size and draws it onto the bitmap. onMeasure sets both dimensions to the smaller measured
 * side.
 */
package com.lb.multi_touch_placeholder_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dormezo.syncmeapp.R;

public class MultiTouchContainer extends RelativeLayout {
    public MultiTouchContainer(Context context) {
        super(context);
    }

    public MultiTouchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiTouchContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Bitmap renderToBitmap(Bitmap nonMutableBitmapToRenderOn) {
        // An immutable input is copied to a mutable ARGB_8888 bitmap, because a Canvas needs a
        // mutable target; the bitmap that is drawn on is the one returned.
        final Bitmap mutableImageBitmap = nonMutableBitmapToRenderOn.isMutable() ? nonMutableBitmapToRenderOn : nonMutableBitmapToRenderOn.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableImageBitmap);
        int childCount = this.getChildCount();

        // The current size is the divisor of every scaled value, so the container must have
        // nonzero width and height.
        int diffWidth = this.getWidth();
        int diffHeight = this.getHeight();
        int dstWidth = mutableImageBitmap.getWidth(); // bitmap width
        int dstHeight = mutableImageBitmap.getHeight(); // bitmap height

        ((ViewGroup) getParent()).removeView(MultiTouchContainer.this);

        // By this point the container has been detached from its parent, which must be a
        // ViewGroup, and it is not re-added; each child is then rescaled in place.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View view = this.getChildAt(childIndex);
            view.setAlpha(1);

            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(editText.getCurrentTextColor());
                editText.setCursorVisible(false);
                // Text size scales by height only, e.g. 40px text in a 500px-tall container drawn
                // onto a 1000px-tall bitmap becomes 80px.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dstHeight * editText.getTextSize() / diffHeight);
                editText.setBackgroundColor(0x00000000);
            }

            if (view instanceof MultiTouchImageView) {

                MultiTouchImageView multiTouchImageView = (MultiTouchImageView) view;

                multiTouchImageView.setTranslate(multiTouchImageView.getTranslateX() * dstWidth / diffWidth, multiTouchImageView.getTranslateY() * dstHeight / diffHeight);
                multiTouchImageView.setScaleFactor(multiTouchImageView.getScaleFactorX() * dstWidth / diffWidth, multiTouchImageView.getScaleFactorY() * dstHeight / diffHeight);
            }

            RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a margin of 30 with container
            // width 500 and bitmap width 1000 gives 30000 / 500 = 60.
            params.leftMargin = params.leftMargin * dstWidth / diffWidth;
            params.topMargin = params.topMargin * dstHeight / diffHeight;
            params.rightMargin = params.rightMargin * dstWidth / diffWidth;
            params.bottomMargin = params.bottomMargin * dstHeight / diffHeight;
            // The background child is sized from its actual width and height rather than its
            // layout params before scaling.
            params.width = (view.getId() == R.id.background ? view.getWidth() : params.width) * dstWidth / diffWidth;
            params.height = (view.getId() == R.id.background ? view.getHeight() : params.height) * dstHeight / diffHeight;

            view.setLayoutParams(params);

        }


        // Measuring and laying out at the bitmap size applies the new params, so draw renders the
        // scaled children into the canvas.
        this.measure(View.MeasureSpec.makeMeasureSpec(dstWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dstHeight, View.MeasureSpec.EXACTLY));
        this.layout(0, 0, dstWidth, dstHeight);
        this.draw(canvas);

        return mutableImageBitmap;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both dimensions become the smaller measured side, e.g. 720 by 1280 becomes 720 by 720.
        int dimen = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
        setMeasuredDimension(dimen, dimen);
    }

}
