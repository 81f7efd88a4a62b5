/*
 * Shows a full-screen overlay that enlarges a tapped thumbnail. setContentView must be called
 * first: showImageOnTop uses the inflater and container it stores to inflate the overlay. The
 * overlay image then grows from the thumbnail's on-screen rectangle to the largest centred
 * rectangle that keeps the bitmap's aspect ratio. After that the image fills the overlay and can
 * be zoomed, and single taps toggle the description. The close button removes the overlay, shows
 * the thumbnail again and notifies the optional close listener.
 */
package com.dormezo.activities.custom_views.picture_selection_zoom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.utils.UiUtils;

public class PictureSelectionZoom {
    private ViewGroup mTopLevelLayout;
    private PictureSelectionZoomImageView mImageView;
    private TextView mTextView;
    private View mBottomToolbar;
    private IOnCloseListener mOnCloseListener;
    private LayoutInflater mInflater;
    private ViewGroup mContentView;
    private View mCloseButton;
    private ImageView mThumbnailImageView;
    private GestureDetectorCompat mDoubleTabDetector;
    /**
     * Read by prepareAndStartAnimation to get the bitmap's pixel size for the fit calculation.
     */
    private Bitmap mBitmapToEnlarge;
    private Point mFitSizeBitmap;


    public interface IOnCloseListener {
        void onClose();
    }

    public void setContentView(final LayoutInflater inflater, final ViewGroup contentView) {
        mContentView = contentView;
        mInflater = inflater;

    }

    public void setOnCloseListener(final IOnCloseListener onCloseListener) {
        mOnCloseListener = onCloseListener;
    }

    public void showImageOnTop(final Context context,
                               final ImageView thumbnailImageView,
                               final Bitmap bitmap,
                               final CharSequence descriptionText) {
        // This is stored before the guard, so a call while an overlay is already shown only
        // replaces this bitmap and returns without inflating again.
        mBitmapToEnlarge = bitmap;

        // A non-null layout means an overlay is on screen; exitPictureSelectionZoom sets it back
        // to null so the next call can build a fresh one.
        if (mTopLevelLayout != null) {
            return;
        }

        // The layout is inflated with attachToRoot false and added explicitly on the next line, so
        // it gets the container's layout params without being attached twice.
        mTopLevelLayout = (ViewGroup) mInflater.inflate(R.layout.picture_selection_zoom, mContentView, false);
        mContentView.addView(mTopLevelLayout);
        mTextView = mTopLevelLayout.findViewById(com.dormezo.syncmeapp.R.id.picture_selection_zoom__descriptionTextView);
        mBottomToolbar = mTopLevelLayout.findViewById(com.dormezo.syncmeapp.R.id.picture_selection_zoom__bottomBar);
        mImageView = mTopLevelLayout.findViewById(com.dormezo.syncmeapp.R.id.picture_selection_zoom__imageView);
        mThumbnailImageView = thumbnailImageView;

        // With no description the bottom bar gets no gradient and no zoom listener is set. With a
        // description, the text is hidden while the image is zoomed and shown again at normal
        // scale.
        if (TextUtils.isEmpty(descriptionText)) {
            mBottomToolbar.setBackgroundResource(0);
        } else {
            mBottomToolbar.setBackgroundResource(com.dormezo.syncmeapp.R.drawable.com_dormezo_vertical_gradient_transparent_to_black);
            mImageView.setOnTouchImageViewListener(() -> {
                final boolean isZoomed = mImageView.isZoomed();
                mTextView.setVisibility(isZoomed ? View.INVISIBLE : View.VISIBLE);
            });
        }

        mTextView.setText(descriptionText);
        // The bar stays hidden during the opening animation and is shown in the animation-end
        // callback.
        mBottomToolbar.setVisibility(View.GONE);
        mCloseButton = mTopLevelLayout.findViewById(com.dormezo.syncmeapp.R.id.picture_selection_zoom__closeButton);
        mCloseButton.setOnClickListener(v -> exitPictureSelectionZoom());
        mImageView.setImageBitmap(bitmap);

        prepareTapDetection(context);

        // The animation reads the parent's size and the thumbnail's screen position, so it is
        // handed to this helper instead of being run directly.
        UiUtils.runJustBeforeBeingDrawn((View) mImageView.getParent(), this::prepareAndStartAnimation);
    }

