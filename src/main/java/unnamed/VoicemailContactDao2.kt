/*
 * Room DAO for voicemail contacts that keeps the database together with insert and delete
 * adapters, both of which match rows by normalized phone number.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import kotlin.reflect.KClass

internal class VoicemailContactDao2(
  private val database: RoomDatabase,
) : VoicemailContactDaoBase {
  private val insertAdapter: EntityInsertAdapter<VoicemailContactEntity> =
      VoicemailContactInsertAdapter()

  private val deleteAdapter: EntityDeleteOrUpdateAdapter<VoicemailContactEntity> =
      VoicemailContactDeleteAdapter()

  public companion object {
    public fun getSupportedTypes(): List<KClass<*>> = emptyList()
  }
}
