/*
 * Builds the home dashboard: a vertical list of four cards (header, sync, caller ID and block)
 * with a search card above it. Each card's data is loaded off the main thread by tasks submitted
 * to one shared task pool. Results come back through the adapter's setters, which store the data
 * and refresh only the matching card. The fragment's settings flags are read in onResume and
 * choose which variant each card shows. Call and blocked-call events are registered when the view
 * is created and unregistered in onDestroy.
 */
package com.dormezo.activities.main_activity.fragment_dashboard;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.dormezo.activities.main_activity.MainActivityFragment;
import com.dormezo.activities.contacts_search_full.FullSearchActivity;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.general.events.CallEvents;
import com.dormezo.infrastracture.events.EventHandler;
import com.dormezo.sync.sync_model.DeviceContactHeader;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.AppComponentsHelper;
import com.dormezo.utils.date_generator.DateNameGenerator;
import com.dormezo.tools.ViewUtil;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import com.dormezo.ui.CircularContactView;
import com.dormezo.helpers.PhoneNumberHelper;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.PrefsStore;
import unnamed.SettingsStore;

/**
 * Owns the adapter, the task pool and the settings flags, and the listener objects that the
 * adapter wires into each card it creates.
 */
public class DashboardFragment extends MainActivityFragment {


    /**
     * Package-private, so code outside this class can push loaded data into the cards through
     * setSyncData, setCallerIdData and setBlockData.
     */
    final DashboardAdapter adapter = new DashboardAdapter();
    /**
     * Fixes which card sits at which list position. The adapter takes its item count and view
     * types from this list, so its order is the on-screen order.
     */
    private final ArrayList<ItemType> itemTypes = new ArrayList<>();
    /**
     * The same pool runs the three data-loading tasks and is also handed to the image loader for
     * the recent-call rows. onDestroy cancels every task through it.
     */
    private final AsyncTaskThreadPool taskPool = new AsyncTaskThreadPool(1, 2, 10);
    private final EventHandler eventHandler = EventHandler.INSTANCE;
    final DashboardHelper dashboardHelper = new DashboardHelper();
    final ContactImagesManager imageCache = ContactImagesManager.INSTANCE;
    final PrefsStore appConfig = PrefsStore.INSTANCE;
    CallerIdDBManager contactBlockManager = CallerIdDBManager.INSTANCE;
    View searchCard;
    /**
     * Kept from onCreateView because the adapter inflates every card and every recent-call row
     * with it. It is null until onCreateView has run.
     */
    private LayoutInflater inflater;
    /**
     * notifyItemOfType reads the visible range from this manager to decide whether any card is
     * laid out yet.
     */
    private LinearLayoutManager layoutManager;
    /**
     * These four flags are refreshed in onResume and read only during binding. A settings change
     * therefore shows only after the next resume triggers a rebind.
     */
    private boolean syncEnabled;
    private boolean autoSyncEnabled;
    private boolean callerIdEnabled;
    private boolean smsCallerIdEnabled;
    /**
     * The click listeners are built once per fragment, so every card holder the adapter creates
     * shares the same instances.
     */
    private final View.OnClickListener syncNowClickListener = new SyncNowClickListener(this);

    private final View.OnClickListener syncUpdatesClickListener = new SyncUpdatesClickListener(this);

    private final View.OnClickListener blockClickListener = new BlockClickListener(this);

    private final View.OnClickListener callerIdClickListener = new CallerIdClickListener(this);

    private final View.OnClickListener callerIdLearnMoreClickListener = new CallerIdLearnMoreClickListener(this);

    /**
     * Held in fields so that onDestroy can hand unregister the same objects that onCreateView
     * registered.
     */
    private final EventHandler.IOnEventListener callSmsListener = new CallSmsEventListener(this);

    private final EventHandler.IOnEventListener callBlockedListener = new CallBlockedEventListener(this);

