/*
 * Contract for one delegate of a composite RecyclerView adapter: it claims positions in the shared
 * item list, then creates, binds and recycles its own holders.
 */
package com.dormezo.utils.composite.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A basic contract that every delegate adapter should follow
 */
interface IDelegateAdapter<VH : RecyclerView.ViewHolder, T> {
    fun isForViewType(items: List<*>, position: Int): Boolean
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH
    fun onBindViewHolder(holder: VH, items: List<T>, position: Int)
    /**
     * By default the payloads are dropped and the full bind runs, so only delegates that do
     * partial updates override this.
     */
    fun onBindViewHolder(holder: VH, items: List<T>, position: Int, payloads: List<Any>) = onBindViewHolder(holder, items, position)

    fun onRecycled(holder: VH)

    fun getItem(position: Int): T? = null
    fun clear() {}
    fun onDetachedFromRecyclerView() {}
}
