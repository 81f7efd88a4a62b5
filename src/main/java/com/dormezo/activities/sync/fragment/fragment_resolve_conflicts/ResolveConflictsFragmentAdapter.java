/*
 * Binds the conflicted contacts to the rows of a searchable list with pinned alphabetical section
 * headers. Each row shows the contact's name, and a tick or a question icon depending on whether
 * the contact has active networks. It also shows one small icon for each non-MECARD network and a
 * circular photo loaded through CircularImageLoader on the adapter's own thread pool. Rows reuse
 * their views through ContactsAdapterViewHolder. The section indexer is built once from the
 * display names in list order, so the list should already be sorted when the adapter is created.
 */
package com.dormezo.activities.sync.fragment.fragment_resolve_conflicts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import core.sync.matching.networks.SocialNetworkPriorities;

import com.dormezo.activities.sync.list_adapters.ContactExtraData;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.DormeZoApplication;
import com.dormezo.syncmecore.collections.CollectionUtils;
import com.dormezo.syncmecore.concurrency.AsyncTaskThreadPool;
import com.dormezo.syncmecore.utils.StringUtils;
import com.dormezo.tools.ui.customViews.pinned_header_listview.SearchablePinnedHeaderListViewAdapter;
import com.dormezo.tools.ui.customViews.pinned_header_listview.StringArrayAlphabetIndexer;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.images.CircularImageLoader;
import com.dormezo.utils.images.ContactImagesManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ResolveConflictsFragmentAdapter extends SearchablePinnedHeaderListViewAdapter<ContactExtraData> {

	/**
	 * Held by reference; the fragment sorts this list before building the adapter, and the
	 * one-time section index relies on that order.
	 */
	private final List<ContactExtraData> mConflictedMatches;
	/**
	 * Pixel size of the circular contact photo, read once from resources and passed to every image
	 * load.
	 */
	private final int CONTACT_PHOTO_IMAGE_SIZE;

	private final LayoutInflater mLayoutInflater;
	/**
	 * All rows of this adapter share this pool, so cancelAllTasks can stop every pending photo
	 * load at once.
	 */
	private final AsyncTaskThreadPool mImageLoadingAsyncTaskThreadPool = new AsyncTaskThreadPool(1, 3, 10);
	private final ContactImagesManager mContactImagesManager = ContactImagesManager.INSTANCE;
	private final CircularImageLoader mCircularImageLoader = new CircularImageLoader();

	public ResolveConflictsFragmentAdapter(final Context context, final List<ContactExtraData> conflictMatches) {
		super();
		mLayoutInflater = LayoutInflater.from(context);
		mConflictedMatches = conflictMatches;

		CONTACT_PHOTO_IMAGE_SIZE = context.getResources().getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size);
		setPinnedHeaderBackgroundColor(DormeZoApplication.INSTANCE.getResources().getColor(R.color.side_pinned_header_background));
		setPinnedHeaderTextColor(DormeZoApplication.INSTANCE.getResources().getColor(R.color.side_pinned_header_text));
		updateSectionIndexer();
	}

	public void cancelAllTasks(){
		mImageLoadingAsyncTaskThreadPool.cancelAll(true);
	}

	@Override
	public int getCount() {
		// A null list counts as empty and never reaches the base class.
		if (mConflictedMatches == null) {
			return 0;
		}

		return super.getCount();
	}

	@Override
	public ArrayList<ContactExtraData> getOriginalList() {
		// The list given to the constructor must be an ArrayList, or this cast throws
		// ClassCastException.
		return (ArrayList<ContactExtraData>) mConflictedMatches;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ContactsAdapterViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.fragment_solve_match__listview_item, parent, false);
			holder = new ContactsAdapterViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContactsAdapterViewHolder) convertView.getTag();
		}

		// Data is bound on every call, because a recycled row still carries the previous contact's
		// name, icons and photo.
		updateHolderData(holder, getItem(position));

		bindSectionHeader(holder.headerView, holder.dividerView, position);

		return convertView;
	}

	private void updateHolderData(final ContactsAdapterViewHolder holder, final ContactExtraData data) {
		final String friendName = data.getContactEntity().getContact().displayName;

		holder._friendNameTextView.setText(friendName);

		final Collection<SocialNetwork> socialNetworks = data.getActiveNetworksCollection();

		final int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		final int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

		// Clears the icons left by the previous contact bound to this recycled row before the
		// current ones are added.
		holder.networkIconsLayout.removeAllViews();

		// With no active networks, the row gets the question icon and a photo load with a null
		// thumbnail, so only the name is passed to the loader.
		if (CollectionUtils.isEmpty(socialNetworks)) {
			mCircularImageLoader.load(mContactImagesManager,
									  mImageLoadingAsyncTaskThreadPool,
									  "",
									  "",
									  null,
									  friendName,
									  CONTACT_PHOTO_IMAGE_SIZE,
									  holder);
			holder._matchIndicatorImageView.setImageResource(R.drawable.solve_matches_ic_question);
		} else {
			holder._matchIndicatorImageView.setImageResource(R.drawable.solve_matches_ic_tick);

			// MECARD entries get no small icon; every other network type adds one, and all of them
			// share the same wrap-content layout params.
			for (SocialNetwork socialNetwork : socialNetworks) {
				if (socialNetwork.getType() != SocialNetworkType.MECARD) {
					ImageView view = new AppCompatImageView(DormeZoApplication.INSTANCE.getApplicationContext());
					view.setLayoutParams(imageLayoutParams);
					view.setImageResource(socialNetwork.getType().socialNetworkResources.getSmallMatchIconResId());
					holder.networkIconsLayout.addView(view);
				}
			}

			// The photo uses the thumbnail of the highest-priority network; if no network is
			// picked, null is passed as the thumbnail.
			SocialNetwork socialNetworkWithHighestPriorityToPresent = SocialNetworkPriorities.getHighestPriorityNetwork(socialNetworks);
			String thumbnail = (socialNetworkWithHighestPriorityToPresent != null) ?
							   socialNetworkWithHighestPriorityToPresent.getThumbnail() :
							   null;

			mCircularImageLoader.load(mContactImagesManager,
									  mImageLoadingAsyncTaskThreadPool,
									  "",
									  null,
									  thumbnail,
									  friendName,
									  CONTACT_PHOTO_IMAGE_SIZE,
									  holder);
		}
	}

	@Override
	public boolean doFilter(final ContactExtraData item, final CharSequence constraint) {
		// The pinned header is shown only while the filter is empty and is hidden during a search.
		setHeaderViewVisible(TextUtils.isEmpty(constraint));
		// Lower-cased with the default locale before it is matched against the display name.
		String filterString = constraint.toString().toLowerCase(Locale.getDefault());

		return StringUtils.matchesFilter(item.getContactEntity().getContact().displayName, filterString);
	}

	private void updateSectionIndexer() {
		// A null list gets an indexer over an empty array.
		if (mConflictedMatches == null) {
			setSectionIndexer(new StringArrayAlphabetIndexer(new String[0], true));
		} else {
			// Holds one entry per contact in the current list order, so three contacts give a
			// three-element array. This runs only from the constructor, so later reordering of the
			// list is not reflected.
			String[] sections = new String[mConflictedMatches.size()];
			int i = 0;
			for (ContactExtraData contact : mConflictedMatches) {
				sections[i++] = contact.getContactEntity().getContact().displayName;
			}

			setSectionIndexer(new StringArrayAlphabetIndexer(sections, true));
		}
	}

	/**
	 * Caches a row's child views; the photo view goes to the CircularViewHolder base so the image
	 * loader can fill it.
	 */
	protected static class ContactsAdapterViewHolder extends CircularImageLoader.CircularViewHolder {
		public TextView _friendNameTextView;
		public ImageView _matchIndicatorImageView;
		public LinearLayout networkIconsLayout;
		public TextView headerView;
		public View dividerView;

		public ContactsAdapterViewHolder(final View rootView) {
			super(rootView, (CircularContactView) rootView.findViewById(R.id.fragment_solve_match__listview_item__friendPhotoImageView));
			_matchIndicatorImageView = (ImageView) rootView.findViewById(R.id.fragment_solve_match__listview_item__matchIndicatorImageView);
			_friendNameTextView = (TextView) rootView.findViewById(R.id.fragment_solve_match__listview_item__contactNameTextView);
			// The name text is set to black once for each inflated row, not on every bind.
			_friendNameTextView.setTextColor(DormeZoApplication.INSTANCE.getResources().getColor(android.R.color.black));

			headerView = (TextView) rootView.findViewById(com.dormezo.birthdaysLib.R.id.header_text);
			dividerView = rootView.findViewById(R.id.list_divider);
			networkIconsLayout = (LinearLayout) rootView.findViewById(R.id.networksContainer);
		}
	}
}
