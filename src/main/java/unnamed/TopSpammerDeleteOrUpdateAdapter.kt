/*
 * Binds a TopSpammerEntity into a Room UPDATE of the top_spammers row that has the same _id. All
 * five columns are rewritten, and UPDATE OR ABORT stops the statement on a constraint conflict.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class TopSpammerDeleteOrUpdateAdapter : EntityDeleteOrUpdateAdapter<TopSpammerEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `top_spammers` SET `_id` = ?,`name` = ?,`phone_number` = ?,`reported_as_spam` = ?,`is_blocked` = ? WHERE `_id` = ?"

  /**
   * Placeholders 1 to 5 take the new column values; placeholder 6 takes rowId again as the WHERE
   * key, so an entity updates the row with its own id.
   */
  protected override fun bind(statement: SQLiteStatement, entity: TopSpammerEntity) {
    statement.bindLong(1, entity.rowId)
    val _tmpDisplayName: String? = entity.displayName
    if (_tmpDisplayName == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpDisplayName)
    }
    statement.bindText(3, entity.phoneNumber)
    statement.bindLong(4, entity.reportedAsSpam.toLong())
    // The boolean is stored as the integer 1 or 0.
    val _tmp: Int = if (entity.isBlocked) 1 else 0
    statement.bindLong(5, _tmp.toLong())
    statement.bindLong(6, entity.rowId)
  }
}
