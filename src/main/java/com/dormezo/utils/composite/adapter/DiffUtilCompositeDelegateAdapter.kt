/*
 * Shows a mixed list in a RecyclerView by giving each position to one of several delegates, keyed
 * by view type, while an AsyncListDiffer works out the changes between submitted lists. updateData
 * submits a new list. Once the diff finishes, the differ's current list drives item count, ids,
 * type lookup and binding. Each view type is found by asking the delegates in key order which one
 * claims the position. That key then picks the delegate that creates, binds and recycles the
 * holder. The Builder assigns keys in the order delegates are added.
 */
package com.dormezo.utils.composite.adapter

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.utils.Debug
import unnamed.Logger

@Suppress("unused")
class DiffUtilCompositeDelegateAdapter(val typeToAdapterMap: SparseArray<IDelegateAdapter<RecyclerView.ViewHolder, Any>>, hasStableIds: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        setHasStableIds(hasStableIds)
    }

    companion object {
        const val TAG = "DiffUtilCompositeDelegateAdapter"
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Any> = object : DiffUtil.ItemCallback<Any>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Items of different classes are never the same item, even with equal ids. For
                // IdEntity items the String id decides, so two rows with id "7" match even when
                // their other fields differ.
                return if (oldItem.javaClass != newItem.javaClass)
                    false
                else {
                    if (oldItem is IdEntity && newItem is IdEntity)
                        oldItem.id == newItem.id
                    else
                        oldItem == newItem
                }
            }

            override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
                return if (oldItem is IChangePayloadSupport) {
                    oldItem.getChangePayload(newItem)
                } else {
                    // Items without payload support give Unit rather than null, so the change is
                    // still reported with a non-null payload.
                    Unit
                }
            }
        }
    }

    val data: List<Any> get() = differ.currentList

    private val differ: AsyncListDiffer<Any> = AsyncListDiffer(this, DIFF_CALLBACK)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        // With stable ids on, an IdEntity's String id is parsed as the Long id, so "42" gives 42.
        // Other items fall back to the default id.
        return if (hasStableIds()) {
            differ.currentList[position].let {
                (it as? IdEntity)?.id?.toLong() ?: super.getItemId(position)
            }
        } else super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Delegates are asked in ascending key order, so when several claim a position the one
        // added first wins.
        for (i in 0 until typeToAdapterMap.size()) {
            val adapter = typeToAdapterMap.valueAt(i)
            if (adapter.isForViewType(differ.currentList, position))
                return typeToAdapterMap.keyAt(i)
        }

        throw NullPointerException("Can not get viewType for position $position ${differ.currentList[position].javaClass}")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        typeToAdapterMap[getItemViewType(position)]?.onBindViewHolder(holder, differ.currentList, position, payloads) ?: Logger.warn("can not find adapter for position ", position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return typeToAdapterMap.get(viewType).onCreateViewHolder(parent, viewType)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        typeToAdapterMap[holder.itemViewType].onRecycled(holder)
    }

    fun updateData(data: List<Any>) {
        Debug.Log.v(TAG, "updateData : ${data.size}")
        // The diff runs off the main thread, so data and getItemCount keep returning the previous
        // list until the differ publishes the new one.
        differ.submitList(data)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        typeToAdapterMap[getItemViewType(position)]?.onBindViewHolder(holder, differ.currentList, position) ?: Logger.warn("can not find adapter for position ", position)
    }

    class Builder {
        var hasStableIds: Boolean = false
        private val typeToAdapterMap = SparseArray<IDelegateAdapter<RecyclerView.ViewHolder, Any>>()
        private var count : Int = 0

        /**
         * Keys are 0, 1, 2 in call order, so add(A).add(B) gives A view type 0 and B view type 1.
         */
        fun add(delegateAdapter: IDelegateAdapter<*, *>): Builder {
            @Suppress("UNCHECKED_CAST")
            typeToAdapterMap[count++] = delegateAdapter as IDelegateAdapter<RecyclerView.ViewHolder, Any>
            return this
        }

        fun setHasStableIds(hasStableIds: Boolean) : Builder{
            this.hasStableIds = hasStableIds
            return this
        }

        fun build(): DiffUtilCompositeDelegateAdapter {
            return DiffUtilCompositeDelegateAdapter(typeToAdapterMap, hasStableIds)
        }
    }
}
