/*
 * Builds the notification listener row. Its button and its text link both lead to one onClick
 * callback. createViewHolder wraps createView, which inflates the layout and attaches both
 * handlers. Taps on the rest of the row have no handler.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.NotificationListenerBinding
import unnamed.makeDebouncedLink

class ExtraItemNotificationListenerViewHolder(binding: NotificationListenerBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {

        fun onClick()
    }

    companion object {

        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): ExtraItemNotificationListenerViewHolder {
            return ExtraItemNotificationListenerViewHolder(
                createView(layoutInflater, parent, clickListener)
            )
        }

        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): NotificationListenerBinding {
            val binding = NotificationListenerBinding.inflate(layoutInflater, parent, false)
            // The button and the link both call the same onClick, so the listener cannot tell
            // which was used.
            binding.button.setOnClickListener { handleButtonClick(clickListener, it) }
            // The link goes through makeDebouncedLink, while the button uses a plain click
            // listener.
            binding.textLink.makeDebouncedLink { handleTextClick(clickListener, it) }
            return binding
        }

        private fun handleButtonClick(listener: ItemClickListener, view: View) {
            listener.onClick()
        }

        private fun handleTextClick(listener: ItemClickListener, view: View) {
            listener.onClick()
        }
    }

}
