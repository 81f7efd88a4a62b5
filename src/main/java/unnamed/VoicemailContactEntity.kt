/*
 * Maps a Room table named voicemail_contact that has a single column, phone_number, as its primary
 * key. Two entities are equal when their numbers match.
 */
package unnamed

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "voicemail_contact")
public class VoicemailContactEntity {
  /**
   * lateinit means that reading the number before it is set throws, including inside equals,
   * hashCode and toString.
   */
  @PrimaryKey
  @ColumnInfo(name = "phone_number")
  public lateinit var normalizedPhoneNumber: String

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VoicemailContactEntity) return false
    if (normalizedPhoneNumber != other.normalizedPhoneNumber) return false
    return true
  }

  override fun hashCode(): Int = normalizedPhoneNumber.hashCode()

  override fun toString(): String = "VoicemailContactEntity(normalizedPhoneNumber=$normalizedPhoneNumber)"
}
