/*
 * Shows a contact search row for a server-side search, with views inflated from
 * SearchingContactItemBinding. The ContactSearchTopSectionItemView getters for the call button,
 * photo and title read straight from that binding. The inflater uses a ContextThemeWrapper over
 * AppTheme_MainActivity, so the children resolve attributes against that style.
 */
package com.dormezo.activities.contacts_search_full.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormezo.syncmeapp.R
import unnamed.SearchingContactItemBinding

class SearchingOnServerContactItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ContactSearchTopSectionItemView {

    @JvmField
    val binding: SearchingContactItemBinding = SearchingContactItemBinding.inflate(LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme_MainActivity)), this)

    init {
        // Runs after binding is assigned, because property initializers and init blocks execute in
        // declaration order. Placed above binding, this getter would read an unassigned property.
        titleTextView.gravity = Gravity.LEFT
    }

    override val callPersonButton: AppCompatImageView
        get() = binding.callPersonButton

    override val photoImageView: AppCompatImageView
        get() = binding.photoImageView

    override val titleTextView: AppCompatTextView
        get() = binding.titleTextView
}
