/*
 * Plain RecyclerView view holder around a ConstraintLayout item root, with no fields or behaviour
 * of its own.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

internal class FavoritesViewHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout)
