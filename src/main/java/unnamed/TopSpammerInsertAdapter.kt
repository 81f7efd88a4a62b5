/*
 * Binds a TopSpammerEntity into an INSERT OR REPLACE on top_spammers, so a row that clashes on a
 * key is replaced instead of failing.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class TopSpammerInsertAdapter : EntityInsertAdapter<TopSpammerEntity>() {
  /**
   * nullif(?, 0) turns a rowId of 0 into NULL, so an entity with id 0 is inserted with no explicit
   * _id.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `top_spammers` (`_id`,`name`,`phone_number`,`reported_as_spam`,`is_blocked`) VALUES (nullif(?, 0),?,?,?,?)"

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
    val _tmp: Int = if (entity.isBlocked) 1 else 0
    statement.bindLong(5, _tmp.toLong())
  }
}
