package com.dormezo.activities.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Draws extra bitmaps over the image. Each layer goes through the image matrix, then its own
 * matrix, then any running animation's transform.
 */
public class LayeredImageView extends AppCompatImageView {

    private ArrayList<Layer> mLayers;
    private Matrix mDrawMatrix;
    private Paint mPaint;

	public LayeredImageView(Context context) {
		super(context);
		init();
	}

	public LayeredImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
    }

	/**
	 * Adds layer to the end of layers.
	 *
	 * @see #addLayer(int, Bitmap, Matrix)
	 * @see #addLayer(Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap)
	 */
	public void addLayer(Bitmap bitmap) {
		addLayer(bitmap, null);
	}

	/**
	 * Adds layer to the end of layers.
	 *
	 * @see #addLayer(Bitmap)
	 * @see #addLayer(int, Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap)
	 */
	public void addLayer(Bitmap bitmap, Matrix matrix) {
		Layer layer = new Layer(bitmap, matrix);
		mLayers.add(layer);

		invalidate();
	}

	/**
	 * Adds layer at the given index with given bitmap.
	 *
	 * @see #addLayer(Bitmap)
	 * @see #addLayer(Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap)
	 */
	public void addLayer(int index, Bitmap bitmap) {
		addLayer(index, bitmap, null);
	}

	/**
	 * Adds layer at the given index with given bitmap and matrix.
	 *
	 * @see #addLayer(Bitmap)
	 * @see #addLayer(Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap, Matrix)
	 * @see #addLayer(int, Bitmap)
	 */
	public void addLayer(int index, Bitmap bitmap, Matrix matrix) {
		Layer layer = new Layer(bitmap, matrix);
		// The index must be between 0 and the layer count, or ArrayList throws.
		mLayers.add(index, layer);

		invalidate();
    }

	public void init() {
		mLayers = new ArrayList<>();
		mDrawMatrix = new Matrix();
		mPaint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Matrix imageMatrix = getImageMatrix();
		// Without an image matrix, no layers are drawn.
		if (imageMatrix == null) {
			return;
		}

		boolean requestNextFrame = false;
		for (int i = 0, imax = mLayers.size(); i < imax; ++i) {
			// Reset from the image matrix for every layer, so one layer's transforms never carry
			// over to the next.
			mDrawMatrix.set(imageMatrix);

			Layer layer = mLayers.get(i);

			// User defined matrix.
			Matrix userDefined = layer.matrix;
			if (userDefined != null) {
				// preConcat applies the layer matrix in bitmap space, before the image matrix.
				mDrawMatrix.preConcat(userDefined);
			}

			// Animated transformations.
			Animation animation = layer.animation;
			if (animation == null) {
				canvas.drawBitmap(layer.bitmap, mDrawMatrix, null);
			} else {
				if (!animation.isInitialized()) {
					Rect bitmapBounds = getDrawable() != null ? getDrawable().getBounds()
							: new Rect(0, 0, layer.bitmap.getWidth(), layer.bitmap.getHeight());
					// The bitmap size is the object size and the drawable bounds are the parent
					// size, for relative animation values.
					animation.initialize(layer.bitmap.getWidth(), layer.bitmap.getHeight(),
							bitmapBounds.width(), bitmapBounds.height());
				}

				if (animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), layer.transformation)) {
					Matrix animationMatrix = layer.transformation.getMatrix();
					mDrawMatrix.preConcat(animationMatrix);

					// Transformation alpha runs from 0 to 1; for example, 0.5 gives 127 after
					// truncation.
					int alpha = (int) (255 * layer.transformation.getAlpha());
					mPaint.setAlpha(alpha);

					canvas.drawBitmap(layer.bitmap, mDrawMatrix, mPaint);

					requestNextFrame = true;
				} else {
					// A finished animation is dropped, and the layer is drawn with its static
					// matrix from then on.
					layer.animation = null;
					canvas.drawBitmap(layer.bitmap, mDrawMatrix, null);
				}
			}
		}

		// New frames are requested only while at least one layer is still animating.
		if (requestNextFrame) {
			invalidate();
		}
	}

	/**
	 * Returns the count of layers.
	 */
	public int getLayersSize() {
		return mLayers.size();
	}

	/**
	 * Removes all layers.
	 */
	public void removeAllLayers() {
		mLayers.clear();
		invalidate();
	}

	/**
	 * Removes layer at the given index.
	 *
	 * @param index index of layer to remove.
     */
	public void removeLayer(int index) {
		mLayers.remove(index);
		invalidate();
	}

	/**
	 * Starts animating layer at the given index.
	 *
	 * @param index index of layer to animate.
	 * @param animation animation to start.
     */
	public void startLayerAnimation(int index, Animation animation) {
		Layer layer = mLayers.get(index);
		// Clearing keeps a previous animation's leftover transform and alpha from applying to the
		// new one.
		layer.transformation.clear();
		layer.animation = animation;

		if (animation != null) {
			animation.start();
		}

		invalidate();
	}

	/**
	 * Stops animating layer at the given index.
	 *
	 * @param index index of layer to stop animating.
	 */
	public void stopLayerAnimation(int index) {
		Layer layer = mLayers.get(index);
		if (layer.animation != null) {
			layer.animation = null;
			invalidate();
		}
	}

	/**
	 *	Represents Layer in {@link LayeredImageView}.
     */
	public static class Layer {
		final Bitmap bitmap;
		final Transformation transformation;
		final Matrix matrix;
		Animation animation;

		public Layer(Bitmap bitmap, Matrix matrix) {
			this.bitmap = bitmap;
			this.transformation = new Transformation();
			this.matrix = matrix;
		}

	}

}
