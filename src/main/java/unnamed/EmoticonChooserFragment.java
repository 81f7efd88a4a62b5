/*
 * Lets the user pick an emoticon, with a horizontal strip of categories above a grid of images.
 * Each category's list is loaded once on a background loader and cached in a per-category map, and
 * a ViewSwitcher flips between a progress view and the grid while loading. The selected category
 * is static, so it outlives this instance and is read both by the loader factory and by the
 * category strip's highlighting. Grid images come from an image cache or from async tasks run
 * through the adapter's task runner, and these tasks are cancelled when the list changes, the view
 * is rebuilt or the fragment is destroyed. Clicking an emoticon reports it to analytics and hands
 * its URL and category to the hosting activity. Regaining connectivity restarts loading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dormezo.activities.birthday.greeting_card_chooser.GreetingCardChooserActivity;
import com.dormezo.birthdays.general.enums.EmoticonCategory;
import com.dormezo.birthdays.objects.EmoticonCategoryObject;
import com.dormezo.birthdays.objects.EmoticonObject;
import com.dormezo.birthdays.workflows.WFEmoticons;
import com.dormezo.syncmeapp.R;
import com.dormezo.utils.PhoneUtil;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.utils.images.ImageAccessHelper;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmoticonChooserFragment extends Fragment {
    /**
     * A single id is shared by every instance, so only one emoticon loader exists at a time; a new
     * load is forced by destroying the loader under this id first.
     */
    public static final int loaderId = AsyncLoaderBase.getNewUniqueLoaderId();
    public static final String tag = EmoticonChooserFragment.class.getCanonicalName();
    @NonNull
    public static EmoticonCategory selectedCategory = EmoticonCategory.BIRTHDAY;
    public CategoryAdapter categoryAdapter;
    public EmoticonAdapter emoticonAdapter;
    /**
     * Only non-null results are stored here, so a category whose load failed is fetched again the
     * next time it is selected. The instance is retained, so this cache survives view recreation.
     */
    public final Map<EmoticonCategory, ArrayList<EmoticonObject>> emoticonsByCategory = new HashMap();
    public HListView categoryListView;
    public GridView emoticonGridView;
    public LayoutInflater layoutInflater;
    public ViewSwitcher viewSwitcher;

    /**
     * Static accessors used by the inner adapter and the anonymous loader callbacks to reach the
     * fragment's fields.
     */
    public static Map emoticonsByCategoryOf(EmoticonChooserFragment emoticonChooserFragment) {
        return emoticonChooserFragment.emoticonsByCategory;
    }

    public static EmoticonAdapter emoticonAdapterOf(EmoticonChooserFragment emoticonChooserFragment) {
        return emoticonChooserFragment.emoticonAdapter;
    }

    public static LayoutInflater layoutInflaterOf(EmoticonChooserFragment emoticonChooserFragment) {
        return emoticonChooserFragment.layoutInflater;
    }

    public static ViewSwitcher viewSwitcherOf(EmoticonChooserFragment emoticonChooserFragment) {
        return emoticonChooserFragment.viewSwitcher;
    }

    public static int getLoaderId() {
        return loaderId;
    }

    public static EmoticonCategory getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the cache and the old adapter across configuration changes,
        // which is why onCreateView cancels the previous adapter's tasks.
        setRetainInstance(true);
    }

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Stored for EmoticonAdapter.getView, which inflates grid cells with it.
        this.layoutInflater = layoutInflater;
        View inflate = layoutInflater.inflate(R.layout.birthdays_fragment_emoticon_chooser, viewGroup, false);
        // A retained instance may still hold the adapter from a previous view, along with its
        // image tasks; these are cancelled before that adapter is replaced.
        if (this.emoticonAdapter != null) {
            this.emoticonAdapter.cancelPendingTasks();
        }
        this.emoticonAdapter = new EmoticonAdapter();
        this.categoryListView = (HListView) inflate.findViewById(R.id.fragment_emoticon_chooser_emoticonHorizontalListView);
        GridView gridView = (GridView) inflate.findViewById(R.id.fragment_emoticon_chooser_gridView);
        this.emoticonGridView = gridView;
        gridView.setAdapter(this.emoticonAdapter);
        this.viewSwitcher = (ViewSwitcher) inflate.findViewById(R.id.fragment_emoticon_chooser__viewSwitcher);
        // The activity is captured once here; the click handler casts it to
        // GreetingCardChooserActivity.
        FragmentActivity activity = getActivity();
        this.emoticonGridView.setOnItemClickListener((parent, itemView, position, id) -> onEmoticonClick(activity, parent, itemView, position, id));
        // Order matters: the category list view, grid adapter and view switcher must already be
        // set, because loadEmoticons switches views and fills the adapter.
        setupCategories();
        loadEmoticons();
        // Bound to the view lifecycle. Each true emission destroys the loader and loads again, so
        // a load that failed while offline is retried once the network is back.
        new ConnectivityLiveData(getActivity()).observe(getViewLifecycleOwner(), isConnected -> onRetryRequested(isConnected));
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Cancels the current adapter's image tasks; onCreateView cancels those of an adapter it
        // replaces, because the instance is retained across view recreation.
        this.emoticonAdapter.cancelPendingTasks();
        super.onDestroy();
    }

    /**
     * The position indexes the adapter's current list, which always belongs to the selected
     * category.
     */
    public final void onEmoticonClick(FragmentActivity fragmentActivity, AdapterView adapterView, View view, int position, long id) {
        String previewImageUrl = this.emoticonAdapter.getItem(position).getPreviewImageUrl();
        FireBaseAnalytics.INSTANCE.trackBirthdaysSelectedEmoticon(previewImageUrl);
        ((GreetingCardChooserActivity) fragmentActivity).downloadEmoticon(previewImageUrl, selectedCategory);
    }

    public final void onRetryRequested(Boolean isConnected) {
        // Only a reconnect acts. Destroying the loader first makes the following initLoader create
        // a fresh loader instead of reusing the finished one.
        if (isConnected.booleanValue()) {
            LoaderManager.getInstance(getActivity()).destroyLoader(loaderId);
            loadEmoticons();
        }
    }

    public final void onCategoryClick(it.sephiroth.android.library.widget.AdapterView adapterView, View view, int position, long id) {
        EmoticonCategory emoticonCategory = this.categoryAdapter.getItem(position).getEmoticonCategory();
        // Tapping the category that is already selected does nothing, so no reload and no
        // duplicate analytics event.
        if (selectedCategory == emoticonCategory) {
            return;
        }
        FireBaseAnalytics.INSTANCE.trackBirthdaysSelectedEmoticonCategory(emoticonCategory.getValue());
        EmoticonAdapter emoticonAdapter = this.emoticonAdapter;
        if (emoticonAdapter != null) {
            // Cancels image tasks that were started for the old category's cells.
            emoticonAdapter.cancelPendingTasks();
        }
        // The static selection is updated before loadEmoticons, because both the cache lookup and
        // a newly created loader read it.
        selectedCategory = emoticonCategory;
        loadEmoticons();
        // Scrolls the grid back to its top for the new category.
        this.emoticonGridView.setSelection(0);
        // Redraws the strip so the highlight moves to the new category.
        this.categoryAdapter.notifyDataSetChanged();
    }

    /**
     * The list order sets the order of the strip, 13 categories from ANIMALS to ANNIVERSARY; each
     * entry pairs a name string, a category and an icon.
     */
    public final void setupCategories() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__animals_category, EmoticonCategory.ANIMALS, R.drawable.down_bar_animal_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__birthday_category, EmoticonCategory.BIRTHDAY, R.drawable.down_bar_birthday_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__casino_category, EmoticonCategory.CASINO, R.drawable.down_bar_vegas_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__education_category, EmoticonCategory.EDUCATION, R.drawable.down_bar_school_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__emoticons_category, EmoticonCategory.ICONS, R.drawable.down_bar_emoji_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__entertaiment_category, EmoticonCategory.ENTERTAINMENT, R.drawable.down_bar_entertainment_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__holiday_category, EmoticonCategory.HOLIDAYS, R.drawable.down_bar_holiday_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__valentines_category, EmoticonCategory.LOVE, R.drawable.down_bar_love_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__saint_patrick_category, EmoticonCategory.SAINT_PATRICK, R.drawable.down_bar_stpatrick_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__sports_category, EmoticonCategory.SPORTS, R.drawable.down_bar_sports_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__toys_category, EmoticonCategory.TOYS, R.drawable.down_bar_baby_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__travel_category, EmoticonCategory.TRAVEL, R.drawable.down_bar_travel_button));
        arrayList.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__anniversary_category, EmoticonCategory.ANNIVERSARY, R.drawable.down_bar_wedding_button));
        // The null argument selects the SyntheticMarker constructor, which just delegates to the
        // one-argument constructor.
        CategoryAdapter categoryAdapter = new CategoryAdapter(arrayList, null);
        this.categoryAdapter = categoryAdapter;
        this.categoryListView.setAdapter(categoryAdapter);
        this.categoryListView.setOnItemClickListener((adapterView, view, position, id) -> onCategoryClick(adapterView, view, position, id));
    }

    public final void loadEmoticons() {
        // On a cache hit the grid is shown at once with the cached list, and no loader is
        // involved.
        ArrayList<EmoticonObject> arrayList = this.emoticonsByCategory.get(selectedCategory);
        ViewSwitcher viewSwitcher = this.viewSwitcher;
        if (arrayList != null) {
            ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, R.id.fragment_emoticon_chooser_gridView);
            this.emoticonAdapter.setEmoticons(arrayList);
            return;
        }
        // On a cache miss the progress view is shown while loading. If a loader under this id
        // still exists, for example one still running for the previous category, LoaderManager
        // reuses it, and onLoadFinished handles the category mismatch.
        ViewExtensionsKt2.switchDisplayedChild(viewSwitcher, android.R.id.progress);
        LoaderManager loaderManagerInstance = LoaderManager.getInstance(getActivity());
        loaderManagerInstance.initLoader(loaderId, null, new LoaderCallbacks<ArrayList<EmoticonObject>>() {
            @Override
            public void onLoadFinished(@NonNull Loader<ArrayList<EmoticonObject>> loader, ArrayList<EmoticonObject> result) {
                // Results that arrive after the fragment is gone are dropped without touching
                // views.
                if (ActivityUtils.isFragmentGone(EmoticonChooserFragment.this)) {
                    return;
                }
                EmoticonLoader emoticonLoader = (EmoticonLoader) loader;
                if (result != null) {
                    // The result is stored under the loader's own category, which may no longer be
                    // the selected one.
                    EmoticonChooserFragment.emoticonsByCategoryOf(EmoticonChooserFragment.this).put(EmoticonLoader.getCategory(emoticonLoader), result);
                }
                // The category changed while loading: restart the loader for the current one
                if (EmoticonLoader.getCategory(emoticonLoader) != EmoticonChooserFragment.getSelectedCategory()) {
                    loaderManagerInstance.destroyLoader(EmoticonChooserFragment.getLoaderId());
                    // A cached current category is shown directly; otherwise the new loader reads
                    // the static selection in onCreateLoader, so it targets the current category;
                    // the stale result was still cached above.
                    EmoticonChooserFragment.this.loadEmoticons();
                    return;
                }
                // The grid is shown even on failure, so the progress view never stays up.
                ViewExtensionsKt2.switchDisplayedChild(EmoticonChooserFragment.viewSwitcherOf(EmoticonChooserFragment.this), R.id.fragment_emoticon_chooser_gridView);
                // The error dialog appears only when a load fails while online. Offline failures
                // wait for the connectivity observer to retry.
                if (result == null && PhoneUtil.isInternetOn(EmoticonChooserFragment.this.getActivity())) {
                    ((GreetingCardChooserActivity) EmoticonChooserFragment.this.getActivity()).showServerErrorDialog(true);
                }
                // A null result is passed through as well, replacing the adapter's previous list.
                EmoticonChooserFragment.emoticonAdapterOf(EmoticonChooserFragment.this).setEmoticons(result);
            }

            @Override
            @NonNull
            public Loader<ArrayList<EmoticonObject>> onCreateLoader(int id, Bundle bundle) {
                // The category is fixed here, at creation; a later change of selection does not
                // affect this loader.
                return new EmoticonLoader(EmoticonChooserFragment.this.getActivity(), EmoticonChooserFragment.getSelectedCategory());
            }
        });
    }

    /**
     * Holds the category it was created for, so onLoadFinished can tell whose result arrived even
     * after the selection has changed.
     */
    public static class EmoticonLoader extends AsyncLoaderBase<ArrayList<EmoticonObject>> {
        public final EmoticonCategory category;

        public EmoticonLoader(Context context, EmoticonCategory emoticonCategory) {
            super(context);
            this.category = emoticonCategory;
        }

        public static EmoticonCategory getCategory(EmoticonLoader emoticonLoader) {
            return emoticonLoader.category;
        }

        @Override
        @WorkerThread
        public ArrayList<EmoticonObject> loadInBackground() {
            // Runs on the loader's worker thread and creates a new WFEmoticons for each load.
            return new WFEmoticons().getEmoticonsByCategory(this.category);
        }
    }

    public class EmoticonAdapter extends BaseAdapter {
        public ArrayList<EmoticonObject> emoticons;
        /**
         * Every image download for the grid goes through this runner, so cancelAllTasks can stop
         * them all at once.
         */
        public final AnimationTiming taskRunner = new AnimationTiming(1, 5, 10);
        /**
         * One pixel size is used as both width and height, for the cache lookup and for the
         * background download.
         */
        public final int imageSize = EmoticonChooserFragment.this.getResources().getDimensionPixelSize(R.dimen.fragment_emoticon_chooser__emoticon_size);

        public static int imageSizeOf(EmoticonAdapter emoticonAdapter) {
            return emoticonAdapter.imageSize;
        }

        /**
         * Called on category change, view recreation and destroy.
         */
        public void cancelPendingTasks() {
            this.taskRunner.cancelAllTasks(true);
        }

        @Override
        public int getCount() {
            return CollectionUtils.sizeOf(this.emoticons);
        }

        @Override
        public EmoticonObject getItem(int position) {
            return this.emoticons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setEmoticons(ArrayList<EmoticonObject> arrayList) {
            // Tasks still filling cells for the old list are cancelled before the list is swapped
            // and the grid redrawn.
            this.taskRunner.cancelAllTasks(true);
            this.emoticons = arrayList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            EmoticonViewHolder emoticonViewHolder;
            // Recycling: a holder is created only for a new cell and kept in the view's tag, so
            // later binds skip findViewById.
            if (view == null) {
                view = EmoticonChooserFragment.layoutInflaterOf(EmoticonChooserFragment.this).inflate(R.layout.birthdays_fragment_emoticon_chooser_emoticon, viewGroup, false);
                emoticonViewHolder = new EmoticonViewHolder(null);
                EmoticonViewHolder.setImageView(emoticonViewHolder, (ImageView) view.findViewById(zendesk.chat.R.id.image));
                view.setTag(emoticonViewHolder);
            } else {
                emoticonViewHolder = (EmoticonViewHolder) view.getTag();
            }
            // A recycled cell may still have a download for the position it showed before; it is
            // cancelled before the cell is bound to the new position.
            if (EmoticonViewHolder.loadTaskOf(emoticonViewHolder) != null && !EmoticonViewHolder.loadTaskOf(emoticonViewHolder).isCancelled()) {
                EmoticonViewHolder.loadTaskOf(emoticonViewHolder).cancel(true);
            }
            String previewImageUrl = getItem(position).getPreviewImageUrl();
            int size = this.imageSize;
            // A first lookup on the UI thread. On a hit the bitmap is shown directly and no task
            // is created.
            Bitmap lookupBitmap = ImageAccessHelper.INSTANCE.getBitmap(previewImageUrl, size, size, true, false, false, true);
            if (lookupBitmap != null) {
                EmoticonViewHolder.imageViewOf(emoticonViewHolder).setImageBitmap(lookupBitmap);
            } else {
                // A placeholder background shows until the download finishes, or stays if the
                // download returns null.
                EmoticonViewHolder.imageViewOf(emoticonViewHolder).setImageResource(R.drawable.fragment_emoticon_chooser__loading_emoticon_background);
                // A local copy of the holder is made so the anonymous task can capture it.
                EmoticonViewHolder holder = emoticonViewHolder;
                AsyncTaskEx<Void, Void, Bitmap> asyncTaskEx = new AsyncTaskEx<Void, Void, Bitmap>() {
                    @Override
                    public Bitmap doInBackground(Void... params) {
                        // Runs off the UI thread at the same pixel size as the first lookup, with
                        // different flags.
                        return ImageAccessHelper.INSTANCE.getBitmap(previewImageUrl, EmoticonAdapter.imageSizeOf(EmoticonAdapter.this), EmoticonAdapter.imageSizeOf(EmoticonAdapter.this), false, true, true, true);
                    }

                    @Override
                    public void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        if (bitmap != null) {
                            EmoticonViewHolder.imageViewOf(holder).setImageBitmap(bitmap);
                        }
                        // The finished task is cleared so a later rebind does not try to cancel
                        // it.
                        EmoticonViewHolder.setLoadTask(holder, null);
                    }
                };
                // Kept in the holder so recycling can cancel it, and run through the shared runner
                // so adapter-wide cancellation reaches it.
                EmoticonViewHolder.setLoadTask(emoticonViewHolder, asyncTaskEx);
                this.taskRunner.executeTask(EmoticonViewHolder.loadTaskOf(emoticonViewHolder));
            }
            return view;
        }
    }

    /**
     * Feeds the category strip from a fixed list and highlights the entry that matches the static
     * selection.
     */
    public class CategoryAdapter extends BaseAdapter {
        public final List<EmoticonCategoryObject> categories;
        public final LayoutInflater layoutInflater;

        public class CategoryViewHolder {
            public ImageView icon;
            public TextView label;

            public CategoryViewHolder() {
            }

            public CategoryViewHolder(SyntheticMarker syntheticMarker) {
                this();
            }
        }

        public CategoryAdapter(List<EmoticonCategoryObject> list) {
            this.categories = list;
            this.layoutInflater = LayoutInflater.from(EmoticonChooserFragment.this.getActivity());
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public EmoticonCategoryObject getItem(int position) {
            return this.categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The category id doubles as the item id, and getView compares it with the selected
            // category's value to decide the highlight.
            return this.categories.get(position).getCategoryId();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CategoryViewHolder categoryViewHolder;
            if (view == null) {
                view = this.layoutInflater.inflate(R.layout.birthdays_greeting_card_categories, viewGroup, false);
                categoryViewHolder = new CategoryViewHolder(null);
                categoryViewHolder.icon = (ImageView) view.findViewById(android.R.id.icon);
                categoryViewHolder.label = (TextView) view.findViewById(android.R.id.text1);
                view.setTag(categoryViewHolder);
            } else {
                categoryViewHolder = (CategoryViewHolder) view.getTag();
            }
            categoryViewHolder.icon.setImageResource(getItem(position).getCategoryIconId());
            categoryViewHolder.label.setText(getItem(position).getCategoryNameResId());
            long itemId = getItemId(position);
            long value = EmoticonChooserFragment.getSelectedCategory().getValue();
            ImageView imageView = categoryViewHolder.icon;
            // The selected icon is multiplied by a mid-gray, which darkens it.
            if (itemId == value) {
                imageView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
            } else {
                // Other icons get their filter cleared, because a recycled view may still carry
                // the tint from a previously selected row.
                DimensionUtils2.applyDimension(imageView, 0);
                categoryViewHolder.icon.setColorFilter(null);
            }
            return view;
        }

        public CategoryAdapter(List list, SyntheticMarker syntheticMarker) {
            this(list);
        }
    }

    /**
     * Caches a grid cell's ImageView and that cell's running image task, reached through the
     * static accessors below.
     */
    public static class EmoticonViewHolder {
        public ImageView imageView;
        public AsyncTaskEx<Void, Void, Bitmap> loadTask;

        public EmoticonViewHolder(SyntheticMarker syntheticMarker) {
            this();
        }

        public static ImageView imageViewOf(EmoticonViewHolder holder) {
            return holder.imageView;
        }

        public static AsyncTaskEx loadTaskOf(EmoticonViewHolder holder) {
            return holder.loadTask;
        }

        public static void setImageView(EmoticonViewHolder holder, ImageView imageView) {
            holder.imageView = imageView;
        }

        public static void setLoadTask(EmoticonViewHolder holder, AsyncTaskEx loadTask) {
            holder.loadTask = loadTask;
        }

        public EmoticonViewHolder() {
        }
    }
}
