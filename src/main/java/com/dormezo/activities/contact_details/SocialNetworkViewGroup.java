/*
 * Shows one horizontal row of cells per social network for a contact, each with the contact's
 * photo from that network (or the network's icon), its name, a matched indicator or a spinner, and
 * a side button. ItemAdapter inflates and reuses cells through a ViewHolder kept in the view's tag
 * and binds each one from a NetworkItem. Clicks are passed to an ItemActionListener together with
 * the cell's current network type. Photos come from a synchronous cache lookup first; on a miss
 * they load through a BackgroundTask on the shared TaskExecutor, each holder keeping at most one
 * pending task, and all tasks are cancelled when the view is detached.
 */
package com.dormezo.activities.contact_details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormezo.general.enums.social_networks.SocialNetworkResources;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.concurrency.BackgroundTask;
import com.dormezo.syncmecore.concurrency.TaskExecutor;
import com.dormezo.syncmecore.utils.ViewUtils;
import com.dormezo.ui.utils.DormeZoCheckableImageView;
import com.dormezo.utils.images.ImageAccessHelper;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class SocialNetworkViewGroup extends HListView {

	/**
	 * Each callback gets the clicked view and the type of the item the cell shows at click time;
	 * because cells are reused, this is not the item it was first inflated for.
	 */
	public static interface ItemActionListener {
		void onSideButtonClick(View view, SocialNetworkType type);

		void onItemClick(View view, SocialNetworkType type);

		boolean onItemLongClick(View view, SocialNetworkType type);
	}

	/**
	 * One cell's data; while loading is true, the cell shows the progress bar in place of the
	 * connected indicator and the side button.
	 */
	private static class NetworkItem {
		private SocialNetworkType type;
		private SyncContactHolder contactHolder;
		private boolean loading;
	}

	/**
	 * Stored as the cell's tag. item is replaced on every bind, so the listeners attached once at
	 * inflation always read the current type.
	 */
	private static class ViewHolder {
		public SocialNetworkViewGroup.NetworkItem item;
		public View sideButton;
		public TextView networkTypeView;
		public ImageView contactPhoto;
		public DormeZoCheckableImageView connectedIndicator;
		public ProgressBar progressBar;
		/**
		 * The photo load pending for this cell, or null. It is cancelled before every rebind so a
		 * late result for an earlier item cannot overwrite the new photo.
		 */
		public BackgroundTask<Void, Void, Bitmap> loadTask;
	}

	private class ItemAdapter extends BaseAdapter {
		private ArrayList<SocialNetworkViewGroup.NetworkItem> items;
		private final ImageAccessHelper imageHelper = ImageAccessHelper.INSTANCE;
		private final LayoutInflater inflater = LayoutInflater.from(SocialNetworkViewGroup.this.getContext());

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int i) {
			return getNetworkItem(i);
		}

		public SocialNetworkViewGroup.NetworkItem getNetworkItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The type's ordinal is used as the id, so ids stay stable only while each type
			// appears at most once in the list.
			return items.get(i).type.ordinal();
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			final SocialNetworkViewGroup.ViewHolder holder;
			// On a recycled view, the holder, child lookups and listeners already exist; only the
			// binding below runs.
			if (convertView != null) {
				holder = (SocialNetworkViewGroup.ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_contact_details__social_network_item, viewGroup, false);
				holder = new SocialNetworkViewGroup.ViewHolder();
				convertView.setTag(holder);

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SocialNetworkViewGroup.this.listener != null) {
							SocialNetworkViewGroup.this.listener.onItemClick(v, holder.item.type);
						}
					}
				});
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// With no listener, the long click is still consumed by returning true.
						if (SocialNetworkViewGroup.this.listener != null) return SocialNetworkViewGroup.this.listener.onItemLongClick(v, holder.item.type);
						return true;
					}
				});

				holder.sideButton = convertView.findViewById(R.id.activity_contact_details__social_network_item__sideButton);
				holder.sideButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (SocialNetworkViewGroup.this.listener != null) {
							SocialNetworkViewGroup.this.listener.onSideButtonClick(v, holder.item.type);
						}
					}
				});

				holder.networkTypeView = (TextView) convertView.findViewById(R.id.activity_contact_details__social_network_item__networkTypeTextView);
				holder.contactPhoto = (ImageView) convertView.findViewById(R.id.activity_contact_details__social_network_item__contactPhotoImageView);
				holder.connectedIndicator = (DormeZoCheckableImageView) convertView.findViewById(R.id.activity_contact_details__social_network_item__connectedIndicatorView);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.activity_contact_details__social_network_item__progressbar);

				// The photo view is made square at imageSize, the same size used to decode the
				// bitmaps in bindPhoto.
				ViewUtils.setViewSize(holder.contactPhoto, imageSize, imageSize);
			}

			final SocialNetworkViewGroup.NetworkItem item = getNetworkItem(i);
			boolean isLoading = item.loading;
			final SocialNetworkType type = item.type;
			// A type counts as matched only when the contact's matched-networks map has an entry
			// for it; its thumbnail URL may still be empty.
			final SocialNetwork network = item.contactHolder.getMatchedNetworksMap().get(type);
			final boolean isMatched = network != null ? true : false;
			final String thumbnailUrl = network == null ? null : network.getThumbnail();
			holder.item = item;

			// fill views
			if (!isMatched) {
				bindEmpty(holder);
			} else {
				bindPhoto(holder, thumbnailUrl);
			}

			// network type
			SocialNetworkResources socialNetworkResources = type.socialNetworkResources;
			holder.networkTypeView.setText(socialNetworkResources.getNameResId());

			// connected indicator
			if (isLoading) {
				holder.connectedIndicator.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.sideButton.setVisibility(View.GONE);
			} else {
				holder.connectedIndicator.setVisibility(View.VISIBLE);
				holder.progressBar.setVisibility(View.GONE);
				holder.connectedIndicator.setChecked(isMatched);
				// MECARD cells cannot be long-clicked and never show the side button; other types
				// show it only when matched.
				convertView.setLongClickable(type != SocialNetworkType.MECARD);
				holder.sideButton.setVisibility(isMatched && type != SocialNetworkType.MECARD ? View.VISIBLE : View.GONE);
			}

			return convertView;
		}

		/**
		 * Used for unmatched networks: stops any pending photo load and shows the network's small
		 * match icon, centered on a transparent background.
		 */
		private void bindEmpty(SocialNetworkViewGroup.ViewHolder holder) {
			holder.contactPhoto.setImageBitmap(null);
			SocialNetworkType type = holder.item.type;

			if (holder.loadTask != null) {
				holder.loadTask.cancel(true);
				holder.loadTask = null;
			}
			SocialNetworkResources socialNetworkResources = type.socialNetworkResources;
			holder.contactPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.contactPhoto.setBackgroundColor(Color.TRANSPARENT);
			holder.contactPhoto.setImageResource(socialNetworkResources.getSmallContactDetailsMatchIconResId());
		}

		/**
		 * Has three outcomes: an empty URL gives the placeholder at once, a cache hit sets the
		 * bitmap at once, and a miss clears the photo and queues the background load.
		 */
		private void bindPhoto(final SocialNetworkViewGroup.ViewHolder holder, final String photoUrl) {
			holder.contactPhoto.setImageBitmap(null);

			if (holder.loadTask != null) {
				holder.loadTask.cancel(true);
				holder.loadTask = null;
			}

			if (TextUtils.isEmpty(photoUrl)) {
				ViewUtils.setImage(holder.contactPhoto, R.drawable.edit_profile_no_pic_image, emptyBackgroundColor, ImageView.ScaleType.FIT_CENTER);
				// This replaces the FIT_CENTER passed to setImage with CENTER_CROP for the
				// placeholder.
				holder.contactPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				holder.loadTask = new BackgroundTask<Void, Void, Bitmap>() {
					boolean animate = false;

					@Override
					public Bitmap doInBackground(Void... params) {
						animate = true;
						return imageHelper.getBitmap(photoUrl, imageSize, imageSize, false, true, true, true);
					}

					@Override
					public void onPostExecute(Bitmap result) {
						// Clearing the field first means the next bind will not try to cancel a
						// task that has already finished.
						holder.loadTask = null;

						// A null result falls back to the same placeholder used for an empty URL.
						if (result != null) {
							ViewUtils.setImageBitmap(holder.contactPhoto, result);
							if (animate) holder.contactPhoto.startAnimation(AnimationUtils.loadAnimation(SocialNetworkViewGroup.this.getContext(), R.anim.com_dormezo_fade_in));
						} else {
							ViewUtils.setImage(holder.contactPhoto, R.drawable.edit_profile_no_pic_image, emptyBackgroundColor, ImageView.ScaleType.FIT_CENTER);
							holder.contactPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
					}
				};
				// show the bitmap right away if it is available, otherwise load it in the background
				Bitmap result = imageHelper.getBitmap(photoUrl, imageSize, imageSize, true, false, false, true);
				// A recycled bitmap is treated as a cache miss. On a hit, the task built above is
				// never executed; it stays in holder.loadTask until the next bind cancels it.
				if (result == null || result.isRecycled()) {
					ViewUtils.setImage(holder.contactPhoto, 0, 0, ImageView.ScaleType.FIT_CENTER);
					executor.executeTask(holder.loadTask);
				} else {
					ViewUtils.setImageBitmap(holder.contactPhoto, result);
				}
			}
		}
	}

	/**
	 * Width and height in pixels, used both for the photo view and for the decoded bitmaps.
	 */
	private int imageSize;
	/**
	 * Background color shown behind the no-picture placeholder.
	 */
	private final int emptyBackgroundColor;
	private ItemActionListener listener;

	/**
	 * One executor is shared by every cell's photo load, so cancelling it on detach stops them
	 * all.
	 */
	private final TaskExecutor executor = new TaskExecutor(1, 2, 10);

	public SocialNetworkViewGroup(Context context) {
		this(context, null, 0);
	}


	public SocialNetworkViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SocialNetworkViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		int dividerSpace = getResources().getDimensionPixelSize(R.dimen.activity_contact_details__horizontal_list_divider_width);
		setDividerWidth(dividerSpace);

		// The header and footer are each followed or preceded by a divider, so they are shrunk by
		// its width. For example, with 16px content padding and a 4px divider, each spacer is
		// 12px, and 12 + 4 gives 16px before the first item.
		int paddingSpace = getResources().getDimensionPixelSize(R.dimen.com_dormezo_activity_contact_details__content_padding) - dividerSpace;
		if (paddingSpace > 0) {
			// add padding only if its bigger the divider width
			View headerPadding = new View(context);
			headerPadding.setMinimumWidth(paddingSpace);
			addHeaderView(headerPadding);
			View footerPadding = new View(context);
			footerPadding.setMinimumWidth(paddingSpace);
			addFooterView(footerPadding);
		}

		mAdapter = new SocialNetworkViewGroup.ItemAdapter();
		setAdapter(mAdapter);

		emptyBackgroundColor = getResources().getColor(R.color.no_info_no_contact_background);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Cancels every pending photo load so no result is applied to views after the list leaves
		// the window.
		executor.cancelAllTasks(true);
	}
}
