/*
 * Lists device contacts whose metadata header carries an update date later than the last stored
 * sync date. The list sits in a RecyclerView with a toolbar row at the top, first-letter sticky
 * headers, a fast scroller and a name filter. onResume registers a contacts-change listener and
 * calls refreshContactsList. That method drives a LoaderManager loader (ContactsUpdatesLoader),
 * which reads, filters and sorts the contacts off the main thread. onLoadFinished either restarts
 * a loader that went stale or passes the list to the adapter's setData, which rebuilds the shared
 * mItems. The adapter reads mItems through an ItemsFilter, and performSearch queries only take
 * effect after the first delivered load.
 */
package com.dormezo.activities.main_activity.fragment_contacts.inner_fragments;

import app.device.contacts.DeviceContactsManager;
import app.device.contacts.DeviceContactsManager.ContactsChangeListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.contact_details.ContactDetailsActivity;
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment;
import com.dormezo.device.update.ContactUpdatesHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldType;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import unnamed.ActivityUtils;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller;
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.DateGenerator.DateNameFormattingUtils;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AsyncLoaderBase;
import unnamed.PermissionManager;
import unnamed.PrefsStore;
import unnamed.SimpleLoaderCallbacks;
import unnamed.StickyHeaderDecoration;
import unnamed.StickyHeaderDecorationBuilder;
import unnamed.StickyHeaderHandler;

public class ContactsUpdatesFragment extends ContactsFragmentBaseInnerFragment {
	public static final String TAG = "com.dormezo.activities.main_activity.fragment_contacts.inner_fragments.ContactsUpdatesFragment";

	// group of all contacts that are in updates views
	private final ArrayList<ListItem> mItems = new ArrayList<>();

	/**
	 * Ordinals serve as RecyclerView view types, as the ids of non-contact rows and as header ids,
	 * so reordering the constants changes all three.
	 */
	private enum ItemType {
		CONTACT,
		TOOLBAR;

		/**
		 * Linear scan over the constants; an ordinal with no constant, such as 2, yields null,
		 * which onCreateViewHolder turns into an IllegalStateException.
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
	 * header is the upper-cased first letter of the display name, or "" for the toolbar row and
	 * for contacts without a name; data is null only for the toolbar row built in setData.
	 */
	private static class ListItem {
		final String header;
		final SyncDeviceContact data;
		final ItemType itemType;

		public ListItem(@NonNull ItemType itemType, @NonNull String header, @Nullable SyncDeviceContact data) {
			this.header = header;
			this.data = data;
			this.itemType = itemType;
		}

		@Override
		public String toString() {
			return itemType + " " + header + " " + data;
		}
	}

	private static class ViewHolder extends CircularImageLoader.CircularViewHolder {
		TextView friendNameTextView;
		TextView headerView;
		TextView numberOfExtraUpdates;
		private final EnumMap<SyncFieldType, ImageView> updateIcons = new EnumMap<>(SyncFieldType.class);

		public ViewHolder(final View v) {
			super(v, (CircularContactView) v.findViewById(R.id.contactPhotoImageView));

			headerView = (TextView) v.findViewById(R.id.header_text);
			friendNameTextView = (TextView) v.findViewById(R.id.friendNameTextView);
			numberOfExtraUpdates = (TextView) v.findViewById(R.id.txt_extra_updates_number);

			updateIcons.put(SyncFieldType.BIRTHDATE, v.findViewById(R.id.birthdayUpdateImageView));
			updateIcons.put(SyncFieldType.EMAIL, v.findViewById(R.id.emailUpdateImageView));
			updateIcons.put(SyncFieldType.JOB_TITLE, v.findViewById(R.id.jobUpdateImageView));
			// JOB_TITLE and COMPANY share one ImageView, so either update type lights the same
			// icon.
			updateIcons.put(SyncFieldType.COMPANY, v.findViewById(R.id.jobUpdateImageView));
			updateIcons.put(SyncFieldType.PHOTO, v.findViewById(R.id.photoUpdateImageView));
			updateIcons.put(SyncFieldType.WEBSITE, v.findViewById(R.id.websiteUpdateImageView));
			updateIcons.put(SyncFieldType.ADDRESS, v.findViewById(R.id.addressUpdateImageView));
			updateIcons.put(SyncFieldType.PHONE, v.findViewById(R.id.phoneUpdateImageView));
		}
	}

