/*
 * Filters one network's friends by a typed query and returns list items with the match colored.
 * search takes the friend list from a cache guarded by a read-write lock, loading it on first use
 * or on forced refresh. It reuses the previous results when the lowercased query repeats.
 * Otherwise filterFriends builds new items, each with a colored span over the matched name or
 * "@username" text, then an optional footer is appended and PinnedHeaderHelper runs before the
 * results are remembered. Friend ids come from a per-instance counter cached by uId, so they stay
 * the same across reloads.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SocialNetwork
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class FriendSearch(
    private val networkType: SocialNetworkType,
    private val highlightedColor: Int,
    private val isSpecialManualMatchEnabled: Boolean
) {
    data class Result(
        val listItems: List<FriendItem>,
        val query: String?,
        val totalFriendsCount: Int
    )

    private data class HighlightTarget(
        val text: String,
        val start: Int,
        val length: Int
    )

    /**
     * Maps each uId to the id it first received, so a friend keeps its id across reloads; friends
     * with no uId all share the "" entry and its id.
     */
    private val idCache = ConcurrentHashMap<String, Long>()
    private val idCounter = AtomicLong(0L)
    private val lock = ReentrantReadWriteLock()
    private val resultsLock = Any()

    private var cachedFriends: List<FriendItem>? = null

    private var lastResults: List<FriendItem>? = null

    private var lastQuery: String? = null

    fun search(query: String, forceRefresh: Boolean): Result {
        val lowerCaseQuery = query.lowercase(Locale.getDefault())

        // Fast path under the read lock; on a miss the write lock checks the cache again, so only
        // one caller performs the load.
        val localCachedFriends = lock.read {
            if (forceRefresh) null else cachedFriends
        } ?: lock.write {
            (if (forceRefresh) null else cachedFriends) ?: loadFriends()
        }

        // A repeated query without refresh returns the earlier list object itself, footer
        // included.
        synchronized(resultsLock) {
            if (!forceRefresh && lowerCaseQuery == lastQuery) {
                val cachedResults = lastResults
                if (cachedResults != null) {
                    return Result(cachedResults, query.nullIfEmpty(), localCachedFriends.size)
                }
            }
        }

        val results = filterFriends(localCachedFriends, lowerCaseQuery)

        if (isSpecialManualMatchEnabled) {
            results.add(FriendItem(ListItemType.FOOTER, 0L, null, null, null))
        }

        PinnedHeaderHelper.assignIdsAndHeaders(results)

        synchronized(resultsLock) {
            lastQuery = lowerCaseQuery
            lastResults = results
        }

        return Result(results, query.nullIfEmpty(), localCachedFriends.size)
    }

    private fun filterFriends(friends: List<FriendItem>, query: String): MutableList<FriendItem> {
        // Returns a copy, so appending the footer and assigning headers later never changes
        // cachedFriends.
        if (query.isEmpty()) return friends.toMutableList()

        val results = ArrayList<FriendItem>(friends.size)
        val isUsernameQuery = query.startsWith("@")
        val usernameFilter = if (isUsernameQuery) query.substring(1) else query

        friends.forEach { friend ->
            val name = friend.name.orEmpty()
            val username = friend.network?.userName.orEmpty()

            val target = when {
                // If the name contains the query but no word in it starts with the query, the when
                // still ends here, so the friend is dropped without the username being tried.
                !isUsernameQuery && TextUtils3.containsLowercase(name, query) -> {
                    val index = TextUtils3.indexOfWordStart(name, query)
                    if (index >= 0) HighlightTarget(name, index, query.length) else null
                }
                isUsernameQuery && TextUtils3.containsLowercase(username, usernameFilter) -> {
                    val prefix = name + " ("
                    val formatted = buildString {
                        append(prefix).append("@").append(username).append(")")
                    }
                    // Highlight starts at the '@' before the username, or at a match inside it
                    val matchStart = matchIndex(username, usernameFilter)
                    // Example: name "Bob", username "joann", query "@ann". With a match at 2, the
                    // span starts at 5 + 3 = 8 and covers "ann" in "Bob (@joann)". With a match at
                    // 0, the span starts at the '@' and is one character longer.
                    val index = prefix.length + if (matchStart > 0) matchStart + 1 else 0
                    HighlightTarget(formatted, index, usernameFilter.length + if (matchStart > 0) 0 else 1)
                }
                !isUsernameQuery && username.isNotEmpty() && TextUtils3.containsLowercase(username, query) -> {
                    val prefix = name + " ("
                    val formatted = buildString {
                        append(prefix).append("@").append(username).append(")")
                    }
                    // Skip the '@' so only the matched part of the username is highlighted
                    val index = prefix.length + 1 +
                        matchIndex(username, query)
                    HighlightTarget(formatted, index, query.length)
                }
                else -> null
            }

            target ?: return@forEach
            // Clamps the span end so it never runs past the formatted text.
            val end = (target.start + target.length).coerceAtMost(target.text.length)
            val highlighted = SpannableString(target.text).apply {
                setSpan(
                    ForegroundColorSpan(highlightedColor),
                    target.start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
            results.add(FriendItem(ListItemType.FRIEND, friend.id, friend.network, friend.name, highlighted))
        }
        return results
    }

    private fun loadFriends(): List<FriendItem> {
        val friends: List<SocialNetwork> = networkType.networkLogic
            ?.dataSourceProvider
            ?.friends
            .orEmpty()
        val mapped = friends.map {
            val id = idCache.computeIfAbsent(it.uId.orEmpty()) { nextId() }
            val fullName = it.fullName.trim()
            FriendItem(ListItemType.FRIEND, id, it, fullName, fullName)
        }.sortedWith(FriendNameComparator())
        lock.write { cachedFriends = mapped }
        return mapped
    }

    private fun nextId(): Long = idCounter.getAndIncrement()

    /**
     * Prefers a match at a word start and falls back to the first case-insensitive occurrence.
     */
    private fun matchIndex(text: String, query: String): Int {
        val wordStart = TextUtils3.indexOfWordStart(text, query)
        return if (wordStart >= 0) wordStart else text.indexOf(query, ignoreCase = true)
    }


    private class FriendNameComparator : Comparator<FriendItem> {
        override fun compare(lhs: FriendItem, rhs: FriendItem): Int =
            compareValues(lhs.name.orEmpty(), rhs.name.orEmpty())
    }

}
