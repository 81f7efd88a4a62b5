/*
 * Shows the device's contacts in a searchable list with pinned alphabetical section headers, a
 * photo on each row and badges for matched social networks. onResume calls loadContacts, which
 * cancels pending work, saves the scroll position, shows the loader and runs a LoadContactsTask on
 * the fragment's task pool. setLoading and setupListView are package-visible, so other classes in
 * the package can call them to hide the loader and bind an adapter. The scroll state in
 * listViewState is captured on pause, on reload and when instance state is saved, and it is
 * restored whenever setupListView binds the adapter. The fragment registers its own
 * ContactsListener with ContactBlockManager only between onStart and onStop.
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dormezo.activities.main_activity.fragment_block.ContactImageLoader;
import com.dormezo.managers.ContactBlockManager;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.general.cache.ContactImageCache;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.syncmeapp.R;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contacts list fragment
 */
public class ContactsListFragment extends BaseSupportFragment implements ISearchable
{
	private static final String TAG = ContactsListFragment.class.getCanonicalName();
	private ViewSwitcher viewSwitcher;
	private View loaderContainer;
	/**
	 * Weak reference to the inflated root. onCreateView reuses it while it is still reachable, so
	 * the list and its child views are not rebuilt each time.
	 */
	private WeakReference<View> viewRef;
	private final ContactImageCache photoLoader;
	/**
	 * Scroll state of the list. It is filled from the saved bundle, on pause, on reload and on
	 * instance-state save, and setupListView restores it when it is not null.
	 */
	private Parcelable listViewState = null;

	private final AsyncTaskThreadPool taskPool;
	private LayoutInflater inflater;

	/**
	 * Last query passed to performSearch; it stays null until the first search.
	 */
	String searchQuery;
	/**
	 * Ordering applied in onActivityResult before the contacts reach the adapter. It therefore
	 * also fixes the order of the names the section indexer is built from.
	 */
	final Comparator<SyncDeviceContact> contactComparator;
	ContactsListAdapter adapter;
	PinnedHeaderListView listView;
	/**
	 * Checked by loadContacts; while it is true, a reload request is ignored.
	 */
	boolean loading;

	private static final String LIST_VIEW_STATE_KEY = TAG+":listViewState";

	/**
	 * Added to ContactBlockManager in onStart and removed in onStop, so the listener is registered
	 * only while the fragment is started.
	 */
	private final ContactBlockManager.ContactsListener contactsListener;

	public ContactsListFragment()
	{
		super();
		this.photoLoader = new ContactImageCache();
		this.taskPool = new AsyncTaskThreadPool(1, 2, 10);
		this.contactsListener = new ContactsListenerImpl(this);
		this.contactComparator = new ContactNameComparator(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		if (null != savedInstanceState)
		{
			this.listViewState = savedInstanceState.getParcelable(LIST_VIEW_STATE_KEY);
		}

		View result = null;
		if (null != this.viewRef)
		{
			result = this.viewRef.get();
		}

		// A reused root may still be attached to the container of an earlier view hierarchy, and
		// Android does not let a view have two parents, so the root is detached before it is
		// returned. The view fields still point into this root, so they are not looked up again.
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
			result = inflater.inflate(R.layout.fragment_contact, container, false);
			this.viewRef = new WeakReference<>(result);
			this.viewSwitcher = (ViewSwitcher) result.findViewById(R.id.fragment_contact__viewSwitcher);
			this.loaderContainer = result.findViewById(R.id.fragment_contact__loaderContainer);
			this.listView = (PinnedHeaderListView) result.findViewById(android.R.id.list);
			this.listView.setEnableHeaderTransparencyChanges(false);
		}

		return result;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		ContactBlockManager.getInstance().addListener(this.contactsListener);
	}

	@Override
	public void onStop()
	{
		ContactBlockManager.getInstance().removeListener(this.contactsListener);

		super.onStop();
	}

