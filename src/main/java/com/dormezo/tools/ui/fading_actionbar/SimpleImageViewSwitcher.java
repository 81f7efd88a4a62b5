/*
 * Shows images from an image getter one after another, cross-fading between two stacked
 * ParallaxImageView children. init supplies the getter and image count; attaching to a window (or
 * an explicit startKenBurnsAnimation) starts the cycle, and detaching or stopKenBurnsAnimation
 * cancels background loads and the pending swap. swapImage fetches the bitmap for mCurImageIdx,
 * and swapToImage advances the index, shows the bitmap and schedules the next swapImage on
 * mHandler. The two children are created in onFinishInflate, which must have run before the first
 * swap, and all swap state is shared between the handler callbacks and the background task
 * results.
 */
package com.dormezo.tools.ui.fading_actionbar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.AsyncTaskEx;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;

public class SimpleImageViewSwitcher extends FrameLayout {
	private static final int FADE_IN_AND_OUT_DURATION_IN_MS = 400;
	private static final int DELAY_BETWEEN_IMAGE_SWAPPING_IN_MS = 5000;

	private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(0, 1, 6000);
	/**
	 * Two stacked children; the one at mCurImageView is the one currently faded in.
	 */
	private final ParallaxImageView[] mImageViews = new ParallaxImageView[2];
	/**
	 * -1 means nothing has been shown yet; after the first image it alternates between 0 and 1.
	 */
	private int mCurImageView = -1;
	KenBurnsView.IImageGetter mImageGetter;
	/**
	 * Index handed to the getter for the next image to load; advanced at the start of each
	 * swapToImage.
	 */
	int mCurImageIdx = 0;
	/**
	 * When this is 0 or less the index is never wrapped and simply keeps growing.
	 */
	int mNumberOfImages = 0;
	private final Handler mHandler=new Handler();
	private boolean mIsInitialized=false;
	/**
	 * Set once a bitmap has been put on screen; startKenBurnsAnimation uses it to choose between
	 * loading at once and waiting a full delay.
	 */
	private boolean mIsShowingImage=false;

	private final Runnable mSwapImageRunnable=new Runnable() {

		@Override
		public void run() {
			swapImage();
		}
	};

	public SimpleImageViewSwitcher(Context context) {
		this(context, null);
	}

	public SimpleImageViewSwitcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleImageViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentTranslation(int translationY) {
		// Only the front child is moved, and the call is ignored until the first image has been
		// shown.
		if(mCurImageView >= 0) {
			ParallaxImageView imageView = mImageViews[mCurImageView];
			if(imageView != null)
				imageView.setCurrentTranslation(translationY);
		}
	}

	/**
	 * Does not start the cycle by itself; that happens on attach or through
	 * startKenBurnsAnimation.
	 */
	public void init(KenBurnsView.IImageGetter imageGetter, int numberOfImages){
		mImageGetter = imageGetter;
		mCurImageIdx=0;
		mNumberOfImages=numberOfImages;
		mIsInitialized=true;
	}

	public boolean isInitialized(){
		return mIsInitialized;
	}

	public static Bitmap getRotateBitmap(Bitmap b, float degrees, boolean recycleSource)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Produces a new bitmap, with filtering on; the source is recycled only when recycleSource
		// is true, and this class passes false.
		Bitmap rotatedBitmap= Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

		if(recycleSource)
			b.recycle();

