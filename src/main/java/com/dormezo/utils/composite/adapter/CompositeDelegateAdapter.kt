/*
 * Keeps one mixed list of items for a RecyclerView and routes each position to a delegate adapter
 * registered through Builder. The view type of a position is the key of the first registered
 * delegate whose isForViewType accepts it. That key then picks the delegate for creating, binding
 * and recycling holders. Mutating methods change the list and send the matching RecyclerView
 * notification, except the WithoutNotify variants, which leave notifying to the caller.
 */
package com.dormezo.utils.composite.adapter

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.Predicate
import unnamed.LogUtils

/**
 * Built only through Builder, so keys run 0, 1, 2 in registration order and each SparseArray index
 * equals its key.
 */
class CompositeDelegateAdapter private constructor(
    private val typeToAdapterMap: SparseArray<IDelegateAdapter<*, *>>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val FIRST_VIEW_TYPE = 0
    }

    private val data = mutableListOf<Any>()

    override fun getItemCount() = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The delegate receives the whole list plus the position and reads its own item from it.
        val adapter = typeToAdapterMap[getItemViewType(position)] as IDelegateAdapter<RecyclerView.ViewHolder, Any>

        adapter.onBindViewHolder(holder, this.data, position)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val adapter = typeToAdapterMap.get(getItemViewType(position)) as IDelegateAdapter<RecyclerView.ViewHolder, Any>

        adapter.onBindViewHolder(holder, this.data, position, payloads)
    }

    /**
     * Return the view type of the first adapter that handles the item at [position]
     */
    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions are logged and mapped to type 0, the first registered delegate,
        // instead of throwing.
        if (position < 0 || position >= data.size) {
            LogUtils.log("Position ", position, " is out of bounds")
            return FIRST_VIEW_TYPE
        }

        // Scans delegates in key order, so registration order breaks ties: if delegates 0 and 2
        // both accept an item, type 0 is returned; if none accepts it, AdapterNotFoundException is
        // thrown.
        return (0 until typeToAdapterMap.size()).firstOrNull { index ->
            typeToAdapterMap.valueAt(index).isForViewType(data, position)
        }?.let { index ->
            typeToAdapterMap.keyAt(index)
        } ?: throw AdapterNotFoundException("No adapter found for position $position")
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return typeToAdapterMap[viewType]?.onCreateViewHolder(parent, viewType) ?: throw AdapterNotFoundException("No adapter found for viewType $viewType")
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // holder.itemViewType is the type the holder was created with, so recycling reaches the
        // delegate that created it.
        val adapter = typeToAdapterMap.get(holder.itemViewType) as IDelegateAdapter<RecyclerView.ViewHolder, Any>

        adapter.onRecycled(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        for (index in 0 until typeToAdapterMap.size()) {
            typeToAdapterMap.valueAt(index).onDetachedFromRecyclerView()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        // Notify each adapter that we're clearing and clear ourselves
        for (index in 0 until typeToAdapterMap.size()) {
            typeToAdapterMap.valueAt(index).clear()
        }

        this.data.clear()

        notifyDataSetChanged()
    }

    fun getAdapter(position: Int): IDelegateAdapter<*, *> {
        // Goes through getItemViewType, so it can throw AdapterNotFoundException and yields the
        // type-0 delegate for out-of-range positions.
        val adapter: IDelegateAdapter<*, *> = typeToAdapterMap.get(getItemViewType(position))

        return adapter
    }

    @Throws(AdapterNotFoundException::class)
    fun getAdapterByViewType(viewType: Int): IDelegateAdapter<*, *> {
        return typeToAdapterMap.get(viewType) ?: throw AdapterNotFoundException("No adapter found for viewType $viewType")
    }

    fun getAdapterData(adapter: IDelegateAdapter<*, *>): List<Any> {
        val adapterData = mutableListOf<Any>()

        // Matches each position's delegate by equality, costing one full delegate scan per item.
        for ((index, item) in this.data.withIndex()) {
            if (typeToAdapterMap[getItemViewType(index)] == adapter) {
                adapterData.add(item)
            }
        }

        return adapterData
    }

    fun getData(): List<Any> = this.data.toList()

    @Throws(InvalidPositionException::class)
    fun getItem(position: Int) = try {
        // Any failure reading the list, such as an index outside 0 until size, surfaces as
        // InvalidPositionException.
        this.data[position]
    } catch (e: Throwable) {
        throw InvalidPositionException("Invalid position: $position")
    }

    /**
     * Return the position of the [item] passed as parameter
     */
    fun getItemPosition(item: Any) = this.data.indexOf(item)

    /**
     * Return the position of the first item that matches the predicate
     */
    fun getItemPosition(predicate: Predicate<Any>) = this.data.indexOfFirst { predicate.apply(it) }

    fun add(items: List<Any>) {
        val size = this.data.size
        this.data.addAll(elements = items)
        // The new range starts at the old size: with 3 items, adding 2 reports insertions at
        // positions 3 and 4.
        notifyItemRangeInserted(size, items.size)
    }

    fun addFirst(item: Any) {
        this.data.add(FIRST_VIEW_TYPE, item).apply {
            notifyItemInserted(0)
        }
    }

    /**
     * Add items to the list without notifying the adapter
     * Use this method when you're calling multiple methods at once
     */
    fun addWithoutNotify(items: List<Any>) {
        // Nothing is notified, so the caller must notify afterwards or RecyclerView keeps a stale
        // view of the list.
        this.data.addAll(elements = items)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun set(items: List<Any>) {
        this.data.clear()
        this.data.addAll(elements = items).apply {
            notifyDataSetChanged()
        }
    }

    fun setWithoutNotify(items: List<Any>) {
        this.data.clear()
        this.data.addAll(elements = items)
    }

    fun update(
        position: Int,
        item: Any,
    ): Result<Unit> = runCatching {
        // An out-of-range position makes the Result a failure holding IllegalArgumentException,
        // with no change and no notification.
        require(position in this.data.indices) { "Invalid position: $position" }

        this.data[position] = item
        notifyItemChanged(position)
    }

    fun remove(position: Int): Result<Unit> = runCatching {
        require(position in this.data.indices) { "Invalid position: $position" }

        this.data.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * On an empty list this returns a failure rather than throwing.
     */
    fun removeFirst(): Result<Unit> = remove(0)

    fun moveToEnd(position: Int): Result<Unit> = runCatching {
        require(position in this.data.indices) { "Invalid position: $position" }

        val item = this.data.removeAt(position)
        this.data.add(item)
        // With 5 items, moving position 1 removes it and appends it at index 4, so the move is
        // reported from 1 to 4.
        notifyItemMoved(position, this.data.size - 1)
    }

    class Builder {

        private var count = 0

        private val typeToAdapterMap = SparseArray<IDelegateAdapter<*, *>>()

        fun add(delegateAdapter: IDelegateAdapter<*, *>): Builder {
            // Each call takes the next view type; a delegate added twice gets two types, and
            // getItemViewType only ever returns the lower one.
            typeToAdapterMap.put(count++, delegateAdapter)

            return this
        }

        fun build() = CompositeDelegateAdapter(this.typeToAdapterMap)
    }
}
