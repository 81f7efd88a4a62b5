/*
 * Empty RecyclerView holder that wraps one inflated row view of the reminder chooser list.
 */
package com.dormezo.activities.show_dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ChooserViewHolder(view: View) : RecyclerView.ViewHolder(view)
