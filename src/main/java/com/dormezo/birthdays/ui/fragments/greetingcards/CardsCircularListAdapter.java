/*
 * Supplies an endlessly scrolling list of greeting-card previews: getCount reports
 * Integer.MAX_VALUE and getItem wraps each position onto the backing list, so the same cards
 * repeat. getView reuses row views through a Holder, cancels the row's previous image load and
 * starts a RetrieveGreetingCardImageTask that fetches the preview bitmap off the main thread and
 * puts it into that row. Every started task is also kept in mTasks, so clear() and
 * unregisterAllAsyncTasks() can cancel all pending loads at once. A tap on a card passes its id to
 * the listener given to setOnGreetingCardChosenListener.
 */
package com.dormezo.birthdays.ui.fragments.greetingcards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dormezo.birthdays.helpers.ImageRetrievingHelper;
import com.dormezo.birthdays.objects.GreetingCardObject;
import com.dormezo.birthdaysLib.R;
import unnamed.AsyncTaskEx;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardsCircularListAdapter extends ArrayAdapter<GreetingCardObject> {
    private final LayoutInflater mLayoutInflater;
    /**
     * Same list instance handed to ArrayAdapter, so its add, addAll and clear change what getItem
     * reads here.
     */
    private final List<GreetingCardObject> mObjects;
    GreetingCardChooserFragment.IOnGreetingCardChosenListener mOnGreetingCardChosenListener;
    /**
     * Loads started by getView; an entry is dropped when its row starts a new load or when all are
     * cancelled together.
     */
    Set<AsyncTaskEx<Void, Void, Bitmap>> mTasks = new HashSet<AsyncTaskEx<Void, Void, Bitmap>>();

    public CardsCircularListAdapter(final Context context, final List<GreetingCardObject> objects) {
        // No row resource is passed because getView inflates its own layout and never falls back
        // to ArrayAdapter's default view.
        super(context, -1, objects);
        mLayoutInflater = LayoutInflater.from(context);
        mObjects = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows are inflated and get a Holder; recycled rows keep the Holder in their tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.birthday_card_item, parent, false);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.cardImageView);
            convertView.setTag(new Holder(imageView));
        }

        Holder holder = (Holder) convertView.getTag();

        final GreetingCardObject item = getItem(position);

        // getItem returns null only when the list is empty, yet getCount still claims
        // Integer.MAX_VALUE rows, so those rows are kept invisible with the placeholder.
        if (item == null) {
            holder.imageView.setImageResource(R.drawable.greeting_preview_loading);

            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            if (holder.mTask != null) holder.mTask.cancel(true);

            // A recycled row may still be loading the image of the card it showed before;
            // cancelling and untracking it keeps that late result from landing on this card.
            if (holder.mTask != null) {
                holder.mTask.cancel(true);
                mTasks.remove(holder.mTask);
            }

            // Placeholder stays until the new bitmap arrives.
            holder.imageView.setImageResource(R.drawable.greeting_preview_loading);

            // The click handler captures this bind's item, so a recycled row reports the card it
            // currently shows; the listener field is read at click time.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnGreetingCardChosenListener != null) {
                        mOnGreetingCardChosenListener.onGreetingCardChosen(item.getId());
                    }
                }
            });

            String previewImageUrl = item.getPreviewImageUrl();

            holder.mTask = new RetrieveGreetingCardImageTask(previewImageUrl, holder, position);
            mTasks.add(holder.mTask);
            holder.mTask.execute();
        }

        return convertView;
    }

    @Override
    public void clear() {
        // Pending loads are cancelled before the list is emptied, so none finishes into a row of a
        // list that no longer holds its card.
        unregisterAllAsyncTasks();

        super.clear();
    }

    public void unregisterAllAsyncTasks() {
        for (AsyncTaskEx<Void, Void, Bitmap> task : mTasks) {
            task.cancel(true);
        }
        mTasks.clear();
    }

    @Override
    public int getCount() {
        // Reported as effectively unlimited so the list can scroll in both directions; getItem
        // maps any position back onto the real cards.
        return Integer.MAX_VALUE;
    }

    @Override
    public GreetingCardObject getItem(final int position) {
        // Example with 5 cards: position 12 gives index 12 % 5 = 2, the third card; positions are
        // never negative, so the index is always within the list.
        return mObjects.size() > 0 ? mObjects.get(position % mObjects.size()) : null;
    }

    public void setOnGreetingCardChosenListener(final GreetingCardChooserFragment.IOnGreetingCardChosenListener onGreetingCardChosenListener) {
        mOnGreetingCardChosenListener = onGreetingCardChosenListener;
    }

    /**
     * Per-row state: the image view, the load currently owned by the row, and a weak reference to
     * the bitmap last shown so it can be recycled when replaced.
     */
    private class Holder {
        public ImageView imageView;
        public AsyncTaskEx<Void, Void, Bitmap> mTask;
        public WeakReference<Bitmap> bitmap;

        Holder(final ImageView imageView) {
            this.imageView = imageView;
        }
    }

    class RetrieveGreetingCardImageTask extends AsyncTaskEx<Void, Void, Bitmap> {
        private final String mPreviewImageUrl;
        private final CardsCircularListAdapter.Holder mViewHolder;

        public RetrieveGreetingCardImageTask(final String previewImageUrl, final Holder holder, int position) {
            mPreviewImageUrl = previewImageUrl;
            mViewHolder = holder;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Synchronous fetch, run on the task's background thread.
            Bitmap bitmap = ImageRetrievingHelper.getBitmapSync(mPreviewImageUrl, true, false, -1, -1);

            // If the task was cancelled while fetching, the bitmap is recycled and null returned,
            // so no cancelled load keeps memory or reaches the row.
            if (isCancelled()) {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }

            return bitmap;
        }

        @Override
        public void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // The view is switched to the new bitmap before the old one is recycled; reversing the
            // order would leave the view briefly drawing a recycled bitmap.
            if (bitmap != null && !isCancelled()) {
                mViewHolder.imageView.setImageBitmap(bitmap);

                Bitmap oldBitmap = mViewHolder.bitmap == null ? null : mViewHolder.bitmap.get();
                if (oldBitmap != null) oldBitmap.recycle();

                mViewHolder.bitmap = new WeakReference<Bitmap>(bitmap);
            } else {
                // A failed or cancelled load puts the placeholder back.
                mViewHolder.imageView.setImageResource(R.drawable.greeting_preview_loading);
            }
        }
    }
}
