/*
 * Binds ContactNameHistory entities into Room's insert statement: createQuery supplies the SQL,
 * and bind fills its four placeholders from one entity, 1-based and in column order.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class ContactInsertAdapter : EntityInsertAdapter<ContactNameHistory>() {
    override fun createQuery(): String {
        // OR REPLACE replaces a row that conflicts on a key instead of failing the insert.
        return "INSERT OR REPLACE INTO `contact_name_history` (`contact_id`,`contact_key`,`display_name`,`last_update_timestamp`) VALUES (?,?,?,?)"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: ContactNameHistory
    ) {
        // Only contactId is bound without a null check; a null key, name or timestamp becomes SQL
        // NULL.
        statement.bindText(1, entity.contactId)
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
        val _tmpLastUpdateTimestamp: Long? = entity.lastUpdateTimestamp
        if (_tmpLastUpdateTimestamp == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, _tmpLastUpdateTimestamp)
        }
    }
}
