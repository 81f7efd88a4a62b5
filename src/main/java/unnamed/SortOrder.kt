package unnamed

/**
 * Reordering changes ordinal values, so append new constants at the end.
 */
enum class SortOrder {
    Local,
    CallLog
}