	final void setLoading(boolean val)
	{
		if (val)
		{
			ViewUtil.setViewToSwitchTo(this.viewSwitcher, this.loaderContainer);
		} else
		{
			// Flip back only when the loader is the visible child. A ViewSwitcher holds two
			// children, so a second setLoading(false) would otherwise switch back to the loader.
			if (this.viewSwitcher.getCurrentView() == this.loaderContainer)
			{
				this.viewSwitcher.showPrevious();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// For request code 1001, the current contacts are read again from ContactBlockManager,
		// sorted and pushed into the existing adapter. Nothing changes when the manager's list is
		// empty or no adapter exists yet.
		if (requestCode == 1001)
		{
			CopyOnWriteArrayList<SyncDeviceContact> contacts = ContactBlockManager.getInstance().getContacts();
			if (!CollectionUtil.isEmpty(contacts))
			{
				// The copy is the list that gets sorted, so the manager's shared list keeps its
				// own order.
				ArrayList<SyncDeviceContact> list = new ArrayList<>(contacts);
				Collections.sort(list, contactComparator);

				if (null != this.adapter)
				{
					adapter.setContacts(list);
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void loadContacts()
	{
		// Pending tasks in the pool are cancelled first. The current scroll position is saved so
		// that setupListView can restore it once an adapter is bound.
		if (!this.loading)
		{
			//cancel the running task
			this.taskPool.cancelAllTasks(true);

			this.listViewState = this.listView.onSaveInstanceState();

			setLoading(true);

			LoadContactsTask task = new LoadContactsTask(this);
			this.taskPool.runAsyncTask(task);
		}
	}

	/**
	 * Needs both the adapter and the inflater from onCreateView to be set. It applies the pinned
	 * header colours and inflates the side header view, then sets the adapter as both the list
	 * adapter and the scroll listener. It attaches the click handler last and restores the saved
	 * scroll state when one exists.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	final void setupListView()
	{
		this.adapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.side_pinned_header_background));
		this.adapter.setPinnedHeaderTextColor(getResources().getColor(R.color.side_pinned_header_text));

		this.listView.setPinnedHeaderView(this.inflater.inflate(R.layout.pinned_header_listview_side_header, this.listView, false));

		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(this.adapter);
		this.listView.setOnItemClickListener(new ContactClickListener(this));

		if (null != this.listViewState)
		{
			this.listView.onRestoreInstanceState(this.listViewState);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		this.listViewState = this.listView.onSaveInstanceState();

		// Cancels every task in the pool, including the image loads that getView queues, because
		// both share taskPool.
		this.taskPool.cancelAllTasks(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		this.listViewState = this.listView.onSaveInstanceState();

		outState.putParcelable(LIST_VIEW_STATE_KEY, this.listViewState);

		super.onSaveInstanceState(outState);

		// If neither this class nor the superclass stored anything, a placeholder string entry is
		// added so the saved bundle is never empty.
		if (outState.isEmpty())
		{
			outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "http://code.google.com/p/android/issues/detail?id=19917");
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		loadContacts();
	}

	@Override
	public void performSearch(String query)
	{
		// The query is stored even before the adapter exists. With an adapter, the list is
		// filtered through doFilter and selections are cleared. Pinned section headers are shown
		// only when StringService reports the query empty.
		this.searchQuery = query;

		if (null != this.adapter)
		{
			this.adapter.getFilter().filter(query);
			this.listView.clearChoices();

			this.adapter.setHeaderViewVisible(StringService.isEmpty(this.searchQuery));
		}
	}

	/**
	 * Adapter over the contacts. getOriginalList exposes the unfiltered list to the searchable
	 * base, and doFilter decides whether each contact stays visible under a query.
	 */
	class ContactsListAdapter extends SearchablePinnedHeaderListViewAdapter
	{
		private ArrayList<SyncDeviceContact> contacts;
		private boolean lastFilterEmpty = false;
		private final ContactImageLoader binder;
		private final int imageSize;

		public ContactsListAdapter(ArrayList<SyncDeviceContact> contacts)
		{
			super();

			this.binder = new ContactImageLoader(getActivity());
			setContacts(contacts);

			imageSize = getResources().getDimensionPixelSize(R.dimen.circular_contact_imageview_size);
		}

		/**
		 * The section indexer is rebuilt from the display names in list order, so callers pass an
		 * already sorted list.
		 */
		public void setContacts(ArrayList<SyncDeviceContact> contacts)
		{
			this.contacts = contacts;
			String[] displayNames = getDisplayNames(this.contacts);
			setSectionIndexer(new StringArrayAlphabetIndexer(displayNames, true));
		}

		/**
		 * A null list yields an empty array. Each contact adds whatever getDisplayName returns,
		 * null included.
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
			// Rows are recycled through the holder stored as the view's tag, so every piece of
			// per-row view state below is reset before it is set.
			View resultView = convertView;
			final ContactViewHolder holder;
			if (null == resultView)
			{
				resultView = inflater.inflate(R.layout.fragment_contact__listview_item, parent, false);
				holder = new ContactViewHolder(resultView);
				resultView.setTag(holder);
			} else
			{
				holder = (ContactViewHolder) resultView.getTag();
			}

			SyncDeviceContact contact = (SyncDeviceContact) getItem(position);

			String key = contact.getContactKey();
			String name = contact.getDisplayName();

			//set the name
			holder.nameView.setText(name);

			// Badges are hidden first because a recycled row may still show the previous contact's
			// networks. Then each match whose network type has a view in the holder is shown, and
			// any other type is ignored.
			for (View val : holder.networkViews.values())
			{
				val.setVisibility(View.GONE);
			}
			if (null != contact.getMetadata() && null != contact.getMetadata().getHeader())
			{
				List<Match> matches = contact.getMetadata().getHeader().getMatches();
				if (!CollectionUtil.isEmpty(matches))
				{
					for (Match match : matches)
					{
						View view = holder.networkViews.get(match.getNetworkType());
						if (null != view)
							view.setVisibility(View.VISIBLE);
					}
				}
			}
			String phoneNumber = "";
			this.binder.loadContactImage(photoLoader, taskPool, phoneNumber, key, name, this.imageSize, true, holder);

			bindSectionHeader(holder.headerView, null, position);
			return resultView;
		}

		@Override
		public boolean doFilter(Object listObject, CharSequence charSequence)
		{
			return matches((SyncDeviceContact) listObject, charSequence);
		}

		/**
		 * An empty query accepts every contact. Otherwise the display name is tested against the
		 * query with StringService.containsIgnoreUpperCase. lastFilterEmpty records whether the
		 * last query checked was empty.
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
		public ArrayList<SyncDeviceContact> getOriginalList()
		{
			return this.contacts;
		}
	}

	/**
	 * Caches a row's views. networkViews maps each of four network types to its badge view, and
	 * getCircularContactView hands ContactImageLoader the photo view to fill.
	 */
	private static class ContactViewHolder extends ContactImageLoader.BaseViewHolder
	{
		public CircularContactView friendPhotoView;
		TextView nameView;
		public Map<NetworkType, View> networkViews;
		TextView headerView;

		public ContactViewHolder(View view)
		{
			super(view);

			this.networkViews = new HashMap<>();

			this.friendPhotoView = (CircularContactView) view.findViewById(R.id.fragment_contact__listview_item__friendPhotoImageView);
			this.nameView = (TextView) view.findViewById(R.id.fragment_contact__listview_item__friendNameTextView);
			this.networkViews.put(NetworkType.FACEBOOK, view.findViewById(R.id.fragment_contact__listview_item__facebookView));
			this.networkViews.put(NetworkType.LINKEDIN, view.findViewById(R.id.fragment_contact__listview_item__linkedInView));
			this.networkViews.put(NetworkType.VK, view.findViewById(R.id.fragment_contact__listview_item__vkView));
			this.networkViews.put(NetworkType.MECARD, view.findViewById(R.id.fragment_contact__listview_item__dormezoView));

			this.headerView = (TextView) view.findViewById(R.id.header_text);
		}

		@Override
		public CircularContactView getCircularContactView()
		{
			return this.friendPhotoView;
		}
	}
}
