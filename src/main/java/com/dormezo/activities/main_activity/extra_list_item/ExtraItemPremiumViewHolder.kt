/*
 * Builds the premium row on the same gift layout the free gift row uses. Only the button and the
 * text link are wired, both to one onClick callback. The image, title and subtitle are left as the
 * layout defines them. Unlike the free gift holder, this one does not keep the binding as a
 * property.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import unnamed.GiftItemBinding
import unnamed.makeDebouncedLink

class ExtraItemPremiumViewHolder(binding: GiftItemBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {

        fun onClick()
    }

    companion object {

        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            onClickListener: ItemClickListener,
        ): ExtraItemPremiumViewHolder {
            return ExtraItemPremiumViewHolder(
                createView(layoutInflater, parent, onClickListener)
            )
        }

        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            onClickListener: ItemClickListener,
        ): GiftItemBinding {
            val binding = GiftItemBinding.inflate(layoutInflater, parent, false)
            binding.button.setOnClickListener { handleButtonClick(onClickListener, it) }
            binding.textLink.makeDebouncedLink { handleTextClick(onClickListener, it) }
            return binding
        }

        private fun handleTextClick(listener: ItemClickListener, view: View) {
            listener.onClick()
        }

        private fun handleButtonClick(listener: ItemClickListener, view: View) {
            listener.onClick()
        }
    }
}
