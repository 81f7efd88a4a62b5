/*
 * Shows a list of contacts, sorted by display name, for the user to match by hand during sync, and
 * signals completion with an event. The host hands over the list with setContactsData before the
 * activity is created. onActivityCreated sorts that list in place, builds the adapter, and shows a
 * fast scroller only when the list overflows the screen. Tapping a row opens a
 * ContactMatcherFragment through SyncActivity, and the Next menu item posts a
 * ManualMatchingDoneEvent carrying the same list. A one-time new-matches dialog is shown from
 * onStart, and whether it is still owed survives recreation through the retained instance and the
 * saved-state bundle.
 */
package com.dormezo.activities.sync.fragment.fragment_manual_matching;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.sync.matching.events.ManualMatchingDoneEvent;

import com.dormezo.activities.sync.SyncActivity;
import com.dormezo.activities.sync.event_handlers.UiSyncNewMatchesFoundEventHandler;
import com.dormezo.activities.sync.fragment.ContactMatcherFragment;
import com.dormezo.activities.sync.fragment.OnBackPressListener;
import com.dormezo.activities.sync.list_adapters.ContactExtraData;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.managers.authentication.service.AuthenticationService;
import com.dormezo.syncmecore.events.EventHandler;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.syncmecore.utils.UiUtils;
import com.dormezo.tools.ui.customViews.RecyclerViewFastScroller;
import com.dormezo.ui.BaseFragment;
import com.dormezo.utils.analytics.AnalyticsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManualMatchingFragment extends BaseFragment implements OnBackPressListener {
	private static final String NEED_TO_SHOW_NEW_MATCHES_DIALOG_BUNDLE_KEY = "NEED_TO_SHOW_NEW_MATCHES_DIALOG";

	/**
	 * Optional; when it is null, a back press here does nothing and onBackPressed just returns
	 * false.
	 */
	private UiSyncNewMatchesFoundEventHandler.OnBackKeyPressedListener mOnBackPressListener;

	private RecyclerViewFastScroller mFastScroller;
	private RecyclerView mRecyclerView;

	private ManualMatchingFragmentAdapter mAdapter;
	/**
	 * Replaced by setContactsData; the empty default lets sorting and adapter creation still run
	 * if no list was given.
	 */
	private List<ContactExtraData> mContactsWithExtraData = new ArrayList<>();

	/**
	 * True while the new-matches dialog is still owed to the user; only the dialog's dismiss
	 * listener sets it back to false.
	 */
	private boolean mNeedToShowDialog;
	/**
	 * Non-null only while a dialog built in onStart is live; reset to null on dismiss or detach so
	 * onStart can build a fresh one.
	 */
	private AlertDialog mNewMatchesDialog;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manual_matching, container, false);
		((TextView)view.findViewById(R.id.manualMatchFragmentTitleText)).setText(getString(R.string.fragment_manual_matching__upper_text_title,getString(com.zendesk.sdk.R.string.app_name)));

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		mFastScroller = (RecyclerViewFastScroller) view.findViewById(R.id.fastScroller);
		return view;
	}

	private int getTitleResId(){
		// Having no authenticated user is taken as the first sync, which selects the first-sync
		// action bar title.
		boolean isFirstTimeSync = (AuthenticationService.INSTANCE.getAuthenticatedUser() == null);
		int titleResID;
		if(isFirstTimeSync) {
			titleResID = R.string.fragment_manual_matching__actionbar_title_first_sync;
		} else {
			titleResID = R.string.fragment_manual_matching__actionbar_title_not_first_sync;
		}
		return titleResID;
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start always owes the dialog; after a restore it is owed only if
		// onSaveInstanceState found it showing, and a missing key reads as false.
		if(savedInstanceState == null){
			mNeedToShowDialog = true;
		}else{
			mNeedToShowDialog = savedInstanceState.getBoolean(NEED_TO_SHOW_NEW_MATCHES_DIALOG_BUNDLE_KEY,false);
		}

		// A retained instance does not rerun onCreate across configuration changes, so the list
		// and mNeedToShowDialog carry over.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Sorts the caller's own list in place by display name, so the list later carried by the
		// done event is in this order too.
		Collections.sort(mContactsWithExtraData,
						 (o1, o2) -> {
							 return StringUtils.compare(o1.getContactEntity().getContact().displayName, o2.getContactEntity().getContact().displayName, true);
						 });

		mAdapter = new ManualMatchingFragmentAdapter(getActivity(),
													 mRecyclerView,
													 mContactsWithExtraData,
													 contact -> {
														 // Manual matching opens the matcher with false as
														 // the second argument to setContact, while the
														 // conflicts screen passes true.
														 ContactMatcherFragment fragment = new ContactMatcherFragment();
														 fragment.setContact(contact, false);
														 ((SyncActivity) getActivity()).showFragment(fragment);
													 });

		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
			@Override
			public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {
				super.onLayoutChildren(recycler, state);

				// A value of -1 means no rows are laid out, for example with an empty list, so the
				// scroller is hidden.
				int firstVisibleItemPosition = findFirstVisibleItemPosition();

				if(firstVisibleItemPosition == -1) {
					mFastScroller.setVisibility(View.GONE);
				} else {
					int firstCompletelyVisibleItemPosition = findLastVisibleItemPosition();
					// Counts the rows on screen from the first to the last visible position: first
					// 0 and last 9 give 10, so 25 items show the scroller and 10 items hide it.
					int visibleItems = firstCompletelyVisibleItemPosition - firstVisibleItemPosition + 1;
					mFastScroller.setVisibility(mAdapter.getItemCount() > visibleItems ? View.VISIBLE : View.GONE);
				}
			}
		});

		mFastScroller.setRecyclerView(mRecyclerView);
		mFastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
	}

	public void setContactsData(final List<ContactExtraData> mContactsWithExtraData) {
		this.mContactsWithExtraData = mContactsWithExtraData;
	}

	public void setOnBackKeyPressedListener(final UiSyncNewMatchesFoundEventHandler.OnBackKeyPressedListener onBackPressedListener){
		this.mOnBackPressListener = onBackPressedListener;
	}

	@Override
	public boolean onBackPressed() {
		if(mOnBackPressListener != null){
			// The listener decides what back does; this method returns false whether or not one is
			// set.
			mOnBackPressListener.onBackKeyPressed(this);
		}

		return false;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		MenuItem nextMenuItem = menu.add(Menu.NONE, R.id.fragment_manual_matching__nextMenuItem, 0, R.string.next);
		nextMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		UiUtils.setMenuItemClickListener(nextMenuItem,
				  () -> {
					  AnalyticsService.INSTANCE.trackSyncEvent(AnalyticsService.SyncEvent.PRESSED_ON_NEXT_IN_MANUAL_MATCHING_FRAGMENT);

					  UiUtils.hideSoftKeyboard(getActivity());
					  // Posts the list held by this fragment, which is the same sorted list the
					  // adapter shows.
					  EventHandler.INSTANCE.notifyEvent(new ManualMatchingDoneEvent(this, mContactsWithExtraData));
				  });

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The Up arrow enabled in onResume goes through the same back handling.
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
		// Set on every resume so the title is correct each time this fragment comes back to the
		// front.
		activityActionBar.setTitle(getTitleResId());
		activityActionBar.setDisplayHomeAsUpEnabled(true);
		activityActionBar.show();
	}

	@Override
	public void onDestroy() {
		// The adapter is built only in onActivityCreated, so it can still be null if the fragment
		// is destroyed before that.
		if(mAdapter!=null){
			this.mAdapter.cancelAllTasks();
		}

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

		// Marks the dialog as owed only when it is on screen at save time.
		if (mNewMatchesDialog != null && mNewMatchesDialog.isShowing()) {
			outState.putBoolean(NEED_TO_SHOW_NEW_MATCHES_DIALOG_BUNDLE_KEY, true);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		if(mNeedToShowDialog){
			// Builds a dialog only when none exists, so repeated onStart calls do not stack
			// dialogs.
			if (mNewMatchesDialog == null) {
				AlertDialog.Builder newMatchesFoundDialogBuilder = new AlertDialog.Builder(getActivity());
				newMatchesFoundDialogBuilder.setTitle(getString(R.string.activity_sync__new_matches_dialog_title,getString(com.zendesk.sdk.R.string.app_name)));
				newMatchesFoundDialogBuilder.setMessage(R.string.activity_sync__new_matches_dialog_desc);
				newMatchesFoundDialogBuilder.setPositiveButton(R.string.dialog_option_ok, null);
				// Any dismissal, by OK or by cancel, marks the dialog as no longer owed.
				newMatchesFoundDialogBuilder.setOnDismissListener(dialogInterface -> {
					mNeedToShowDialog = false;
					mNewMatchesDialog = null;
				});
				newMatchesFoundDialogBuilder.setCancelable(true);
				mNewMatchesDialog = newMatchesFoundDialogBuilder.show();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		if (mNewMatchesDialog != null) {
			// The listener is removed first so this dismissal leaves mNeedToShowDialog true, and
			// the next onStart after reattaching shows the dialog again.
			mNewMatchesDialog.setOnDismissListener(null);
			mNewMatchesDialog.dismiss();
			mNewMatchesDialog = null;
		}
	}
}
