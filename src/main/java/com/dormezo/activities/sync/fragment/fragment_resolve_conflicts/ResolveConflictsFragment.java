/*
 * Lists contacts whose matches need resolving, sorted by display name, and hands the list back to
 * a listener when the user presses OK. The list lives in a static field set through
 * setContactsData, so every instance shares it and it outlives any single fragment. onDestroy
 * clears it only when the activity is going away for good. onActivityCreated sorts the list in
 * place and binds it to a ResolveConflictsFragmentAdapter, and tapping a row opens a
 * ContactMatcherFragment through SyncActivity. Image loads started by the adapter are cancelled in
 * onPause.
 */
package com.dormezo.activities.sync.fragment.fragment_resolve_conflicts;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dormezo.activities.sync.SyncActivity;
import com.dormezo.activities.sync.event_handlers.UiSyncNewMatchesFoundEventHandler;
import com.dormezo.activities.sync.fragment.ContactMatcherFragment;
import com.dormezo.activities.sync.fragment.OnBackPressListener;
import com.dormezo.activities.sync.list_adapters.ContactExtraData;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.collections.CollectionUtils;
import unnamed.ActivityUtils;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.ui.BaseFragment;
import com.dormezo.utils.analytics.AnalyticsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResolveConflictsFragment extends BaseFragment implements OnBackPressListener {
	/**
	 * Static so the data survives fragment recreation; it must be set before onActivityCreated,
	 * because sorting and the adapter both read it.
	 */
	private static ArrayList<ContactExtraData> sContactsData;

	private ListView mListView;
	private IResolveConflictsListener mResolveConflictsListener;
	private UiSyncNewMatchesFoundEventHandler.OnBackKeyPressedListener mOnBackPressListener;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_solve_match, container, false);

		this.mListView = rootView.findViewById(R.id.fragment_solve_match__listView);

		return rootView;
	}

	private ListAdapter createAdapter() {
		return new ResolveConflictsFragmentAdapter(getActivity(), sContactsData);
	}

	private void sortContacts() {
		// Skips sorting when the list is null or empty.
		if (!CollectionUtils.isEmpty(sContactsData)) {
			Collections.sort(sContactsData,
							 (o1, o2) -> {
								 return StringUtils.compare(o1.getContactEntity().getContact().displayName, o2.getContactEntity().getContact().displayName, true);
							 });

		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sortContacts();

		mListView.setDivider(null);
		mListView.setAdapter(createAdapter());
		mListView.setOnItemClickListener((parent, view, position, id) -> {
			ContactExtraData item = ((ResolveConflictsFragmentAdapter) mListView.getAdapter()).getItem(position);

			ContactMatcherFragment fragment = new ContactMatcherFragment();
			// Opens the matcher with true as the second argument to setContact, unlike manual
			// matching, which passes false.
			fragment.setContact(item, true);
			((SyncActivity) getActivity()).showFragment(fragment);
		});
	}

	public void setResolveConflictsListener(final IResolveConflictsListener resolveConflictsListener) {
		this.mResolveConflictsListener = resolveConflictsListener;
	}

	public void setContactsData(final ArrayList<ContactExtraData> contactsData) {
		ResolveConflictsFragment.sContactsData = contactsData;
	}

	public void setOnBackKeyPressedListener(final UiSyncNewMatchesFoundEventHandler.OnBackKeyPressedListener onBackPressedListener){
		this.mOnBackPressListener = onBackPressedListener;
	}

	@Override
	public boolean onBackPressed() {
		// Always returns true: with a listener set, the listener decides what back does; otherwise
		// this fragment pops the back stack itself.
		if(mOnBackPressListener != null){
			mOnBackPressListener.onBackKeyPressed(this);
			return true;
		}else{
			getActivity().getSupportFragmentManager().popBackStack();

			return true;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Activity activity = getActivity();
		// Keeps the static list across configuration changes. It is dropped when no activity is
		// attached, or when ActivityUtils.isFinishingOrDestroyed holds and the activity is not
		// changing configurations.
		if (activity == null || (ActivityUtils.isFinishingOrDestroyed(activity) && !activity.isChangingConfigurations())){
			sContactsData = null;
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		MenuItem nextMenuItem = menu.add(Menu.NONE, R.id.fragment_solve_match__nextMenuItem, 0, R.string.activity_sync__action_item_ok);
		nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		UiUtils.setMenuItemClickListener(nextMenuItem,
				  () -> {
					  AnalyticsService.INSTANCE.trackSyncEvent(AnalyticsService.SyncEvent.PRESSED_ON_NEXT_IN_RESOLVE_CONFLICTS_FRAGMENT);

					  // With no listener set, pressing OK only records the analytics event; the
					  // list passed on may be null if onDestroy has already cleared it.
					  if (mResolveConflictsListener != null) {
						  mResolveConflictsListener.onDoneResolvingConflicts(sContactsData);
					  }
				  });
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The Up arrow shares the back-press logic.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		ActionBar activityActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		activityActionBar.setDisplayShowHomeEnabled(false);
		activityActionBar.setDisplayShowTitleEnabled(true);
		activityActionBar.setTitle(R.string.fragment_solve_match__actionbar_title);
		activityActionBar.setDisplayHomeAsUpEnabled(true);
		activityActionBar.show();
	}

	@Override
	public void onPause() {
		// Stops pending image loads when the screen leaves the foreground; the checks guard the
		// cast, since the list view may have no adapter yet.
		if(mListView != null && mListView.getAdapter() != null && mListView.getAdapter() instanceof ResolveConflictsFragmentAdapter) {
			((ResolveConflictsFragmentAdapter) mListView.getAdapter()).cancelAllTasks();
		}

		super.onPause();
	}

	public interface IResolveConflictsListener {
		void onDoneResolvingConflicts(final List<ContactExtraData> contactsData);
	}
}