    public DashboardFragment() {
        super(R.layout.fragment_dashboard);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before anything else because the adapter's onCreateViewHolder and
        // addRecentCallItems both inflate through this field.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_dashboard, container, false);

        searchCard = v.findViewById(R.id.fragment_dashboard__searchCard);
        ViewUtil.setBackground(searchCard, new ColorDrawable(getResources().getColor(R.color.search_bar_background)));

        // Starts the indicator switcher on the search icon rather than the clear view. The search
        // card only opens search and never holds typed text.
        ViewUtil.setViewToSwitchTo((ViewSwitcher) v.findViewById(R.id.search_card__searchIndicatorOrClearViewSwither),
                                   R.id.search_card__searchIndicatorView);

        //setup navigation menu button
        final MaterialMenuView navButton = (MaterialMenuView) v.findViewById(R.id.navButton);
        navButton.setState(MaterialMenuDrawable.IconState.BURGER);
        navButton.setOnClickListener(new NavButtonClickListener(this, navButton));

        final EditText searchEditText = (EditText) searchCard.findViewById(android.R.id.edit);
        searchEditText.setHint(R.string.fragment_dashboard__search_card_hint);
        // With TYPE_NULL no soft keyboard appears. The edit box works only as a tap target that
        // the focus and click listeners turn into a search launch.
        searchEditText.setInputType(InputType.TYPE_NULL);
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        // One listener instance serves both the indicator switcher and the edit box, so tapping
        // either one does the same thing.
        SearchClickListener searchClickListener = new SearchClickListener(this);
        v.findViewById(R.id.search_card__searchIndicatorOrClearViewSwither)
         .setOnClickListener(searchClickListener);
        searchEditText.setOnClickListener(searchClickListener);

        //setup recyclerview
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.fragment_dashboard__recycler_view);
        // The list always has the same four cards, so its size never changes when card contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Cleared first so that a second onCreateView on the same fragment doesn't append a second
        // set of cards. The adds that follow fix the positions: header 0, sync 1, caller ID 2,
        // block 3.
        itemTypes.clear();
        itemTypes.add(ItemType.HEADER);
        itemTypes.add(ItemType.SYNC);
        itemTypes.add(ItemType.CALLER_ID);
        itemTypes.add(ItemType.BLOCK);
        // The adapter is attached only after itemTypes is filled, so getItemCount already reports
        // four cards on the first layout.
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new DashboardScrollListener(this));

        //register events
        eventHandler.register(callSmsListener, CallEvents.CALL_SMS_EVENT);
        // Paired with the unregister calls in onDestroy. A listener that is still registered keeps
        // a reference to this fragment.
        eventHandler.register(callBlockedListener, CallEvents.CALL_BLOCKED);

        //initial data-load
        loadSyncData();
        // Block data is not requested here. onResume, which follows view creation, calls
        // loadBlockData, and it also calls loadSyncData a second time.
        loadCallerIdData();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // syncEnabled reflects whether a sync has happened at all. autoSyncEnabled is true only
        // for a positive sync frequency, so a frequency of 0 counts as auto-sync off.
        syncEnabled = PrefsStore.INSTANCE.getHasSynced();
        autoSyncEnabled = SettingsStore.INSTANCE.getSyncFrequencyMillis() > 0;
        callerIdEnabled = SettingsStore.INSTANCE.isDuringCallExperienceEnabled();
        smsCallerIdEnabled = SettingsStore.INSTANCE.isSMSCallerIdEnabled();

        //clear the sync data so its card shows the loader, then refresh all cards
        adapter.setSyncData(null);
        // Rebinds all four cards so that the flags just read take effect. The sync card shows its
        // loader because syncData was just cleared.
        adapter.notifyDataSetChanged();

        // Only sync and block data are reloaded on resume. Caller ID data keeps whatever the last
        // load delivered.
        loadSyncData();
        loadBlockData();
    }

    final void openSearch() {
        // A registered user goes straight to the full search screen. Anyone else gets a dialog
        // instead.
        if (PrefsStore.INSTANCE.isRegistered()) {
            startActivity(new Intent(getActivity(), FullSearchActivity.class));
        } else {
            new SearchDialogListener(this).createDialog(getActivity()).show();
        }
    }

    final void loadSyncData() {
        LoadSyncDataTask task = new LoadSyncDataTask(this);
        taskPool.runAsyncTask(task);
    }

    final void loadCallerIdData() {
        LoadCallerIdDataTask task = new LoadCallerIdDataTask(this);
        taskPool.runAsyncTask(task);
    }

    final void loadBlockData() {
        final Calendar calendar = Calendar.getInstance();
        final Date lastSyncDate = appConfig.getLastSyncDate();
        // When no sync has happened, getLastSyncDate gives null and the calendar falls back to the
        // current time. The task still receives the raw, possibly null, date alongside it.
        calendar.setTime(lastSyncDate != null ? lastSyncDate : new Date());

        final LoadBlockDataTask contactBlockTask = new LoadBlockDataTask(this,
                                                                         lastSyncDate,
                                                                         calendar);
        // Runs on the shared pool, so onDestroy's cancelAllTasks also cancels it.
        taskPool.runAsyncTask(contactBlockTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // These are the same listener instances that onCreateView registered.
        eventHandler.unregister(callSmsListener);
        eventHandler.unregister(callBlockedListener);

        // Cancels all pending work in the shared pool, which covers the data loads and any image
        // loads that were given this pool.
        taskPool.cancelAllTasks(true);

        // Drops the reference to the contact list and its bitmaps. The card refresh inside
        // setSyncData is skipped once notifyItemOfType finds the fragment detached or the activity
        // finishing.
        adapter.setSyncData(null);
    }

    /**
     * Card kinds. The adapter uses their ordinals as RecyclerView view types, so changing this
     * order changes view-type numbers but not card positions.
     */
    private enum ItemType {
        HEADER, SYNC, CALLER_ID, BLOCK;

        /**
         * Linear scan over the values. It returns null for an ordinal that matches no constant;
         * view types produced by getItemViewType always match.
         */
        public static ItemType fromOrdinal(int ordinal) {
            final ItemType[] values = ItemType.values();
            for (final ItemType value : values) {
                if (ordinal == value.ordinal()) {
                    return value;
                }
            }
            return null;
        }
    }

    class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * A null value means the sync data has not arrived yet, and the card shows its loader. An
         * empty list means no contacts to show, and the card shows its static content.
         */
        private ArrayList<Pair<DeviceContactHeader, Bitmap>> syncData;
        /**
         * Same null-versus-empty rule as syncData. Null shows the loader, and an empty list shows
         * the static card when caller ID is enabled.
         */
        private List<CallerIdEntity> callerIds;
        private Animation slideAnimation;
        /**
         * Starting at -1 lets position 0, the header, animate on its first bind.
         */
        private int lastAnimatedPosition = -1;
        /**
         * Each pair holds a count and a TimeSince range. The block card leaves its loader only
         * after both this pair and blockedCallsData are set.
         */
        private Pair<Long, TimeSince> incomingSpamData = null;
        private Pair<Long, TimeSince> blockedCallsData = null;

        private DashboardAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is an ItemType ordinal taken from getItemViewType, so fromOrdinal finds a
            // match here.
            final ItemType itemType = ItemType.fromOrdinal(viewType);
            if (itemType == ItemType.HEADER) {
                return new HeaderViewHolder(this, inflater.inflate(R.layout.fragment_dashboard__header, parent, false));
            } else {
                switch (itemType) {
                    case BLOCK:
                        final BlockViewHolder holder = new BlockViewHolder(inflater.inflate(R.layout.fragment_dashboard__block_card_item,
                                                                                            parent,
                                                                                            false));
                        holder.titleTextView.setText(R.string.fragment_dashboard__block_item__title);
                        holder.subTitleTextView.setText(R.string.fragment_dashboard__block_item__desc);
                        // Taps on both the settings button and the card's switcher go to the block
                        // settings handler.
                        holder.settingsButton.setOnClickListener(blockClickListener);
                        holder.viewSwitcher.setOnClickListener(blockClickListener);
                        return holder;
                    case SYNC:
                        final SyncViewHolder syncViewHolder = new SyncViewHolder(inflater.inflate(R.layout.fragment_dashboard__sync_card_item,
                                                                                                  parent,
                                                                                                  false));
                        // Sync now is reachable from its button and from the static content, and
                        // updates from its button and from the mosaic. The settings listener is
                        // created per holder and gets the adapter.
                        syncViewHolder.syncNowButton.setOnClickListener(syncNowClickListener);
                        syncViewHolder.updatesButton.setOnClickListener(syncUpdatesClickListener);
                        syncViewHolder.staticContentView.setOnClickListener(syncNowClickListener);
                        syncViewHolder.mosaicView.setOnClickListener(syncUpdatesClickListener);
                        syncViewHolder.settingsButton.setOnClickListener(new SyncSettingsClickListener(this));
                        return syncViewHolder;
                    case CALLER_ID:
                        final CallerIdViewHolder callerIdViewHolder = new CallerIdViewHolder(inflater.inflate(R.layout.fragment_dashboard__callerid_card_item,
                                                                                                             parent,
                                                                                                             false));
                        // button1 starts on the caller-ID listener, but onBindViewHolder reassigns
                        // it whenever the card switches between its disabled and enabled-but-empty
                        // variants.
                        callerIdViewHolder.settingsButton.setOnClickListener(callerIdClickListener);
                        callerIdViewHolder.button1.setOnClickListener(callerIdClickListener);

                        callerIdViewHolder.content.setOnClickListener(callerIdLearnMoreClickListener);
                        callerIdViewHolder.button2.setOnClickListener(callerIdLearnMoreClickListener);

                        callerIdViewHolder.bottomBar.setOnClickListener(callerIdClickListener);
                        callerIdViewHolder.recentCallsView.setOnClickListener(new RecentCallsClickListener(this));

                        return callerIdViewHolder;
                    default:
                        // Reached only if an ItemType other than the header has no case above. Any
                        // new constant needs its own case here and in onBindViewHolder.
                        throw new RuntimeException("unknown item view type");
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type is looked up again from the position instead of from the holder, and
            // it matches because onCreateViewHolder built the holder for that same type.
            final ItemType itemType = ItemType.fromOrdinal(getItemViewType(position));

            // The header has no data to bind, so only the slide-in animation at the end applies to
            // it.
            if (itemType != ItemType.HEADER) {
                switch (itemType) {
                    case SYNC:
                        final SyncViewHolder syncViewHolder = (SyncViewHolder) holder;
                        // Before any sync, the card widens Sync now to full width and hides the
                        // updates button. After a sync, the buttons share the row and only the
                        // texts depend on auto-sync.
                        if (!syncEnabled) {
                            syncViewHolder.titleTextView
                                    .setText(R.string.fragment_dashboard__sync_item__auto_sync_disabled_or_not_synced_yet__title);
                            syncViewHolder.subTitleTextView
                                    .setText(R.string.fragment_dashboard__sync_item__auto_sync_disabled_or_not_synced_yet__desc);

                            // The width is set on every bind in both branches because a recycled
                            // holder may carry the width from the other state.
                            ViewUtil.changeLayoutParamsWidth(syncViewHolder.syncNowButton, ViewGroup.LayoutParams.MATCH_PARENT);

                            syncViewHolder.updatesButton.setVisibility(View.GONE);
                        } else {
                            ViewUtil.changeLayoutParamsWidth(syncViewHolder.syncNowButton, ViewGroup.LayoutParams.WRAP_CONTENT);
                            syncViewHolder.updatesButton.setVisibility(View.VISIBLE);
                            if (autoSyncEnabled) {
                                syncViewHolder.titleTextView.setText(R.string.fragment_dashboard__sync_item__auto_sync_enabled__title);
                                syncViewHolder.subTitleTextView.setText(R.string.fragment_dashboard__sync_item__auto_sync_enabled__desc);
                            } else {
                                syncViewHolder.titleTextView
                                        .setText(R.string.fragment_dashboard__sync_item__auto_sync_disabled_or_not_synced_yet__title);
                                syncViewHolder.subTitleTextView
                                        .setText(R.string.fragment_dashboard__sync_item__auto_sync_disabled_or_not_synced_yet__desc);
                            }
                        }

                        // Only the switcher child changes with the data. The titles and buttons
                        // set above depend only on the flags.
                        if (syncData == null) {
                            ViewUtil.setViewToSwitchTo(syncViewHolder.viewSwitcher, R.id.loaderContainer);
                        } else {
                            final int numContacts = syncData.size();
                            if (numContacts == 0) {
                                ViewUtil.setViewToSwitchTo(syncViewHolder.viewSwitcher,
                                                           R.id.fragment_dashboard__sync_card_item__staticContentView);
                            } else {
                                ViewUtil.setViewToSwitchTo(syncViewHolder.viewSwitcher,
                                                           R.id.fragment_dashboard__sync_card_item__dynamicCardView);
                                ArrayList<Pair<String, Bitmap>> namesAndImages = new ArrayList<>(numContacts);
                                // At most four contacts go to the mosaic. For example, seven
                                // entries fill four cells, and two entries fill two. The list is
                                // allocated at the full size even though only four are used.
                                for (int i = 0; i < 4 && i < numContacts; i++) {
                                    Pair<DeviceContactHeader, Bitmap> nameAndImage = syncData.get(i);

                                    String name = nameAndImage.first.getDisplayName();
                                    Bitmap image = nameAndImage.second;
                                    namesAndImages.add(new Pair<String, Bitmap>(name, image));
                                }

                                // Receives only display names and bitmaps, taken from the first
                                // entries of syncData.
                                syncViewHolder.mosaicView.setCellsData(namesAndImages);
                            }
                        }
                        break;
                    case CALLER_ID:
                        final CallerIdViewHolder callerIdViewHolder = (CallerIdViewHolder) holder;
                        // Cleared on every bind. A rebound holder would otherwise keep its old
                        // rows, and addRecentCallItems would add new ones after them.
                        callerIdViewHolder.recentCallsView.removeAllViews();
                        if (callerIds == null) {
                            ViewUtil.setViewToSwitchTo(callerIdViewHolder.viewSwitcher, R.id.loaderContainer);
                        } else {
                            // There are three variants once data has arrived. With caller ID off,
                            // the static card offers to turn it on. With it on and no calls, the
                            // static card offers learn-more. With it on and some calls, the
                            // recent-calls list is shown.
                            if (callerIdEnabled) {
                                if (callerIds.isEmpty()) {
                                    ViewUtil.setViewToSwitchTo(callerIdViewHolder.viewSwitcher,
                                                               R.id.fragment_dashboard__callerId_card_item__staticCardView);
                                    // Learn-more takes the full width and button2 is hidden,
                                    // because only one action applies when caller ID is already
                                    // on.
                                    ViewUtil.changeLayoutParamsWidth(callerIdViewHolder.button1, ViewGroup.LayoutParams.MATCH_PARENT);
                                    callerIdViewHolder.titleTextView.setText(R.string.fragment_dashboard__callerid_item__callerid_enabled__title);
                                    callerIdViewHolder.button1.setText(R.string.learn_more);
                                    // The listener is set on each bind, because the same holder
                                    // may earlier have shown the turn-on variant, which gives
                                    // button1 the other listener.
                                    callerIdViewHolder.button1.setOnClickListener(callerIdLearnMoreClickListener);
                                    callerIdViewHolder.button2.setVisibility(View.GONE);

                                    callerIdViewHolder.settingsButton.setVisibility(View.VISIBLE);

                                    if (smsCallerIdEnabled) {
                                        callerIdViewHolder.subTitleTextView
                                                .setText(R.string.fragment_dashboard__callerid_item__callerid_enabled_and_sms_callerid_enabled__desc);
                                    } else {
                                        callerIdViewHolder.subTitleTextView
                                                .setText(R.string.fragment_dashboard__callerid_item__callerid_enabled_and_sms_callerid_disabled__desc);
                                    }
                                } else {
                                    ViewUtil.setViewToSwitchTo(callerIdViewHolder.viewSwitcher,
                                                               R.id.fragment_dashboard__callerId_card_item__dynamicCardView);
                                    // Only this variant adds rows, and it runs after the
                                    // removeAllViews call above.
                                    addRecentCallItems(callerIdViewHolder.recentCallsView);
                                }

                            } else {
                                ViewUtil.setViewToSwitchTo(callerIdViewHolder.viewSwitcher,
                                                           R.id.fragment_dashboard__callerId_card_item__staticCardView);
                                callerIdViewHolder.titleTextView.setText(R.string.fragment_dashboard__callerid_item__callerid_disabled__title);
                                callerIdViewHolder.subTitleTextView.setText(R.string.fragment_dashboard__callerid_item__callerid_disabled__desc);
                                // Here button1 shrinks to wrap its text and button2 returns, so
                                // the turn-on and second action share the row.
                                ViewUtil.changeLayoutParamsWidth(callerIdViewHolder.button1, ViewGroup.LayoutParams.WRAP_CONTENT);
                                callerIdViewHolder.button2.setVisibility(View.VISIBLE);
                                callerIdViewHolder.button1.setText(R.string.turn_on);
                                // This undoes the learn-more listener that the enabled-but-empty
                                // variant may have set on this holder.
                                callerIdViewHolder.button1.setOnClickListener(callerIdClickListener);

                                // The settings button shows only while caller ID is on.
                                callerIdViewHolder.settingsButton.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case BLOCK:
                        final BlockViewHolder blockViewHolder = (BlockViewHolder) holder;

                        // The loader stays until setBlockData has delivered both pairs. One null
                        // pair is enough to keep it.
                        if (blockedCallsData == null || incomingSpamData == null) {
                            ViewUtil.setViewToSwitchTo(blockViewHolder.viewSwitcher, R.id.loaderContainer);

                        } else if (blockedCallsData.first == 0 && incomingSpamData.first == 0) {
                            // Both counts are zero, so there is nothing to report and the static
                            // card is shown. For example, (0, MONTH_AGO) and (0, SINCE_FOREVER)
                            // give the static card.
                            ViewUtil.setViewToSwitchTo(blockViewHolder.viewSwitcher, R.id.fragment_dashboard__block_card_item__staticCardView);
                        } else {
                            // At least one count is non-zero. For example, incoming spam (3,
                            // MONTH_AGO) with blocked (0, SINCE_FOREVER) shows "3" and "0" with
                            // their two range texts.
                            ViewUtil.setViewToSwitchTo(blockViewHolder.viewSwitcher, R.id.fragment_dashboard__block_card_item__dynamicCard);
                            blockViewHolder.incomingSpamCallsCounterTextView.setText(Long.toString(incomingSpamData.first));
                            blockViewHolder.blockedCallsCounterTextView.setText(Long.toString(blockedCallsData.first));

                            // Pairs each range text view with its TimeSince, so the two counters
                            // share one switch for choosing their text.
                            for (final Pair<TextView, TimeSince> pair : new Pair[]{new Pair<>(blockViewHolder.incomingSpamCallsTimeRangeTextView,
                                                                                              incomingSpamData.second),
                                                                                   new Pair<>(blockViewHolder.blockedCallsTimeRangeTextView,
                                                                                              blockedCallsData.second)}) {
                                // Each of the three TimeSince constants has its own case, so every
                                // range gets a text.
                                switch (pair.second) {
                                    case HALF_A_YEAR_AGO:
                                        pair.first
                                                .setText(R.string.fragment_dashboard__block_card_item__dynamic_card__over_half_a_year_ago);
                                        break;
                                    case MONTH_AGO:
                                        pair.first
                                                .setText(R.string.fragment_dashboard__block_card_item__dynamic_card__over_a_month_ago);
                                        break;
                                    case SINCE_FOREVER:
                                        pair.first
                                                .setText(R.string.fragment_dashboard__block_card_item__dynamic_card__since_forever);
                                        break;
                                }
                            }
                        }
                        break;
                }
            }

            // Here you apply the animation when the view is bound
            if (position > lastAnimatedPosition) {
                // Only the first bind of each position animates, because lastAnimatedPosition only
                // grows. Rebinds caused by notifyItemChanged or notifyDataSetChanged don't replay
                // the slide-in.
                slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
                holder.itemView.startAnimation(slideAnimation);
                lastAnimatedPosition = position;
            }
        }

        private void addRecentCallItems(ViewGroup recentCallsContainer) {

            // Created on each call. The second argument is passed as true and the formatter turns
            // each call's reachedAt value into the time text.
            DateNameGenerator dateNameGenerator = new DateNameGenerator.DateNameGenerator1(getActivity(), true);

            CircularImageLoader imageLoader = new CircularImageLoader();
            // The pixel size is read once and passed to every image load, so all row photos are
            // requested at the same size.
            int contactImageSizePx = getResources().getDimensionPixelSize(R.dimen.fragment_dashboard__callerid_card_item__recent_calls_item__circular_contact_size);

            int numCallerIds = callerIds.size();
            // Shows at most the first four caller-ID entries in list order. Five entries give four
            // rows, and one entry gives one row.
            for (int i = 0; i < numCallerIds && i < 4; i++) {
                final CallerIdEntity callerId = callerIds.get(i);
                // Each row is inflated fresh and attached only at the end of the loop, after every
                // field has been filled.
                final View rcItem = inflater.inflate(R.layout.fragment_dashboard__callerid_card_item__recent_calls_item,
                                                     recentCallsContainer,
                                                     false);
                final CircularContactView photoImageView = (CircularContactView) rcItem.findViewById(R.id.photoImageView);
                final ImageView addressBookIndicatorView = (ImageView) rcItem.findViewById(R.id.addressBookIndicatorView);

                final TextView nameTextView = (TextView) rcItem.findViewById(R.id.nameTextView);
                final TextView phoneTextView = (TextView) rcItem.findViewById(R.id.phoneTextView);
                final TextView timeTextView = (TextView) rcItem.findViewById(R.id.timeTextView);
                final TextView spamReportsTextView = (TextView) rcItem.findViewById(R.id.spamReportsTextView);

                final String phoneNumber;
                // An empty or null number is shown as the private-number string instead of being
                // passed to the formatter.
                if (TextUtils.isEmpty(callerId.getPhoneNumber())) {
                    phoneNumber = getString(R.string.private_number);
                } else {
                    phoneNumber = PhoneNumberHelper.formatNumber(callerId.getPhoneNumber());
                }

                // Without a name, the first line shows the number and the second line is hidden.
                // With a name, the number moves to the second line.
                final boolean hasName = !TextUtils.isEmpty(callerId.getName());
                nameTextView.setText(hasName ? callerId.getName() : phoneNumber);
                phoneTextView.setVisibility(hasName ? View.VISIBLE : View.GONE);
                phoneTextView.setText(phoneNumber);

                // This picks whichever view is currently showing the number, so the incoming or
                // outgoing arrow always sits next to the number.
                final TextView phoneOrNameTextView = hasName ? phoneTextView : nameTextView;
                final int iconResId = callerId.isIncoming() ?
                        com.dormezo.syncmeapp.R.drawable.incoming_call_arrow_icon :
                        com.dormezo.syncmeapp.R.drawable.ic_green_arrow_up;
                ViewUtil.setCompoundDrawablesOrRelativeWithIntrinsicBounds(phoneOrNameTextView, iconResId, 0, 0, 0);

                // A blocked caller gets the spam icon even if it is also a device contact.
                // Otherwise a device contact gets the profile icon, and any other caller gets no
                // indicator.
                if (callerId.isBlocked()) {
                    addressBookIndicatorView
                            .setImageResource(R.drawable.ic_profile_spam_card_one);
                } else {
                    if (callerId.isDeviceContact()) {
                        addressBookIndicatorView.setImageResource(R.drawable.ic_profile);
                    } else {
                        addressBookIndicatorView.setImageBitmap(null);
                    }
                }

                // getReachedAt supplies the call time that the formatter turns into the row's time
                // text.
                timeTextView.setText(dateNameGenerator.formatDate(callerId.getReachedAt()));

                String localPhotoPath = callerId.getThumbnailPath();
                // Loads the photo through the shared image cache and the task pool. The raw number
                // is passed, not the formatted one, and the listener receives the row and its
                // photo view.
                imageLoader.load(imageCache,
                                 taskPool,
                                 callerId.getPhoneNumber(),
                                 callerId.getContactKey(),
                                 localPhotoPath,
                                 callerId.getName(),
                                 contactImageSizePx,
                                 new RecentCallImageListener(this, rcItem, photoImageView));


                // A spam-report count of zero hides the line. Any other count fills the
                // reported_as_spam format string with that count.
                if (callerId.getReportedAsSpam() == 0) {
                    spamReportsTextView.setVisibility(View.GONE);
                    spamReportsTextView.setText(null);
                } else {
                    spamReportsTextView.setVisibility(View.VISIBLE);
                    spamReportsTextView.setText(getString(R.string.reported_as_spam, callerId.getReportedAsSpam()));
                }

                // Rows are added in list order, so the first entry in callerIds appears at the
                // top.
                recentCallsContainer.addView(rcItem);
            }

        }

        @Override
        public int getItemCount() {
            // The count follows itemTypes, so it is zero until onCreateView has filled the list.
            return itemTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the card's ItemType ordinal, which fromOrdinal turns back into the
            // same ItemType.
            return itemTypes.get(position).ordinal();
        }

        public void setSyncData(final ArrayList<Pair<DeviceContactHeader, Bitmap>> namesAndImages) {
            // Passing null puts the card back on its loader, as onResume and onDestroy do.
            this.syncData = namesAndImages;
            notifyItemOfType(ItemType.SYNC);
        }

        public void setCallerIdData(final List<CallerIdEntity> callerIdEntries) {
            // Null shows the loader and an empty list shows the static card. The list is stored as
            // given, so addRecentCallItems reads this same list.
            this.callerIds = callerIdEntries;
            notifyItemOfType(ItemType.CALLER_ID);
        }

        private void notifyItemOfType(final ItemType itemType) {
            // Nothing is notified once the fragment is detached, the activity is finishing or
            // destroyed, or before the card list exists. The stored data is still used at the next
            // bind.
            if (!isAdded() || AppComponentsHelper.isActivityFinishingOrDestroyed(getActivity()) || itemTypes.isEmpty()) {
                return;
            }

            // Both positions are NO_POSITION before the list has laid out any item. No notify is
            // needed then, because the first layout binds every card from the stored fields.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            // The matching card is refreshed whether or not it is on screen, so a holder kept in
            // the view cache is rebound with the stored data. The scan stops at the first match,
            // since each ItemType occurs once in itemTypes.
            if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION) {
                boolean found = false;
                int i = 0;
                while (i < itemTypes.size() && !found) {
                    ItemType type = ItemType.fromOrdinal(getItemViewType(i));
                    if (type == itemType) {
                        found = true;
                        // Triggers onBindViewHolder for that position, which picks the loader,
                        // static or dynamic view from the stored data.
                        notifyItemChanged(i);
                    }
                    i++;
                }
            }
        }

        public void setBlockData(final Pair<Long, TimeSince> incomingSpamData, final Pair<Long, TimeSince> blockedCallsData) {
            // Both pairs are replaced together, so the card never combines a new value with an old
            // one.
            this.incomingSpamData = incomingSpamData;
            this.blockedCallsData = blockedCallsData;
            notifyItemOfType(ItemType.BLOCK);
        }
    }


    /**
     * Looks up the sync card's views once per holder. The title and subtitle sit inside the static
     * content child of the switcher.
     */
    private static class SyncViewHolder extends RecyclerView.ViewHolder {

        final ViewAnimator viewSwitcher;
        final LabeledMosaicView mosaicView;
        final View syncNowButton;
        final View updatesButton;
        final View settingsButton;
        final View staticContentView;
        final TextView titleTextView;
        final TextView subTitleTextView;

        public SyncViewHolder(View v) {
            super(v);
            viewSwitcher = (ViewAnimator) v.findViewById(R.id.viewSwitcher);
            mosaicView = (LabeledMosaicView) v.findViewById(R.id.fragment_dashboard__sync_card_item__labeledMosaicView);
            syncNowButton = v.findViewById(R.id.fragment_dashboard__sync_card_item__syncNowButton);
            updatesButton = v.findViewById(R.id.fragment_dashboard__sync_card_item__updatesButton);
            settingsButton = v.findViewById(R.id.fragment_dashboard__sync_card_item__settingsButton);
            staticContentView = v.findViewById(R.id.fragment_dashboard__sync_card_item__staticContentView);
            titleTextView = (TextView) v.findViewById(R.id.fragment_dashboard__sync_card_item__staticContentView__titleTextView);
            subTitleTextView = (TextView) v.findViewById(R.id.fragment_dashboard__sync_card_item__staticContentView__subTitleTextView);
        }
    }


    /**
     * Holds views from both switcher children: the static card's texts and buttons, and the
     * dynamic card's bottom bar and recent-calls container.
     */
    private static class CallerIdViewHolder extends RecyclerView.ViewHolder {
        final ViewAnimator viewSwitcher;

        final View settingsButton;

        public View content;

        final TextView titleTextView;
        final TextView subTitleTextView;
        final Button button1;
        final Button button2;
        final View bottomBar;
        final ViewGroup recentCallsView;

        public CallerIdViewHolder(View v) {
            super(v);
            viewSwitcher = (ViewAnimator) v.findViewById(R.id.viewSwitcher);

            settingsButton = v.findViewById(R.id.fragment_dashboard__callerId_card_item__staticCardView__settingsButton);

            content = v.findViewById(R.id.fragment_dashboard__callerId_card_item__staticCardView__content);

            titleTextView = (TextView) v.findViewById(R.id.fragment_dashboard__callerId_card_item__staticCardView__titleTextView);
            subTitleTextView = (TextView) v.findViewById(R.id.fragment_dashboard__callerId_card_item__staticCardView__subTitleTextView);

            button1 = (Button) v.findViewById(R.id.fragment_dashboard__callerId_card_item__staticCardView__button1);
            button2 = (Button) v.findViewById(R.id.fragment_dashboard__callerId_card_item__staticCardView__button2);

            bottomBar = v.findViewById(R.id.fragment_dashboard__callerId_card_item__dynamicCard__bottomBar);
            recentCallsView = (ViewGroup) v.findViewById(R.id.fragment_dashboard__callerId_card_item__dynamicCard__recentCallsView);
        }
    }


    /**
     * Holds the block card's switcher, its static texts, and the two counter and range text pairs
     * of the dynamic card.
     */
    private static class BlockViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final TextView subTitleTextView;
        final View settingsButton;
        final ViewAnimator viewSwitcher;

        final TextView incomingSpamCallsCounterTextView;
        final TextView incomingSpamCallsTimeRangeTextView;
        final TextView blockedCallsCounterTextView;
        final TextView blockedCallsTimeRangeTextView;

        public BlockViewHolder(View v) {
            super(v);
            titleTextView = (TextView) v.findViewById(R.id.fragment_dashboard__block_card_item__staticCardView__titleTextView);
            subTitleTextView = (TextView) v.findViewById(R.id.fragment_dashboard__block_card_item__staticCardView__subTitleTextView);
            settingsButton = v.findViewById(R.id.fragment_dashboard__block_card_item__settingsButton);

            viewSwitcher = (ViewAnimator) v.findViewById(R.id.viewSwitcher);

            incomingSpamCallsCounterTextView = (TextView) v.findViewById(R.id.fragment_dashboard__block_card_item__dynamicCard__incomingSpamCallsCounterTextView);
            incomingSpamCallsTimeRangeTextView = (TextView) v.findViewById(R.id.fragment_dashboard__block_card_item__dynamic_card__incoming_spam_calls__timeRangeTextView);

            blockedCallsCounterTextView = (TextView) v.findViewById(R.id.fragment_dashboard__block_card_item__dynamicCard__blockedCallsCounterTextView);
            blockedCallsTimeRangeTextView = (TextView) v.findViewById(R.id.fragment_dashboard__block_card_item__dynamic_card__blocked_calls__timeRangeTextView);
        }
    }


    /**
     * Time range tag that goes with each block-card count. onBindViewHolder maps each constant to
     * its own string.
     */
    enum TimeSince {
        MONTH_AGO, HALF_A_YEAR_AGO, SINCE_FOREVER
    }
}
