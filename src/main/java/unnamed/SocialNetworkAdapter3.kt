/*
 * Shows a list of SocialNetworkData in RecyclerView cells, one per network type.
 * onCreateViewHolder sizes each cell and sends tap and long press to the listener.
 * onBindViewHolder fills the cell and stores the item and its isReady flag on the holder, which
 * those handlers read later. Matched networks are drawn by bindNetworkItem, and unmatched ones
 * fall back to the network logo.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.MatchSource
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class SocialNetworkAdapter: SocialNetworkAdapter2<SocialNetworkData> {

    constructor(
        context: Context,
        onNetworkItemSelectedListener: SocialNetworkClickListener,
        cellSize: Int,
        indicatorPadding: Int,
        premiumIndicatorPadding: Int,
    ) : super(
        context,
        onNetworkItemSelectedListener,
        cellSize,
        indicatorPadding,
        premiumIndicatorPadding,
    )

    /**
     * The ID is the ordinal of the network type, so each type keeps one stable ID when the list
     * changes; two items of the same type would share it.
     */
    override fun getItemId(position: Int): Long {
        return data!![position].networkType.ordinal.toLong()
    }

    @UiThread
    override fun onBindViewHolder(holder: NetworkViewHolder<SocialNetworkData>, position: Int) {
        val context = holder.itemView.context
        val networkData = data!![position]
        holder.item = networkData
        // SYNC_PREMIUM cells get their own indicator padding and every other type gets the common
        // one. Both branches set it, so a recycled holder never keeps its previous item's padding.
        if (networkData.networkType === SocialNetworkType.SYNC_PREMIUM) {
            holder.indicator.setPadding(
                getPremiumIndicatorPadding(),
                getPremiumIndicatorPadding(),
                getPremiumIndicatorPadding(),
                getPremiumIndicatorPadding(),
            )
        } else {
            holder.indicator.setPadding(
                getIndicatorPadding(),
                getIndicatorPadding(),
                getIndicatorPadding(),
                getIndicatorPadding(),
            )
        }
        val resources = networkData.networkType.socialNetworkResources
        holder.itemView.contentDescription = context.getString(resources.nameResId)
        val isShowLoading = networkData.isShowLoading
        val syncContactHolder = networkData.syncContactHolder
        // A network counts as present only when matchedNetworksMap has an entry for this type;
        // this chooses between the matched image and the plain logo below.
        val hasNetwork =
            (syncContactHolder.matchedNetworksMap[networkData.networkType] != null)
        // Stays 0, transparent in ARGB, for every type but SYNC_PREMIUM, which passes the network
        // colour as the last colour argument of the badge shape.
        var ringColor = 0
        if (networkData.networkType === SocialNetworkType.SYNC_PREMIUM) {
            ringColor = resources.networkColor
        }
        ViewUtil.applyBackground(
            holder.badge,
            ViewUtil.createShapeDrawable(
                context,
                OvalShape(),
                resources.networkColor,
                0,
                0,
                0,
                ringColor
            )
        )
        val match =
            syncContactHolder.matchedMap[networkData.networkType]
        // This is false only when all of these hold: no full access, a match exists, the type is
        // not MECARD, the remote lock setting is on, the match source is not MANUAL, and the
        // person is not a friend.
        holder.isReady =
            isFullAccess || match == null || networkData.networkType === SocialNetworkType.MECARD
                    || !ConfigsRemoteFile.isLockSnNotFriendInAb || match.matchSource === MatchSource.MANUAL || match.socialNetwork.isFriend
        val premiumBadgeView = holder.premiumBadge
        val indicatorView = holder.indicator
        val avatarView = holder.avatar
        val badgeView = holder.badge
        val spinView = holder.placeholder
        if (hasNetwork) {
            bindNetworkItem(
                holder,
                syncContactHolder.matchedNetworksMap[networkData.networkType]
                    ?.smallImageUrl,
                networkData.networkType
            )
        } else {
            // A recycled holder may still carry a task from an earlier bind, so it is cancelled
            // and cleared before this unmatched cell is drawn.
            if (holder.task != null) {
                holder.task!!.cancel(false)
                holder.task = null
            }
            indicatorView.setVisibility(View.VISIBLE)
            if (UiUtils.shouldTintNetworkIcons(context)) {
                indicatorView.setImageDrawable(
                    ViewUtil.getTintedDrawable(
                        context,
                        resources.networkLogoIcon,
                        Color.WHITE
                    )
                )
            } else {
                indicatorView.setImageResource(resources.networkLogoIcon)
            }
            avatarView.setImageBitmap(null)
            premiumBadgeView.setImageResource(R.drawable.plus)
            badgeView.setImageBitmap(null)
        }
        if (isShowLoading) {
            setSpinnerVisible(spinView, View.VISIBLE)
            premiumBadgeView.visibility = View.GONE
        } else {
            setSpinnerVisible(spinView, View.GONE)
            // When not loading, the premium badge is hidden only for a MECARD cell with no matched
            // network.
            premiumBadgeView.visibility =
                if (!(networkData.networkType === SocialNetworkType.MECARD && !hasNetwork)) View.VISIBLE else View.GONE
        }
    }



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NetworkViewHolder<SocialNetworkData> {
        val context = parent.context
        val binding = ItemNetworkBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder: NetworkViewHolder<SocialNetworkData> = NetworkViewHolder(binding)
        // A cell size of 0 keeps the layout's sizes. Take a cell size of 120 px and a 20 dp margin
        // at density 2 (40 px): the root becomes 120 wide and 200 high, and the container 120
        // square.
        if (getCellSize() != 0) {
            val margin = ViewUtil.convertDpToPixel(context, 20f).toInt()
            var layoutParams: ViewGroup.LayoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.height = getCellSize() + margin * 2
            layoutParams.width = getCellSize()
            binding.root.layoutParams = layoutParams
            layoutParams = viewHolder.container.layoutParams
            layoutParams.height = getCellSize()
            layoutParams.width = getCellSize()
            viewHolder.container.layoutParams = layoutParams
            // Half of the cell's excess over the minimum size dimension is added to the premium
            // badge, truncated by integer division. With a minimum of 80 px and a 120 px cell, the
            // badge grows by 20 px each way.
            val sizeDifferencePx = (getCellSize() - context.resources
                .getDimensionPixelSize(R.dimen.com_dormezo_activity_contact_details__social_network_min_size)) / 2
            val premiumBadgeView = viewHolder.premiumBadge
            val badgeLayoutParams =
                premiumBadgeView.layoutParams as FrameLayout.LayoutParams
            badgeLayoutParams.height = badgeLayoutParams.height + sizeDifferencePx
            badgeLayoutParams.width = badgeLayoutParams.width + sizeDifferencePx
            premiumBadgeView.layoutParams = badgeLayoutParams
        }

        // Tap and long press both read the item stored by onBindViewHolder, so they rely on the
        // holder having been bound. Tap goes to onSocialNetworkPersonDataClick and long press to
        // onSocialNetworkClick.
        viewHolder.itemView.setOnClickListener()
        {
                view ->
            val networkData = viewHolder.item!!
            getNetworkSelectedListener().onSocialNetworkPersonDataClick(view,
                networkData.networkType.socialNetworkTypeStr,
                networkData.syncContactHolder.matchedNetworksMap[networkData.networkType],
                viewHolder.isReady
            )
        }

        viewHolder.itemView.setOnLongClickListener(){
                view ->
            val networkData = viewHolder.item!!
            this.getNetworkSelectedListener().onSocialNetworkClick(
                view,
                networkData.networkType.socialNetworkTypeStr,
                networkData.syncContactHolder.matchedNetworksMap[networkData.networkType],
                viewHolder.isReady
            )
            // Returning true consumes the long press, so no tap is delivered after it.
            true
        }


        viewHolder.avatar.isOval = true
        viewHolder.avatar.isRoundBackground = true
        return viewHolder
    }
}
