/*
 * Writes a MissedCallExactTime's id and timestamp into missed_call_exact_time.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class MissedCallExactTimeInsertAdapter : EntityInsertAdapter<MissedCallExactTime>() {
    override fun createQuery(): String {
        // An id of 0 becomes NULL, so SQLite picks a new id; an existing row with a matching id is
        // replaced.
        return "INSERT OR REPLACE INTO `missed_call_exact_time` (`_id`,`timestamp`) VALUES (nullif(?, 0),?)"
    }

    override fun bind(statement: SQLiteStatement, entity: MissedCallExactTime) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
    }
}
