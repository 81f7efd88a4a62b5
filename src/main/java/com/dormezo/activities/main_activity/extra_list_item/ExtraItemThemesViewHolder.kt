/*
 * Builds the themes offer row for a RecyclerView. createViewHolder wraps the binding that
 * createView returns. createView routes a tap anywhere on the row to onEnableClick and a tap on
 * closeButton to onCloseClick. Both click lambdas capture the listener, so it stays referenced for
 * as long as the view exists.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import unnamed.ExtraItemThemesBinding

class ExtraItemThemesViewHolder(binding: ExtraItemThemesBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener
        ) = ExtraItemThemesViewHolder(createView(layoutInflater, parent, clickListener))

        private fun dispatchEnableClick(clickListener: ItemClickListener, view: View) {
            clickListener.onEnableClick()
        }

        private fun dispatchCloseClick(clickListener: ItemClickListener, view: View) {
            clickListener.onCloseClick()
        }


        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener
        ): ExtraItemThemesBinding {
            // attachToParent is false because RecyclerView adds item views itself. parent only
            // informs the root's layout params.
            val binding = ExtraItemThemesBinding.inflate(
                layoutInflater, parent, false
            )
            binding.root.setOnClickListener {
                dispatchEnableClick(clickListener, it)
            }

            // The close button handles its own taps, so they do not bubble up to the root's enable
            // listener.
            binding.closeButton.setOnClickListener {
                dispatchCloseClick(clickListener, it)
            }

            return binding
        }

    }

    interface ItemClickListener {
        fun onEnableClick()
        fun onCloseClick()
    }

}
