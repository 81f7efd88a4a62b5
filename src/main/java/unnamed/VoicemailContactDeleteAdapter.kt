/*
 * Deletes voicemail_contact rows whose phone_number equals the entity's normalized phone number.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

@Suppress(names = ["PrivatePropertyName", "LocalVariableName"])
internal class VoicemailContactDeleteAdapter : EntityDeleteOrUpdateAdapter<VoicemailContactEntity>()
    {
  public override fun createQuery(): String = "DELETE FROM `voicemail_contact` WHERE `phone_number` = ?"

  /**
   * Only the phone number is bound, so other entity fields do not affect which rows are deleted.
   */
  public override fun bind(statement: SQLiteStatement, entity: VoicemailContactEntity) {
    statement.bindText(1, entity.normalizedPhoneNumber)
  }
}