	@SuppressWarnings("unused")
	private class UpdatesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {
		private final CircularImageLoader mCircularImageLoader = new CircularImageLoader();
		StickyHeaderDecoration overlay;
		private final ItemsFilter<ListItem> mItemsFilter;

		public UpdatesAdapter() {
			// Stable ids rely on getItemId giving each row a distinct, unchanging value.
			setHasStableIds(true);

			mItemsFilter = new ItemsFilter<ListItem>() {
				@Override
				public ArrayList<ListItem> getOriginalList() {
					return mItems;
				}

				// Runs after a filter pass. Headers are rebuilt before the adapter is notified so
				// the decoration matches the new rows, and the empty view appears when no row
				// survives the filter.
				@Override
				public void notifyDataSetChanged() {
					// first recreate headers
					mAdapter.recreateHeaders();

					// notify that the adapter has changed data
					mAdapter.notifyDataSetChanged();

					// show empty view if filter is empty
					mEmptyView.setVisibility((mItemsFilter.getCount() == 0) ? View.VISIBLE : View.GONE);

					// hide the fast scroller if list is filtered
					mFastScroller.setVisibility(mItemsFilter.isFiltered() ?
							View.GONE : View.VISIBLE);
				}

				@Override
				public boolean isItemPassesFiltering(ListItem item, CharSequence constraint) {
					// An empty query keeps every row, the toolbar included; any other query drops
					// the toolbar row and keeps contacts whose display name contains the query,
					// ignoring case.
					if (TextUtils.isEmpty(constraint)) {
						return true;
					}
					if (item.itemType != ItemType.CONTACT) {
						return false;
					}
					return StringUtils.containsIgnoreCase(item.data.getDisplayName(), constraint.toString());
				}
			};
		}

		private ListItem getItem(final int position) {
			return mItemsFilter.getItem(position);
		}

		private void recreateHeaders() {
			// The old decoration is removed first so that at most one sticky-header overlay is
			// ever attached; while filtered or empty, the list is left with no headers at all.
			if (overlay != null) {
				mRecyclerView.removeItemDecoration(overlay);
			}
			if (mItemsFilter.isFiltered() || CollectionUtils.isEmpty(mItems)) {
				return;
			}
			final StickyHeaderDecorationBuilder builder = new StickyHeaderDecorationBuilder();
			builder.setAdapter(this)
					.setRecyclerView(mRecyclerView)
					.setHeaderHandler(new StickyHeaderHandler() {
								@Override
								public long getHeaderId(int position) {
									final ListItem item = getItem(position);
									final ItemType type = item.itemType;
									if (type != ItemType.CONTACT) {
										if(position == 0){
											return type.ordinal();
										}else{
											return getHeaderId(position - 1);
										}
									}

									final String header = item.header;
									if (TextUtils.isEmpty(header)) {
										return ItemType.values().length;
									}
									return header.charAt(0) + ItemType.values().length + 1;
								}

								@Override
								public void onBindViewHolder(RecyclerView.ViewHolder v, int position) {
									final String header = getItem(position).header;
									UiUtils.setText(((com.dormezo.tools.ui.customViews.pinned_header_listview.HeaderViewHolder) v).headerTextView, header);
								}

								@Override
								public com.dormezo.tools.ui.customViews.pinned_header_listview.HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
									// Header views are inflated from the side-header layout and
									// hold only the header TextView that onBindViewHolder fills.
									View view = mInflater.inflate(R.layout.recyclerview_side_header, parent, false);
									return new com.dormezo.tools.ui.customViews.pinned_header_listview.HeaderViewHolder(view, (TextView) view.findViewById(R.id.header_text));
								}
							},
							true);
			overlay = builder.build();
			mRecyclerView.addItemDecoration(overlay);

		}

		public void filter(String filter) {
			// Filtering goes through the ItemsFilter; its notifyDataSetChanged override above
			// refreshes headers, rows and the empty view.
			mItemsFilter.getFilter().filter(filter);
		}

		@Override
		public int getItemCount() {
			return mItemsFilter.getCount();
		}

