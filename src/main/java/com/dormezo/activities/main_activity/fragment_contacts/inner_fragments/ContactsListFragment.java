/*
 * Shows the device's contacts in a RecyclerView with pinned section headers, a toolbar row, an
 * optional add-contact row and an optional invite or premium row, and lets the user multi-select
 * contacts for deletion. Contacts flow from DeviceContactsManager through ContactsLoader, started
 * by refreshContactsList, into ContactsAdapter.setData. setData inserts the extra rows, gives
 * every row a stable id and rebuilds the headers, and ItemsFilter then serves the visible subset
 * for search. The selected contact keys are shared by the row click handlers, the loader callback
 * (which drops keys of vanished contacts), the delete confirmation dialog and the saved instance
 * state. onResume registers the address-book change listener and forces a reload, onPause removes
 * it, and onAttach/onDetach pair the friend-invite and premium listeners that drop the extra row.
 */
package com.dormezo.activities.main_activity.fragment_contacts.inner_fragments;

import app.device.contacts.DeviceContactsManager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.contact_details.ContactDetailsActivity;
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.extra_list_item.ExtraListItem;
import com.dormezo.activities.main_activity.extra_list_item.InviteViewHolder;
import com.dormezo.activities.main_activity.extra_list_item.PremiumViewHolder;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment;
import com.dormezo.caller_id.EventTypes;
import com.dormezo.device.update.DeviceCustomData;
import com.dormezo.general.enums.PrePurchaseScreen;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import com.dormezo.syncmecore.events.EventHandler;
import unnamed.ActivityUtils;
import com.dormezo.utils.ThirdPartyIntentsUtil;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller;
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;
import com.dormezo.utils.images.SpinningCheckableCircularViewHolder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AsyncLoaderBase;
import unnamed.BaseDialogFragment;
import unnamed.ContactsManager;
import unnamed.DialogListener;
import unnamed.PermissionManager;
import unnamed.PinnedHeaderHelper;
import unnamed.SimpleLoaderCallbacks;
import unnamed.StickyHeaderDecoration;

/**
 * The parent fragment is cast to ContactsFragment in several places, so this fragment must be
 * hosted as a child of a ContactsFragment.
 */
public class ContactsListFragment extends ContactsFragmentBaseInnerFragment {

    /**
     * Taken once when the class loads and shared by every instance, so the activity's
     * LoaderManager holds at most one contacts loader for this fragment type at a time.
     */
    private static final int CONTACTS_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId();

    /**
     * Index among the loaded contact rows where the invite or premium row goes, before the toolbar
     * and add-contact rows are put in front; with both of those added it ends at position 4.
     */
    private static final int EXTRA_ITEM_POS = 2;
    private static final String SAVED_STATE_SELECTED_ITEMS = "SAVED_STATE_SELECTED_ITEMS";
    public static final String TAG = ContactsListFragment.class.getName();

