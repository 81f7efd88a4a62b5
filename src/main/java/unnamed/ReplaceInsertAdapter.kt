/*
 * Inserts one RemindMeLaterDTO into remind_me_later, replacing any row that already holds the same
 * key. RemindMeLaterDaoImpl.insert uses it to save items. Room prepares the SQL from createQuery,
 * then bind fills the five placeholders for each entity.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.dormezo.db.remind_me_later.RemindMeLaterDTO

class ReplaceInsertAdapter : EntityInsertAdapter<RemindMeLaterDTO>() {
    /**
     * nullif(?, 0) turns an id of 0 into NULL so the database assigns a key. On a key conflict, OR
     * REPLACE deletes the old row and then inserts the new one.
     */
    protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `remind_me_later` (`_id`,`contact_key`,`display_name`,`phone_number`,`remind_time`) VALUES (nullif(?, 0),?,?,?,?)"

    /**
     * Indices 1 to 5 follow the column list in createQuery, and null fields are bound as SQL NULL.
     */
    protected override fun bind(statement: SQLiteStatement, entity: RemindMeLaterDTO) {
        statement.bindLong(1, entity.id)
        val _tmpContactKey: String? = entity.contactKey
        if (_tmpContactKey == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, _tmpContactKey)
        }
        val _tmpDisplayName: String? = entity.displayName
        if (_tmpDisplayName == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDisplayName)
        }
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpPhoneNumber)
        }
        val _tmpRemindTime: Long? = entity.remindTime
        if (_tmpRemindTime == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmpRemindTime)
        }
    }
}
