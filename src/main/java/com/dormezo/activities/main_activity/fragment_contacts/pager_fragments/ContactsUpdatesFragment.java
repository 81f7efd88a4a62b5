/*
 * Shows the contacts that have field updates in a searchable list with alphabetical sections; each
 * row has a photo and icons for the kinds of fields that changed. onResume calls loadUpdates,
 * which hides the empty message, saves the scroll state, shows the loader and runs a
 * LoadUpdatesTask. That task gets a calendar set from AppConfig.getLastUpdatesViewDate, or to now,
 * along with the stored date itself. onPageSelected slides the sync-stats banner back in when it
 * is enabled and stores the current time through AppConfig.setLastUpdatesViewTime. The task pool
 * is shared with row photo loading and is cleared on pause and before each reload.
 */
package com.dormezo.activities.main_activity.fragment_contacts.pager_fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dormezo.activities.main_activity.fragment_block.ContactImageLoader;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment;
import com.dormezo.device.update.ContactUpdatesHolder;
import com.dormezo.general.cache.ContactImageCache;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldType;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.prefs.app.AppConfig;
import com.dormezo.tools.CollectionUtil;
import com.dormezo.tools.StringService;
import com.dormezo.tools.ViewUtil;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;
import com.dormezo.tools.ui.customViews.CircularContactView;
import com.dormezo.tools.ui.customViews.pinned_header_listview.PinnedHeaderListView;
import com.dormezo.tools.ui.customViews.pinned_header_listview.SearchablePinnedHeaderListViewAdapter;
import com.dormezo.tools.ui.customViews.pinned_header_listview.StringArrayAlphabetIndexer;
import com.dormezo.tools.ui.interfaces.ISearchable;
import com.dormezo.ui.BaseSupportFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The updates fragment to show updates
 */
public class ContactsUpdatesFragment extends BaseSupportFragment implements ContactsFragment.OnPageSelectedListener, ISearchable
{
	private static final String TAG = ContactsUpdatesFragment.class.getCanonicalName();
	private static final String LIST_VIEW_STATE_KEY = TAG+":listViewState";

	private final AsyncTaskThreadPool taskPool;
	private LayoutInflater inflater;
	/**
	 * Weak reference to the inflated root, reused by onCreateView while it is still reachable so
	 * the child-view fields stay valid without a second lookup.
	 */
	private WeakReference<View> viewRef;
	private Parcelable listViewState = null;

	UpdatesAdapter adapter;
	/**
	 * Image cache that the adapter receives through its constructor.
	 */
	final ContactImageCache photoLoader;
	PinnedHeaderListView listView;
	String searchQuery;
	/**
	 * Set to false in onCreateView and in onActivityResult; while it is true, loadUpdates does
	 * nothing.
	 */
	boolean loading;

	private ViewSwitcher viewSwitcher;
	private View loaderContainer;
	/**
	 * Banner views. The container is visible only if AppConfig.shouldShowSyncStats was true when
	 * the root was inflated, and onPageSelected may animate it back into place.
	 */
	TextView syncStatsView;
	View syncStatsContainer;
	private View syncStatsDismissButton;
	TextView noUpdatesView;

	@Override
	public void onResume()
	{
		super.onResume();

		loadUpdates();
	}