    /**
     * Maps each row key (type ordinal, starred flag, contact id) to the id first given to it, so a
     * reload gives the same row the same stable id and RecyclerView can keep its views; entries
     * are only added, so the map grows for the fragment's lifetime.
     */
    private final HashMap<String, Long> mListItemKeyToListItemIdMap = new HashMap<>();
    private final DeviceContactsManager mDeviceContactsManager = DeviceContactsManager.INSTANCE;
    private final ContactsAdapter mAdapter;
    private final ContactImagesManager mContactImagesManager = ContactImagesManager.INSTANCE;
    /**
     * Pool handed to CircularImageLoader for contact photo loads; it belongs to the fragment
     * instance rather than its view and is shut down in onDestroy.
     */
    private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 1, 60);
    /**
     * Pixel size of the circular contact photo, read in onCreateView and passed to every photo
     * load at bind time.
     */
    private int CONTACT_PHOTO_IMAGE_SIZE;
    /**
     * Becomes true only after the first load result is applied; until then performSearch drops
     * requests instead of filtering an empty list.
     */
    private boolean mIsReadyToSearch;

    private View mEmptyView;
    private View mLoaderContainer;
    private ViewSwitcher mViewSwitcher;
    private LayoutInflater mInflater;
    /**
     * Holds contact keys, not row ids, so a starred contact's two rows share one entry and both
     * show as selected on their next bind; a non-empty set means deletion mode, where a tap
     * toggles selection instead of opening details.
     */
    private final Set<String> mSelectedContactsKeys = new HashSet<>();

    private final EventHandler mEventHandler = EventHandler.INSTANCE;
    /**
     * Both event listeners run the same runnable built in the constructor, which removes the
     * inserted invite or premium row.
     */
    private final EventHandler.EventListener mPremiumEventListener;
    private final EventHandler.EventListener mFriendInviteEventListener;

    /**
     * Reattached in onCreateView to a dialog found by tag, so a confirmation dialog restored after
     * recreation still reaches this fragment.
     */
    private final DialogListener mDeleteContactsConfirmationDialogListener = new DialogListener() {

        @Override
        public void onDismiss(@Nullable DialogInterface dialog) {
            super.onDismiss(dialog);

            // Any dismissal leaves deletion mode and clears the selection, whether or not the user
            // confirmed.
            cancelDeletionMode();
        }

        @Override
        @RequiresPermission(Manifest.permission.WRITE_CONTACTS)
        public void onPositivePressed(@Nullable DialogInterface dialog) {
            super.onPositivePressed(dialog);

            // Copied into a new list so the background deletion does not see later changes to the
            // selection, such as the clear done by cancelDeletionMode.
            final List<String> contactsToDeleteKeys = new ArrayList<>(mSelectedContactsKeys);
            // Needs the fragment to be attached; the background task then works with the
            // application context rather than the activity.
            final Context appContext = getActivity().getApplicationContext();

            // Deletion runs off the main thread; this listener does not update the list itself.
            AsyncTask.execute(() -> {
                ContactsManager.INSTANCE.deleteContacts(appContext, contactsToDeleteKeys);
            });
        }
    };

    public ContactsListFragment() {
        // The adapter is built with the fragment instance, so it and its id map outlive any one
        // view.
        mAdapter = new ContactsAdapter();

        Runnable r = () -> {
            // Removes the row only if the stored position still holds an invite or premium row in
            // the full list, then resets the position to -1 so later events do nothing.
            if (mAdapter.inviteOrPremiumPos > -1) {
                ItemType fieldType = mAdapter.mItems.get(mAdapter.inviteOrPremiumPos).itemType;
                if (fieldType == ItemType.PREMIUM || fieldType == ItemType.INVITE) {
                    mAdapter.mItems.remove(mAdapter.inviteOrPremiumPos);
                    // Headers are rebuilt before the rebind because every row after the removed
                    // one shifts up by one.
                    mAdapter.recreateHeaders();
                    mAdapter.notifyDataSetChanged();
                }

                mAdapter.inviteOrPremiumPos = -1;
            }
        };

        mPremiumEventListener = event -> r.run();
        mFriendInviteEventListener = event -> r.run();
    }


    /**
     * update contacts list and show loading screen if list is not initialized before
     *
     * @param force if true will destroy the loader and create a new one (even if the loader data valid)
     */
    private void refreshContactsList(boolean force) {
        // Loaders are kept by the activity's LoaderManager, so a load can outlive this fragment's
        // view.
        LoaderManager loaderManager = LoaderManager.getInstance(getActivity());
        final int loaderId = CONTACTS_LOADER_ID;

        final boolean hasPermissionToLoadContacts = PermissionManager.INSTANCE.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS);
        Loader requestedLoader = loaderManager.getLoader(loaderId);

        // Without READ_CONTACTS any loader is destroyed and the spinner stays up; nothing loads
        // until a later call, such as the next onResume, finds the permission granted.
        if (!hasPermissionToLoadContacts) {
            loaderManager.destroyLoader(loaderId);
            setIsLoading(true);
            return;
        }

        // Forced: the old loader is always destroyed so initLoader below builds a new one. The
        // spinner shows only while the list is empty and the old loader had no result; an empty
        // list whose old loader had already delivered keeps the list container, and so the empty
        // view, visible.
        if (force) {
            loaderManager.destroyLoader(loaderId);

            if (mAdapter.getItemCount() == 0) {
                boolean isShowingLoading = !(requestedLoader != null && ((ContactsLoader) requestedLoader).getHasResult());
                setIsLoading(isShowingLoading);
            }
        } else {
            // Not forced: with no loader the spinner shows and initLoader creates one; a clean
            // loader is kept and initLoader hands its cached result to the callbacks; a dirty one
            // is destroyed and rebuilt, and the selection is dropped.
            if (requestedLoader == null) {
                setIsLoading(true);
            } else {
                if (((ContactsLoader) requestedLoader).isDirty()) {
                    //loader is already created but is marked as dirty, so we destroy it and create a new one
                    if (mAdapter.getItemCount() == 0) {
                        setIsLoading(true);
                    }

                    loaderManager.destroyLoader(loaderId);

                    cancelDeletionMode();
                }
            }
        }

        SimpleLoaderCallbacks<ArrayList<ListItem>> callbacks =
                new SimpleLoaderCallbacks<ArrayList<ListItem>>() {

                    @Override
                    public Loader<ArrayList<ListItem>> onCreateLoader(int id, Bundle bundle) {
                        return new ContactsLoader(getActivity());
                    }

                    @Override
                    public void onLoadFinished(Loader<ArrayList<ListItem>> loader, ArrayList<ListItem> items) {
                        final Activity activity = getActivity();

                        // A result can arrive after the fragment was detached or its activity
                        // began finishing, and then it is ignored.
                        if (!isAdded() || ActivityUtils.isFinishingOrDestroyed(activity))
                            return;

                        // Dirty means the change listener flagged it, or the contacts or accounts
                        // timestamp moved past the one recorded during the load; the non-forced
                        // refresh then destroys and rebuilds the loader.
                        if (((ContactsLoader) loader).isDirty()) {
                            //the data was changed in the background while loading, so load again to get the new data
                            refreshContactsList(false);
                            return;
                        }

                        // re-evaluate selected contacts keys (e.g. if contact was deleted from address book but was still selected)
                        if (CollectionUtils.isEmpty(items)) {
                            cancelDeletionMode();
                        } else {
                            // Drops selected keys whose contacts are gone: with {A, B} selected
                            // and only A loaded, B is removed; if none remain, deletion mode ends,
                            // and updateFabs refreshes the count shown.
                            Set<String> actualContactsKeys = new HashSet<>(items.size());
                            for (ListItem item : items)
                                actualContactsKeys.add(item.getData().getContactKey());

                            for (Iterator<String> iterator = mSelectedContactsKeys.iterator(); iterator.hasNext(); ) {
                                String key = iterator.next();
                                if (!actualContactsKeys.contains(key))
                                    iterator.remove();
                            }

                            if (mSelectedContactsKeys.isEmpty())
                                cancelDeletionMode();

                            updateFabs(true);
                        }

                        mAdapter.setData(items);

                        // Reapplies the current filter to the new rows, rebuilds headers and
                        // rebinds, and sets the empty view from the filtered count.
                        mAdapter.mItemsFilter.notifyDataSetChanged();

                        setIsLoading(false);

                        // The empty view is then set again from the unfiltered loaded list,
                        // overriding the filtered count set just above.
                        mEmptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        mIsReadyToSearch = true;

                        //noinspection ConstantConditions
                        ((ContactsFragment) getParentFragment()).updateSearchUi(items.isEmpty());
                    }
                };

        loaderManager.initLoader(loaderId, null, callbacks);
    }

    private void setIsLoading(boolean isLoading) {
        // Switches the ViewSwitcher by child view id between the spinner container and the list
        // container.
        UiUtils.setDisplayedChild(mViewSwitcher, isLoading ? R.id.fragment_contact__loaderContainer : R.id.fragment_contact__listContainer);
    }

    private void updateFabs(boolean animate) {
        //noinspection ConstantConditions
        ((ContactsFragment) getParentFragment()).setShowFabs(!mSelectedContactsKeys.isEmpty(), animate, mSelectedContactsKeys.size());
    }

    @Override
    public void cancelDeletionMode() {
        super.cancelDeletionMode();

        // Only attached holders are deselected with animation here; off-screen rows pick up the
        // cleared state on their next bind, because onBindViewHolder reads mSelectedContactsKeys.
        for (int i = 0, size = mRecyclerView.getChildCount(); i < size; i++) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(i));
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                if (holder.itemView.isSelected()) {
                    holder.setSelected(false, true);
                }
            }
        }

        mSelectedContactsKeys.clear();
        updateFabs(true);
    }

    public void clearItemsSelection() {
        // Unlike cancelDeletionMode, this rebinds every row without animation.
        if (!mSelectedContactsKeys.isEmpty()) {
            mSelectedContactsKeys.clear();
            mAdapter.notifyDataSetChanged();
        }

        // Runs even when nothing was selected, so the FABs are always brought in line with the
        // empty set.
        updateFabs(false);
    }

    @Override
    public void deleteSelectedItems() {
        DeleteContactsConfirmationDialogFragment dialogFragment = new DeleteContactsConfirmationDialogFragment();
        dialogFragment.setDialogListener(mDeleteContactsConfirmationDialogListener);
        // Shown under TAG so onCreateView can find it after recreation; contacts are deleted only
        // from the listener's onPositivePressed.
        dialogFragment.show(getActivity(), DeleteContactsConfirmationDialogFragment.TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registered here and unregistered in onDetach, so the extra row is removed only while the
        // fragment is attached.
        mEventHandler.register(mFriendInviteEventListener, EventTypes.FRIEND_INVITE);
        mEventHandler.register(mPremiumEventListener, EventTypes.PREMIUM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the adapter can inflate rows and the header decoration later.
        mInflater = inflater;
        View root = inflater.inflate(R.layout.fragment_contact_list, container, false);

        //the empty-list image is shown only in portrait
        root.findViewById(R.id.fragment_contact_list__emptyListImageView)
                .setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE : View.GONE);

        //noinspection ConstantConditions
        BaseDialogFragment fragment = (DeleteContactsConfirmationDialogFragment)
                getActivity().getSupportFragmentManager().findFragmentByTag(DeleteContactsConfirmationDialogFragment.TAG);
        // A dialog restored by the fragment manager gets the listener again so its buttons reach
        // this fragment.
        if (fragment != null) {
            fragment.setDialogListener(mDeleteContactsConfirmationDialogListener);
        }

        CONTACT_PHOTO_IMAGE_SIZE = getResources().getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size);

        Toolbar toolbar = root.findViewById(R.id.fragment_contact_list__filterToolbar);

        //noinspection ConstantConditions
        ((ContactsFragment) getParentFragment()).onPrepareToolbarFilterMenuItem(toolbar, MainActivityScreen.ALL_CONTACTS);

        mEmptyView = root.findViewById(android.R.id.empty);

        mViewSwitcher = root
                .findViewById(R.id.fragment_contact__viewSwitcher);

        mLoaderContainer = root.findViewById(R.id.fragment_contact__loaderContainer);

        final int contentHeightWhenExpanded =
                //noinspection ConstantConditions
                ((ContactsFragment) getParentFragment()).getContentHeightWhenExpanded();

        // The spinner container and the empty view both take the parent's expanded content height.
        mLoaderContainer.getLayoutParams().height = mEmptyView.getLayoutParams().height = contentHeightWhenExpanded;

        mRecyclerView = root.findViewById(android.R.id.list);

        // Shows the spinner at once while the contacts manager is not ready; refreshContactsList
        // decides the final state in onResume.
        if (!mDeviceContactsManager.isReady())
            setIsLoading(true);

        final RecyclerViewFastScroller fastScroller = root.findViewById(R.id.fastscroller);

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // After each layout the fast scroller is shown only for an unfiltered list with
                // more rows than fit on screen: 30 rows with positions 0 to 9 visible gives
                // visibleCount 10, so it shows; 8 rows all visible hides it.
                super.onLayoutChildren(recycler, state);

                boolean isFiltered = mAdapter.mItemsFilter.isFiltered();
                if (isFiltered) {
                    fastScroller.setVisibility(View.GONE);
                } else {
                    int firstVisibleItem = findFirstVisibleItemPosition();

                    // -1 means no child is laid out, for example an empty list.
                    if (firstVisibleItem == -1) {
                        fastScroller.setVisibility(View.GONE);
                    } else {
                        int visibleCount = findLastVisibleItemPosition() - firstVisibleItem + 1;
                        fastScroller.setVisibility(mAdapter.getItemCount() > visibleCount
                                ? View.VISIBLE
                                : View.GONE);
                    }
                }
            }
        };

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mAdapter);

        fastScroller.setRecyclerView(mRecyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        // Restored keys are checked against the loaded contacts in onLoadFinished, where any that
        // no longer exist are dropped.
        if (savedInstanceState != null) {
            String[] savedSelectedContactsKeys = savedInstanceState.getStringArray(SAVED_STATE_SELECTED_ITEMS);
            if (!CollectionUtils.isEmpty(savedSelectedContactsKeys)) {
                CollectionUtils.copyInto(savedSelectedContactsKeys, mSelectedContactsKeys);
                updateFabs(false);
            }
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The pool is a final field, so it is not recreated; shutting it down here ties it to the
        // fragment instance rather than its view.
        mAsyncTaskThreadPool.shutdown(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mEventHandler.unregisterFromAll(mFriendInviteEventListener);
        mEventHandler.unregisterFromAll(mPremiumEventListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The change listener is active only while resumed; changes made while paused are picked
        // up by the forced reload in onResume.
        DeviceContactsManager.INSTANCE.removeContactsChangeListener(mABChangesListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        DeviceContactsManager.INSTANCE.addContactsChangeListener(mABChangesListener);

        // Forcing means a loader kept from before the pause is discarded and the contacts are read
        // again.
        refreshContactsList(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored only when something is selected; on restore a missing array means no selection.
        if (!mSelectedContactsKeys.isEmpty()) {
            final String[] selectedContactsKeysArray = mSelectedContactsKeys.toArray(new String[mSelectedContactsKeys.size()]);
            outState.putStringArray(SAVED_STATE_SELECTED_ITEMS, selectedContactsKeysArray);
        }
    }

    @Override
    public void performSearch(String terms, boolean resetScroll) {
        // Requests made before the first load result are dropped, not queued; resetScroll jumps
        // back to the top so results start at the first row.
        if (mIsReadyToSearch) {
            mAdapter.filter(terms);
            if (resetScroll)
                mRecyclerView.scrollToPosition(0);
        }
    }

    /////////////////////////////////////

    private enum ItemType {
        CONTACT,
        INVITE,
        PREMIUM,
        TOOLBAR,
        ADD_NEW_CONTACT;

        @Nullable
        private static ContactsListFragment.ItemType fromOrdinal(int ordinal) {
            // Linear scan over the constants; an out-of-range ordinal gives null, which
            // onCreateViewHolder turns into an exception.
            for (ContactsListFragment.ItemType itemType : values())
                if (itemType.ordinal() == ordinal)
                    return itemType;
            return null;
        }
    }

    ///////////////////////////////////////

    private static class ListItem extends PinnedHeaderHelper.SortableItem<SyncDeviceContact> {

        @NonNull
        private final ItemType itemType;
        private final String keyForFindingId;

        ListItem(@NonNull ItemType itemType, SyncDeviceContact data, boolean isStarred, String contentTextToDecideHeaderFrom) {
            super(data, isStarred, contentTextToDecideHeaderFrom);

            this.itemType = itemType;
            // A starred copy of contact id 42 gets key "0*42" and its alphabetical copy "0-42", so
            // they get different ids; a toolbar row gets "3-", and an invite or premium row's key
            // depends on the starred flag it copies.
            keyForFindingId = itemType.ordinal() + (isStarred ? "*" : "-") + (data != null ? data.getId() : "");
        }

        @Override
        public long generateId() {
            // Returns the id already stored on the item, which setData assigns from the key map.
            return getId();
        }

        String getKeyForFindingListItemId() {
            return keyForFindingId;
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public String toString() {
            return "ListItem{" +
                    "header='" + getHeader() + '\'' +
                    ", displayName='" + getDisplayName() + '\'' +
                    ", isStarred=" + isStarred() +
                    ", data=" + getData() +
                    ", id=" + getId() +
                    ", headerId=" + getHeaderId() +
                    ", itemType=" + itemType +
                    '}';
        }

    }

    /**
     * While a load is still running the loader is only flagged dirty, and onLoadFinished starts
     * the reload when it completes; otherwise the list is reloaded at once.
     */
    private final DeviceContactsManager.ContactsChangeListener mABChangesListener = () -> {
        final Activity activity = getActivity();
        if (!isAdded() || ActivityUtils.isFinishingOrDestroyed(activity)) {
            return;
        }

        ContactsLoader loader = (ContactsLoader) LoaderManager.getInstance(getActivity()).<ArrayList<ListItem>>getLoader(CONTACTS_LOADER_ID);
        if (loader != null && !loader.getHasResult()) {
            //still loading, so the loader will load again when it finishes
            loader.markedAsDirty = true;
        } else
            refreshContactsList(true);
    };

    /**
     * Loads every device contact, builds the rows and sorts them into their header sections on a
     * background thread.
     */
    private static class ContactsLoader extends AsyncLoaderBase<ArrayList<ListItem>> {

        private final DeviceContactsManager deviceContactsManager = DeviceContactsManager.INSTANCE;

        @SuppressWarnings("WeakerAccess")
        long fetchTimestamp = Long.MIN_VALUE;
        @SuppressWarnings("WeakerAccess")
        boolean markedAsDirty;

        boolean isDirty() {
            // Compares against the newer of the two manager timestamps, so a change to either
            // contacts or accounts after the fetch makes the result stale.
            return markedAsDirty || fetchTimestamp < Math.max(deviceContactsManager.getContactsTimestamp(), deviceContactsManager.getAccountsTimestamp());
        }

        ContactsLoader(Context context) {
            super(context);
        }

        @RequiresPermission(value = Manifest.permission.READ_CONTACTS)
        @SuppressLint("MissingPermission")
        @Override
        public ArrayList<ListItem> loadInBackground() {
            ArrayList<ListItem> items = new ArrayList<>();

            List<SyncDeviceContact> deviceContacts = deviceContactsManager.getContacts(false);
            // Records the newer timestamp right after fetching, for isDirty to compare against
            // later.
            fetchTimestamp = Math.max(deviceContactsManager.getContactsTimestamp(), deviceContactsManager.getAccountsTimestamp());

            if (deviceContacts != null) {
                for (SyncDeviceContact deviceContact : deviceContacts) {
                    String displayName = deviceContact.getDisplayName();
                    boolean starred = deviceContact.isStarred();

                    // Every contact gets an unstarred row in its alphabetical section; a starred
                    // one gets a second row flagged starred, and sortItems places each by its flag
                    // and text.
                    items.add(new ListItem(ItemType.CONTACT, deviceContact, false, displayName));
                    if (starred) {
                        //create the item in the starred section.
                        items.add(new ListItem(ItemType.CONTACT, deviceContact, true, displayName));
                    }
                }
            }

            PinnedHeaderHelper.INSTANCE.sortItems(items);

            return items;
        }
    }

    /**
     * item is set on every bind so the click listeners, created once per holder, act on the
     * contact currently shown.
     */
    private static class ViewHolder extends SpinningCheckableCircularViewHolder {

        public SyncDeviceContact item;
        final View socialNetworkIndicator;
        final TextView friendName;

        ViewHolder(View v) {
            super(
                    v,
                    v.findViewById(R.id.fragment_contact__listview_item__friendPhotoImageView),
                    v.findViewById(R.id.fragment_contact__listview_item__selectionView),
                    v.findViewById(R.id.fragment_contact__listview_item__selectionVView));

            friendName = v.findViewById(R.id.fragment_contact__listview_item__friendNameTextView);
            socialNetworkIndicator = v.findViewById(R.id.fragment_contact__listview_item__socialNetworkIndicator);
        }
    }

    /**
     * All positions and counts go through mItemsFilter, so they refer to the filtered list, while
     * mItems holds the full list including the extra rows.
     */
    private class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements RecyclerViewFastScroller.BubbleTextGetter {

        private StickyHeaderDecoration overlay;
        private final CircularImageLoader mCircularImageLoader = new CircularImageLoader();
        private final ArrayList<ListItem> mItems = new ArrayList<>();
        /**
         * Index in mItems of the invite or premium row, or -1 when there is none or it was
         * removed.
         */
        private int inviteOrPremiumPos = -1;
        private final ItemsFilter<ListItem> mItemsFilter;

        private ContactsAdapter() {
            // Stable ids come from mListItemKeyToListItemIdMap and let RecyclerView match rows
            // across reloads.
            setHasStableIds(true);

            mItemsFilter = new ItemsFilter<ListItem>() {
                @Override
                public ArrayList<ListItem> getOriginalList() {
                    return mItems;
                }

                @Override
                public void notifyDataSetChanged() {
                    mAdapter.recreateHeaders();
                    mAdapter.notifyDataSetChanged();

                    // Set from the filtered count, so a search with no matches shows the empty
                    // view.
                    mEmptyView.setVisibility(mItemsFilter.getCount() == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public boolean isItemPassesFiltering(ListItem item, CharSequence search) {
                    // An empty search keeps every row, including the toolbar, add-contact, extra
                    // and starred rows; a non-empty one keeps only unstarred contact rows whose
                    // display name contains the text, so each contact appears once.
                    if (TextUtils.isEmpty(search)) {
                        return true;
                    }
                    if (item.isStarred()) {
                        return false;
                    } else if (item.itemType != ItemType.CONTACT) {
                        return false;
                    } else {
                        return StringUtils.contains(item.getData().getDisplayName(), search.toString());
                    }
                }
            };
        }

        private ListItem getItem(int i) {
            return mItemsFilter.getItem(i);
        }

        private void recreateHeaders() {
            // Does nothing before the view exists; the previous decoration is passed in so the
            // helper can replace it.
            if (mRecyclerView == null)
                return;

            overlay = PinnedHeaderHelper.INSTANCE.attachHeaderDecoration(mRecyclerView, mAdapter, mInflater, overlay, mItemsFilter);
        }

        public void filter(String terms) {
            mItemsFilter.getFilter().filter(terms);
        }

        @Override
        public int getItemCount() {
            return mItemsFilter.getCount();
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getId();
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).itemType.ordinal();
        }

        @Override
        public String getTextToShowInBubble(int pos) {
            // Starred rows give no bubble text, so while scrolling through the starred section the
            // bubble shows no header letter.
            if (getItem(pos).isStarred())
                return null;
            else
                return getItem(pos).getHeader();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Rows are left unbound when the fragment is detached or its activity is finishing.
            if (!isAdded() || ActivityUtils.isFinishingOrDestroyed(getActivity())) {
                return;
            }

            int itemType = getItemViewType(position);
            // Only contact rows need binding; other row types are filled in when their holder is
            // created.
            if (itemType == ItemType.CONTACT.ordinal()) {
                final ViewHolder viewHolder = (ViewHolder) holder;

                final SyncDeviceContact contact = getItem(position).getData();

                final String contactKey = contact.getContactKey();
                viewHolder.setSelected(mSelectedContactsKeys.contains(contactKey), false);
                viewHolder.item = contact;

                final String contactDisplayName = contact.getDisplayName();
                viewHolder.friendName.setText(contactDisplayName);

                final DeviceCustomData deviceCustomData = contact.getMetadata();
                DeviceCustomData.Header header = deviceCustomData == null ? null : deviceCustomData.getHeader();

                // The indicator shows when the contact's metadata header has at least one match.
                final boolean hasSocialNetwork = header != null && !CollectionUtils.isEmpty(header.getMatches());
                viewHolder.socialNetworkIndicator.setVisibility(hasSocialNetwork ? View.VISIBLE : View.GONE);

                // The first phone number is used for the photo lookup, or null when the contact
                // has no phones.
                final String contactNumber = CollectionUtils.isEmpty(contact.getPhones()) ? null : contact.getPhones().get(0).getPhone().getNumber();

                mCircularImageLoader.load(mContactImagesManager, mAsyncTaskThreadPool, contactNumber, contactKey, null, contactDisplayName,
                        CONTACT_PHOTO_IMAGE_SIZE, viewHolder);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the ordinal returned by getItemViewType.
            ItemType itemType = ItemType.fromOrdinal(viewType);
            if (itemType == null) {
                throw new IllegalStateException("Unknown list item type");
            }
            switch (itemType) {
                case ADD_NEW_CONTACT: {
                    View addNewContactLayout =
                            mInflater.inflate(R.layout.fragment_contact__add_new_contact_listview_item, parent, false);
                    addNewContactLayout.findViewById(R.id.fragment_contact__add_new_contact_listview_item).setOnClickListener(v -> startActivity(ThirdPartyIntentsUtil.prepareCreateContactIntent(getActivity())));

                    return new RecyclerView.ViewHolder(addNewContactLayout) {
                    };
                }
                case TOOLBAR: {
                    View toolbarLayout =
                            mInflater.inflate(R.layout.fragment_contact__toolbar_listview_item, parent, false);
                    ((TextView) toolbarLayout
                            .findViewById(R.id.fragment_contact__toolbar_listview_item__textView))
                            .setText(R.string.activity_main__action_bar_title__contacts);

                    Toolbar toolbar = toolbarLayout.findViewById(R.id.fragment_contact__toolbar_listview_item__filterToolbar);

                    //noinspection ConstantConditions
                    ((ContactsFragment) getParentFragment()).onPrepareToolbarFilterMenuItem(toolbar, MainActivityScreen.ALL_CONTACTS);

                    return new RecyclerView.ViewHolder(toolbarLayout) {
                    };
                }
                case CONTACT: {
                    final View v = mInflater.inflate(R.layout.fragment_contact__listview_item, parent, false);
                    final ViewHolder holder = new ViewHolder(v);

                    final Activity activity = getActivity();
                    // Listeners are attached only if the fragment is attached when the holder is
                    // built; a holder built otherwise has no click handling.
                    if (isAdded() && !ActivityUtils.isFinishingOrDestroyed(activity)) {
                        // One Intent is built per holder and reused on every tap, its extras set
                        // again each time.
                        final Intent i = new Intent(activity, ContactDetailsActivity.class);

                        View.OnClickListener listener = v1 -> {
                            if (!isAdded() || ActivityUtils.isFinishingOrDestroyed(activity))
                                return;

                            SyncDeviceContact contact = holder.item;

                            // In deletion mode a tap toggles the row's selection; otherwise it
                            // opens the contact's details.
                            if (!mSelectedContactsKeys.isEmpty()) {
                                selectOrDeselectItemForMultiSelection(contact, holder);
                            } else {
                                i.putExtra("extra_sync\u05b9device\u05b9contact", contact);

                                ContactDetailsActivity.prepareIntent(i, contact, holder.getCachedBitmap(), ContactDetailsAnalyzer.class);

                                activity.startActivity(i);
                                activity.overridePendingTransition(R.anim.slide_in_and_fade_in_from_bottom,
                                        R.anim.slide_out_and_fade_out_to_bottom);
                            }
                        };

                        v.setOnClickListener(listener);
                        holder.getCircularContactView().setOnClickListener(listener);

                        // Always consumes the long press, so no click follows it, and starts or
                        // extends the selection.
                        View.OnLongClickListener selectItemForMultiSelectionListener = v12 -> {
                            final Activity a = getActivity();
                            if (isAdded() && !ActivityUtils.isFinishingOrDestroyed(a))
                                selectOrDeselectItemForMultiSelection(holder.item, holder);

                            return true;
                        };
                        holder.getCircularContactView().setOnLongClickListener(selectItemForMultiSelectionListener);
                        v.setOnLongClickListener(selectItemForMultiSelectionListener);
                    }
                    return holder;
                }
                case INVITE:
                    return InviteViewHolder.create((MainActivity) getActivity(), mInflater, parent, true);
                case PREMIUM:
                    return PremiumViewHolder.create((MainActivity) getActivity(), parent, true, PrePurchaseScreen.CONTACTS_LIST_FRAGMENT);
                default:
                    throw new IllegalStateException("Unknown list item type");
            }
        }

        void selectOrDeselectItemForMultiSelection(final SyncDeviceContact contact, final ViewHolder viewHolder) {
            String contactKey = contact.getContactKey();
            // Toggles by key: a first long press on A adds it and shows the FABs with count 1;
            // tapping A again removes it, the count drops to 0 and taps open details again.
            boolean select = !mSelectedContactsKeys.contains(contactKey);
            if (select)
                mSelectedContactsKeys.add(contactKey);
            else
                mSelectedContactsKeys.remove(contactKey);

            viewHolder.setSelected(select, true);
            updateFabs(true);
        }

        /**
         * With 10 contacts and type INVITE, the invite row goes in at index 2, the add-contact row
         * moves it to 3 and the toolbar row to 4: toolbar, add-contact, c0, c1, invite, c2 onward.
         */
        public void setData(ArrayList<ListItem> items) {
            mItems.clear();

            ExtraListItem.ExtraListItemType type = ExtraListItem.getExtraListItemType(true, CollectionUtils.size(items), EXTRA_ITEM_POS);
            mItems.addAll(items);

            inviteOrPremiumPos = -1;
            // Needs more than two contact rows, so with exactly two no extra row is added.
            if (type != ExtraListItem.ExtraListItemType.NONE && items.size() > EXTRA_ITEM_POS) {
                inviteOrPremiumPos = EXTRA_ITEM_POS;
                // The extra row copies the starred flag of the row before it and, with
                // setTakingHeaderOfPreviousItem, stays under that row's header.
                boolean starred = items.get(EXTRA_ITEM_POS - 1).isStarred();
                ListItem extraListItem = null;
                switch (type) {
                    case INVITE:
                        extraListItem = new ListItem(ItemType.INVITE, null, starred, null);
                        mItems.add(EXTRA_ITEM_POS, extraListItem);
                        break;
                    case PREMIUM:
                        extraListItem = new ListItem(ItemType.PREMIUM, null, starred, null);
                        mItems.add(EXTRA_ITEM_POS, extraListItem);
                        break;
                }
                if (extraListItem != null)
                    extraListItem.setTakingHeaderOfPreviousItem(true);
            }

            // The add-contact row is added only when a create-contact intent can be prepared.
            if (ThirdPartyIntentsUtil.prepareCreateContactIntent(getActivity()) != null) {
                mItems.add(0, new ListItem(ItemType.ADD_NEW_CONTACT, null, false, null));
                ++inviteOrPremiumPos;
            }
            mItems.add(0, new ListItem(ItemType.TOOLBAR, null, false, null));
            ++inviteOrPremiumPos;

            // new ids continue after the ones already handed out, so stable ids stay unique
            long nextIdInCaseOfNewItem = mListItemKeyToListItemIdMap.size();
            for (ListItem item : mItems) {
                String keyForFindingListItemId = item.getKeyForFindingListItemId();

                Long id = mListItemKeyToListItemIdMap.get(keyForFindingListItemId);
                if (id != null)
                    item.setId(id);
                else {
                    item.setId(nextIdInCaseOfNewItem);
                    mListItemKeyToListItemIdMap.put(keyForFindingListItemId, item.getId());

                    ++nextIdInCaseOfNewItem;
                }
            }

            // The helper then assigns ids and headers over the full list, and the header
            // decoration is rebuilt against it.
            PinnedHeaderHelper.INSTANCE.assignIdsAndHeaders(mItems);
            recreateHeaders();

            //remove filtered items whose contacts are no longer in the loaded list
            final List<ListItem> filteredListCopy = mItemsFilter.getFilterListCopy();
            if (!CollectionUtils.isEmpty(filteredListCopy) && !CollectionUtils.isEmpty(items)) {
                final Set<Long> validContacts = new HashSet<>(items.size());
                for (ListItem listItem : items)
                    validContacts.add(Long.parseLong(listItem.getData().getId()));

                for (final Iterator<ListItem> iterator = filteredListCopy.iterator(); iterator.hasNext(); ) {
                    ListItem listItem = iterator.next();
                    SyncDeviceContact data = listItem.getData();
                    if (data != null) {
                        Long contactId = Long.parseLong(data.getId());
                        if (!validContacts.contains(contactId)) {//list no longer contains this contact
                            iterator.remove();
                        }
                    }
                }
            }

            // Rebinds every row, since positions and the extra rows may all have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Public and static so the framework can recreate it; the positive button forwards to
     * onPositivePressed, which reaches the listener set with setDialogListener, while cancel has
     * no handler.
     */
    public static class DeleteContactsConfirmationDialogFragment extends BaseDialogFragment {

        /**
         * Used both when showing the dialog and when finding it again in onCreateView.
         */
        public static final String TAG = "com.dormezo.activities.main_activity.fragment_contacts.inner_fragments.ContactsListFragment.DeleteContactsConfirmationDialogFragment";

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.fragment_contact_list__contacts_confirmation_dialog_title);
            builder.setMessage(R.string.fragment_contact_list__contacts_confirmation_dialog_desc);

            builder.setPositiveButton(R.string.dialog_option_yes, (dialog, which) -> onPositivePressed(dialog));
            builder.setNegativeButton(R.string.dialog_option_cancel, null);

            return builder.create();
        }
    }
}
