// Stand-in for the multi-touch placeholder view library (com.lb.multi_touch_placeholder_view; its
// MultiTouchContainer is in the app's sources): a view showing a bitmap that the touches its container hands on
// move (one finger), scale and rotate (two fingers). w, v and u keep the short names the app calls.
package com.lb.multi_touch_placeholder_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchImageView extends View {

    public interface OnDoubleTapListener {
        boolean onDoubleTap(View view);
    }

    private static final String STATE_SUPER = "super";
    private static final String STATE_PLACEMENT = "placement";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap movingBitmap;
    private float translateX, translateY;
    private float scaleFactorX = 1f, scaleFactorY = 1f;
    private float rotationDegrees;
    private boolean enableGestures = true;
    private OnDoubleTapListener onDoubleTapListener;
    private GestureDetector gestureDetector;
    private boolean touching;
    private boolean fitPending;
    private float lastX, lastY, lastDistance, lastAngle;

    public MultiTouchImageView(Context context) {
        this(context, null);
    }

    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        v(context);
    }

    public void setMovingBitmap(Bitmap bitmap) {
        movingBitmap = bitmap;
        u(getWidth(), getHeight());
    }

    public void setEnableGestures(boolean enableGestures) {
        this.enableGestures = enableGestures;
    }

    public void setRotationDegrees(float rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        invalidate();
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslate(float translateX, float translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
        invalidate();
    }

    public float getScaleFactorX() {
        return scaleFactorX;
    }

    public float getScaleFactorY() {
        return scaleFactorY;
    }

    public void setScaleFactor(float scaleFactorX, float scaleFactorY) {
        this.scaleFactorX = scaleFactorX;
        this.scaleFactorY = scaleFactorY;
        invalidate();
    }

    /**
     * Resets the bitmap's placement and the tap detector.
     */
    public void v(Context context) {
        translateX = translateY = 0f;
        scaleFactorX = scaleFactorY = 1f;
        rotationDegrees = 0f;
        touching = false;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return onDoubleTapListener != null && onDoubleTapListener.onDoubleTap(MultiTouchImageView.this);
            }
        });
        invalidate();
    }

    /**
     * Scales the bitmap to cover a width x height area and centres it there.
     */
    public void u(int width, int height) {
        // without a size yet, the fit is done once the view is laid out
        fitPending = width <= 0 || height <= 0;
        if (movingBitmap != null && !fitPending) {
            float scale = Math.max((float) width / movingBitmap.getWidth(), (float) height / movingBitmap.getHeight());
            scaleFactorX = scaleFactorY = scale;
            translateX = (width - movingBitmap.getWidth() * scale) / 2f;
            translateY = (height - movingBitmap.getHeight() * scale) / 2f;
        }
        invalidate();
    }

    /**
     * Handles a touch given in the coordinates of this view's parent; returns whether it was taken.
     */
    public boolean w(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            touching = x >= getLeft() && x < getRight() && y >= getTop() && y < getBottom();
        if (!touching)
            return false;
        MotionEvent local = MotionEvent.obtain(event);
        local.offsetLocation(-getLeft(), -getTop());
        gestureDetector.onTouchEvent(local);
        local.recycle();

        if (enableGestures && movingBitmap != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    startGesture(event, action == MotionEvent.ACTION_POINTER_UP);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveGesture(event);
                    break;
                default:
                    break;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            touching = false;
        return true;
    }

    private void startGesture(MotionEvent event, boolean pointerLeaving) {
        if (event.getPointerCount() - (pointerLeaving ? 1 : 0) > 1) {
            lastX = (event.getX(0) + event.getX(1)) / 2f;
            lastY = (event.getY(0) + event.getY(1)) / 2f;
            lastDistance = distance(event);
            lastAngle = angle(event);
        } else {
            int staying = pointerLeaving && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(staying);
            lastY = event.getY(staying);
            lastDistance = 0f;
        }
    }

    private void moveGesture(MotionEvent event) {
        boolean twoFingers = event.getPointerCount() > 1;
        float x = twoFingers ? (event.getX(0) + event.getX(1)) / 2f : event.getX();
        float y = twoFingers ? (event.getY(0) + event.getY(1)) / 2f : event.getY();
        // the finger moves in the parent's coordinates; the bitmap is drawn turned by the view's and its own rotation
        double turn = Math.toRadians(-getRotation() - rotationDegrees);
        float dx = x - lastX, dy = y - lastY;
        translateX += (float) (dx * Math.cos(turn) - dy * Math.sin(turn));
        translateY += (float) (dx * Math.sin(turn) + dy * Math.cos(turn));
        if (twoFingers) {
            float distance = distance(event), angle = angle(event);
            if (lastDistance > 0f) {
                float scale = distance / lastDistance;
                // keep the bitmap point under the view's centre in place
                translateX = getWidth() / 2f - (getWidth() / 2f - translateX) * scale;
                translateY = getHeight() / 2f - (getHeight() / 2f - translateY) * scale;
                scaleFactorX *= scale;
                scaleFactorY *= scale;
            }
            rotationDegrees += angle - lastAngle;
            lastDistance = distance;
            lastAngle = angle;
        }
        lastX = x;
        lastY = y;
        invalidate();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitPending)
            u(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movingBitmap == null)
            return;
        canvas.save();
        canvas.rotate(rotationDegrees, getWidth() / 2f, getHeight() / 2f);
        canvas.translate(translateX, translateY);
        canvas.scale(scaleFactorX, scaleFactorY);
        canvas.drawBitmap(movingBitmap, 0f, 0f, paint);
        canvas.restore();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        state.putFloatArray(STATE_PLACEMENT, new float[]{translateX, translateY, scaleFactorX, scaleFactorY, rotationDegrees});
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        float[] placement = bundle.getFloatArray(STATE_PLACEMENT);
        if (placement != null) {
            fitPending = false;
            translateX = placement[0];
            translateY = placement[1];
            scaleFactorX = placement[2];
            scaleFactorY = placement[3];
            rotationDegrees = placement[4];
        }
        invalidate();
    }
}