	public ContactsUpdatesFragment()
	{
		super();
		this.taskPool = new AsyncTaskThreadPool(1, 2, 10);
		this.photoLoader = new ContactImageCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		// The guard is cleared on every onCreateView, even when the old root is reused, so the
		// next onResume can start a load.
		loading = false;

		if (null != savedInstanceState)
		{
			this.listViewState = savedInstanceState.getParcelable(LIST_VIEW_STATE_KEY);
		}

		View result = null;
		if (null != this.viewRef)
		{
			result = this.viewRef.get();
		}

		// A reused root is detached from any earlier parent, because Android does not let a view
		// have two parents.
		if (null != result)
		{
			ViewParent parent = result.getParent();
			if (null != parent)
			{
				if (parent instanceof ViewGroup)
				{
					((ViewGroup) parent).removeView(result);
				}
			}
		} else
		{
			result = this.inflater.inflate(R.layout.fragment_updates, container, false);
			this.viewRef = new WeakReference<>(result);

			this.listView = (PinnedHeaderListView) result.findViewById(android.R.id.list);

			this.viewSwitcher = (ViewSwitcher) result.findViewById(R.id.viewSwitcher);
			this.loaderContainer = result.findViewById(R.id.loaderContainer);
			this.syncStatsView = (TextView) result.findViewById(R.id.fragment_updates__syncStatsTextView);
			this.syncStatsDismissButton = result.findViewById(R.id.fragment_updates__syncStatsDismissButton);
			this.syncStatsContainer = result.findViewById(R.id.fragment_updates__syncStatsContainer);
			// Banner visibility and its dismiss handler are decided only on a fresh inflation; a
			// reused root keeps the state it got when it was first created.
			if(AppConfig.getInstance().shouldShowSyncStats())
			{
				this.syncStatsContainer.setVisibility(View.VISIBLE);
				this.syncStatsDismissButton.setOnClickListener(new DismissStatsClickListener(this));
			}else
			{
				this.syncStatsContainer.setVisibility(View.GONE);
			}
			this.noUpdatesView = (TextView) result.findViewById(R.id.fragment_updates__noUupdatesTextView);
		}

		return result;
	}

	final void setLoading(boolean val)
	{
		if (val)
		{
			ViewUtil.setViewToSwitchTo(this.viewSwitcher, this.loaderContainer);
		} else
		{
			if (this.viewSwitcher.getCurrentView() == this.loaderContainer)
			{
				this.viewSwitcher.showPrevious();
			}
		}
	}

	private void loadUpdates()
	{
		if (!this.loading)
		{
			//cancel the running task
			this.taskPool.cancelAllTasks(true);

			// The empty-updates message is hidden before each load, together with switching to the
			// loader.
			this.noUpdatesView.setVisibility(View.GONE);
			this.listViewState = this.listView.onSaveInstanceState();
			setLoading(true);

			// When no last-view date is stored, the calendar is set to the current time. The task
			// still receives prevDate unchanged, null included. For example, on a first run
			// prevDate is null and the calendar holds now.
			Calendar instance = Calendar.getInstance();
			Date prevDate = AppConfig.getInstance().getLastUpdatesViewDate();
			instance.setTime(null != prevDate ? prevDate : new Date());

			LoadUpdatesTask task = new LoadUpdatesTask(this, instance, prevDate);
			this.taskPool.runAsyncTask(task);
		}
	}

	/**
	 * Needs the adapter and the inflater to be set. It applies the pinned header colours, sets the
	 * adapter as both list adapter and scroll listener, inflates the side header and adds the
	 * click handler. It then restores the saved scroll state when one exists.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	final void setupListView()
	{
		this.adapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.side_pinned_header_background));
		this.adapter.setPinnedHeaderTextColor(getResources().getColor(R.color.side_pinned_header_text));

		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(this.adapter);
		this.listView.setPinnedHeaderView(this.inflater.inflate(R.layout.pinned_header_listview_side_header, this.listView, false));
		this.listView.setOnItemClickListener(new UpdateClickListener(this));

		if (null != this.listViewState)
		{
			this.listView.onRestoreInstanceState(this.listViewState);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Cancels every task in the pool, including the image loads queued by getView. It then
		// saves the scroll position for the next restore.
		this.taskPool.cancelAllTasks(true);

		this.listViewState = this.listView.onSaveInstanceState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		this.listViewState = this.listView.onSaveInstanceState();

		outState.putParcelable(LIST_VIEW_STATE_KEY, this.listViewState);

		super.onSaveInstanceState(outState);

		// If nothing was stored, a placeholder string entry keeps the saved bundle from being
		// empty.
		if (outState.isEmpty())
		{
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "http://code.google.com/p/android/issues/detail?id=19917");
		}
	}

	/**
	 * The query is stored even before the adapter exists. With an adapter, the list is filtered
	 * through doFilter, and pinned headers are shown only when StringService reports the query
	 * empty.
	 */
	public void performSearch(String query)
	{
		this.searchQuery = query;

		if (null != this.adapter)
		{
			this.adapter.getFilter().filter(query);
			this.adapter.setHeaderViewVisible(StringService.isEmpty(this.searchQuery));
		}
	}

