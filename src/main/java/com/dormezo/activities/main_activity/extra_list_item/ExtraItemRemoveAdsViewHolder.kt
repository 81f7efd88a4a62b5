/*
 * Builds the list row offering ad removal and routes its taps to a caller-supplied listener.
 * createViewHolder inflates the row through createView. createView sends a tap anywhere on the row
 * to onEnableClick and a tap on closeButton to onCloseClick.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import unnamed.ExtraItemRemoveAdsBinding

/**
 * binding stays a public property, so the adapter can reach the row's views after creation.
 */
class ExtraItemRemoveAdsViewHolder(val binding: ExtraItemRemoveAdsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener
        ) = ExtraItemRemoveAdsViewHolder(createView(layoutInflater, parent, clickListener))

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
        ): ExtraItemRemoveAdsBinding {
            // Passing false for attach leaves adding the view to RecyclerView. parent only shapes
            // the root's layout params, and a null parent drops them.
            val binding = ExtraItemRemoveAdsBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            binding.root.setOnClickListener {
                dispatchEnableClick(clickListener, it)
            }

            // closeButton is a clickable child, so it consumes its own taps and closing never also
            // fires the row's enable action.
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