    private void exitPictureSelectionZoom() {
        mImageView.setImageBitmap(null);
        mContentView.removeView(mTopLevelLayout);
        mThumbnailImageView.setVisibility(View.VISIBLE);
        mTopLevelLayout = null;
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose();
        }
    }

    /**
     * Scales to the full target width first and falls back to the full height if that is too tall.
     * Example: 400x300 into 1080x1920 gives tmp 810, which fits, so the result is 1080x810.
     * 300x600 into the same area gives tmp 2160, so the result is 960x1920. Integer division
     * truncates, and a zero bitmap dimension throws ArithmeticException.
     */
    private static Point getFitSize(int bitmapWidth, int bitmapHeight, int widthToFit, int heightToFit) {

        int newWidth;
        int newHeight;
        int tmp = bitmapHeight * widthToFit / bitmapWidth;
        if (tmp <= heightToFit) {
            newWidth = widthToFit;
            newHeight = tmp;
        } else {
            newHeight = heightToFit;
            newWidth = bitmapWidth * heightToFit / bitmapHeight;
        }

        return new Point(newWidth, newHeight);
    }

    private void prepareAndStartAnimation() {
        final int[] thumbnailLocation = new int[2];
        mThumbnailImageView.getLocationOnScreen(thumbnailLocation);
        final int thumbnailX = thumbnailLocation[0];
        final int thumbnailY = thumbnailLocation[1];
        final int thumbnailWidth = mThumbnailImageView.getWidth();
        final int thumbnailHeight = mThumbnailImageView.getHeight();

        final View parentLayout = (View) mImageView.getParent();
        final int parentLayoutWidth = parentLayout.getWidth();
        final int parentLayoutHeight = parentLayout.getHeight();

        mFitSizeBitmap = getFitSize(mBitmapToEnlarge.getWidth(), mBitmapToEnlarge.getHeight(), parentLayoutWidth, parentLayoutHeight);

        final int bitmapFitWidth = mFitSizeBitmap.x;
        final int bitmapFitHeight = mFitSizeBitmap.y;

        mThumbnailImageView.setVisibility(View.GONE);

        mImageView.setVisibility(View.VISIBLE);
        // The overlay image starts exactly on the thumbnail's rectangle so the growth appears to
        // come from it; CENTER_CROP keeps the small start frame filled.
        mImageView.setContentWidth(thumbnailWidth);
        mImageView.setContentHeight(thumbnailHeight);
        mImageView.setContentX(thumbnailX);
        mImageView.setContentY(thumbnailY);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // With a single value, ofInt animates from the current getContentWidth result to the
        // target, calling setContentWidth on each frame; the property names must match those
        // accessor names.
        ObjectAnimator widthAnimation = ObjectAnimator.ofInt(
                mImageView,
                "contentWidth",
                bitmapFitWidth).setDuration(ANIM_DURATION);

        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(
                mImageView,
                "contentHeight",
                bitmapFitHeight).setDuration(ANIM_DURATION);

        // Centres the fitted image. Example: a 1080x1920 parent with a 1080x810 fit gives x = 0
        // and y = (1920 - 810) / 2 = 555.
        ObjectAnimator xAnimation = ObjectAnimator.ofInt(
                mImageView,
                "contentX",
                (parentLayoutWidth - bitmapFitWidth) / 2).setDuration(ANIM_DURATION);

        ObjectAnimator yAnimation = ObjectAnimator.ofInt(
                mImageView,
                "contentY",
                (parentLayoutHeight - bitmapFitHeight) / 2).setDuration(ANIM_DURATION);

        //After the animation ends the following events would occur:
        UiUtils.runOnAnimationEnd(yAnimation, () -> {
            // All four animators share ANIM_DURATION and start together, so the end of the y
            // animation marks the end of all of them. The image is then reset to fill the parent
            // with zero margins.
            mBottomToolbar.setVisibility(View.VISIBLE);
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mImageView.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mImageView.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mImageView.setContentX(0);
            mImageView.setContentY(0);
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        });

        widthAnimation.start();
        heightAnimation.start();
        xAnimation.start();
        yAnimation.start();
    }

    /**
     * Routes touches on the image through a gesture detector that turns confirmed single taps into
     * a toggle of the description text.
     */
    private void prepareTapDetection(Context context) {
        mDoubleTabDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return super.onDoubleTap(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mTextView.setVisibility(mTextView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector tracking the gesture, so later tap
                // callbacks can fire.
                return true;
            }
        });

        // Returning false lets the image view's own touch handling still receive every event, so
        // panning and zooming keep working.
        mImageView.setOnTouchListener((v, event) -> {
            mDoubleTabDetector.onTouchEvent(event);
            return false;
        });
    }

    private static final int ANIM_DURATION = 300;
}
