/*
 * Builds the notification access row, where tapping the row asks to enable and a close button
 * dismisses it. Only createView is offered, so callers pass the returned binding to the
 * constructor themselves.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.NotificationAccessBinding

class ExtraItemNotificationAccessViewHolder(binding: NotificationAccessBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {

        fun onEnableClick()

        fun onCloseClick()
    }

    companion object {

        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): NotificationAccessBinding {
            val binding = NotificationAccessBinding.inflate(layoutInflater, parent, false)
            // The close button is a clickable child and takes its own taps, so those report
            // onCloseClick and not onEnableClick.
            binding.root.setOnClickListener { handleRootClick(clickListener, it) }
            binding.closeButton.setOnClickListener { handleCloseButtonClick(clickListener, it) }
            return binding
        }

        private fun handleRootClick(listener: ItemClickListener, view: View) {
            listener.onEnableClick()
        }

        private fun handleCloseButtonClick(listener: ItemClickListener, view: View) {
            listener.onCloseClick()
        }
    }

}
