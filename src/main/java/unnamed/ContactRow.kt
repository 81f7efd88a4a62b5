package unnamed

/** A row of the full-search result list. */
interface ContactRow {
    val formattedTitle: CharSequence? get() = null
    val formattedSubtitle: CharSequence? get() = null
    val normalizedPhone: String get() = ""
    val isVisible: Boolean get() = true
}

/** A row that may be picked. */
interface SelectableItem {
    val selectable: Boolean
}

/** A device-contact search result row. */
interface SearchResultItem : ContactRow {
    val valid: Boolean
}

/** The section title row ("All contacts", "Recents"). */
data class SectionHeader(val title: String) : ContactRow

/** The "show more" row under a cut section. */
data class ShowModeSearchItem(val mode: ContactSource) : ContactRow

/** The server look-up row at the top of the list. */
object RecentsDivider : ContactRow

/** The spacer after the last section. */
object ListEndMarker : ContactRow
