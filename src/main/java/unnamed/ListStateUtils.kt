/*
 * Size and emptiness for ResultHolder: SuccessEmpty counts as zero items, and Success is measured
 * by its list.
 */
package unnamed

fun ResultHolder.size(): Int =
    when (this) {
        is ResultHolder.Success -> items.size
        ResultHolder.SuccessEmpty -> 0
    }

fun ResultHolder.isEmpty(): Boolean =
    when (this) {
        is ResultHolder.Success -> items.isEmpty()
        ResultHolder.SuccessEmpty -> true
    }
