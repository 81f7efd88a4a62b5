/*
 * Tells DiffUtil which whitelist rows match: rows with the same phone are one item, and they count
 * as changed only when equality differs.
 */
package com.dormezo.activities.main_activity.fragment_block

import androidx.recyclerview.widget.DiffUtil

internal class DiffCallback : DiffUtil.ItemCallback<WhiteListItem>() {
    override fun areItemsTheSame(oldItem: WhiteListItem, newItem: WhiteListItem): Boolean = oldItem.phone == newItem.phone

    override fun areContentsTheSame(oldItem: WhiteListItem, newItem: WhiteListItem): Boolean = oldItem == newItem
}