		/**
		 * The toolbar row gets id 1. A contact gets its id parsed as a decimal long plus 2, e.g.
		 * id "57" gives 59, so contact ids must be numeric strings or parseLong throws
		 * NumberFormatException. A contact row with no data gets -1.
		 */
		public long getItemId(int position) {
			final ListItem item = getItem(position);
			final ItemType type = item.itemType;
			if (type != ItemType.CONTACT) {
				return type.ordinal();
			} // for all others - add the number of types to the id
			final SyncDeviceContact data = item.data;
			return (data == null) ? -1 : Long.parseLong(data.getId()) + ItemType.values().length;
		}

		public int getItemViewType(int position) {
			return getItem(position).itemType.ordinal();
		}

		@Override
		public String getTextToShowInBubble(final int pos) {
			// The fast-scroll bubble shows the row's header letter; the toolbar row gives "".
			return getItem(pos).header;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// Binding is skipped once the fragment is detached or its activity is finishing.
			if (!isAdded() || ActivityUtils.isActivityFinishing(getActivity())) {
				return;
			}

			final int type = getItemViewType(position);
			final ItemType eItemType = ItemType.fromOrdinal(type);

			switch (eItemType) {
				case TOOLBAR:
					final TextView textView = (TextView) holder.itemView.findViewById(R.id.fragment_contact__toolbar_listview_item__textView);
					final TextView tv_header_right = (TextView) holder.itemView.findViewById(R.id.fragment_contact__toolbar_last_sync);
					final Activity activity = getActivity();

					final Date lastSyncedDate = PrefsStore.INSTANCE.getLastSyncDate();
					// Only one of the two TextViews is set in each branch. With no sync date the
					// left text gets the plain title; otherwise the right text gets the title with
					// the date formatted using the device settings.
					if (lastSyncedDate == null) {
						textView.setText(R.string.activity_main__action_bar_title__updates);
					} else {
						final String dateTxt = DateNameFormattingUtils.formatDateUsingDeviceSettings(activity, lastSyncedDate);
						String headerText = getString(R.string.fragment_contacts__updates_title_with_sync_stats, dateTxt);
						tv_header_right.setText(headerText);
					}
					break;
				case CONTACT:
					final ViewHolder cvh = (ViewHolder) holder;
					final SyncDeviceContact contact = mItemsFilter.getItem(position).data;
					final String displayName = contact.getDisplayName();
					cvh.friendNameTextView.setText(displayName);

					final String deviceContactKey = contact.getContactKey();
                    // The avatar is keyed by the first phone number, or "" when the contact has no
                    // phones, together with the contact key and display name.
                    final String strPhoneNumber = CollectionUtils.isEmpty(contact.getPhones()) ? "" : contact.getPhones().get(0).getPhone().getNumber();
                    mCircularImageLoader.load(mContactImagesManager,mAsyncTaskThreadPool, strPhoneNumber, deviceContactKey, null, displayName, CONTACT_PHOTO_IMAGE_SIZE, cvh);

					// Holders are recycled, so every icon and the extra-count label are hidden
					// first; otherwise icons from the previously bound contact would stay visible.
					for (final ImageView iconView : cvh.updateIcons.values()) {
						iconView.setVisibility(View.GONE);
					}

					cvh.numberOfExtraUpdates.setVisibility(View.GONE);

					// Only contacts whose metadata and header were non-null pass the loader's
					// filter, so this chain reads from values the loader already checked.
					final ContactUpdatesHolder updatesHolder = contact.getMetadata().getHeader().getUpdatesHolder();
					if (updatesHolder != null) {
						// set icons of updates
						final List<SyncField> allUpdates = updatesHolder.getAllUpdates();

						// find all unique update types
						final Set<SyncFieldType> uniqueSyncFieldTypes = new HashSet<>();
						for (final SyncField f : allUpdates) {
							uniqueSyncFieldTypes.add(f.getType());
						}

						// create list of unique types
						final ArrayList<SyncFieldType> uniqueSyncFieldTypesList = new ArrayList<>(uniqueSyncFieldTypes);
                        // size counts distinct update types, including types with no icon in
                        // updateIcons and both JOB_TITLE and COMPANY even though they share an
                        // icon.
                        int size = uniqueSyncFieldTypesList.size();
                        final int MAX_UPDATES_ICONS_TO_SHOW = 3;

                        int iconShownCnt = 0;
						for (final SyncFieldType field : uniqueSyncFieldTypesList) {
							final ImageView iconView = cvh.updateIcons.get(field);
							// The GONE check stops the shared job icon from being counted twice;
							// at most three icons become visible.
							if (iconView != null && iconView.getVisibility() == View.GONE) {
								iconView.setVisibility(View.VISIBLE);
                                ++iconShownCnt;
                                if(iconShownCnt >= MAX_UPDATES_ICONS_TO_SHOW){
                                    break;
                                }
							}
						}

                        // With, say, EMAIL, PHONE, PHOTO, WEBSITE and ADDRESS updates, size is 5,
                        // three icons show and the label gets the extra-updates text with 2.
                        if(size > MAX_UPDATES_ICONS_TO_SHOW){
                            cvh.numberOfExtraUpdates.setVisibility(View.VISIBLE);
                            String strOthers = getString(R.string.fragment_updates_extra_updates, (size - MAX_UPDATES_ICONS_TO_SHOW));
                            cvh.numberOfExtraUpdates.setText(strOthers);
                        } else {
                            cvh.numberOfExtraUpdates.setVisibility(View.GONE);
                        }
					}
					break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			// viewType is an ItemType ordinal from getItemViewType.
			final ItemType itemType = ItemType.fromOrdinal(viewType);

			if (itemType == null) {
				throw new IllegalStateException("Unknown list item type");
			}
			final RecyclerView.ViewHolder holder;
			switch (itemType) {
				case TOOLBAR:
					View view = mInflater.inflate(R.layout.fragment_contact__toolbar_listview_item, parent, false);
					// The toolbar row hosts its own Toolbar, which the parent ContactsFragment
					// sets up for the UPDATES screen; the cast requires that the parent fragment
					// is a ContactsFragment.
					final Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_contact__toolbar_listview_item__filterToolbar);
					((ContactsFragment) getParentFragment()).onPrepareToolbarFilterMenuItem(toolbar, MainActivityScreen.UPDATES);
					// RecyclerView.ViewHolder is abstract, so the toolbar row uses an empty
					// anonymous subclass.
					holder = new RecyclerView.ViewHolder(view) {
					};
					break;
				case CONTACT:
					final View convertView = mInflater.inflate(R.layout.fragment_updates__listview_item, parent, false);
					final ViewHolder vHolder = new ViewHolder(convertView);
                    // One listener is created per holder, and it reads the holder's position at
                    // click time, so a recycled holder opens whichever contact it currently shows.
                    convertView.setOnClickListener(v -> {
                        final Activity activity = getActivity();
                        if (!isAdded() || ActivityUtils.isActivityFinishing(activity)) {
                            return;
                        }
                        final ListItem item = mItemsFilter.getItem(vHolder.getAdapterPosition());
                        if(item == null){
                            return;
                        }
                        final SyncDeviceContact data = item.data;
                        final Intent intent = new Intent(activity, ContactDetailsActivity.class);
                        intent.putExtra("extra_sync\u05b9device\u05b9contact", data);
                        // The contact is added under an extra key, then prepareIntent adds the
                        // contact, the holder's cached avatar bitmap and the analyzer class before
                        // the details screen starts with a slide-from-bottom animation.
                        ContactDetailsActivity.prepareIntent(intent, data, vHolder.getCachedBitmap(), ContactDetailsAnalyzer.class);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_and_fade_in_from_bottom, R.anim.slide_out_and_fade_out_to_bottom);
                    });
					holder = vHolder;
					break;
				default:
					throw new IllegalStateException("Unknown list item type");
			}

