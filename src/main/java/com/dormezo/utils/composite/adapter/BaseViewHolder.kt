package com.dormezo.utils.composite.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base view holder for delegate adapters.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until a listener is set
     */
    private var listener: ItemInflateListener? = null

    /**
     * Bind the inflated itemView to the listener
     */
    fun bind(position: Int, item: Any) {
        // If no listener is set, binding does nothing.
        listener?.inflated(position, item, itemView)
    }

    /**
     * Set the listener
     */
    fun setListener(listener: ItemInflateListener) {
        this.listener = listener
    }

    /**
     * Interface to handle the view inflation
     */
    fun interface ItemInflateListener {
        /**
         * The viewType argument receives the bound item, not an integer view type.
         */
        fun inflated(position: Int, viewType: Any, view: View)
    }
}
