/*
 * Adapter that shows a contact's social network pages as fixed-size cells, with listeners and
 * sizes set once per holder in onCreateViewHolder. Each bind stores the
 * SocialNetworkWebPageDetails in the holder, sets an accessibility label from the network's name
 * resource and passes image and type to bindNetworkItem. A click or long click reads that stored
 * item and forwards it to the selection listener. A click also sends whether full access to that
 * network is granted, and a long click sends a fixed true flag.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.databinding.ActivityContactDetailsSocialNetworkItemBinding

class SocialNetworkAdapter(
    context: Context,
    onNetworkItemSelectedListener: SocialNetworkClickListener,
    cellSize: Int,
    indicatorPadding: Int,
    premiumIndicatorPadding: Int
) : SocialNetworkAdapter2<SocialNetworkWebPageDetails>(context, onNetworkItemSelectedListener, cellSize, indicatorPadding, premiumIndicatorPadding) {

    private fun onNetworkItemLongClick(holder: ViewHolder, v: View): Boolean {
        val socialNetworkTypeStr = holder.item!!.socialNetworkTypeStr!!
        getNetworkSelectedListener().onSocialNetworkClick(v, socialNetworkTypeStr, holder.item, true)
        return true
    }

    private fun onNetworkItemClick(holder: ViewHolder, v: View) {
        val socialNetworkId = holder.item!!.socialNetworkTypeStr!!
        val hasAccessToThisSpecificPerson = hasFullAccessTo(socialNetworkId)
        getNetworkSelectedListener().onSocialNetworkPersonDataClick(v, socialNetworkId, holder.item, hasAccessToThisSpecificPerson)
    }

    override fun getItemId(position: Int): Long {
        val cardData = data!![position]
        // The item id is the SocialNetworkType ordinal. The !! throws when the type string maps to
        // no SocialNetworkType, and data must be set before any position is queried.
        return SocialNetworkType.getNetworkTypeFromNetworkTypeStr(cardData.socialNetworkTypeStr)!!.ordinal.toLong()
    }

    @UiThread
    override fun onBindViewHolder(baseHolder: NetworkViewHolder<SocialNetworkWebPageDetails>, position: Int) {
        val holder = baseHolder as ViewHolder
        val cardData = data!![position]
        // Saved so that the listeners attached once in onCreateViewHolder act on whatever item
        // this recycled holder currently shows.
        holder.item = cardData

        val socialNetworkTypeStr = cardData.socialNetworkTypeStr

        //set content description for a11y
        val networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr)!!
        holder.itemView.contentDescription = getContext().getString(networkType.socialNetworkResources.nameResId)

        bindNetworkItem(holder, cardData.smallImageUrl, networkType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val binding = ActivityContactDetailsSocialNetworkItemBinding.inflate(
            getLayoutInflater(), parent, false
        )
        val holder = ViewHolder(binding)

        // Set once per holder, not on each bind.
        holder.indicator.visibility = View.GONE
        holder.premiumBadge.visibility = View.VISIBLE

        holder.itemView.setOnClickListener { v -> onNetworkItemClick(holder, v) }
        // registered on the item view
        val onLongClickListener = View.OnLongClickListener { v -> onNetworkItemLongClick(holder, v) }
        holder.itemView.setOnLongClickListener(onLongClickListener)

        // A cell size of 0 keeps the inflated sizes. Otherwise the row gets the cell width plus
        // vertical room, e.g. a 100 px cell with 20 dp at density 2 (40 px) gives a row 100 wide
        // by 180 high.
        if (getCellSize() != 0) {
            val context = App.getInstance().applicationContext
            val padding = context.dpToPx(20).toInt()

            val layoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            layoutParams.height = getCellSize() + padding * 2
            layoutParams.width = getCellSize()
            binding.root.layoutParams = layoutParams
        }

        // The inner container is sized cellSize by cellSize inside the taller row set above.
        if (getCellSize() != 0) {
            holder.container.apply {
                val layoutParams = layoutParams
                layoutParams.height = getCellSize()
                layoutParams.width = getCellSize()
                this.layoutParams = layoutParams
            }
        }

        holder.avatar.setOval(true)
        holder.avatar.mutateBackground(true)

        return holder
    }

    // Provide a reference to the views for each data item
    class ViewHolder(itemBinding: ActivityContactDetailsSocialNetworkItemBinding) : NetworkViewHolder<SocialNetworkWebPageDetails>(itemBinding)
}