			return holder;
		}

		public void setData(final ArrayList<SyncDeviceContact> contactList) {
            // Headers are upper-cased with the device's default locale.
            final Locale locale = Locale.getDefault();
			mItems.clear();

			// An empty or null list adds no toolbar row either, so the adapter has zero items and
			// the empty view shows.
			if (!CollectionUtils.isEmpty(contactList)) {
				String currentHeader;
				mItems.add(new ListItem(ItemType.TOOLBAR, "", null));
				for (final SyncDeviceContact contact : contactList) {
					final String name = contact.getDisplayName();
					currentHeader = TextUtils.isEmpty(name) ?  "" : name.substring(0, 1).toUpperCase(locale);
                    mItems.add(new ListItem(ItemType.CONTACT, currentHeader, contact));
				}
			}
			// Headers are rebuilt before notifying, so the decoration and the rows describe the
			// same data.
			recreateHeaders();
			notifyDataSetChanged();
			mEmptyView.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
		}
	}

	@SuppressWarnings("FieldCanBeLocal")
	private static final int CONTACTS_UPDATES_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId();

	/**
	 * Pixel size for contact avatars, read from a dimension resource in onCreateView and passed to
	 * the image loader.
	 */
	private int CONTACT_PHOTO_IMAGE_SIZE;

	private LayoutInflater mInflater;

	@SuppressWarnings("FieldCanBeLocal")
	private final UpdatesAdapter mAdapter = new UpdatesAdapter();

	private ViewSwitcher mViewSwitcher;
	private View mLoaderContainer;
	private View mEmptyView;
	/**
	 * Pool used by the circular image loader for avatar loads; onDestroy shuts it down.
	 */
	private final AsyncTaskThreadPool mAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 2, 10);
	private final ContactImagesManager mContactImagesManager = ContactImagesManager.INSTANCE;

	private RecyclerViewFastScroller mFastScroller;

	/**
	 * Stays false until the first load is delivered, so performSearch ignores queries typed before
	 * any data exists.
	 */
	private boolean mIsReadyToSearch;

	/**
	 * When no loader exists or the current one has already delivered, a fresh loader is started at
	 * once. Otherwise the running loader is flagged, so onLoadFinished discards its result and
	 * reloads.
	 */
	private final ContactsChangeListener mABChangesListener = () -> {
		final FragmentActivity activity = getActivity();
		if (!isAdded() || ActivityUtils.isActivityFinishing(activity)) {
			return;
		}
		final ContactsUpdatesLoader loader = (ContactsUpdatesLoader) LoaderManager.getInstance(activity).<ArrayList<SyncDeviceContact>>getLoader(CONTACTS_UPDATES_LOADER_ID);
		if (loader == null || loader.getHasResult()) {
			refreshContactsList(true);
		} else {
			loader.markedAsDirty = true;
		}
	};

	@RequiresPermission(Manifest.permission.READ_CONTACTS)
	private void refreshContactsList(final boolean isNewLoader) {
		final LoaderManager loaderManager = LoaderManager.getInstance(getActivity());
		final ContactsUpdatesLoader loader = (ContactsUpdatesLoader) loaderManager.<ArrayList<SyncDeviceContact>>getLoader(CONTACTS_UPDATES_LOADER_ID);

		final boolean hasPermissions = PermissionManager.INSTANCE.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS);
		if(!hasPermissions){
			loaderManager.destroyLoader(CONTACTS_UPDATES_LOADER_ID);
			setIsLoading(true);
			return;
		}

		if (isNewLoader) {
			loaderManager.destroyLoader(CONTACTS_UPDATES_LOADER_ID);
			if (mAdapter.getItemCount() == 0) {
				setIsLoading(loader == null || !loader.getHasResult());
			}
		} else {
			if (loader == null) {
				setIsLoading(true);
			} else if (loader.isDirty()) {
				if (mAdapter.getItemCount() == 0) {
					setIsLoading(true);
				}
				loaderManager.destroyLoader(CONTACTS_UPDATES_LOADER_ID);
			}
		}

		loaderManager.initLoader(CONTACTS_UPDATES_LOADER_ID, null, new SimpleLoaderCallbacks<ArrayList<SyncDeviceContact>>() {
			@SuppressLint("MissingPermission")
			@RequiresPermission(Manifest.permission.READ_CONTACTS)
			@Override
			public Loader<ArrayList<SyncDeviceContact>> onCreateLoader(int id, Bundle args) {
				return new ContactsUpdatesLoader(getActivity());
			}

			@SuppressLint("MissingPermission")
			@Override
			public void onLoadFinished(Loader<ArrayList<SyncDeviceContact>> loader, final ArrayList<SyncDeviceContact> loadedItems) {
				// Results arriving after the fragment detached or the activity started finishing
				// are dropped.
				final Activity activity = getActivity();
				if (!isAdded() || ActivityUtils.isActivityFinishing(activity)) {
					return;
				}

				final ContactsUpdatesLoader l = (ContactsUpdatesLoader) loader;
				// Data changed during the load, so the result is discarded and
				// refreshContactsList(false) destroys and restarts the dirty loader.
				if (l.isDirty()) {
					refreshContactsList(false);
					return;
				}

				// Applying data, hiding the spinner and enabling search happen together; the
				// parent is told whether the list is empty so it can adjust its search UI.
				mAdapter.setData(loadedItems);
				setIsLoading(false);
				mIsReadyToSearch = true;
				((ContactsFragment) getParentFragment()).updateSearchUi(loadedItems.isEmpty());
			}
		});
	}

	/**
	 * Takes the sync date once, at construction. With no stored date it uses the time of
	 * construction, so only contacts updated after that moment count as updates.
	 */
	private static class ContactsUpdatesLoader extends AsyncLoaderBase<ArrayList<SyncDeviceContact>> {
		private final DeviceContactsManager deviceContactsManager;
		private final Calendar lastSyncTime = Calendar.getInstance();
		long fetchTimestamp;
		public boolean markedAsDirty;

		@RequiresPermission(Manifest.permission.READ_CONTACTS)
		public ContactsUpdatesLoader(Context context) {
			super(context);
			// Starting at Long.MIN_VALUE makes isDirty report true before the first fetch, unless
			// both device timestamps are also Long.MIN_VALUE.
			fetchTimestamp = Long.MIN_VALUE;

			deviceContactsManager = DeviceContactsManager.INSTANCE;

			final Date timestamp = PrefsStore.INSTANCE.getLastSyncDate();
			lastSyncTime.setTime((timestamp == null) ? new Date() : timestamp);
		}

		/**
		 * A loader counts as dirty when it was flagged by the change listener, when a stored sync
		 * date differs from the one taken at construction, or when the device contacts or accounts
		 * timestamp is newer than this loader's last fetch. A sync date that has become null skips
		 * the date check.
		 */
		public boolean isDirty() {
			if (markedAsDirty) {
				return true;
			}

			final Date timestamp = PrefsStore.INSTANCE.getLastSyncDate();
			final Calendar calendarTimestamp = Calendar.getInstance();
			if (timestamp != null) {
				calendarTimestamp.setTime(timestamp);
			}

			// Dirty if the sync date changed since this loader was built.
			// Otherwise the loader is dirty only when contacts or accounts changed after its
			// fetch.
			if (timestamp != null && !calendarTimestamp.equals(lastSyncTime)) {
				return true;
			}

			// dirty when the device contacts changed after the last fetch
			return fetchTimestamp < Math.max(deviceContactsManager.getContactsTimestamp(), deviceContactsManager.getAccountsTimestamp());
		}

		@SuppressLint("MissingPermission")
		@RequiresPermission(Manifest.permission.READ_CONTACTS)
		@Override
		public ArrayList<SyncDeviceContact> loadInBackground() {
			final List<SyncDeviceContact> contacts = deviceContactsManager.getContacts(true);
			// The later of the contacts and accounts timestamps is recorded as this fetch's time,
			// which isDirty compares against.
			fetchTimestamp = Math.max(deviceContactsManager.getContactsTimestamp(), deviceContactsManager.getAccountsTimestamp());

			final ArrayList<SyncDeviceContact> updatesList = new ArrayList<>();

			if (CollectionUtils.isEmpty(contacts)) {
				return updatesList;
			}


			Calendar calendar = Calendar.getInstance();

			// Contacts without metadata or a header are skipped.
			for (final SyncDeviceContact contact : contacts) {
				if (contact.getMetadata() == null || contact.getMetadata().getHeader() == null) {
					continue;
				}

				calendar.setTimeInMillis(contact.getMetadata().getHeader().getDateUpdated());
				// The comparison is strict, so a contact updated exactly at the sync time is not
				// listed.
				if (calendar.after(lastSyncTime)) {
					updatesList.add(contact);
				}
			}

			// Sorted by display name with StringUtils.compareNames, which gives the alphabetical
			// order the first-letter headers follow.
			Collections.sort(updatesList, (contact1, contact2) ->
					StringUtils.compareNames(contact1.getDisplayName(), contact2.getDisplayName(), true));
			return updatesList;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		CONTACT_PHOTO_IMAGE_SIZE = getResources().getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size);

		View view = mInflater.inflate(R.layout.fragment_updates, container, false);

		// The empty-state image only appears in portrait orientation.
		view.findViewById(R.id.fragment_updates__emptyListImageView).setVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? View.VISIBLE :View.GONE);

		((ContactsFragment) getParentFragment()).onPrepareToolbarFilterMenuItem(((Toolbar) view.findViewById(R.id.fragment_updates__filterToolbar)), MainActivityScreen.UPDATES);

		mRecyclerView = (RecyclerView) view.findViewById(android.R.id.list);
		mEmptyView = view.findViewById(android.R.id.empty);
		mViewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
		mLoaderContainer = view.findViewById(R.id.loaderContainer);

		// The loader and empty views get the parent's expanded content height.
		mLoaderContainer.getLayoutParams().height = mEmptyView.getLayoutParams().height = ((ContactsFragment) getParentFragment()).getContentHeightWhenExpanded();

		final LinearLayoutManager layoutManager =
				new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
					@Override
					@SuppressWarnings("ConstantConditions")
					public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
						super.onLayoutChildren(recycler, state);
						if (mAdapter.mItemsFilter.isFiltered()) {
							mFastScroller.setVisibility(View.GONE);
							return;
						}

						int firstVisibleItemPosition = findFirstVisibleItemPosition();
						if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
							mFastScroller.setVisibility(View.GONE);
							return;
						}

						// Despite its name, this holds the last visible position.
						int firstCompletelyVisibleItemPosition = findLastVisibleItemPosition();
						int visibleRange = firstCompletelyVisibleItemPosition - firstVisibleItemPosition + 1;

						mFastScroller.setVisibility(mAdapter.getItemCount() > visibleRange ? View.VISIBLE : View.GONE);
					}
				};

		mRecyclerView.setLayoutManager(layoutManager);

		final View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
			boolean hasHandledHidingKeyboard = false;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!hasHandledHidingKeyboard) {
					UiUtils.hideKeyboard(getActivity());
					hasHandledHidingKeyboard = true;
				} else {
					switch (event.getAction()) {
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							hasHandledHidingKeyboard = false;
							break;
					}
				}
				return false;
			}
		};

		mRecyclerView.setOnTouchListener(hideKeyboardTouchListener);

		mRecyclerView.setAdapter(mAdapter);

		mFastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastscroller);
		mFastScroller.setRecyclerView(mRecyclerView);
		mFastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mAsyncTaskThreadPool.shutdown(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The change listener is registered only while the fragment is resumed, so no reloads are
		// triggered from the background.
		DeviceContactsManager.INSTANCE.removeContactsChangeListener(mABChangesListener);
	}

	@SuppressLint("MissingPermission")
	@Override
	public void onResume() {
		super.onResume();

		DeviceContactsManager.INSTANCE.addContactsChangeListener(mABChangesListener);

		// Every resume forces a new loader, so returning to the screen always reloads the updates.
		refreshContactsList(true);
	}

	/**
	 * Showing goes through UiUtils. Hiding flips back only when the loader container is the
	 * current child, so repeated false calls leave the list visible instead of toggling.
	 */
	private void setIsLoading(final boolean isLoading) {
		if (isLoading) {
			UiUtils.showLoader(mViewSwitcher, mLoaderContainer);
		} else {
			if (mViewSwitcher.getCurrentView() == mLoaderContainer) {
				mViewSwitcher.showPrevious();
			}
		}
	}

	@Override
	public void performSearch(final String query, final boolean skipFadeIn) {
		// Queries are ignored until the first load is delivered; when skipFadeIn is set, the
		// filtered list is scrolled back to the top.
		if (mIsReadyToSearch) {
			mAdapter.filter(query);
			if (skipFadeIn) {
				mRecyclerView.scrollToPosition(0);
			}
		}
	}

	@Override
	public void deleteSelectedItems() {
	}
}
