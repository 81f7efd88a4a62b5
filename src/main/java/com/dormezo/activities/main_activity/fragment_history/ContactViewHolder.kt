/*
 * Holds one contact row of the history list, passing the binding's photo and selection views to
 * the spinning, checkable circular base holder.
 */
package com.dormezo.activities.main_activity.fragment_history

import com.dormezo.utils.images.SpinningCheckableCircularViewHolder
import unnamed.HistoryListItemBinding

class ContactViewHolder(val itemBinding: HistoryListItemBinding) : SpinningCheckableCircularViewHolder(
    itemBinding.root,
    itemBinding.photoImage,
    itemBinding.selectionContainer,
    itemBinding.selectionCheckView
) {
    var item: HistoryListItem.Contact? = null
    var payloads: List<Any>? = null
}
