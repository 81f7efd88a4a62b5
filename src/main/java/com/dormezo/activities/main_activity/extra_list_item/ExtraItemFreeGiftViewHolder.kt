/*
 * Builds the free gift row on the shared gift layout. The image, title and subtitle are filled in
 * here in code. createViewHolder wraps createView, and both the text link and the button end in
 * the one onClick callback. ExtraItemPremiumViewHolder uses the same layout but leaves these views
 * as the layout defines them.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import unnamed.GiftItemBinding
import unnamed.makeDebouncedLink

class ExtraItemFreeGiftViewHolder(val binding: GiftItemBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {

        fun onClick()
    }

    companion object {

        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            onClickListener: ItemClickListener,
        ): ExtraItemFreeGiftViewHolder {
            return ExtraItemFreeGiftViewHolder(
                createView(layoutInflater, parent, onClickListener)
            )
        }

        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            onClickListener: ItemClickListener,
        ): GiftItemBinding {
            val binding = GiftItemBinding.inflate(layoutInflater, parent, false)
            // The content is set in code because the gift layout is shared with the premium row,
            // which sets none of it.
            binding.promoImage.setImageResource(R.drawable.red_gift)
            // Clears whatever background the layout gives the image.
            binding.promoImage.background = null
            binding.title.setText(R.string.free_gift_list_item__text_title)
            binding.subtitle.setText(R.string.free_gift_list_item__text_subtitle)
            // The link and the button report the same onClick, so the listener cannot tell them
            // apart.
            binding.textLink.makeDebouncedLink { handleTextClick(onClickListener, it) }
            binding.button.setOnClickListener { handleButtonClick(onClickListener, it) }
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
