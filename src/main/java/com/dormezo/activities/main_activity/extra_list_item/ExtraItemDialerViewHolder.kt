/*
 * Builds the dialer suggestion row for a RecyclerView, where the row offers enabling and a
 * separate dismiss control. createViewHolder wraps createView, and createView can also be used
 * alone to get a bound view without a holder. The listener gets onEnableClick for taps on the row
 * and onCloseClick for taps on dialerItemLater.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.DialerListItemBinding

class ExtraItemDialerViewHolder(binding: DialerListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {

        fun onCloseClick()

        fun onEnableClick()
    }

    companion object {

        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): ExtraItemDialerViewHolder {
            return ExtraItemDialerViewHolder(
                createView(layoutInflater, parent, clickListener)
            )
        }

        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): DialerListItemBinding {
            val binding = DialerListItemBinding.inflate(layoutInflater, parent, false)
            // Any tap on the row outside the dismiss view counts as an enable request.
            binding.root.setOnClickListener {
                handleEnableClick(clickListener, it)
            }
            // This clickable child takes its own taps, so a tap here reports close and not enable.
            binding.dialerItemLater.setOnClickListener {
                handleCloseClick(clickListener, it)
            }
            return binding
        }

        private fun handleEnableClick(listener: ItemClickListener, view: View) {
            listener.onEnableClick()
        }

        private fun handleCloseClick(listener: ItemClickListener, view: View) {
            listener.onCloseClick()
        }
    }

}
