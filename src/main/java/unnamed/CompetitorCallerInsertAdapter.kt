/*
 * Supplies the INSERT statement and the parameter binding used when a CompetitorCallerDataDTO is
 * written to competitor_caller_data. createQuery lists ten columns, and bind fills parameters 1 to
 * 10 in that same order, so adding or reordering a column means changing both.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

internal class CompetitorCallerInsertAdapter : EntityInsertAdapter<CompetitorCallerDataDTO>() {
  /**
   * OR IGNORE skips a row that breaks a constraint without raising an error. nullif turns an id of
   * 0 into NULL so the table generates the key, while any other id is stored as given.
   */
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `competitor_caller_data` (`_id`,`phone`,`caller_name`,`is_spam`,`is_fraud`,`is_business`,`source`,`composite_key`,`sent_at`,`created_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CompetitorCallerDataDTO) {
    statement.bindLong(1, entity.id)
    val _tmpPhone: String? = entity.phone
    if (_tmpPhone == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpPhone)
    }
    val _tmpCallerName: String? = entity.callerName
    if (_tmpCallerName == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpCallerName)
    }
    // Booleans are written as 1 or 0, which matches the non-zero check used when rows are read
    // back.
    val _tmp: Int = if (entity.isSpam) 1 else 0
    statement.bindLong(4, _tmp.toLong())
    val _tmp_1: Int = if (entity.isFraud) 1 else 0
    statement.bindLong(5, _tmp_1.toLong())
    val _tmp_2: Int = if (entity.isBusiness) 1 else 0
    statement.bindLong(6, _tmp_2.toLong())
    statement.bindText(7, entity.source)
    statement.bindText(8, entity.compositeKey)
    val _tmpSentAt: Long? = entity.sentAt
    if (_tmpSentAt == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, _tmpSentAt)
    }
    statement.bindLong(10, entity.createdAt)
  }
}