		return rotatedBitmap;
	}

	final void swapToImage(final KenBurnsView.BitmapAndAngle bitmapAndAngle){
        // Captured before any change so the first image is shown without a fade.
        final boolean isFirstImage = mCurImageView == -1;

			// The index moves to the next image whether or not this bitmap is usable. With 3
			// images, index 2 becomes (2+1)%3 = 0.
			if(mNumberOfImages<=0)
				mCurImageIdx+=1;
			else
				mCurImageIdx=(mCurImageIdx+1)%mNumberOfImages;
	

		if (bitmapAndAngle != null && bitmapAndAngle.bitmap != null && !bitmapAndAngle.bitmap.isRecycled()) {
				Bitmap bitmap = bitmapAndAngle.bitmap;
				int angle = bitmapAndAngle.angle;
				// For 90 or 270 degrees the pixels are rotated into a new bitmap and the angle
				// passed on becomes 0; 0 and 180 keep the original bitmap and angle.
				if(angle%180!=0) {
					bitmap = getRotateBitmap(bitmap, angle, false);
					angle=0;
				}

			if (isFirstImage) {
				mCurImageView = 0; //we swap from -1 to 0
				mIsShowingImage=true;
				mImageViews[mCurImageView].setImageBitmap(bitmap, angle);
				// Schedules the next swap 4600 ms (5000 minus the 400 ms fade) from now.
				mHandler.postDelayed(mSwapImageRunnable, (DELAY_BETWEEN_IMAGE_SWAPPING_IN_MS - FADE_IN_AND_OUT_DURATION_IN_MS));
			} else {
				int lastImageIdx = mCurImageView;
				// Flips to the other child; lastImageIdx keeps the one being faded out.
				mCurImageView = (mCurImageView == 0) ? 1 : 0;
				ParallaxImageView imageViewToShow = mImageViews[mCurImageView];

				// The incoming child starts fully transparent so its new bitmap does not appear
				// before the fade begins.
				imageViewToShow.setAlpha(0.0f);
				ParallaxImageView imageViewToClear = mImageViews[lastImageIdx];
					imageViewToShow.setImageBitmap(bitmap, angle);
					mIsShowingImage=true;

					AnimatorSet animSetXY = new AnimatorSet();
					animSetXY.setDuration(FADE_IN_AND_OUT_DURATION_IN_MS);
					// Both alphas change over the same 400 ms, so the old image fades out while
					// the new one fades in.
					animSetXY.playTogether(
							ObjectAnimator.ofFloat(imageViewToClear, "alpha", 1f, 0f),
							ObjectAnimator.ofFloat(imageViewToShow, "alpha", 0f, 1f));
					animSetXY.start();
					mHandler.postDelayed(mSwapImageRunnable, (DELAY_BETWEEN_IMAGE_SWAPPING_IN_MS - FADE_IN_AND_OUT_DURATION_IN_MS));
			}
		} else 
			swapImage();
	
	}

	final void swapImage(){
				// The getter is first called with true on the calling thread; only when that gives
				// no usable bitmap is it called again with false from a background task.
				final KenBurnsView.BitmapAndAngle bitmapAndAngle = mImageGetter.getImage(true, mCurImageIdx, mNumberOfImages);
				if(bitmapAndAngle != null && bitmapAndAngle.bitmap != null && !bitmapAndAngle.bitmap.isRecycled()){
					swapToImage(bitmapAndAngle);
				} else {
					mAsyncTaskThreadPool.runAsyncTask(new AsyncTaskEx<Void, Void, KenBurnsView.BitmapAndAngle>() {
						@Override
						public KenBurnsView.BitmapAndAngle doInBackground(final Void... args) {
							// Reads mCurImageIdx when the task runs, not when it was queued.
							return mImageGetter.getImage(false, mCurImageIdx, mNumberOfImages);
						}

						@Override
						public void onPostExecute(final KenBurnsView.BitmapAndAngle bitmapAndAngle) {
							super.onPostExecute(bitmapAndAngle);
							swapToImage(bitmapAndAngle);
						}
					});
				}

	}

	public void setNumberOfImages(final int numberOfImages) {
		mNumberOfImages=numberOfImages;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		startKenBurnsAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopKenBurnsAnimation();
	}

	public void stopKenBurnsAnimation(){
		// Cancels queued or running loads and the scheduled swap; a fade already started keeps
		// running.
		mAsyncTaskThreadPool.cancelAllTasks(true);
		mHandler.removeCallbacks(mSwapImageRunnable);
	}

	public void startKenBurnsAnimation(){
		if(mIsInitialized) {
			// Clearing first means repeated starts never leave two swap chains scheduled.
			mAsyncTaskThreadPool.cancelAllTasks(true);
			mHandler.removeCallbacks(mSwapImageRunnable);

			if(mImageGetter!=null) {
				// Before any image is on screen it loads immediately; otherwise the current image
				// stays for a full 5000 ms.
				if (!mIsShowingImage)
					swapImage();
				else
					mHandler.postDelayed(mSwapImageRunnable, DELAY_BETWEEN_IMAGE_SWAPPING_IN_MS);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Children are added in order, so index 1 is drawn above index 0. Each fills the layout
		// and is center-cropped.
		for (int i = 0; i < mImageViews.length; i++) {
			final ParallaxImageView imageView = new ParallaxImageView(getContext());
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
			addView(imageView);
		}
	}
}
