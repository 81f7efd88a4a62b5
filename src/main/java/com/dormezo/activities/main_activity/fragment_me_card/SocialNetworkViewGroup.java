/*
 * Shows a horizontal list with one cell for each network in a fixed array. Each cell shows the
 * network's name, a connected indicator, and either the network's icon or the current user's photo
 * for that network. The list stays empty until configure supplies the listener and photo size.
 * Each bind reads the connection state from CachableDataContainer, so refreshAdapter is enough to
 * show changes. Photo loads run on one task pool owned by the view, and detaching the view cancels
 * them all.
 */
package com.dormezo.activities.main_activity.fragment_me_card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormezo.caching.CachableDataContainer;
import com.dormezo.entities.network_entity.NetworkResources;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser;
import com.dormezo.syncmeapp.R;
import com.dormezo.tools.ViewUtil;
import unnamed.AsyncTaskEx;
import com.dormezo.tools.concurrency.async_task_thread_pool.AsyncTaskThreadPool;
import com.dormezo.utils.ImageAccessHelper;

import it.sephiroth.android.library.widget.HListView;

/**
 * Horizontal list of social networks, each shown with its connection state
 */
public class SocialNetworkViewGroup extends HListView {
    /**
     * Per-cell state stored as the cell's tag. A recycled cell can then cancel its earlier photo
     * load, and a reload can be skipped when contactName already equals the new image URL.
     */
    static class ViewHolder {
        public CharSequence contactName;
        public TextView networkNameView;
        public ImageView contactPhotoView;
        public Checkable connectedIndicator;
        public AsyncTaskEx<Void, Void, Bitmap> imageTask;
        public NetworkType networkType;

        private ViewHolder() {
        }
    }

    public interface OnNetworkActionListener {
        /**
         * Callback when item clicked
         */
        void onItemClick(View view, NetworkType networkType);

        /**
         * Callback when item long-clicked
         */
        boolean onItemLongClick(View view, NetworkType networkType);
    }

    /**
     * Fixes both the order of the cells and how many there are: getCount returns this array's
     * length once data is enabled.
     */
    private static final NetworkType[] networkTypes = new NetworkType[]{NetworkType.FACEBOOK, NetworkType.LINKEDIN, NetworkType.VK};

    /**
     * Shared by the photo loads of every cell, so that onDetachedFromWindow can cancel all of them
     * with one call.
     */
    private final AsyncTaskThreadPool taskPool = new AsyncTaskThreadPool(1, 2, 10);
    private final CachableDataContainer networkManager = CachableDataContainer.getInstance();
    /**
     * Applied only when a cell is inflated. Because getCount is 0 until configure runs, no cell is
     * created before this value is set.
     */
    int contactPhotoSize;
    final int noInfoBackgroundColor;
    OnNetworkActionListener listener;
    /**
     * Keeps the adapter at zero items until configure has supplied the listener and photo size
     * that every cell needs.
     */
    private boolean hasData = false;
    private NetworkAdapter adapter;

    public SocialNetworkViewGroup(Context context) {
        this(context, null, 0);
    }

