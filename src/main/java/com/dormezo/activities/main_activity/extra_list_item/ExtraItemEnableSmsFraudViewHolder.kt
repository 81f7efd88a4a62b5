/*
 * Builds the row that offers to turn on SMS fraud protection. createViewHolder wraps createView,
 * which inflates the row, sets up the title and routes both the button and the row itself to one
 * listener callback. The binding is kept as a public property so callers can reach the views
 * later.
 */
package com.dormezo.activities.main_activity.extra_list_item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.R
import unnamed.EnableSmsFraudBinding
import unnamed.setBoldText

class ExtraItemEnableSmsFraudViewHolder(val binding: EnableSmsFraudBinding) : RecyclerView.ViewHolder(binding.root) {

    interface ItemClickListener {

        fun onEnableClick()
    }

    companion object {

        fun createViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): ExtraItemEnableSmsFraudViewHolder {
            return ExtraItemEnableSmsFraudViewHolder(
                createView(layoutInflater, parent, clickListener)
            )
        }

        fun createView(
            layoutInflater: LayoutInflater,
            parent: ViewGroup?,
            clickListener: ItemClickListener,
        ): EnableSmsFraudBinding {
            val binding = EnableSmsFraudBinding.inflate(layoutInflater, parent, false)
            // setBoldText is given the title text and a separate word resource together.
            binding.title.setBoldText(
                R.string.call_history_enable_sms_fraud_banner_title,
                R.string.call_history_enable_sms_fraud_banner_bold_word
            )
            // Both the button and the rest of the row call onEnableClick, so the listener cannot
            // tell which one was tapped.
            binding.enableButton.setOnClickListener {
                handleEnableButtonClick(clickListener, it)
            }
            binding.root.setOnClickListener {
                handleRootClick(clickListener, it)
            }
            return binding
        }

        private fun handleEnableButtonClick(listener: ItemClickListener, view: View) {
            listener.onEnableClick()
        }

        private fun handleRootClick(listener: ItemClickListener, it: View) {
            listener.onEnableClick()
        }
    }

}
