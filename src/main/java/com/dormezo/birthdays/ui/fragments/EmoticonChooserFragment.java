/*
 * Lets the user pick an emoticon: a horizontal strip lists categories, and a grid shows the
 * emoticons of the selected category. Choosing a different category cancels pending image loads,
 * fetches that category's emoticons on a background task, and installs a fresh grid adapter once
 * the result arrives. Grid cells show a placeholder and load preview bitmaps asynchronously,
 * tracking each load so it can be cancelled. Tapping a cell hands the emoticon's preview URL to
 * the host activity, which must implement IOnEmoticonChosenListener. The selected category lives
 * in a static field that both the fetch and the strip's highlight read.
 */
package com.dormezo.birthdays.ui.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dormezo.birthdays.controllers.EmoticonController;
import com.dormezo.birthdays.general.enums.EmoticonCategory;
import com.dormezo.birthdays.helpers.ImageRetrievingHelper;
import com.dormezo.birthdays.helpers.ViewHelper;
import com.dormezo.birthdays.infrastructure.ui.BaseActivity;
import com.dormezo.birthdays.infrastructure.ui.BaseFragment;
import com.dormezo.birthdays.objects.EmoticonCategoryObject;
import com.dormezo.birthdays.objects.EmoticonObject;
import com.dormezo.birthdaysLib.R;
import com.dormezo.tools.ViewUtil;
import unnamed.AsyncTaskEx;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EmoticonChooserFragment extends BaseFragment {

    private HListView mHorizontalListView;
    private GridView mIconsGrid;
    HorizontalListViewAdapter mCategoriesAdapter;
    /**
     * Replaced with a new instance each time a fetch completes and null until the first fetch
     * finishes, which is why the destroy paths check it.
     */
    IconsGridAdapter mIconsGridAdapter;

    /**
     * Only the latest category fetch is kept; starting a new one cancels the previous one.
     */
    private AsyncTask<Void, Void, ArrayList<EmoticonObject>> mFetchEmoticonsTask;
    private ViewSwitcher mViewSwitcher;

    /**
     * Static, so the choice is shared by every instance of this fragment and survives its
     * recreation; it starts at BIRTHDAY, so the first fetch loads birthday emoticons.
     */
    static EmoticonCategory mCurrentSelectedCategory = EmoticonCategory.BIRTHDAY;

    /**
     * The host activity must implement this, because handleEmoticonSelection casts getActivity()
     * to it.
     */
    public interface IOnEmoticonChosenListener {
        void onEmoticonChosen(String emoticonImageUrl);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.birthdays_fragment_emoticon_chooser, container, false);

        mHorizontalListView = (HListView) rootView.findViewById(R.id.fragment_emoticon_chooser_emoticonHorizontalListView);
        mIconsGrid = (GridView) rootView.findViewById(R.id.fragment_emoticon_chooser_gridView);
        mViewSwitcher = (ViewSwitcher) rootView.findViewById(R.id.fragment_emoticon_chooser_viewSwitcher);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The strip is set up first, then the initial fetch for the current category is started.
        prepareHorizontalListView();
        prepareIconsGridView();
    }

    @Override
    public void onDestroy() {
        // Cancels the current grid adapter's in-flight preview loads and the pending category
        // fetch before handing off to the superclass.
        if (mIconsGridAdapter != null)
            mIconsGridAdapter.onParentDestroy();

        if (mFetchEmoticonsTask != null) {
            mFetchEmoticonsTask.cancel(true);
            mFetchEmoticonsTask = null;
        }

        super.onDestroy();
    }

    /**
     * Builds the thirteen category entries in display order, each pairing a name string, an
     * EmoticonCategory and an icon drawable, and wires taps so they switch the category.
     */
    private void prepareHorizontalListView() {
        List<EmoticonCategoryObject> objects = new ArrayList<EmoticonCategoryObject>();

        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__animals_category, EmoticonCategory.ANIMALS, R.drawable.down_bar_animal_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__birthday_category, EmoticonCategory.BIRTHDAY, R.drawable.down_bar_birthday_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__casino_category, EmoticonCategory.CASINO, R.drawable.down_bar_vegas_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__education_category, EmoticonCategory.EDUCATION, R.drawable.down_bar_school_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__emoticons_category, EmoticonCategory.ICONS, R.drawable.down_bar_emoji_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__entertaiment_category, EmoticonCategory.ENTERTAINMENT, R.drawable.down_bar_entertainment_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__holiday_category, EmoticonCategory.HOLIDAYS, R.drawable.down_bar_holiday_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__valentiens_category, EmoticonCategory.LOVE, R.drawable.down_bar_love_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__saint_patrick_category, EmoticonCategory.SAINT_PATRICK, R.drawable.down_bar_stpatrick_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__sports_category, EmoticonCategory.SPORTS, R.drawable.down_bar_sports_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__toys_category, EmoticonCategory.TOYS, R.drawable.down_bar_baby_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__travel_category, EmoticonCategory.TRAVEL, R.drawable.down_bar_travel_button));
        objects.add(new EmoticonCategoryObject(R.string.fragment_emoticon_chooser__anniversary_category, EmoticonCategory.ANNIVERSARY, R.drawable.down_bar_wedding_button));

        mCategoriesAdapter = new HorizontalListViewAdapter(getActivity(), objects);

        mHorizontalListView.setAdapter(mCategoriesAdapter);

        mHorizontalListView.setOnItemClickListener(new AdapterView.c() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row id is the category id (see HorizontalListViewAdapter.getItemId), so it
                // maps straight back to an EmoticonCategory; the tapped position is not used.
                EmoticonCategory selectedCategory = EmoticonCategory.fromInt((int) id);
                // Re-tapping the already selected category does nothing, so its grid and loads
                // stay as they are.
                if (mCurrentSelectedCategory != selectedCategory) {
                    // Image loads for the old category's cells are cancelled before the grid is
                    // refetched.
                    if (mIconsGridAdapter != null)
                        mIconsGridAdapter.onParentDestroy();

                    mCurrentSelectedCategory = selectedCategory;

                    prepareIconsGridView();
                    // Redraws the strip so the highlight moves to the new selection, since getView
                    // compares each row with the static field.
                    mCategoriesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Installs the grid tap handler and starts a fetch for mCurrentSelectedCategory; it runs at
     * view creation and on every category change.
     */
    final void prepareIconsGridView() {
        ViewUtil.setViewToSwitchTo(mViewSwitcher, R.id.fragment_emoticon_chooser_gridView);

        mIconsGrid.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, final int position, long id) {
                // The selection runs on a background task, and the tapped position indexes into
                // whichever grid adapter is current when that task runs.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        handleEmoticonSelection(position);

                        return null;
                    }
                }.execute();
            }
        });

        // Cancelling an unfinished AsyncTask makes it call onCancelled instead of onPostExecute,
        // so a slow result for an earlier category cannot replace the grid of the newer one.
        if (mFetchEmoticonsTask != null)
            mFetchEmoticonsTask.cancel(true);

        mFetchEmoticonsTask = new EmoticonFetchTask(getController(EmoticonController.class), mCurrentSelectedCategory);
        mFetchEmoticonsTask.execute();
    }

    /**
     * Positions match list indexes because IconsGridAdapter.getItemId returns the position; for
     * example, tapping the fifth cell reads element 4 of the fetched list.
     */
    final void handleEmoticonSelection(int position) {
        EmoticonObject emoticonObject = mIconsGridAdapter.getData().get(position);

        String emoticonImageUrl = emoticonObject.getPreviewImageUrl();
        ((IOnEmoticonChosenListener) getActivity()).onEmoticonChosen(emoticonImageUrl);
    }

    /**
     * Fetches one category's emoticons off the main thread. The category is captured at
     * construction, so later changes to the static field do not affect a running fetch.
     */
    private class EmoticonFetchTask extends AsyncTask<Void, Void, ArrayList<EmoticonObject>> {

        private final EmoticonController mEmoticonController;
        private final EmoticonCategory mEmoticonCategory;

        protected EmoticonFetchTask(EmoticonController emoticonController, EmoticonCategory emoticonCategory) {
            mEmoticonController = emoticonController;
            mEmoticonCategory = emoticonCategory;
        }

        @Override
        protected ArrayList<EmoticonObject> doInBackground(Void... params) {
            return mEmoticonController.getEmoticonsByCategory(mEmoticonCategory);
        }

        @Override
        protected void onPostExecute(ArrayList<EmoticonObject> result) {
            // Runs on the main thread with the fetched list; a new adapter replaces the old one
            // rather than updating it in place.
            ViewUtil.setViewToSwitchTo(mViewSwitcher, R.id.fragment_emoticon_chooser_gridView);

            mIconsGridAdapter = new IconsGridAdapter((BaseActivity) getActivity(), result);
            mIconsGrid.setAdapter(mIconsGridAdapter);
        }
    }

    /**
     * Grid adapter over one fetched emoticon list, whose item ids are simply positions.
     */
    class IconsGridAdapter extends BaseAdapter {
        private final ArrayList<EmoticonObject> mEmoticonList;
        private final LayoutInflater mInflater;
        /**
         * Holds the loads currently in flight for this adapter so onParentDestroy can cancel them
         * all; each load removes itself when it finishes.
         */
        final Set<AsyncTaskEx<?, ?, ?>> mTasks;

        public IconsGridAdapter(BaseActivity activity, ArrayList<EmoticonObject> emoticonList) {
            mTasks = new HashSet<AsyncTaskEx<?, ?, ?>>();
            mEmoticonList = emoticonList;
            mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Cancels every tracked load and forgets it; this is called when the fragment is destroyed
         * and before a category switch.
         */
        public void onParentDestroy() {
            for (AsyncTaskEx<?, ?, ?> t : mTasks) {
                t.cancel(true);
            }

            mTasks.clear();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;

            // A null view is inflated with a fresh holder, while a recycled view brings back the
            // holder stored in its tag, including any load it started earlier.
            if (view == null) {
                view = mInflater.inflate(R.layout.birthdays_fragment_emoticon_chooser_emoticon, viewGroup, false);

                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // A recycled cell may still be loading the image for the position it showed before, so
            // that load is cancelled and untracked. For example, a cell first bound to position 3
            // and now reused for position 10 stops the load for 3 before starting one for 10.
            if (viewHolder.task != null && !viewHolder.task.isCancelled()) {
                viewHolder.task.cancel(true);
                mTasks.remove(viewHolder.task);
            }

            final String emoticonUrl = getItem(position).getPreviewImageUrl();

            // A cached bitmap is shown at once; otherwise the cell shows the loading placeholder
            // until the background load completes.
            Bitmap bitmapEmoticon = getItemFromMemCache(emoticonUrl);

            if (bitmapEmoticon != null) {
                viewHolder.imageView.setImageBitmap(bitmapEmoticon);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.fragment_emoticon_chooser__loading_emoticon_background);

                AsyncTaskEx<Void, Void, Bitmap> task = new AsyncTaskEx<Void, Void, Bitmap>() {
                    @Override
                    public Bitmap doInBackground(Void... params) {
                        Bitmap bitmapEmoticon = ImageRetrievingHelper.getBitmapSync(emoticonUrl);

                        // A load that was cancelled while downloading, or that got no bitmap,
                        // returns null and stores nothing, so onPostExecute keeps the placeholder.
                        if (!isCancelled() && bitmapEmoticon != null)
                            addItemToMemCache(emoticonUrl, bitmapEmoticon);
                        else
                            bitmapEmoticon = null;
                        return bitmapEmoticon;
                    }

                    @Override
                    public void onPostExecute(Bitmap bitmapEmoticon) {
                        super.onPostExecute(bitmapEmoticon);

                        if (bitmapEmoticon != null)
                            viewHolder.imageView.setImageBitmap(bitmapEmoticon);

                        // Untracks itself and clears the holder's reference, so the next bind of
                        // this cell does not treat a finished load as pending.
                        mTasks.remove(this);
                        viewHolder.task = null;
                    }
                };

                // The task is stored in the holder and in the tracking set before it starts.
                viewHolder.task = task;
                mTasks.add(task);
                viewHolder.task.execute();
            }

            return view;
        }

        /**
         * Per-cell state kept in the view tag: the image view and the load currently feeding it,
         * if any.
         */
        class ViewHolder {
            ImageView imageView;
            AsyncTaskEx<Void, Void, Bitmap> task;
        }

        @Override
        public int getCount() {
            return mEmoticonList.size();
        }

        @Override
        public EmoticonObject getItem(int i) {
            return mEmoticonList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public List<EmoticonObject> getData() {
            return mEmoticonList;
        }
    }

    /**
     * Adapter for the category strip. Its item ids are category ids rather than positions, which
     * both the click listener and the highlight depend on.
     */
    class HorizontalListViewAdapter extends BaseAdapter {
        private final List<EmoticonCategoryObject> mItems;
        private final Context mContext;
        private final LayoutInflater mInflator;

        private HorizontalListViewAdapter(Context context, List<EmoticonCategoryObject> items) {
            mItems = items;
            mContext = context;
            mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.birthdays_greeting_card_categories, parent, false);

                // Creates a ViewHolder and store references to the two children views
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(android.R.id.icon);
                holder.textView = (TextView) convertView.findViewById(android.R.id.text1);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.
            holder.imageView.setImageResource(getItem(position).getCategoryIconId());

            holder.textView.setText(getItem(position).getCategoryNameResId());

            // A row counts as selected when its category id equals the value of the static current
            // category.
            boolean selected = getItemId(position) == mCurrentSelectedCategory.getValue();

            if (selected) {
                // Darkens the selected icon with a multiply filter in gray (123,123,123). Each
                // color channel is scaled by 123/255, about 48%, so white pixels become that gray.
                holder.imageView.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
            } else {
                // Unselected rows clear the background and the filter, undoing any highlight a
                // recycled row carried over.
                ViewHelper.setViewBackgroundWithoutResettingPadding(holder.imageView, 0);
                holder.imageView.setColorFilter(null);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).getCategoryId();
        }

        @Override
        public EmoticonCategoryObject getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        private class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }

    }

}
