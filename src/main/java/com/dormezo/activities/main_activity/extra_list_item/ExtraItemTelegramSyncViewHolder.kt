/*
 * Builds the Telegram sync offer row for a RecyclerView. createView inflates the layout and sends
 * row taps to onEnableClick and closeButton taps to onCloseClick. The holder is made from the
 * returned binding and keeps only its root view.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import unnamed.ExtraItemTelegramSyncBinding

class ExtraItemTelegramSyncViewHolder(binding: ExtraItemTelegramSyncBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener
        ): ExtraItemTelegramSyncBinding {
            // The view is not attached here, since RecyclerView attaches item views itself.
            val binding = ExtraItemTelegramSyncBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            binding.root.setOnClickListener {
                dispatchEnableClick(clickListener, it)
            }

            // This listener is on the child, so close taps stop here and never reach the root's
            // enable handler.
            binding.closeButton.setOnClickListener {
                dispatchCloseClick(clickListener, it)
            }

            return binding
        }
        private fun dispatchEnableClick(clickListener: ItemClickListener, view: View) {
            clickListener.onEnableClick()
        }

        private fun dispatchCloseClick(clickListener: ItemClickListener, view: View) {
            clickListener.onCloseClick()
        }
    }

    interface ItemClickListener {
        fun onEnableClick()
        fun onCloseClick()
    }

}
