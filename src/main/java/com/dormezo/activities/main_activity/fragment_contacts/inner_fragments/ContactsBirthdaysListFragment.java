/*
 * Shows the user's contacts who have birthdays as a list ordered by how many days remain until
 * each next birthday. Rows are grouped under sticky "month year" headers, with a toolbar row on
 * top that holds the birthday reminders switch. A loader reads and sorts the birthdays off the
 * main thread, then onLoadFinished hands them to FriendAdapter.setData, which builds the rows and
 * headers. Searches from the parent ContactsFragment reach performSearch, are ignored until the
 * first load has finished, and go through the adapter's ItemsFilter, whose callback rebuilds
 * headers and refreshes the list. Contact photos load on a small thread pool that onDestroy shuts
 * down.
 */
package com.dormezo.activities.main_activity.fragment_contacts.inner_fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.birthday.greeting_card_chooser.GreetingCardChooserActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment;
import com.dormezo.birthdays.config.AppSettings;
import com.dormezo.birthdays.controllers.FriendsBirthdaysController;
import com.dormezo.birthdays.helpers.BirthdateHelper;
import com.dormezo.birthdays.helpers.StringHelper;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.dialogs.Dialogs;
import com.dormezo.general.enums.NotificationType;
import com.dormezo.notifications.SystemNotificationHelper;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.App;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import unnamed.ErrorReporter;
import unnamed.ActivityUtils;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.TimeDiffUtils;
import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller;
import com.dormezo.tools.ui.customViews.pinned_header_listview.HeaderViewHolder;
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.PhoneUtil;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import unnamed.AsyncLoaderBase;
import unnamed.SimpleLoaderCallbacks;
import unnamed.StickyHeaderDecoration;
import unnamed.StickyHeaderDecorationBuilder;
import unnamed.StickyHeaderHandler;

/**
 * Inner page of the contacts screen; several calls cast getParentFragment() to ContactsFragment,
 * so it must be hosted by one.
 */
public class ContactsBirthdaysListFragment extends ContactsFragmentBaseInnerFragment {
    public static final String TAG = "com.dormezo.activities.main_activity.fragment_contacts.inner_fragments.ContactsBirthdaysListFragment";

    /**
     * Taken once when the class loads, so every instance asks LoaderManager for the same id and
     * initLoader can hand back the existing loader instead of creating a new one.
     */
    private static final int CONTACTS_BIRTHDAYS_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId();

    private View mListContainer;
    private ViewSwitcher mViewSwitcher;

    private RecyclerViewFastScroller mFastScroller;

    /**
     * Fixed when the fragment is constructed and used as "today" for every row the adapter binds.
     */
    private final Date mCurrentDate = new Date();
    /**
     * Scratch date that calculateNextBirthDate overwrites for each row whose birthday is not
     * today; its value only matters within a single bind.
     */
    private final Date mNextBirthDate = new Date();