	@Override
	public void onPageSelected()
	{
		// The banner is animated back only when stats are enabled, the container exists and its
		// translationY is not 0; a value of 0 means it is already in place. The last-view time is
		// stored on every page selection, whatever the banner state.
		if(AppConfig.getInstance().shouldShowSyncStats() && this.syncStatsContainer!=null)
		{
			if(syncStatsContainer.getTranslationY()!=0)
			{
				syncStatsContainer.setVisibility(View.VISIBLE);
				syncStatsContainer.animate().translationY(0).start();
			}
		}

		AppConfig.getInstance().setLastUpdatesViewTime(System.currentTimeMillis());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// For request code 1001 the loading guard is cleared first, so loadUpdates is not skipped,
		// and the updates are reloaded.
		if (requestCode == 1001)
		{
			loading = false;
			loadUpdates();
		}
	}

	class UpdatesAdapter extends SearchablePinnedHeaderListViewAdapter
	{
		private ArrayList<SyncDeviceContact> contacts;
		private boolean lastFilterEmpty = false;
		private final ContactImageLoader binder;
		private final ContactImageCache photoLoader;

		protected final int imageSize;

		/**
		 * The cache is passed in by the caller instead of being read from the fragment's field.
		 * setContacts runs before it is assigned, and setContacts itself touches only the list and
		 * the section indexer.
		 */
		public UpdatesAdapter(ArrayList<SyncDeviceContact> contacts, ContactImageCache photoLoader)
		{
			super();

			this.binder = new ContactImageLoader(getActivity());
			setContacts(contacts);

			this.photoLoader = photoLoader;

			this.imageSize = getResources().getDimensionPixelSize(R.dimen.circular_contact_imageview_size);
		}

		/**
		 * The section indexer is rebuilt from the display names in list order.
		 */
		public void setContacts(ArrayList<SyncDeviceContact> contacts)
		{
			this.contacts = contacts;
			String[] displayNames = getDisplayNames(this.contacts);
			setSectionIndexer(new StringArrayAlphabetIndexer(displayNames, true));
		}

