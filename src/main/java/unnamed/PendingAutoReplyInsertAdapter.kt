/*
 * Builds and binds the INSERT statement Room uses to add a PendingMissedCallAutoReplyDTO row to
 * pending_auto_reply.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.pending_missed_call_auto_reply.PendingMissedCallAutoReplyDTO

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class PendingAutoReplyInsertAdapter : EntityInsertAdapter<PendingMissedCallAutoReplyDTO>() {
  public override fun createQuery(): String =
      "INSERT OR ABORT INTO `pending_auto_reply` (`_id`,`phone_number`) VALUES (nullif(?, 0),?)"

  public override fun bind(statement: SQLiteStatement, entity: PendingMissedCallAutoReplyDTO) {
    // Bind positions match the placeholders in createQuery: id first, phone number second.
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.phoneNumber)
  }
}
