/*
 * Shows a horizontal strip of equal-width photo cells whose scroll position serves as a progress
 * indicator. init supplies the backing list, the number of cells per view width, blank padding
 * cells before and after the photos, a placeholder image and a bitmap getter. The adapter is
 * attached only on the first size change, because cell size comes from the view size. Each cell
 * tries a cached bitmap first; otherwise it shows the placeholder and loads in a background task
 * kept in a shared pending set, and that set is cancelled on re-init, resize and detach.
 */
package com.dormezo.activities.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dormezo.syncmecore.collections.CollectionUtil;
import com.dormezo.syncmecore.concurrency.BackgroundTaskBase;
import com.dormezo.syncmecore.ui.ImageFadeHelper;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * accepts item list, number of items per page, number of items to add on beginning - to fill in too long items, and number of items to add on end.<br>
 */
public class HorizontalPhotosProgressListView extends HListView {
    /**
     * Outside edit mode this stays 0 until init, and onSizeChanged divides by it, so init must run
     * before the view is first laid out.
     */
    private int mItemsToDisplay = isInEditMode() ? 4 : 0;//4 just for designer
    private int mNumberOfEmptyItemsOnTheBeginning;
    private int mNumberOfEmptyItemsOnTheEnd;
    /**
     * Kept by reference, and setOrAddItem grows it and writes into it in place.
     */
    private List<Object> mPhotosItems;

    private int mCellHeight;
    private int mCellWidth;
    private final PhotosAdapter mAdapter = new PhotosAdapter();

    private int mLoadingImageResId;
    private PhotoBitmapGetter mPhotoBitmapGetter;
    /**
     * Clamped position from the last setProgressUsingPhotoIndex call; onSizeChanged applies it
     * again after each resize.
     */
    private int mItemToScrollTo = 0;

    private boolean mEnableTouchesForScrolling = false;
    private OnTouchListener mOnTouchListener;

    private class PhotosAdapter extends BaseAdapter {

        /**
         * Stored as the tag of each recycled ImageView; the item is held weakly and compared by
         * identity to decide whether the cell needs reloading.
         */
        private class ViewHolder {
            ImageView photoImageView;

            public BackgroundTaskBase<Void, Void, Bitmap> task;

            WeakReference<Object> item;
        }

        /**
         * Tasks started and not yet finished; onPostExecute removes its own task, and
         * cancelAllTasks empties the set.
         */
        private final Set<BackgroundTaskBase<Void, Void, Bitmap>> mPendingTasks = new HashSet<BackgroundTaskBase<Void, Void, Bitmap>>();

        @Override
        public int getCount() {
            // For example, 10 photos with 2 leading and 3 trailing padding cells give 15
            // positions.
            return mPhotosItems.size() + mNumberOfEmptyItemsOnTheBeginning + mNumberOfEmptyItemsOnTheEnd;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object getItem(int position) {
            // With 2 leading cells, position 2 maps to photo index 0, while padding positions map
            // to indices outside the list.
            return CollectionUtil.getSafely(mPhotosItems, position - mNumberOfEmptyItemsOnTheBeginning);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // No cell can be clicked or selected.
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
                itemView = convertView;
            } else {
                holder = new ViewHolder();
                itemView = holder.photoImageView = new ImageView(getContext());
                holder.photoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                itemView.setTag(holder);
            }
            // Set on every bind so that recycled views pick up a new cell size after a resize.
            itemView.setLayoutParams(new AbsHListView.LayoutParams(mCellWidth, mCellHeight));

            /* Running the image loading task and avoiding re-run it for no reason*/
            Object item = getItem(position);
            Object prevItem = holder.item != null ? holder.item.get() : null;
            // Skip when the same item is shown and its image is either already set or still
            // loading; a task cancelled by cancelAllTasks is gone from the set, so the cell loads
            // again.
            if (prevItem == item && (holder.task == null || mPendingTasks.contains(holder.task))) {
                return itemView;
            } else {
                holder.item = new WeakReference<Object>(item);
                runImageLoadingTaskIfNeeded(holder, position, item, mCellWidth, mCellHeight);
            }

            return itemView;
        }

        private void runImageLoadingTaskIfNeeded(final ViewHolder holder, final int position, final Object photoItem, final int cellWidth, final int cellHeight) {
            // Cancel the previous load so that a late result for an older item cannot overwrite
            // this cell.
            if (holder.task != null) {
                holder.task.cancel(true);
                holder.task = null;
            }

            // Padding cells and the null gaps left by setOrAddItem show no image.
            if (photoItem == null) {
                holder.photoImageView.setImageBitmap(null);
                return;
            }

            // The UI thread asks the getter for a cache-only result; only on a miss or a recycled
            // bitmap does the cell show the placeholder and load with inPlaceCacheOnly false on a
            // background task.
            Bitmap photoBitmap = mPhotoBitmapGetter.getPhotoBitmap(position, photoItem, cellWidth, cellHeight, true);
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                holder.photoImageView.setImageBitmap(photoBitmap);
            } else {
                holder.photoImageView.setImageResource(mLoadingImageResId);
                holder.task = new BackgroundTaskBase<Void, Void, Bitmap>() {
                    @Override
                    public Bitmap doInBackground(Void... nothing) {
                        return mPhotoBitmapGetter.getPhotoBitmap(position, photoItem, cellWidth, cellHeight, false);
                    }

                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        mPendingTasks.remove(this);
                        // Clear the reference only if the holder has not since started a newer
                        // task.
                        if (holder.task == this) {
                            holder.task = null;
                        }

                        // A null result leaves the placeholder in place.
                        if (bitmap != null) {
                            holder.photoImageView.setImageBitmap(bitmap);
                            ImageFadeHelper.fadeIn(holder.photoImageView);
                        }
                    }
                };

