package unnamed

/**
 * Reordering changes ordinal values, so append new constants at the end.
 */
enum class SortOrder {
    Local,
    CallLog
}

/** The source a full-search section shows: the address book or the call log. */
typealias ContactSource = SortOrder