		/**
		 * A null list yields an empty array; each contact adds whatever getDisplayName returns.
		 */
		private String[] getDisplayNames(List<SyncDeviceContact> contacts)
		{
			ArrayList<String> displayNames = new ArrayList<>();
			if (null != contacts)
			{
				for (SyncDeviceContact contact : contacts)
				{
					displayNames.add(contact.getDisplayName());
				}
			}

			return displayNames.toArray(new String[displayNames.size()]);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Holder fields are looked up once for each new row and kept in the tag, so recycled
			// rows reuse them.
			View resultView = convertView;

			final UpdatesViewHolder holder;
			if (null == resultView)
			{
				resultView = inflater.inflate(R.layout.fragment_updates__listview_item, parent, false);
				holder = new UpdatesViewHolder(resultView);

				holder.headerView = (TextView) resultView.findViewById(R.id.header_text);
				holder.friendPhotoView = (CircularContactView) resultView.findViewById(R.id.contactPhotoImageView);
				holder.nameView = (TextView) resultView.findViewById(R.id.friendNameTextView);

				holder.updateIcons.put(SyncFieldType.BIRTHDATE, (ImageView) resultView.findViewById(R.id.birthdayUpdateImageView));
				holder.updateIcons.put(SyncFieldType.EMAIL, (ImageView) resultView.findViewById(R.id.emailUpdateImageView));
				holder.updateIcons.put(SyncFieldType.JOB_TITLE, (ImageView) resultView.findViewById(R.id.jobUpdateImageView));
				holder.updateIcons.put(SyncFieldType.PHOTO, (ImageView) resultView.findViewById(R.id.photoUpdateImageView));
				holder.updateIcons.put(SyncFieldType.WEBSITE, (ImageView) resultView.findViewById(R.id.websiteUpdateImageView));
				holder.updateIcons.put(SyncFieldType.ADDRESS, (ImageView) resultView.findViewById(R.id.addressUpdateImageView));
				holder.updateIcons.put(SyncFieldType.PHONE, (ImageView) resultView.findViewById(R.id.phoneUpdateImageView));

				resultView.setTag(holder);
			} else
			{
				holder = (UpdatesViewHolder) resultView.getTag();
			}

			SyncDeviceContact contact = (SyncDeviceContact) getItem(position);

			String name = contact.getDisplayName();
			holder.nameView.setText(name);

			String key = contact.getContactKey();
			// The photo lookup uses the number of the first phone field, cast to PhoneSyncField,
			// or an empty string when the contact has no phones.
			String phoneNumber = CollectionUtil.isEmpty(contact.getPhones()) ? "" : ((PhoneSyncField) contact.getPhones().get(0)).getPhone().getNumber();
			this.binder.loadContactImage(photoLoader, taskPool, phoneNumber, key, name, this.imageSize, true, holder);

			// All icons are hidden first, so a recycled row never keeps the previous contact's
			// update icons.
			for (ImageView imageView : holder.updateIcons.values())
			{
				imageView.setVisibility(View.GONE);
			}

			ContactUpdatesHolder updatesHolder = contact.getMetadata().getHeader().getUpdatesHolder();
			if (null != updatesHolder)
			{
				for (SyncField update : updatesHolder.getAllUpdates())
				{
					// COMPANY and JOB_TITLE share the job icon, and ADDRESS, EMAIL, PHONE and
					// WEBSITE each show their own icon. Any other type shows an icon only if the
					// map holds one for it, for example BIRTHDATE or PHOTO. Types with no icon are
					// ignored.
					switch (update.getType())
					{
						case COMPANY:
						case JOB_TITLE:
						{
							holder.updateIcons.get(SyncFieldType.JOB_TITLE).setVisibility(View.VISIBLE);
							break;
						}

						case ADDRESS:
						{
							holder.updateIcons.get(SyncFieldType.ADDRESS).setVisibility(View.VISIBLE);
							break;
						}

						case EMAIL:
						{
							holder.updateIcons.get(SyncFieldType.EMAIL).setVisibility(View.VISIBLE);
							break;
						}

						case PHONE:
						{
							holder.updateIcons.get(SyncFieldType.PHONE).setVisibility(View.VISIBLE);
							break;
						}

						case WEBSITE:
						{
							holder.updateIcons.get(SyncFieldType.WEBSITE).setVisibility(View.VISIBLE);
							break;
						}

						default:
						{
							ImageView icon = holder.updateIcons.get(update.getType());
							if (null != icon)
							{
								icon.setVisibility(View.VISIBLE);
							}
							break;
						}
					}
				}
			}

			bindSectionHeader(holder.headerView, null, position);
			return resultView;
		}

		/**
		 * An empty query accepts every contact. Otherwise the display name is tested with
		 * StringService.containsIgnoreUpperCase. lastFilterEmpty records whether the last query
		 * checked was empty.
		 */
		public boolean matches(SyncDeviceContact syncDeviceContact, CharSequence s)
		{
			this.lastFilterEmpty = StringService.isEmpty(s);
			if (this.lastFilterEmpty)
				return true;
			else
				return StringService.containsIgnoreUpperCase(syncDeviceContact.getDisplayName(), s.toString());
		}

		@Override
		public boolean doFilter(Object listObject, CharSequence charSequence)
		{
			return matches((SyncDeviceContact) listObject, charSequence);
		}

		@Override
		public ArrayList<SyncDeviceContact> getOriginalList()
		{
			return this.contacts;
		}
	}

	/**
	 * Holder whose view fields are filled by getView after construction. updateIcons maps seven
	 * field types to their icon views, and getCircularContactView gives ContactImageLoader the
	 * photo view.
	 */
	private static class UpdatesViewHolder extends ContactImageLoader.BaseViewHolder
	{
		public CircularContactView friendPhotoView;
		TextView nameView;
		Map<SyncFieldType, ImageView> updateIcons;
		TextView headerView;

		public UpdatesViewHolder(View view)
		{
			super(view);

			this.updateIcons = new HashMap<>();
		}

		@Override
		public CircularContactView getCircularContactView()
		{
			return this.friendPhotoView;
		}
	}
}
