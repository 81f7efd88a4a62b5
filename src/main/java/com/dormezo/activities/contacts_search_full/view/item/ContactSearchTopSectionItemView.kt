package com.dormezo.activities.contacts_search_full.view.item

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/** A server-section row of the full search: photo, title and call button. */
interface ContactSearchTopSectionItemView {
    val callPersonButton: AppCompatImageView
    val photoImageView: AppCompatImageView
    val titleTextView: AppCompatTextView
}
