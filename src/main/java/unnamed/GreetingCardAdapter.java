/*
 * Adapter that shows greeting card previews in an endless list: it reports Integer.MAX_VALUE rows
 * and wraps each position onto the card list. getView reuses a view holder per row and first tries
 * a synchronous ImageAccessHelper lookup. Only if that returns null does it start a background
 * load on the shared executor. The holder keeps that load so the row can cancel it before it is
 * rebound. Subclasses get taps through onCardSelected, setItems swaps the data and refreshes, and
 * cancelLoads stops pending loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.birthdays.objects.GreetingCardObject;
import com.dormezo.syncmeapp.R;
import com.dormezo.utils.images.ImageAccessHelper;

import java.util.List;

public abstract class GreetingCardAdapter extends BaseAdapter {
    /**
     * Runs every background image load, so cancelLoads can cancel all of them in one call.
     */
    public final AnimationTiming executor = new AnimationTiming(1, 5, 10);
    /**
     * Target width and height in pixels for every decoded preview, read once from a dimension
     * resource.
     */
    public final int imageSize;

    /**
     * Card list. When it is null or empty, getItem returns null and every row hides itself.
     */
    @Nullable
    public List<GreetingCardObject> items;
    public final LayoutInflater layoutInflater;

    /**
     * Loads one preview bitmap off the UI thread and binds it to the holder it was created for.
     */
    public class ImageLoadTask extends AsyncTaskEx<Void, Void, Bitmap> {
        public final ViewHolder holder;
        public final String url;

        public ImageLoadTask(String url, ViewHolder viewHolder, int position) {
            this.url = url;
            this.holder = viewHolder;
        }

        @Override
        @Nullable
        public Bitmap doInBackground(Void... voidArr) {
            return ImageAccessHelper.INSTANCE.getBitmap(this.url, GreetingCardAdapter.this.imageSize, GreetingCardAdapter.this.imageSize, false, true, true, true);
        }

        /**
         * A null result leaves the loading placeholder in place rather than clearing the image.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ViewHolder viewHolder = this.holder;
            if (bitmap != null) {
                viewHolder.imageView.setImageBitmap(bitmap);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.greeting_preview_loading);
            }
        }
    }

    public static class ViewHolder {
        public final ImageView imageView;
        /**
         * Set only when getView starts a background load; cancelled and cleared before the row is
         * bound to another card.
         */
        public AsyncTaskEx<Void, Void, Bitmap> loadTask;

        public ViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    public GreetingCardAdapter(@NonNull Context context) {
        this.imageSize = context.getResources().getDimensionPixelSize(R.dimen.fragment_greting_card_chooser__greeting_card_size);
        this.layoutInflater = LayoutInflater.from(context);
    }

    public static int getImageSize(GreetingCardAdapter adapter) {
        return adapter.imageSize;
    }

    /**
     * Click target for a card image; the clicked view is ignored and only the card is forwarded.
     */
    public final void handleCardClick(GreetingCardObject greetingCardObject, View view) {
        onCardSelected(greetingCardObject);
    }

    public void setItems(@Nullable List<GreetingCardObject> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Cancels every load still queued or running on the executor, allowing interruption.
     */
    public void cancelLoads() {
        this.executor.cancelAll(true);
    }

    public abstract void onCardSelected(GreetingCardObject greetingCardObject);

    /**
     * A near-endless count lets the list scroll without end, while getItem maps each position back
     * onto the real cards.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    @Nullable
    public GreetingCardObject getItem(int position) {
        if (!CollectionUtils.isCollectionNullOrEmpty(this.items)) {
            // Example: with 3 cards, position 7 maps to 7 % 3 = 1, the second card.
            return this.items.get(position % this.items.size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions are unique across the endless range, so the raw position serves as the id even
        // though cards repeat.
        return position;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View view, @NonNull ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row inflates the card layout and stores its holder as the view tag; a recycled row
        // reads that tag back.
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.birthday_card_item, viewGroup, false);
            ViewHolder viewHolder2 = new ViewHolder((ImageView) view.findViewById(R.id.cardImageView));
            view.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        GreetingCardObject item = getItem(position);
        // With no cards the row keeps its space but stays invisible, showing the placeholder.
        if (item == null) {
            viewHolder.imageView.setImageResource(R.drawable.greeting_preview_loading);
            view.setVisibility(View.INVISIBLE);
            return view;
        }
        view.setVisibility(View.VISIBLE);
        AsyncTaskEx<Void, Void, Bitmap> asyncTaskEx = viewHolder.loadTask;
        // A recycled row may still have a load for the card it showed before; without this cancel,
        // that load could set the earlier card's bitmap on this row.
        if (asyncTaskEx != null) {
            asyncTaskEx.cancel(true);
            viewHolder.loadTask = null;
        }
        // The placeholder stays until either lookup yields a bitmap.
        viewHolder.imageView.setImageResource(R.drawable.greeting_preview_loading);
        // The listener is set again on every bind because a recycled row may now show a different
        // card.
        viewHolder.imageView.setOnClickListener(clickedView -> handleCardClick(item, clickedView));
        String previewImageUrl = item.getPreviewImageUrl();
        // Runs on the calling thread; a hit binds the image at once and starts no task.
        Bitmap bitmap = ImageAccessHelper.INSTANCE.getBitmap(previewImageUrl, this.imageSize, this.imageSize, true, false, false, true);
        if (bitmap != null) {
            viewHolder.imageView.setImageBitmap(bitmap);
        } else {
            // On a miss the task is stored on the holder, so a later rebind of this row can cancel
            // it.
            viewHolder.loadTask = new ImageLoadTask(previewImageUrl, viewHolder, position);
            this.executor.submit(viewHolder.loadTask);
        }
        return view;
    }
}