    public SocialNetworkViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops pending and running photo loads so that their results are not delivered to cells
        // of a view that is no longer on screen.
        taskPool.cancelAllTasks(true);
    }

    public SocialNetworkViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int dividerWidth = getResources().getDimensionPixelSize(R.dimen.fragment_me_card__horizontal_list_divider_width);
        setDividerWidth(dividerWidth);
        // Each spacer is narrower than the content padding by one divider, because a divider also
        // sits between a spacer and the first or last cell. For example, with 16 px padding and a
        // 4 px divider, a 12 px spacer plus the divider gives 16 px at each end. When the padding
        // is not wider than the divider, no spacers are added.
        int minContentPadding = getResources().getDimensionPixelSize(R.dimen.fragment_me_card__content_padding) - dividerWidth;
        if (minContentPadding > 0) {
            View emptyHeaderView = new View(context);
            emptyHeaderView.setMinimumWidth(minContentPadding);
            addHeaderView(emptyHeaderView);

            View emptyFooterView = new View(context);
            emptyFooterView.setMinimumWidth(minContentPadding);
            addFooterView(emptyFooterView);
        }

        adapter = new NetworkAdapter();
        setAdapter(adapter);

        noInfoBackgroundColor = getResources().getColor(R.color.no_info_no_contact_background);
    }

    /**
     * Must be called before any cell appears: it enables the data and then notifies the adapter,
     * so the cells are created with this listener and size.
     */
    public void configure(OnNetworkActionListener listener, int contactPhotoSize) {
        this.listener = listener;
        this.contactPhotoSize = contactPhotoSize;

        hasData = true;
        adapter.notifyDataSetChanged();
    }

    class NetworkAdapter extends BaseAdapter {
        final ImageAccessHelper imageHelper = ImageAccessHelper.INSTANCE;
        private final LayoutInflater inflater = LayoutInflater.from(getContext());

        public NetworkAdapter() {
        }

        @Override
        public int getCount() {
            return hasData ? networkTypes.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return getNetworkType(position);
        }

        public NetworkType getNetworkType(int position) {
            return networkTypes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell keeps its holder and its click listeners. The listeners share that
            // holder, so they see the networkType written on each new bind.
            if (contentView != null) {
                holder = (ViewHolder) contentView.getTag();
            } else {
                contentView = inflater.inflate(R.layout.fragment_me_card__social_network_item, parent, false);
                holder = new ViewHolder();
                contentView.setTag(holder);
                contentView.setOnClickListener(new ContactClickListener(this, holder));
                contentView.setOnLongClickListener(new ContactLongClickListener(this, holder));

                holder.networkNameView = (TextView) contentView.findViewById(R.id.fragment_me_card__social_network_item__networkTypeTextView);
                holder.contactPhotoView = (ImageView) contentView.findViewById(R.id.fragment_me_card__social_network_item__contactPhotoImageView);
                holder.connectedIndicator = (Checkable) contentView.findViewById(R.id.fragment_me_card__social_network_item__connectedIndicatorView);

                ViewUtil.changeLayoutParamsWidthAndHeight(holder.contactPhotoView, contactPhotoSize, contactPhotoSize);
            }

            NetworkType networkType = getNetworkType(position);
            boolean connected = networkManager.isConnected(networkType);

            // Set before bindViewHolder, which reads the network type from the holder rather than
            // taking it as a parameter.
            holder.networkType = networkType;
            bindViewHolder(holder, connected);

            NetworkResources networkResources = networkType.getNetworkResources();
            holder.networkNameView.setText(networkResources.getNameResId());
            holder.connectedIndicator.setChecked(connected);

            return contentView;
        }

        /**
         * When disconnected, the cell drops any photo and shows the network's small icon. When
         * connected, it starts a background photo load, but only when the user's small image URL
         * differs from holder.contactName.
         */
        private void bindViewHolder(ViewHolder holder, boolean connected) {
            NetworkType networkType = holder.networkType;
            if (!connected) {
                holder.contactName = null;
                holder.contactPhotoView.setImageBitmap(null);

                // Cancelling here stops a load started for an earlier bind from later replacing
                // the icon in this recycled cell.
                if (holder.imageTask != null) {
                    holder.imageTask.cancel(true);
                    holder.imageTask = null;
                }

                NetworkResources networkResources = networkType.getNetworkResources();
                holder.contactPhotoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.contactPhotoView.setBackgroundColor(Color.TRANSPARENT);
                holder.contactPhotoView.setImageResource(networkResources.getSmallContactDetailsMatchIconResId());
            } else {
                SMSNManager snManager = networkManager.getManager(networkType);
                ISMSNCachableMethods cache = snManager.getCache();
                ISMSNCurrentUser currentUser = cache.getCurrentUser();

                String imageUrl = currentUser == null ? null : currentUser.getSmallImageUrl();

                // Example: if contactName equals the user's URL, nothing is reset and the current
                // photo stays. With no current user the URL is null, and a new load starts on
                // every bind.
                if (currentUser == null || !TextUtils.equals(holder.contactName, imageUrl)) {
                    holder.contactPhotoView.setImageBitmap(null);
                    if (holder.imageTask != null) {
                        holder.imageTask.cancel(true);
                        holder.imageTask = null;
                    }

                    ViewUtil.setLoadingImageResourceAndBackgroundColor(holder.contactPhotoView, 0, Color.TRANSPARENT);
                    holder.imageTask = new ContactLoadTask(this, imageUrl, currentUser, snManager, cache, holder);

                    taskPool.runAsyncTask(holder.imageTask);
                }
            }
        }
    }

    /**
     * Refreshes the network list
     */
    public void refreshAdapter() {
        // Re-binds every cell, which picks up connection changes because getView asks
        // networkManager again.
        adapter.notifyDataSetChanged();
    }
}
