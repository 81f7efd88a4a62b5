package unnamed

/** A request to show one full-search section ([type]) in full for [query]. */
data class SearchRequest(val type: ContactSource, val query: String)
