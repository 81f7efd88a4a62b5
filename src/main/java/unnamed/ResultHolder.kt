/*
 * Result of loading history: either an empty success or items with contact id entities and an id
 * lookup map.
 */
package unnamed

import com.dormezo.activities.main_activity.fragment_history.HistoryListItem
import com.dormezo.caller_id.db.room.entity.ContactIdEntity

sealed class ResultHolder {
    data object SuccessEmpty : ResultHolder()
    data class Success(
        val items: ArrayList<HistoryListItem>,
        val allContactsIdsEntities: ArrayList<ContactIdEntity>,
        val idToContactMap: HashMap<Long, ContactIdEntity>,
    ) : ResultHolder()

    /** How many history items a success holds; none for SuccessEmpty. */
    fun sizeOf(): Int = (this as? Success)?.items?.size ?: 0

    /**
     * True for SuccessEmpty and for a Success whose item list is empty.
     */
    fun isEmptyOf(): Boolean = sizeOf() == 0
}
