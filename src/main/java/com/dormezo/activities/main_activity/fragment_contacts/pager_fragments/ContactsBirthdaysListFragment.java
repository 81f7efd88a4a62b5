/*
 * Shows a list of birthdays grouped under month-and-year pinned headers, with name search, a
 * loading switcher and a not-logged-in view. onCreateView builds or reuses the layout and checks
 * that the cached Facebook user matches the stored account. It then either shows the not-logged-in
 * view or queues a load task on a small thread pool, which the adapter's avatar loads also use.
 * BirthdaysAdapter groups rows into sections, renders each row's day, status and avatar, and
 * filters by full name. setupListView needs the adapter field already assigned; it attaches it and
 * restores any saved scroll state. BirthdayComparator orders entries by days until the next
 * birthday, then by full name.
 */
package com.dormezo.activities.main_activity.fragment_contacts.pager_fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dormezo.activities.main_activity.fragment_block.ContactImageLoader;
import com.dormezo.birthdays.config.BirthdaysConfigManager;
import com.dormezo.birthdays.controllers.FriendsBirthdaysController;
import com.dormezo.birthdays.controllers.SocialNetworksController;
import com.dormezo.birthdays.helpers.BirthdateHelper;
import com.dormezo.birthdays.helpers.StringHelper;
import com.dormezo.birthdays.objects.BirthdayObject;
import com.dormezo.birthdays.ui.activities.GreetingCardChooserActivity;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.cache.CachableDataContainer;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.general.image.ContactImageCache;
import unnamed.Logger;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.general.AppConfig;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.tools.StringService;
import com.dormezo.tools.DormeZoAnimationUtils;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;
import com.dormezo.tools.ui.customViews.CircularContactView;
import com.dormezo.tools.ui.customViews.pinned_header_listview.PinnedHeaderListView;
import com.dormezo.tools.ui.customViews.pinned_header_listview.SearchablePinnedHeaderListViewAdapter;
import com.dormezo.tools.ui.interfaces.ISearchable;
import com.dormezo.ui.BaseSupportFragment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContactsBirthdaysListFragment extends BaseSupportFragment implements ISearchable {

    public interface RefreshListener {
        void onRefreshComplete();
    }

    public interface BirthdayClickListener {
        void onBirthdayClicked(BirthdayObject birthdayObject);
    }

    private static final String TAG = ContactsBirthdaysListFragment.class.getCanonicalName();
    /**
     * Bundle key for the list's saved scroll state; onSaveInstanceState writes it and onCreateView
     * reads it back.
     */
    private static final String LIST_VIEW_STATE_KEY = TAG + ":listViewState";

    BirthdaysAdapter adapter = null;
    PinnedHeaderListView listView;
    View notLoggedInView;
    private ViewSwitcher viewSwitcher;
    private View listContainer;
    /**
     * Held weakly so a view kept between onCreateView calls can still be garbage-collected;
     * getOrCreateView inflates a new one once the reference clears.
     */
    private WeakReference<View> viewRef;
    private LayoutInflater inflater;
    /**
     * Last saved list scroll state, taken on pause, on save and before a reload, and reapplied by
     * setupListView once the adapter is attached.
     */
    private Parcelable listViewState = null;
    /**
     * One pool runs both the birthday load tasks and the adapter's avatar loads, so cancelAllTasks
     * in loadBirthdays and onPause stops both kinds.
     */
    private final AsyncTaskThreadPool taskThreadPool = new AsyncTaskThreadPool(1, 2, 10);
    private final SocialNetworksController socialNetworksController = new SocialNetworksController();

    /**
     * When set, loadBirthdays only runs with force true; nothing in this class sets it.
     */
    protected boolean loaded;
    String searchQuery;

    private int pinnedHeaderBackgroundColor;
    private int pinnedHeaderTextColor;
    private int birthdayTodayTextColor;
    private int notTodayTextColor;
    private int notTodayStatusTextColor;
    private int notTodayDayOfWeekTextColor;
    BirthdayClickListener listener;

    /**
     * Shared with BirthdaysAdapter, whose constructor and setBirthdays assign it, so
     * openBirthdayByUid searches whatever list the adapter shows.
     */
    private ArrayList<BirthdayObject> birthdays;

    final FriendsBirthdaysController friendsBirthdaysController = new FriendsBirthdaysController();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors are resolved once here, so getView only has to apply the stored ints to each
        // recycled row.
        pinnedHeaderBackgroundColor = getResources().getColor(R.color.pinned_header_background);
        pinnedHeaderTextColor = getResources().getColor(R.color.pinned_header_text);
        birthdayTodayTextColor = getResources().getColor(R.color.fragment_friend_chooser_listview_item__birthday_today_text_color);
        notTodayStatusTextColor = getResources().getColor(R.color.fragment_friend_chooser_listview_item__birthday_not_today_status_text_color);
        notTodayDayOfWeekTextColor = getResources().getColor(R.color.fragment_friend_chooser_listview_item__birthday_not_today_day_of_week_text_color);
        notTodayTextColor = getResources().getColor(R.color.fragment_friend_chooser_listview_item__birthday_not_today_text_color);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Scroll state saved before a recreation is restored only after a load finishes and
        // setupListView runs.
        if (savedInstanceState != null) {
            listViewState = savedInstanceState.getParcelable(LIST_VIEW_STATE_KEY);
        }

        this.inflater = inflater;
        View retView = getOrCreateView(container);
        // Brings the switcher to the list container first, so the not-logged-in view is visible
        // when no load starts; loadBirthdays switches it to the loading view again.
        setLoadingState(false);

        // Starts as bad, so any exception below, such as a null returned by one of these getters,
        // leaves the account treated as not connected after being logged.
        boolean accountStateBad = true;
        try {
            if (FBManager.getInstance().getCache() != null) {
                FBCurrentUser fbmCurrentUser = FBManager.getInstance().getCache().getCurrentUser();
                // Needs both the stored Facebook user id to equal the cached current user's uid
                // and the connected flag to be set.
                if (AppConfig.getInstance().getFacebookUserId().equals(fbmCurrentUser.getUid()) && AppConfig.getInstance().isFacebookConnected()) {
                    accountStateBad = false;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        // A load is forced only when the Facebook network is logged in and the account check
        // passed; otherwise the list is hidden and nothing is fetched.
        if (CachableDataContainer.getInstance().isLoggedIn(NetworkType.FACEBOOK) && !accountStateBad) {
            notLoggedInView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadBirthdays(true);
        } else {
            notLoggedInView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        return retView;
    }

    private View getOrCreateView(final ViewGroup container) {
        // A kept view may still hang off the container of an earlier onCreateView; Android allows
        // a view only one parent, so it is detached before being returned.
        View view = (viewRef == null ? null : viewRef.get());
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            return view;
        } else {
            // listView, viewSwitcher, listContainer and notLoggedInView are set only on inflation,
            // so a reused view keeps the references found the first time.
            view = inflater.inflate(R.layout.fragment_contacts_birthdays, container, false);

            viewRef = new WeakReference<View>(view);

            listView = (PinnedHeaderListView) view.findViewById(R.id.fragment_birthdays_friend_chooser__listView);
            listView.setLayoutAnimation(DormeZoAnimationUtils.createFadeInFromTopLayoutAnimationController());
            listView.setOnItemClickListener(new ItemClickHandler(this));

            viewSwitcher = (ViewSwitcher) view.findViewById(R.id.fragment_birthdays_friend_chooser__viewSwitcher);
            listContainer = view.findViewById(R.id.list_container);

            notLoggedInView = view.findViewById(R.id.txt_not_logged_in);
            notLoggedInView.setOnClickListener(new NotLoggedInClickHandler(this));
            return view;
        }
    }

    private void loadBirthdays(final boolean force) {
        // Any running load is cancelled first, so at most one load task is active and an older
        // result cannot arrive after a newer one.
        if (!loaded || force) {
            taskThreadPool.cancelAllTasks(true);
            setLoadingState(true);
            // Scroll position is saved only when an adapter is attached, which keeps a state saved
            // earlier from being overwritten by that of an empty list.
            if (listView.getAdapter() != null) {
                listViewState = listView.onSaveInstanceState();
            }
            BirthdaysLoadTask task = new BirthdaysLoadTask(this);
            taskThreadPool.runAsyncTask(task);
        }
    }

    final void setLoadingState(final boolean isLoading) {
        // Since == binds tighter than ^, this flips only when the shown child does not match the
        // wanted state: with isLoading false and the loading view shown, true ^ false is true and
        // showNext moves to the list; with isLoading false and the list shown, true ^ true is
        // false and nothing happens.
        if (!isLoading ^ viewSwitcher.getCurrentView() == listContainer) {
            viewSwitcher.showNext();
        }
    }

    final void setupListView() {
        // adjust colors
        adapter.setPinnedHeaderBackgroundColor(pinnedHeaderBackgroundColor);
        adapter.setPinnedHeaderTextColor(pinnedHeaderTextColor);
        final View pinnedHeaderView = inflater.inflate(R.layout.pinned_header_listview_header, listView, false);
        listView.setPinnedHeaderView(pinnedHeaderView);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(Build.VERSION.SDK_INT >= 11);
        // The adapter is also the scroll listener, so it hears of every scroll of the
        // pinned-header list.
        listView.setOnScrollListener(adapter);
        if (listViewState != null) {
            listView.onRestoreInstanceState(listViewState);
        }
    }

    @Override
    public void performSearch(final String searchText) {
        // The query is stored even when no adapter exists yet, in which case no filtering happens.
        searchQuery = searchText;
        if (adapter != null) {
            adapter.getFilter().filter(searchText);
            // Clears selection state left from the earlier result set.
            listView.clearChoices();

            // Only show header if search text is empty (i.e., showing all items).
            if (StringService.isEmpty(searchText)) {
                adapter.setHeaderViewVisible(true);
            } else {
                adapter.setHeaderViewVisible(false);
            }
        }
    }

    public void openGreetingCardChooser(final BirthdayObject birthdayObject) {
        // A detached fragment has no activity to build the intent with, so the request is dropped.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), GreetingCardChooserActivity.class);
            GreetingCardChooserActivity.prepareIntent(intent, birthdayObject);
            startActivity(intent);
        }
    }

    public void openBirthdayByUid(String uid) {
        Collection<BirthdayObject> birthdaysList;
        // Uses the list already in memory and falls back to the database only when it is null or
        // empty.
        if (!CollectionUtil.isEmpty(birthdays)) {
            birthdaysList = birthdays;
        } else {
            birthdaysList = friendsBirthdaysController.getFriendsBirthdaysFromDB();
        }
        if (!CollectionUtil.isEmpty(birthdaysList)) {
            for (BirthdayObject birthday : birthdaysList) {
                // uid must be non-null, since it is the receiver of equals; only the first match
                // opens, and no match does nothing.
                if (uid.equals(birthday.getUid())) {
                    openGreetingCardChooser(birthday);
                    break;
                }
            }
        }
    }

    /**
     * Rows come from the shared birthdays list; todayDate is fixed when the adapter is built, so
     * "today" stays the construction moment until a new adapter is made.
     */
    class BirthdaysAdapter extends SearchablePinnedHeaderListViewAdapter {
        private final ContactImageLoader contactHelper = new ContactImageLoader(getActivity());
        private final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        private final ContactImageCache imageLoader = new ContactImageCache();
        private final Date todayDate = new Date();
        /**
         * Scratch date reused by every getView call, so it is only valid during the row being
         * bound.
         */
        private final Date nextBirthdayDate = new Date();
        private final LayoutInflater layoutInflater;
        private final int avatarSize;
        private final SparseArray<SectionHeader> sections = new SparseArray<SectionHeader>();

        public BirthdaysAdapter(final ArrayList<BirthdayObject> list) {
            // Writes the fragment's birthdays field, so the fragment and the adapter share one
            // list; getActivity must be non-null here and for the field initializers.
            birthdays = list;
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            buildSections();
            avatarSize = getResources().getDimensionPixelSize(R.dimen.circular_contact_imageview_size);
        }

        /**
         * Expects the list already sorted by upcoming date, so each run of one month becomes one
         * section; sectionPositions maps a section to its first row and sectionIndexer maps a row
         * to its section.
         */
        private void buildSections() {
            sections.clear();
            int lastSection = -1;
            int lastMonth = -1;
            final SparseIntArray sectionIndexer = new SparseIntArray();
            final SparseIntArray sectionPositions = new SparseIntArray();
            // Section 0 points at row 0 even if the list is empty.
            sectionPositions.put(0, 0);
            for (int i = 0; i < birthdays.size(); i++) {
                BirthdayObject friend = birthdays.get(i);
                Date birthDate = new Date(friend.getBirthday());

                Date rawBirthday = new Date(birthDate.getTime());
                // rawBirthday receives the next occurrence after todayDate, and its month and year
                // become the section key and title.
                BirthdateHelper.calculateNextBirthDate(rawBirthday, birthDate, todayDate);

                int month = rawBirthday.getMonth();
                // Only entries whose next date keeps the original month and day are put in a
                // section; the rest get no sectionIndexer entry. E.g. rows March, March, April
                // give sections {0: March, 1: April}, positions {0:0, 1:2} and indexer {0:0, 1:0,
                // 2:1}.
                if (month == birthDate.getMonth() && rawBirthday.getDate() == birthDate.getDate()) {
                    if (lastMonth != month) {
                        SectionHeader section = new SectionHeader();
                        section.title = monthYearFormat.format(rawBirthday);
                        section.birthdays.add(friend);
                        lastSection++;
                        sectionPositions.put(lastSection, i);
                        sections.put(lastSection, section);
                        sectionIndexer.put(i, lastSection);
                        lastMonth = month;
                    } else {
                        // Keys run 0..lastSection with no gaps, so valueAt(lastSection) is the
                        // section being filled.
                        sections.valueAt(lastSection).birthdays.add(friend);
                        sectionIndexer.put(i, lastSection);
                    }
                }
            }

            String[] sectionsTitles = new String[sections.size()];
            for (int i1 = 0, size = sections.size(); i1 < size; i1++) {
                sectionsTitles[i1] = sections.valueAt(i1).title;
            }
            setSectionIndexer(new BirthdaySectionIndexer(this, sectionsTitles, sectionIndexer, sectionPositions));
        }

        /**
         * Swaps the list, rebuilds sections and refreshes rows; the fragment's birthdays field
         * changes with it.
         */
        public void setBirthdays(final ArrayList<BirthdayObject> list) {
            birthdays = list;
            buildSections();
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(final int i) {
            // The position itself serves as the id, so ids are not stable across filtering.
            return i;
        }

        @Override
        public boolean doFilter(final Object object, final CharSequence query) {
            return matchesFilter((BirthdayObject) object, query);
        }

        public boolean matchesFilter(final BirthdayObject friend, final CharSequence query) {
            // The query is lowercased with the default locale before the case-insensitive check
            // against the full name.
            String queryLower = query.toString().toLowerCase(Locale.getDefault());
            return StringService.containsIgnoreUpperCase(NamesHelper.getFullName(friend), queryLower);
        }

        @Override
        public ArrayList<BirthdayObject> getOriginalList() {
            return birthdays;
        }

        @Override
        public View getView(final int position, View v, final ViewGroup parent) {
            final BirthdayViewHolder holder;
            // Recycled rows carry their holder as the tag, so views are looked up only once per
            // inflated row.
            if (v != null) {
                holder = (BirthdayViewHolder) v.getTag();
            } else {
                v = layoutInflater.inflate(R.layout.fragment_contacts_birthdays__listview_item, parent, false);
                holder = new BirthdayViewHolder(v);
                holder.dayOfMonthView = (TextView) v.findViewById(R.id.dayOfMonthTextView);
                holder.dayOfWeekView = (TextView) v.findViewById(R.id.dayOfWeekTextView);
                holder.nameView = (TextView) v.findViewById(R.id.nameTextView);
                holder.statusView = (TextView) v.findViewById(R.id.statusTextView);
                holder.photoView = (CircularContactView) v.findViewById(R.id.friendPhotoImageView);
                holder.headerView = (TextView) v.findViewById(R.id.header_text);
                holder.dividerView = v.findViewById(R.id.list_divider);
                v.setTag(holder);
            }

            BirthdayObject friend = (BirthdayObject) getItem(position);
            Date birthDate = new Date(friend.getBirthday());

            String firstName = friend.getFirstName();
            String lastName = friend.getLastName();
            String name = StringHelper.join(' ', new String[]{firstName, lastName});
            holder.nameView.setText(name);
            if (birthDate == null) {
                holder.statusView.setText(null);
                holder.dayOfMonthView.setText("?");
                holder.dayOfWeekView.setText("?");
            } else {
                holder.dayOfMonthView.setText(Integer.toString(birthDate.getDate()));
                // Colors and typeface are reset on every bind, since a recycled row may still show
                // today's highlight from another entry.
                holder.statusView.setTextColor(notTodayStatusTextColor);
                holder.nameView.setTextColor(notTodayTextColor);
                holder.dayOfWeekView.setTextColor(notTodayDayOfWeekTextColor);
                holder.dayOfMonthView.setTextColor(notTodayTextColor);
                // Today's match uses month and day only, so a birthday on this day in any year is
                // highlighted and shows today's weekday.
                if (BirthdateHelper.areDatesOfSameMonthAndDayInMonth(birthDate, todayDate)) {
                    holder.dayOfWeekView.setText(DateFormat.format("EEE", todayDate));
                    int age = BirthdateHelper.calculateAgeInYears(todayDate, birthDate);
                    String statusMsg;
                    if (age == -1) {
                        statusMsg = String.format(
                                getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_today_no_age),
                                age
                        );
                    } else {
                        statusMsg = String.format(
                                getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_today),
                                age
                        );
                    }
                    holder.statusView.setText(statusMsg);
                    holder.statusView.setTextColor(birthdayTodayTextColor);
                    holder.nameView.setTextColor(birthdayTodayTextColor);
                    holder.dayOfWeekView.setTextColor(birthdayTodayTextColor);
                    holder.dayOfMonthView.setTextColor(birthdayTodayTextColor);
                    holder.nameView.setTypeface(null, Typeface.BOLD);
                } else {
                    holder.nameView.setTypeface(null, Typeface.NORMAL);
                    // nextBirthdayDate gets the coming occurrence, age is computed at that date,
                    // and diff counts days from today; e.g. someone turning 30 in five days gives
                    // age 30 and diff 5, so the in-x-days text gets 30 and 5.
                    BirthdateHelper.calculateNextBirthDate(nextBirthdayDate, birthDate, todayDate);
                    long age = BirthdateHelper.calculateAgeInYears(nextBirthdayDate, birthDate);
                    long diff = BirthdateHelper.getDaysDifference(todayDate, nextBirthdayDate);
                    // A diff of exactly one picks the tomorrow texts; any other diff uses the
                    // in-x-days texts.
                    boolean isTomorrowBirthday = (diff == 1);
                    holder.dayOfWeekView.setText(DateFormat.format("EEE", nextBirthdayDate));
                    if (isTomorrowBirthday) {
                        // Tomorrow birthdays
                        if (age == -1) {
                            // Age unknown
                            holder.statusView.setText(getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_tomorrow_no_age));
                        } else {
                            // Age known
                            String statusMsg = String.format(
                                    getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_tomorrow),
                                    age
                            );
                            holder.statusView.setText(statusMsg);
                        }
                    } else {
                        // Other, non-tomorrow birthdays
                        if (age == -1) {
                            String statusMsg = String.format(
                                    getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_in_x_days_no_age),
                                    diff
                            );
                            holder.statusView.setText(statusMsg);
                        } else {
                            String statusMsg = String.format(
                                    getString(R.string.fragment_birthdays_friend_chooser__status_birthdate_in_x_days),
                                    age,
                                    diff
                            );
                            holder.statusView.setText(statusMsg);
                        }
                    }
                }
            }

            // When birthdays do not come from the cloud source the avatar is keyed by photo URL,
            // and a load is requested only when the row's URL changed, so scrolling back to a row
            // does not request it again.
            if (!BirthdaysConfigManager.INSTANCE.areBirthdaysFetchedFromSmartCloud()) {
                String photoUrl = friend.getSmallPhotoUrl();
                if (!TextUtils.equals(holder.photoUrl, photoUrl)) {
                    holder.photoUrl = photoUrl;
                    contactHelper.loadContactImage(imageLoader, taskThreadPool, "", photoUrl, name, avatarSize, false, holder);
                }
            } else {
                // Cloud-sourced rows load by contact key on every bind, with true passed where the
                // URL branch passes false.
                contactHelper.loadContactImage(imageLoader, taskThreadPool, "", friend.getContactKey(), name, avatarSize, true, holder);
            }
            // Each row shows or hides its header and divider according to its position in the
            // sections.
            bindSectionHeader(holder.headerView, holder.dividerView, position);
            return v;
        }

        /**
         * photoUrl records the URL last requested for this row, so getView can skip loading the
         * same avatar twice.
         */
        private class BirthdayViewHolder extends ContactImageLoader.BaseViewHolder {
            public TextView nameView;
            public TextView statusView;
            public TextView dayOfWeekView;
            public TextView dayOfMonthView;
            public String photoUrl;
            public CircularContactView photoView;
            public TextView headerView;
            public View dividerView;

            public BirthdayViewHolder(View listItemView) {
                super(listItemView);
            }

            @Override
            public CircularContactView getCircularContactView() {
                return photoView;
            }
        }

        private class SectionHeader {
            String title;
            List<BirthdayObject> birthdays = new ArrayList<BirthdayObject>();

            @Override
            public String toString() {
                // Gives the title then the section's entries joined by commas.
                return title + ":" + StringHelper.join(',', birthdays);
            }
        }
    }

    /**
     * The two dates are reused across calls, so one instance must not be shared by threads
     * comparing at once.
     */
    final class BirthdayComparator implements Comparator {
        private final Date birthdayDate = new Date();
        private final Date nextBirthdayDate = new Date();

        @Override
        public int compare(final Object first, final Object second) {
            return compareByDaysUntilBirthday((BirthdayObject) first, (BirthdayObject) second);
        }

        /**
         * Compares birthdays by days until next birthday. Ties, i.e., birthdays that
         * happen on the exact same day are broken up by full names.
         */
        public int compareByDaysUntilBirthday(final BirthdayObject first, final BirthdayObject second) {
            // As in getView, the first argument receives the result; here nextBirthdayDate, fixed
            // at construction, is the reference date passed where getView passes today, and
            // birthdayDate receives each entry's next occurrence.
            BirthdateHelper.calculateNextBirthDate(birthdayDate, new Date(first.getBirthday()), nextBirthdayDate);
            long diff1 = BirthdateHelper.getDaysDifference(nextBirthdayDate, birthdayDate);
            BirthdateHelper.calculateNextBirthDate(birthdayDate, new Date(second.getBirthday()), nextBirthdayDate);
            long diff2 = BirthdateHelper.getDaysDifference(nextBirthdayDate, birthdayDate);
            if (diff1 != diff2) {
                // Fewer days until the next birthday sorts first; only equal day counts fall
                // through to the name order.
                return diff1 > diff2 ? 1 : -1;
            }
            String firstName = NamesHelper.getFullName(first);
            String secondName = NamesHelper.getFullName(second);
            return StringHelper.compareStrings(firstName, secondName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves scroll state and cancels loads and avatar tasks from the shared pool, so none keep
        // running while paused; listView must already exist.
        listViewState = listView.onSaveInstanceState();
        taskThreadPool.cancelAllTasks(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Takes a fresh state here too, since this can run without a pause in between.
        listViewState = listView.onSaveInstanceState();
        outState.putParcelable(LIST_VIEW_STATE_KEY, listViewState);
        super.onSaveInstanceState(outState);

        // Workaround for Android issue 19917: keep the bundle from being empty.
        if (outState.isEmpty()) {
            outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "http://code.google.com/p/android/issues/detail?id=19917");
        }
    }
}
