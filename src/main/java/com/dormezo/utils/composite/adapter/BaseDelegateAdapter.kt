package com.dormezo.utils.composite.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates getLayoutId() and routes each bind through the holder's listener to the typed
 * onBindViewHolder.
 */
abstract class BaseDelegateAdapter<VH : BaseViewHolder, T> : IDelegateAdapter<VH, T> {
    override fun clear() {}

    override fun getItem(position: Int): T? = super.getItem(position)

    /**
     * Inflate the layout and create a ViewHolder for it
     * @param parent the parent ViewGroup
     * @param viewType the viewType of the view
     * @return the view holder of the view
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): VH {
        // RecyclerView adds item views itself, so the view must not be attached to parent here.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val viewHolder = createViewHolder(view)

        // Forward each bound item to the typed bind method
        viewHolder.setListener { position, item, itemView ->
            onBindViewHolder(position, itemView, item as T, viewHolder)
        }

        return viewHolder
    }

    abstract fun createViewHolder(parent: View): VH

    @get:LayoutRes
    abstract val layoutId: Int

    abstract fun onBindViewHolder(
        position: Int,
        view: View,
        item: T,
        viewHolder: VH,
    )

    /**
     * By default, payloads are ignored and a full bind is done. Override this to apply partial
     * updates.
     */
    open fun onBindViewHolder(
        position: Int,
        item: T,
        viewHolder: VH,
        payloads: List<Any>,
    ) {
        onBindViewHolder(position, viewHolder.itemView, item, viewHolder)
    }

    /**
     * Bind the data to the view holder
     * @param holder the view holder
     * @param items the data to bind
     * @param position the position of the item
     */
    override fun onBindViewHolder(
        holder: VH,
        items: List<T>,
        position: Int,
    ) {
        // A null item throws here because BaseViewHolder.bind takes a non-null Any.
        holder.bind(position, items[position]!!)
    }

    override fun onBindViewHolder(
        holder: VH,
        items: List<T>,
        position: Int,
        payloads: List<Any>,
    ) {
        // The payload path calls the typed bind directly and skips the holder's listener.
        onBindViewHolder(position, items[position], holder, payloads)
    }

    override fun onRecycled(holder: VH) = Unit

    override fun onDetachedFromRecyclerView() = Unit
}
