/*
 * Adds text filtering to a list adapter: the subclass supplies the full list, the match test and
 * the refresh callback, and this class keeps the filtered copy. A query goes through the Filter,
 * which builds the matching list in performFiltering; publishResults then stores it in
 * filterListCopy and decides whether to call notifyDataSetChanged. count and getItem read the
 * filtered copy when one exists and the original list otherwise.
 */
package com.dormezo.tools.ui.customViews.pinned_header_listview

import android.widget.Filter
import android.widget.Filterable
import unnamed.sizeOrZero

abstract class ItemsFilter<T> : Filterable {

    private var lastConstraint: CharSequence? = null

    private var isDirty: Boolean = false

    var filterListCopy: ArrayList<T>? = null
        private set

    abstract fun notifyDataSetChanged()

    abstract fun isItemPassesFiltering(item: T, constraint: CharSequence): Boolean

    abstract fun getOriginalList(): List<T>?

    private val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            // A null or empty constraint returns null results, which clears filterListCopy so the
            // full original list is shown.
            if (constraint != null && constraint.isNotEmpty()) {
                val filterList = arrayListOf<T>()
                val results = FilterResults()

                getOriginalList()?.forEach { item ->
                    if (isItemPassesFiltering(item, constraint)) {
                        filterList.add(item)
                    }
                }

                results.values = filterList
                results.count = filterList.size
                return results
            }
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Null results mean no filter is active, so filterListCopy becomes null rather than an
            // empty list.
            @Suppress("UNCHECKED_CAST")
            filterListCopy = if (results == null) null else results.values as ArrayList<T>

            // Notify when forced, on the first run, or when the constraint really changed
            val shouldNotifyDataSetChanged = if (isDirty || lastConstraint == null) {
                true
            } else {
                // A change between null and "" does not notify because both are empty; "ab" to
                // "abc" notifies.
                if (constraint != lastConstraint) {
                    !lastConstraint.isNullOrEmpty() || !constraint.isNullOrEmpty()
                } else false
            }
            lastConstraint = constraint

            if (shouldNotifyDataSetChanged) {
                // The dirty flag is consumed by this notification, so only one publish after
                // forcePerformFilter is forced.
                isDirty = false
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

    val count: Int
        get() = if (filterListCopy != null) filterListCopy!!.size else getOriginalList().sizeOrZero

    fun getItem(position: Int): T? {
        // Negative positions return null here, and positions past the end return null through
        // getOrNull.
        if (position < 0) return null
        return if (filterListCopy != null) filterListCopy!!.getOrNull(position) else getOriginalList()?.getOrNull(position)
    }

    val isFiltered: Boolean
        get() = this.filterListCopy != null

    /**
     * Marks the filter dirty so the next publish notifies even when the query is the same as last
     * time.
     */
    fun forcePerformFilter(query: CharSequence?) {
        isDirty = true
        filter.filter(query)
    }

    /**
     * With lastConstraint null, the next publish is treated as a first run and always notifies.
     */
    fun forgetAboutLastConstraint(){
        lastConstraint = null
    }
}
