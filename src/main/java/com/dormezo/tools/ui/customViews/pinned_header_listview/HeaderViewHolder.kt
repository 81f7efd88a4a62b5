package com.dormezo.tools.ui.customViews.pinned_header_listview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

/**
 * ViewHolder for headers in the pinned header list view
 */

class HeaderViewHolder @JvmOverloads constructor(
        itemView: View,
        @JvmField val headerTextView: TextView,
        @JvmField val headerImageView: ImageView? =null) : RecyclerView.ViewHolder(itemView)
