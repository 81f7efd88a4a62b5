/*
 * Writes a voicemail contact's normalized phone number into phone_number; INSERT OR REPLACE
 * overwrites the conflicting row on a constraint conflict instead of failing.
 */
package unnamed

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["PrivatePropertyName", "LocalVariableName"])
internal class VoicemailContactInsertAdapter : EntityInsertAdapter<VoicemailContactEntity>() {
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `voicemail_contact` (`phone_number`) VALUES (?)"

  public override fun bind(statement: SQLiteStatement, entity: VoicemailContactEntity) {
    statement.bindText(1, entity.normalizedPhoneNumber)
  }
}
