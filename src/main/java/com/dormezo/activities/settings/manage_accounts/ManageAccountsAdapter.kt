/*
 * Shows the manage-accounts list in a RecyclerView: network rows show a login icon, and the footer
 * row shows text. setItems replaces the whole list and redraws it. moveItem reorders the same list
 * in place, so items always holds the order currently on screen. getItemViewType maps network rows
 * to 0 and every other row to 1. onCreateViewHolder inflates the binding for that type, and
 * onBindViewHolder casts to the same binding, so these mappings must stay in step.
 */
package com.dormezo.activities.settings.manage_accounts

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.dormezo.activities.settings.manage_accounts.ManageAccountItem.FooterListItem
import com.dormezo.activities.settings.manage_accounts.ManageAccountItem.SocialNetworkTypeItem

import kotlin.contracts.ExperimentalContracts

import unnamed.ActivityManageAccountsFooterListItemBinding
import unnamed.BindingViewHolder
import unnamed.CollectionUtils
import unnamed.ManageAccountsSocialNetworkItemBinding

internal class ManageAccountsAdapter : RecyclerView.Adapter<BindingViewHolder<ViewBinding>>() {

    companion object

    val items: MutableList<ManageAccountItem> = mutableListOf()

    init {
        // Row ids come from itemId, so the footer keeps -1 and each network row keeps its ordinal
        // across setItems calls.
        setHasStableIds(true)
    }

    fun isFooterAt(position: Int) = items[position] is ManageAccountItem.FooterListItem

    /**
     * Example: in [A, B, C], moving 0 to 2 removes A and inserts it at index 2, giving [B, C, A].
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    @OptIn(ExperimentalContracts::class)
    override fun getItemCount() = CollectionUtils.sizeOf(items)

    override fun getItemId(position: Int) = items[position].itemId

    override fun getItemViewType(position: Int) = if (items[position] is SocialNetworkTypeItem) 0 else 1

    override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        val item = items[position]

        when (item) {
            is SocialNetworkTypeItem -> (holder.binding as ManageAccountsSocialNetworkItemBinding).apply {
                val socialNetworkType = item.item
                icon.setImageResource(socialNetworkType.socialNetworkResources.loginIconForNetworkChooserFragment)
            }

            is FooterListItem -> (holder.binding as ActivityManageAccountsFooterListItemBinding).apply {
                subtitle.text = item.text
            }
        }
    }

    /**
     * Only 0 and 1 are valid here because getItemViewType returns nothing else; any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewBinding> =
        when (viewType) {
            0 -> BindingViewHolder(ManageAccountsSocialNetworkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> BindingViewHolder(ActivityManageAccountsFooterListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> throw RuntimeException("Unsupported view type - $viewType")
        }

    fun setItems(newItems: List<ManageAccountItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