                mPendingTasks.add(holder.task);
                holder.task.execute();
            }
        }

        /**
         * Holders keep their references to the cancelled tasks, so getView reloads them because
         * they are missing from the set.
         */
        public void cancelAllTasks() {
            for (BackgroundTaskBase<Void, Void, Bitmap> pendingTask : mPendingTasks) {
                pendingTask.cancel(true);
            }
            mPendingTasks.clear();
        }
    }

    public HorizontalPhotosProgressListView(Context context) {
        super(context);
    }

    public HorizontalPhotosProgressListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalPhotosProgressListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromCtor();
    }

    private void initFromCtor() {
    }

    /**
     * Returns the clamped adapter position last requested; init resets it to 0.
     */
    public int getProgressUsingItemIndex() {
        return mItemToScrollTo;
    }

    public interface PhotoBitmapGetter {
        /**
         * With inPlaceCacheOnly true the call runs on the UI thread and may return null; with
         * false it runs in a background task.
         */
        Bitmap getPhotoBitmap(int position, Object photoItem, int cellWidth, int cellHeight, boolean inPlaceCacheOnly);
    }

    /**
     * @param photosItems
     * list of items to show; setOrAddItem may modify it
     */
    public void init(final List<Object> photosItems, int numberOfItemsToDisplay, int numberOfEmptyItemsOnTheBeginning, int numberOfEmptyItemsOnTheEnd, int loadingImageResId, PhotoBitmapGetter photoBitmapGetter) {
        // Cancels outstanding loads before swapping the list and getter; it rebinds only when the
        // adapter is already attached, and otherwise onSizeChanged attaches it later.
        mNumberOfEmptyItemsOnTheEnd = numberOfEmptyItemsOnTheEnd;

        mAdapter.cancelAllTasks();
        mNumberOfEmptyItemsOnTheBeginning = numberOfEmptyItemsOnTheBeginning;
        mItemToScrollTo = 0;
        mPhotosItems = photosItems;
        mItemsToDisplay = numberOfItemsToDisplay;
        mLoadingImageResId = loadingImageResId;
        mPhotoBitmapGetter = photoBitmapGetter;

        if (getAdapter() != null) {
            mAdapter.cancelAllTasks();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until the first size change has attached the adapter.
     */
    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops loads so that none deliver bitmaps into a detached view.
        if (mAdapter != null) {
            mAdapter.cancelAllTasks();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a width of 1003 with 4 cells gives 250-pixel cells, dropping the remainder;
        // each cell is as tall as the view.
        mCellWidth = w / mItemsToDisplay;
        mCellHeight = h;

        // The first size change attaches the adapter; later ones cancel loads sized for the old
        // cells and rebind.
        if (getAdapter() != null) {
            mAdapter.cancelAllTasks();
            mAdapter.notifyDataSetChanged();
        } else {
            setAdapter(mAdapter);
        }

        // Restores the stored position after rebinding; setProgressUsingPhotoIndex clamps it
        // against the current count.
        setSelection(mItemToScrollTo);
        setProgressUsingPhotoIndex(mItemToScrollTo, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnTouchListener == null && !mEnableTouchesForScrolling) {
            //without a touch listener and with scrolling disabled, all touches are swallowed
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
        // Remembered so that onTouchEvent passes touches on whenever a listener is set.
        mOnTouchListener = l;
    }

    public void setOrAddItem(int index, Object item) {
        // Pads with nulls through index, so size 3 with index 5 appends three nulls and then
        // replaces slot 5; it does not notify the adapter.
        while (index >= mPhotosItems.size()) {
            mPhotosItems.add(null);
        }
        mPhotosItems.set(index, item);
    }

    public void setProgressUsingPhotoIndex(int indexFromPhotoList, boolean smoothScrollTo) {
        // Clamps to the range 0 to count inclusive, so with 15 positions 20 becomes 15 and -3
        // becomes 0; the value is an adapter position, padding included.
        int indexToUseForScrolling = Math.min(indexFromPhotoList, mAdapter.getCount());
        indexToUseForScrolling = Math.max(0, indexToUseForScrolling);
        mItemToScrollTo = indexToUseForScrolling;

        if (smoothScrollTo)
            smoothScrollToPositionFromLeft(indexToUseForScrolling, 0);
        else
            setSelection(indexToUseForScrolling);
    }

    public void setScrollable(boolean enableTouches) {
        // Has an effect only while no touch listener is set.
        mEnableTouchesForScrolling = enableTouches;
    }
}
