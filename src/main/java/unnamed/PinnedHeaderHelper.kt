/*
 * Sorts list items into header groups and numbers them so that a RecyclerView can draw a sticky
 * side header. Each SortableItem takes its header letter from its display name unless one is
 * passed in. HeaderGroup ranks starred items first, then normal, special-character and digit
 * items. sortAndAssignIds must run before the decoration is used: it sorts the list in place, then
 * gives every item an id and a headerId that stays the same across consecutive items sharing a
 * header. attachHeaderDecoration then adds a SideHeaderProvider, which reads those headerIds, to
 * the view.
 */
package unnamed

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter
import java.util.Locale
import unnamed.TextUtils3.compareStrings

object PinnedHeaderHelper {

    /**
     * Items are built through one of three constructors: passing a null header marks the item as
     * starred, while the boolean constructor gives starred items an empty header instead.
     */
    abstract class SortableItem<T> {
        val data: T?
        val header: String?
        val displayName: String?
        val isStarred: Boolean

        /**
         * Tie-breaker used only when two items in the same group have equal display names; it is
         * null unless a subclass overrides it.
         */
        open val stableSortKey: String? get() = null

        var id: Long = 0
        var headerId: Long = 0
        /**
         * When true, assignIdsAndHeaders gives this item the previous item's headerId even if its
         * own header differs.
         */
        var isTakingHeaderOfPreviousItem: Boolean = false

        constructor(data: T?, displayName: String?) {
            this.displayName = displayName
            this.header = Companion.headerFor(displayName)
            this.data = data
            isStarred = false
        }

        constructor(data: T?, header: String?, displayName: String?) {
            this.displayName = displayName
            this.header = header
            this.data = data
            isStarred = header == null
        }

        constructor(data: T?, isStarred: Boolean, displayName: String?) {
            this.displayName = displayName
            this.header = if (isStarred) {
                ""
            } else {
                Companion.headerFor(displayName)
            }
            this.data = data
            this.isStarred = isStarred
        }

        /**
         * A positive result is kept as the item's id, while zero or less makes assignIdsAndHeaders
         * hand out a fresh one; it is called twice per item there.
         */
        abstract fun generateId(): Long

        override fun toString() = "$id $header $headerId $isStarred $data"

        companion object {
            private val DIGITS_HEADER_CHARACTERS = hashSetOf('+', '(', ')', '*', '#')

            fun headerFor(displayName: String?): String {
                val defaultLocale: Locale = Locale.getDefault()
                if (displayName.isNullOrEmpty()) return ""
                return when {
                    DIGITS_HEADER_CHARACTERS.contains(displayName[0]) ||
                            Character.isDigit(displayName[0]) -> "#"
                    Character.isLetter(displayName[0]) -> displayName[0].toString().uppercase(defaultLocale)
                    else -> "…"
                }
            }
        }
    }

    enum class HeaderGroup(val order: Int) {
        STAR(0),
        NORMAL(1),
        SPECIAL_CHARACTER(2),
        DIGITS(3);

        companion object {
            /**
             * Starred wins over the header, and an empty or null header counts as NORMAL, so an
             * unstarred item with an empty header sorts among the letters.
             */
            fun <T : SortableItem<*>> headerGroupOf(item: T): HeaderGroup {
                return when {
                    item.isStarred -> STAR
                    item.header.isNullOrEmpty() -> NORMAL
                    item.header == "…" -> SPECIAL_CHARACTER
                    item.header == "#" -> DIGITS
                    else -> NORMAL
                }
            }
        }
    }

    fun <T : SortableItem<*>> sortItems(items: ArrayList<T>) {
        items.sortWith(Comparator<T> { first, second -> compareItems(first, second) })
    }

    /**
     * Group order decides first; within a group, items are ordered by compareStrings on display
     * name and then on stableSortKey, and fully equal items keep their input order because
     * sortWith is stable.
     */
    private fun compareItems(first: SortableItem<*>, second: SortableItem<*>): Int {
        val firstGroup = HeaderGroup.headerGroupOf(first)
        val secondGroup = HeaderGroup.headerGroupOf(second)
        return when {
            firstGroup.order < secondGroup.order -> -1
            firstGroup.order > secondGroup.order -> 1
            else -> run {
                val byName: Int = compareStrings(first.displayName, second.displayName, true)
                if (byName != 0) return@run byName
                return@run compareStrings(first.stableSortKey, second.stableSortKey, true)
            }
        }
    }

    fun <T : SortableItem<*>> assignIdsAndHeaders(sortedItems: List<T>) {
        // Next free id: one above the largest generated id.
        var id: Long = 0
        // For example, generated ids 5, 0 and 3 leave id at 6, so the item reporting 0 gets 6 and
        // cannot collide with a kept id.
        for (item in sortedItems) {
            val itemId: Long = item.generateId()
            if (itemId > 0) {
                id = id.coerceAtLeast(itemId + 1L)
            }
        }
        var previousHeader: String? = null
        var starredGroup = false
        var headerId: Long = 0
        for (item in sortedItems) {
            val thisHeader: String? = item.header
            val itemId: Long = item.generateId()
            if (itemId <= 0L) {
                item.id = id
                id++
            } else {
                item.id = itemId
            }
            // A new header starts unless the item shares the previous header,
            // continues a starred group or takes the previous item's header.
            val newGroup = (previousHeader?.let { it != thisHeader }) ?: (thisHeader != null)
            // Consecutive starred items share one headerId even if their headers differ, because
            // starredGroup stays true until a non-starred item opens a group.
            if (newGroup && !(item.isStarred && starredGroup) && !item.isTakingHeaderOfPreviousItem) {
                headerId++
                item.headerId = headerId
                starredGroup = item.isStarred
                previousHeader = thisHeader
            } else {
                item.headerId = headerId
            }
        }
    }

    fun <T : SortableItem<*>> sortAndAssignIds(items: ArrayList<T>) {
        if (items.isEmpty()) {
            return
        }
        sortItems(items)
        assignIdsAndHeaders(items)
    }

    fun <T : SortableItem<*>> attachHeaderDecoration(
        recyclerView: RecyclerView?,
        adapter: RecyclerView.Adapter<*>,
        inflater: LayoutInflater,
        previousDecoration: StickyHeaderDecoration?,
        itemsFilter: ItemsFilter<T>
    ): StickyHeaderDecoration? {
        if (recyclerView == null) {
            return null
        }
        // The old decoration is removed first so decorations never stack; callers pass the
        // returned value back in on the next call, though a null recyclerView returns before
        // anything is removed.
        previousDecoration?.let { recyclerView.removeItemDecoration(it) }
        // Headers are shown only for an unfiltered, non-empty list; otherwise null is returned and
        // no decoration is left on the view.
        return if (!itemsFilter.isFiltered && itemsFilter.getOriginalList()?.isNotEmpty() == true) {
            val decoration =
                StickyHeaderDecorationBuilder()
                    .setAdapter(adapter)
                    .setRecyclerView(recyclerView)
                    .setHeaderHandler(
                        SideHeaderProvider(
                            inflater,
                            itemsFilter
                        ), true
                    )
                    .build()
            recyclerView.addItemDecoration(decoration)
            decoration
        } else {
            null
        }
    }

}
