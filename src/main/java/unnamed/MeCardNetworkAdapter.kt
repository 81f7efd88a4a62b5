package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.databinding.ActivityContactDetailsSocialNetworkItemBinding

/**
 * The Me card's networks, one cell each: a tap asks the listener to log in to the network or opens
 * it, a long tap is handed on as well. Cells ignore taps while full access is off (the fragment
 * turns it off while a login is open), and a network that is being logged in shows its spinner.
 */
class MeCardNetworkAdapter(
    context: Context,
    onNetworkItemSelectedListener: SocialNetworkClickListener,
    cellSize: Int,
    indicatorPadding: Int,
    premiumIndicatorPadding: Int
) : SocialNetworkAdapter2<MeCardFragment.NetworkItem>(context, onNetworkItemSelectedListener, cellSize, indicatorPadding, premiumIndicatorPadding) {

    /**
     * Does not notify observers, as [setData].
     */
    fun setItems(items: List<MeCardFragment.NetworkItem>, fullAccessNetworksStrSet: Set<String>?) {
        setData(items, fullAccessNetworksStrSet)
    }

    fun setItemsEnabled(enabled: Boolean) = setFullAccess(enabled)

    override fun getItemId(position: Int): Long = data!![position].networkType.ordinal.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder<MeCardFragment.NetworkItem> {
        val binding = ActivityContactDetailsSocialNetworkItemBinding.inflate(getLayoutInflater(), parent, false)
        val holder = NetworkViewHolder<MeCardFragment.NetworkItem>(binding)
        if (getCellSize() != 0) {
            binding.root.layoutParams = (binding.root.layoutParams as RecyclerView.LayoutParams).also {
                it.width = getCellSize()
                it.height = getCellSize()
            }
        }
        holder.itemView.setOnClickListener { v -> onItemClick(holder, v, false) }
        holder.itemView.setOnLongClickListener { v -> onItemClick(holder, v, true); true }
        return holder
    }

    override fun onBindViewHolder(holder: NetworkViewHolder<MeCardFragment.NetworkItem>, position: Int) {
        val item = data!![position]
        holder.item = item
        holder.itemView.contentDescription = getContext().getString(item.networkType.socialNetworkResources.nameResId)
        bindNetworkItem(holder, null, item.networkType)
        setSpinnerVisible(holder.placeholder, if (item.isLoading) View.VISIBLE else View.GONE)
    }

    private fun onItemClick(holder: NetworkViewHolder<MeCardFragment.NetworkItem>, view: View, isLongClick: Boolean) {
        val item = holder.item ?: return
        if (!isFullAccess) return
        val networkTypeStr = item.networkType.socialNetworkTypeStr
        if (isLongClick) {
            getNetworkSelectedListener().onSocialNetworkClick(view, networkTypeStr, null, isFullAccess)
        } else {
            getNetworkSelectedListener().onSocialNetworkPersonDataClick(view, networkTypeStr, null, hasFullAccessTo(networkTypeStr))
        }
    }
}

/**
 * Networks being logged in come first; otherwise the order stays as built.
 */
fun MutableList<MeCardFragment.NetworkItem>.sortForDisplay() {
    sortBy { !it.isLoading }
}
