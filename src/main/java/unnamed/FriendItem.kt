package unnamed

import com.dormezo.sync.sync_model.SocialNetwork

/**
 * A row of the friend chooser: a network friend, with its name as shown (the matched part of the
 * query highlighted), or the list's footer, which has no friend.
 */
class FriendItem(
    val type: ListItemType,
    private val friendId: Long,
    val network: SocialNetwork?,
    val name: String?,
    val highlightedName: CharSequence?,
) : PinnedHeaderHelper.SortableItem<SocialNetwork>(network, name) {
    init {
        id = friendId
    }

    override fun generateId(): Long = friendId
}