    private LayoutInflater mInflater;
    private final FriendAdapter mAdapter = new FriendAdapter();
    /**
     * Worker pool passed to the circular image loader for contact photos; it lives as long as the
     * fragment and is shut down in onDestroy.
     */
    private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 2, 10);
    /**
     * This size and the colors below are read from resources in onCreateView and stay 0 until
     * then, so rows must not be bound before the view is created.
     */
    private int CONTACT_PHOTO_IMAGE_SIZE;

    private int TEXT_COLOR_BIRTHDAY_TODAY;

    private int STATUS_TEXT_COLOR_BIRTHDAY_NOT_TODAY;
    private int DAY_OF_WEEK_TEXT_COLOR_BIRTHDAY_NOT_TODAY;
    private int TEXT_COLOR_BIRTHDAY_NOT_TODAY;
    private View mEmptyView;
    /**
     * Becomes true after the first delivered load and is never reset; until then performSearch
     * drops every query.
     */
    private boolean mIsReadyToSearch;

    /**
     * The view switcher shows either the loader container or the list container, never both.
     */
    private void setIsLoading(boolean loading) {
        UiUtils.setViewSwitcherChild(mViewSwitcher, loading ? R.id.fragment_contact__loaderContainer : R.id.fragment_contacts_birthdays__list_container);
    }

    /**
     * Always flips to the loading view first; the list comes back only when onLoadFinished runs,
     * whether the loader is new or an existing one returns its data.
     */
    private void updateFriendsDataIfNeeded() {
        setIsLoading(true);

        // Uses the activity's LoaderManager, so a loader with this id outlives the fragment's view
        // and is reused on the next call.
        LoaderManager.getInstance(getActivity()).initLoader(CONTACTS_BIRTHDAYS_LOADER_ID, null, new SimpleLoaderCallbacks<ArrayList<BirthdayObject>>() {
            @Override
            public Loader<ArrayList<BirthdayObject>> onCreateLoader(int id, Bundle args) {
                return new ContactsBirthdaysLoader(getActivity());
            }

            @Override
            public void onLoadFinished(Loader<ArrayList<BirthdayObject>> loader, final ArrayList<BirthdayObject> friends) {
                FragmentActivity activity = getActivity();
                // Results can arrive after the fragment is detached or its activity has finished;
                // touching views or the parent fragment then would fail, so they are dropped.
                if (!isAdded() || ActivityUtils.isActivityInvalid(activity)) {
                    return;
                }

                mAdapter.setData(friends);

                setIsLoading(false);

                // A hosting activity that implements IBirthdaysChooserListener is notified after
                // each delivered load, before search is enabled and the parent is told whether the
                // result was empty.
                if (activity instanceof IBirthdaysChooserListener) {
                    ((IBirthdaysChooserListener) activity).onFriendsLoaded();
                }

                //we are ready to search
                mIsReadyToSearch = true;

                boolean hasNoData = friends.isEmpty();
                ((ContactsFragment) getParentFragment()).updateSearchUi(hasNoData);
            }
        });
    }

    /**
     * Reads sizes and colors, finds the views, sizes the loader and empty views to the parent's
     * expanded content height, starts the load, and wires the RecyclerView with its layout
     * manager, adapter and fast scroller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Resources resources = getResources();
        CONTACT_PHOTO_IMAGE_SIZE = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size);
        TEXT_COLOR_BIRTHDAY_TODAY = resources.getColor(R.color.fragment_friend_chooser_listview_item__birthday_today_text_color);
        STATUS_TEXT_COLOR_BIRTHDAY_NOT_TODAY = resources.getColor(R.color.fragment_friend_chooser_listview_item__birthday_not_today_status_text_color);
        DAY_OF_WEEK_TEXT_COLOR_BIRTHDAY_NOT_TODAY = resources.getColor(R.color.fragment_friend_chooser_listview_item__birthday_not_today_day_of_week_text_color);
        TEXT_COLOR_BIRTHDAY_NOT_TODAY = resources.getColor(R.color.fragment_friend_chooser_listview_item__birthday_not_today_text_color);

        mInflater = inflater;

        View itemView = inflater.inflate(R.layout.fragment_contacts_birthdays, container, false);

        // The empty-list image is shown only in portrait orientation.
        itemView.findViewById(R.id.fragment_contacts_birthdays__emptyListImageView).setVisibility((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? View.VISIBLE : View.GONE);
        ((ContactsFragment) getParentFragment()).onPrepareToolbarFilterMenuItem((Toolbar) itemView.findViewById(R.id.fragment_contacts_birthdays__filterToolbar), MainActivityScreen.BIRTHDAYS);

        // The list and the empty view are found before the load starts, since setData and
        // recreateHeaders write to both.
        mRecyclerView = (RecyclerView) itemView.findViewById(android.R.id.list);
        mEmptyView = itemView.findViewById(android.R.id.empty);

        mViewSwitcher = (ViewSwitcher) itemView.findViewById(R.id.fragment_birthdays_friend_chooser__viewSwitcher);
        mListContainer = itemView.findViewById(R.id.fragment_contacts_birthdays__list_container);

        //set empty view and loader height
        itemView.findViewById(R.id.fragment_contact__loaderContainer).getLayoutParams().height = mEmptyView.getLayoutParams().height = ((ContactsFragment) getParentFragment()).getContentHeightWhenExpanded();

        updateFriendsDataIfNeeded();

        // Opening this page clears any posted birthday system notification.
        SystemNotificationHelper.clearNotification(requireContext(), NotificationType.BIRTHDAY.id);

        // After every layout pass the fast scroller is hidden while a filter is active or when no
        // row is visible; otherwise it is shown only when there are more rows than fit on screen.
        // Example: 30 rows with positions 4 to 13 visible gives 13 - 4 + 1 = 10 visible, and 30 >
        // 10 shows the scroller; 6 rows all visible gives 6 > 6, which is false, so it is hidden.
        LinearLayoutManager mainLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                //handle fast scroller visibility
                if (mAdapter.mItemsFilter.isFiltered()) {
                    mFastScroller.setVisibility(View.GONE);
                } else {
                    //show fastscroller if needed
                    int firstVisibleItemPosition = findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        mFastScroller.setVisibility(View.GONE);
                    } else {
                        int visibleItemCount = (findLastVisibleItemPosition() - firstVisibleItemPosition) + 1;
                        mFastScroller.setVisibility((mAdapter.getItemCount() > visibleItemCount) ? View.VISIBLE : View.GONE);
                    }
                }
            }
        };

        // Hides the soft keyboard once per touch gesture. The first event hides it and sets the
        // flag; later events are ignored until ACTION_UP or ACTION_CANCEL clears the flag for the
        // next gesture. Returning false leaves the event to the RecyclerView, so scrolling still
        // works.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            boolean hasHandledHidingKeyboard;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!hasHandledHidingKeyboard) {
                    UiUtils.hideKeyboard(getActivity());
                    hasHandledHidingKeyboard = true;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                        hasHandledHidingKeyboard = false;
                    }
                }
                return false;
            }
        });

        mRecyclerView.setLayoutManager(mainLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The adapter implements BubbleTextGetter, so the scroller's bubble shows the header text
        // of the row it points at.
        mFastScroller = (RecyclerViewFastScroller) itemView.findViewById(R.id.fastscroller);
        mFastScroller.setRecyclerView(mRecyclerView);
        mFastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        return itemView;
    }

    /**
     * The photo pool is tied to the fragment itself, not to its view, so it is shut down only
     * here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAsyncTaskThreadPool.shutdown(true);
    }

    /**
     * Only rows currently attached to the RecyclerView are checked. The first toolbar holder found
     * gets the stored reminders setting, and jumpDrawablesToCurrentState makes the switch show it
     * without the toggle animation. A toolbar row scrolled off screen picks up the setting when it
     * is bound again.
     */
    @Override
    public void onResume() {
        super.onResume();

        //update the switch
        {
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mRecyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
                if (viewHolder instanceof ToolbarViewHolder) {
                    ToolbarViewHolder toolbarViewHolder = (ToolbarViewHolder) viewHolder;
                    toolbarViewHolder.switchView.setChecked(AppSettings.INSTANCE.isBirthdaysRemindersFeatureEnabled());
                    toolbarViewHolder.switchView.jumpDrawablesToCurrentState();
                    break;
                }
            }
        }
    }

    /**
     * Queries that arrive before the first load are dropped rather than queued. Only a changed
     * query scrolls back to the top, so repeated calls with the same text keep the scroll
     * position.
     */
    @Override
    public void performSearch(String query, boolean isQueryChanged) {
        if (this.mIsReadyToSearch) {
            mAdapter.filter(query);

            if (isQueryChanged) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Holder for a contact row; the photo view goes to the CircularViewHolder base so
     * CircularImageLoader can draw into it.
     */
    private static class BirthdayViewHolder extends CircularImageLoader.CircularViewHolder {
        public TextView dayOfMonthTextView;
        public TextView dayOfWeekTextView;
        public TextView nameTextView;
        public TextView statusTextView;
        public TextView headerView;
        public View dividerView;

        public BirthdayViewHolder(View itemView) {
            super(itemView, (CircularContactView) itemView.findViewById(R.id.friendPhotoImageView));

            dayOfMonthTextView = (TextView) itemView.findViewById(R.id.dayOfMonthTextView);
            dayOfWeekTextView = (TextView) itemView.findViewById(R.id.dayOfWeekTextView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
            headerView = (TextView) itemView.findViewById(R.id.header_text);
            dividerView = itemView.findViewById(R.id.list_divider);
        }
    }

    /**
     * Holder for the single top row with the title, the filter toolbar and the reminders switch.
     */
    private static class ToolbarViewHolder extends RecyclerView.ViewHolder {
        private final Toolbar filterToolbar;
        private final Switch switchView;
        private final TextView textView;

        public ToolbarViewHolder(View itemView) {
            super(itemView);
            switchView = (Switch) itemView.findViewById(R.id.fragment_contacts_birthdays__toolbar_listview_item__switchView);
            filterToolbar = (Toolbar) itemView.findViewById(R.id.fragment_contact__toolbar_listview_item__filterToolbar);
            textView = (TextView) itemView.findViewById(R.id.fragment_contact__toolbar_listview_item__textView);
        }
    }

    /**
     * Orders birthdays by days until each next birthday, soonest first, and breaks ties by full
     * name through StringHelper.compareStrings. Example: a contact 3 days away sorts before one 40
     * days away, and two contacts whose birthday is today (0 days) are ordered by name. The date
     * fields are scratch values owned by one comparator, and "today" is fixed when the comparator
     * is built, so every comparison in one sort uses the same day.
     */
    private static final class FriendBirthdayComparator implements Comparator<BirthdayObject> {

        private final Date mNextBirthDate = new Date();
        private final Date mCurrentDate = new Date();

        @Override
        public int compare(BirthdayObject lhs, BirthdayObject rhs) {
            BirthdateHelper.calculateNextBirthDate(mNextBirthDate, new Date(lhs.getBirthday()), mCurrentDate);
            long diffLhs = BirthdateHelper.getDaysDifference(mCurrentDate, mNextBirthDate);
            BirthdateHelper.calculateNextBirthDate(mNextBirthDate, new Date(rhs.getBirthday()), mCurrentDate);
            long diffRhs = BirthdateHelper.getDaysDifference(mCurrentDate, mNextBirthDate);
            if (diffLhs == diffRhs) {
                return StringHelper.compareStrings(NamesHelper.getFullName(lhs), NamesHelper.getFullName(rhs));
            } else {
                // A sign is returned rather than the difference, which is a long and would need a
                // narrowing cast.
                return (diffLhs > diffRhs) ? 1 : -1;
            }
        }
    }

    /**
     * Runs on the loader's background thread. The sorted order matters because setData starts a
     * new header only when the month or year changes between consecutive rows.
     */
    private static class ContactsBirthdaysLoader extends AsyncLoaderBase<ArrayList<BirthdayObject>> {

        private final FriendsBirthdaysController mController = new FriendsBirthdaysController();

        public ContactsBirthdaysLoader(final Context context) {
            super(context);
        }

        @Override
        public ArrayList<BirthdayObject> loadInBackground() {
            Collection<BirthdayObject> friendsBirthdaysList = mController.getFriendsBirthdaysFromDB();

            // The database result is copied into a new list before sorting, so the controller's
            // collection is not reordered.
            ArrayList<BirthdayObject> contactsBirthdays = new ArrayList<>(friendsBirthdaysList);
            Collections.sort(contactsBirthdays, new FriendBirthdayComparator());
            return contactsBirthdays;
        }
    }

    /**
     * Holds every row in mItems and shows only the rows that pass mItemsFilter; every position it
     * receives or returns refers to that filtered view, not to mItems.
     */
    private class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {
        private static final String DAY_OF_WEEK_FORMAT = "EEE";

        private final CircularImageLoader mCircularImageLoader = new CircularImageLoader();
        /**
         * Header text is the month name and year of each row's next birthday, in the device's
         * default locale.
         */
        private final SimpleDateFormat SECTION_DATE_FORMAT = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        private final ContactImagesManager mContactImagesManager = ContactImagesManager.INSTANCE;
        private final ArrayList<ListItem> mItems = new ArrayList<>();

        private StickyHeaderDecoration overlay;

        private final ItemsFilter<ListItem> mItemsFilter = new ItemsFilter<ListItem>() {

            @Override
            public ArrayList<ListItem> getOriginalList() {
                return mItems;
            }

            // Runs with new filter results. Headers are rebuilt, which removes them while a filter
            // is active. The empty view appears when nothing matches, and the fast scroller is
            // hidden during filtering.
            @Override
            public void notifyDataSetChanged() {
                mAdapter.recreateHeaders();
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mItemsFilter.getCount() == 0 ? View.VISIBLE : View.GONE);
                mFastScroller.setVisibility(mItemsFilter.isFiltered() ? View.GONE : View.VISIBLE);
            }

            // An empty query keeps every row, the toolbar row included. Any other query drops the
            // toolbar row and keeps contacts whose full name contains the query, both lower-cased
            // with the default locale. Example: the query "AN" becomes "an" and matches any full
            // name with "an" anywhere in it.
            @Override
            public boolean isItemPassesFiltering(ListItem data, CharSequence constraint) {
                if (TextUtils.isEmpty(constraint)) {
                    return true;
                }

                if (data.itemType != ItemType.CONTACT) {
                    return false;
                }

                String lowerCaseConstraint = constraint.toString().toLowerCase(Locale.getDefault());
                String fullNameLowerCase = NamesHelper.getFullName(data.data).toLowerCase(Locale.getDefault());
                return StringUtils.contains(fullNameLowerCase, lowerCaseConstraint);
            }
        };


        /**
         * Stable ids are on, and getItemId below uses the row position as the id.
         */
        public FriendAdapter() {
            super();
            setHasStableIds(true);
        }

        private ListItem getItem(int position) {
            return mItemsFilter.getItem(position);
        }

        /**
         * Removes the old decoration first so repeated calls never stack sticky headers, then adds
         * a new one only when no filter is active and mItems has rows. While searching, rows
         * therefore show no sticky headers.
         */
        private void recreateHeaders() {
            if (this.overlay != null) {
                mRecyclerView.removeItemDecoration(this.overlay);
            }

            if (!mItemsFilter.isFiltered() && !CollectionUtils.isEmpty(mItems)) {
                StickyHeaderDecorationBuilder builder = new StickyHeaderDecorationBuilder()
                        .setAdapter(this)
                        .setRecyclerView(mRecyclerView)
                        .setHeaderHandler(new StickyHeaderHandler<RecyclerView.ViewHolder>() {

                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                // Header binding can run after the fragment is detached, so the
                                // text is set only while it is attached to a valid activity.
                                if (isAdded() && !ActivityUtils.isActivityInvalid(getActivity())) {
                                    UiUtils.setText(((HeaderViewHolder) holder).headerTextView, getItem(position).header);
                                }
                            }

                            // Header ids group rows under one sticky header. A non-contact row at
                            // position 0 uses its ItemType ordinal (the toolbar gives 1), and a
                            // non-contact row further down takes the id of the row above it. A
                            // contact with an empty header gets 2, which is
                            // ItemType.values().length. Any other contact gets 3 plus the unsigned
                            // hash code of the whole header text, so each "month year" section
                            // gets its own id. These ids stay above the small ordinal values.
                            @Override
                            public long getHeaderId(int position) {
                                ListItem listItem = getItem(position);
                                ItemType listItemType = listItem.itemType;
                                if (listItemType != ItemType.CONTACT) {
                                    if (position == 0) {
                                        return (listItemType.ordinal());
                                    } else {
                                        return getHeaderId(position - 1);
                                    }
                                } else {
                                    String headerText = listItem.header;
                                    // Example: a header whose hashCode is -1 masks to 4294967295,
                                    // which gives an id of 4294967298.
                                    return TextUtils.isEmpty(headerText) ? ItemType.values().length : ((ItemType.values().length + 1) + (headerText.hashCode() & 0xffffffffL));
                                }
                            }

                            @Override
                            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                                // Sticky headers use their own full-width header layout, separate
                                // from the row layouts.
                                View view = mInflater.inflate(R.layout.recyclerview_full_width_header, parent, false);
                                return new HeaderViewHolder(view, (TextView) view.findViewById(R.id.header_text));
                            }
                        }, false);
                this.overlay = builder.build();

                mRecyclerView.addItemDecoration(this.overlay);
            }
        }

        public void filter(String constraint) {
            mItemsFilter.getFilter().filter(constraint);
        }

        @Override
        public int getItemCount() {
            return mItemsFilter.getCount();
        }

        /**
         * The view type is the ItemType ordinal, which onCreateViewHolder turns back into the type
         * with fromOrdinal.
         */
        @Override
        public int getItemViewType(final int position) {
            return mItemsFilter.getItem(position).itemType.ordinal();
        }

        /**
         * Bubble text is the row's section header; the toolbar row gives an empty string.
         */
        @Override
        public String getTextToShowInBubble(final int pos) {
            return getItem(pos).header;
        }

        /**
         * Ids are positions, so with stable ids a row's id follows its place in the filtered list,
         * not the contact.
         */
        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * Holders are recycled, so every text color and the name typeface are reset for each
         * contact row before the today case overrides them.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemType itemType = ItemType.fromOrdinal(getItemViewType(position));

            switch (itemType) {
                case CONTACT: {
                    BirthdayViewHolder viewHolder = ((BirthdayViewHolder) holder);

                    BirthdayObject itemData = mItemsFilter.getItem(position).data;
                    //get the birthday date from the friend info object
                    Date bdyDate = new Date(itemData.getBirthday());

                    String fullName = StringHelper.join(' ', new String[]{itemData.getFirstName(), itemData.getLastName()});
                    viewHolder.nameTextView.setText(fullName);

                    //show the birthday of month
                    viewHolder.dayOfMonthTextView.setText(String.format(Locale.getDefault(), "%d", bdyDate.getDate()));

                    viewHolder.statusTextView.setTextColor(STATUS_TEXT_COLOR_BIRTHDAY_NOT_TODAY);
                    viewHolder.nameTextView.setTextColor(TEXT_COLOR_BIRTHDAY_NOT_TODAY);
                    viewHolder.dayOfWeekTextView.setTextColor(DAY_OF_WEEK_TEXT_COLOR_BIRTHDAY_NOT_TODAY);
                    viewHolder.dayOfMonthTextView.setTextColor(TEXT_COLOR_BIRTHDAY_NOT_TODAY);

                    // A birthday counts as today when its month and day match mCurrentDate; the
                    // year of birth is ignored.
                    boolean birthdayToday = BirthdateHelper.areDatesOfSameMonthAndDayInMonth(bdyDate, mCurrentDate);
                    if (birthdayToday) {
                        viewHolder.dayOfWeekTextView.setText(DateFormat.format(DAY_OF_WEEK_FORMAT, mCurrentDate));

                        // An age of -1 selects the message that leaves the age out; the same check
                        // repeats for the tomorrow and in-x-days messages below.
                        int age = BirthdateHelper.calculateAgeInYears(mCurrentDate, bdyDate);
                        String statusMsg;
                        if (age == -1) {
                            statusMsg = getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_today_no_age);
                        } else {
                            statusMsg = getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_today, age);
                        }
                        viewHolder.statusTextView.setText(statusMsg);

                        viewHolder.statusTextView.setTextColor(TEXT_COLOR_BIRTHDAY_TODAY);
                        viewHolder.nameTextView.setTextColor(TEXT_COLOR_BIRTHDAY_TODAY);
                        viewHolder.dayOfWeekTextView.setTextColor(TEXT_COLOR_BIRTHDAY_TODAY);
                        viewHolder.dayOfMonthTextView.setTextColor(TEXT_COLOR_BIRTHDAY_TODAY);

                        viewHolder.nameTextView.setTypeface(null, Typeface.BOLD);
                    } else {
                        viewHolder.nameTextView.setTypeface(null, Typeface.NORMAL);

                        // The age shown is the one reached on the next birthday, and diffDays
                        // counts the days from today to that date. Example: a diffDays of 1 picks
                        // the tomorrow message, and a diffDays of 5 with a known age fills the
                        // in-x-days message with the age and 5.
                        BirthdateHelper.calculateNextBirthDate(mNextBirthDate, bdyDate, mCurrentDate);

                        long age = BirthdateHelper.calculateAgeInYears(mNextBirthDate, bdyDate);
                        long diffDays = BirthdateHelper.getDaysDifference(mCurrentDate, mNextBirthDate);
                        boolean birthdayTomorrow = diffDays == 1;

                        viewHolder.dayOfWeekTextView.setText(DateFormat.format(DAY_OF_WEEK_FORMAT, mNextBirthDate));

                        // getString needs the fragment attached, so the status text is set only
                        // then.
                        if (isAdded() && !ActivityUtils.isActivityInvalid(getActivity())) {
                            String statusMsg;
                            if (birthdayTomorrow) {
                                if (age == -1) {
                                    statusMsg = getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_tomorrow_no_age);
                                } else {
                                    statusMsg = getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_tomorrow, age);
                                }
                            } else {
                                if (age == -1) {
                                    statusMsg = getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_in_x_days_no_age, diffDays);
                                } else {
                                    statusMsg = getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_in_x_days, age, diffDays);
                                }
                            }
                            viewHolder.statusTextView.setText(statusMsg);
                        }
                    }

                    // Photos are requested only for rows whose contact has a contact key.
                    final String contactKey = itemData.getContactKey();
                    if (contactKey != null) {
                        mCircularImageLoader.load(mContactImagesManager, mAsyncTaskThreadPool, "", contactKey, null, fullName, CONTACT_PHOTO_IMAGE_SIZE, viewHolder);
                    }
                    break;
                }
                // The switch is set from the stored setting on every bind, so a recycled toolbar
                // row shows the current state.
                case TOOLBAR: {
                    ToolbarViewHolder toolbarViewHolder = (ToolbarViewHolder) holder;
                    //set birthday reminders enabled state.
                    toolbarViewHolder.switchView.setChecked(AppSettings.INSTANCE.isBirthdaysRemindersFeatureEnabled());
                    toolbarViewHolder.switchView.jumpDrawablesToCurrentState();
                    break;
                }
            }
        }

        /**
         * View types come from getItemViewType; an ordinal outside ItemType makes fromOrdinal
         * return null and throws here.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            ItemType itemType = ItemType.fromOrdinal(viewType);
            if (itemType == null) {
                throw new IllegalStateException("Unknown list item type");
            }

            switch (itemType) {
                case CONTACT: {
                    View view = mInflater.inflate(R.layout.fragment_contacts_birthdays__listview_item, parent, false);
                    BirthdayViewHolder viewHolder = new BirthdayViewHolder(view);

                    // The clicked row is read from the holder's adapter position at click time, so
                    // it matches the current filtered list. Without an internet connection, a
                    // dialog is shown instead of opening the greeting card chooser. Any exception
                    // is reported, and a generic error toast is shown through the application
                    // context.
                    view.setOnClickListener(v -> {
                        FragmentActivity activity = getActivity();
                        if (!isAdded() || ActivityUtils.isActivityInvalid(activity)) {
                            return;
                        }

                        try {
                            if (!PhoneUtil.isInternetOn(activity)) {
                                new Dialogs.NoInternetConnectionDialogFragment().showDialog(activity, Dialogs.NoInternetConnectionDialogFragment.TAG);
                                return;
                            }

                            int position = viewHolder.getAdapterPosition();
                            ListItem listItem = mItemsFilter.getItem(position);
                            BirthdayObject friend = listItem.data;

                            Intent intent = new Intent(activity, GreetingCardChooserActivity.class);
                            GreetingCardChooserActivity.Companion.putFriendExtra(intent, friend);

                            startActivity(intent);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                            Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.global_error_toast_message), Toast.LENGTH_SHORT).show();
                        }
                    });

                    return viewHolder;
                }
                case TOOLBAR: {
                    View view = mInflater.inflate(R.layout.fragment_contacts_birthdays__toolbar_listview_item, parent, false);
                    ToolbarViewHolder toolbarViewHolder = new ToolbarViewHolder(view);

                    // The whole switch container takes the click: it toggles the switch and stores
                    // the new state in AppSettings.
                    view.findViewById(R.id.fragment_contacts_birthdays__toolbar_listview_item__switchContainer).setOnClickListener(v -> {
                        toolbarViewHolder.switchView.toggle();
                        AppSettings.INSTANCE.setBirthdaysRemindersFeatureEnabled(toolbarViewHolder.switchView.isChecked());
                    });

                    toolbarViewHolder.textView.setText(R.string.activity_main__action_bar_title__birthdays);
                    ((ContactsFragment) getParentFragment()).onPrepareToolbarFilterMenuItem(toolbarViewHolder.filterToolbar, MainActivityScreen.BIRTHDAYS);

                    return toolbarViewHolder;
                }
                default:
                    throw new IllegalStateException("Unknown list item type");
            }
        }

        /**
         * Rebuilds all rows from a list already sorted by next birthday. A toolbar row is added
         * only before the first contact, so an empty list leaves no rows at all and shows the
         * empty view. Each contact's birthday is moved to this year, and to next year when that
         * day has passed. The header string is formatted only when the month or year changes, so
         * consecutive contacts in one section share one header.
         */
        public void setData(ArrayList<BirthdayObject> items) {
            mItems.clear();
            boolean isListEmpty = CollectionUtils.isEmpty(items);
            if (!isListEmpty) {
                Calendar currentDate = Calendar.getInstance();
                Calendar targetDate = (Calendar) currentDate.clone();

                // Time-of-day fields are cleared on both dates so only days are compared; a
                // birthday that falls today is not before today and stays in this year.
                TimeDiffUtils.clearTimeFields(currentDate, 0, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND, Calendar.HOUR_OF_DAY);

                String currentHeader = null;
                int currentTargetMonth = Integer.MIN_VALUE;
                int currentTargetYear = Integer.MIN_VALUE;
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (i == 0) {
                        mItems.add(new ListItem(ItemType.TOOLBAR, "", null));
                    }

                    BirthdayObject friendInfo = items.get(i);
                    targetDate.setTimeInMillis(friendInfo.getBirthday());
                    TimeDiffUtils.clearTimeFields(targetDate, 0, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND, Calendar.HOUR_OF_DAY);
                    // With the default lenient Calendar, a 29 February birthday in a non-leap year
                    // becomes 1 March and is grouped under March.
                    targetDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
                    if (targetDate.before(currentDate)) {
                        targetDate.add(Calendar.YEAR, 1);
                    }
                    int targetMonth = targetDate.get(Calendar.MONTH);
                    int targetYear = targetDate.get(Calendar.YEAR);

                    // currentHeader is null only for the first contact, which forces the first
                    // header to be formatted.
                    if (currentHeader == null || (targetMonth != currentTargetMonth || targetYear != currentTargetYear)) {
                        currentHeader = SECTION_DATE_FORMAT.format(new Date(targetDate.getTimeInMillis()));
                        currentTargetMonth = targetMonth;
                        currentTargetYear = targetYear;
                    }

                    mItems.add(new ListItem(ItemType.CONTACT, currentHeader, friendInfo));
                }
            }

            recreateHeaders();

            notifyDataSetChanged();

            // The count is the filtered count from mItemsFilter.
            mEmptyView.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ordinals serve as RecyclerView view types and as the small sticky header ids, with CONTACT
     * as 0 and TOOLBAR as 1.
     */
    private enum ItemType {
        CONTACT,
        TOOLBAR;

        /**
         * Returns null for any value that is not an ordinal of this enum.
         */
        private static ItemType fromOrdinal(int ordinal) {
            for (ItemType type : ItemType.values()) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * One list row: the toolbar row carries an empty header and no contact, while a contact row
     * carries its section header and birthday data.
     */
    private static class ListItem {
        final ItemType itemType;
        final String header;
        final BirthdayObject data;

        public ListItem(@NonNull ItemType itemType, @NonNull String header, @Nullable BirthdayObject data) {
            this.header = header;
            this.data = data;
            this.itemType = itemType;
        }

        @Override
        public String toString() {
            return itemType + " " + header + " " + data;
        }
    }

    /**
     * Implemented by a hosting activity that wants to know when a load has been delivered.
     */
    public interface IBirthdaysChooserListener {
        void onFriendsLoaded();
    }
}
