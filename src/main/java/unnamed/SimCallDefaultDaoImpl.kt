/*
 * Stores, in the sim_call_default table, a SIM subscription id for each pair of contact lookup key
 * and phone number id. Inserts go through an adapter built once, on a writable connection inside a
 * transaction. The lookup prepares its SQL on a read-only connection, maps at most one row and
 * always closes the statement.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class SimCallDefaultDaoImpl(
  database: RoomDatabase
) : AnswerMessageDao2 {
  private val __db: RoomDatabase

  private val __insertAdapterOfSimCallDefaultEntity: EntityInsertAdapter<SimCallDefaultEntity>

  private val __deleteAdapterOfSimCallDefaultEntity: EntityDeleteOrUpdateAdapter<SimCallDefaultEntity>
  init {
    this.__db = database
     __insertAdapterOfSimCallDefaultEntity = object : EntityInsertAdapter<SimCallDefaultEntity>() {
      // nullif(?, 0) binds NULL for an id of 0, which lets the database choose the id. OR REPLACE
      // makes an insert that conflicts on an existing key overwrite that row.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sim_call_default` (`id`,`contact_lookup_key`,`phone_number_id`,`sim_subscription_id`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SimCallDefaultEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.contactLookupKey)
        statement.bindLong(3, entity.phoneNumberId)
        // The Int subscription id is widened to a Long for binding.
        statement.bindLong(4, entity.simSubscriptionId.toLong())
      }
    }
     __deleteAdapterOfSimCallDefaultEntity = object : EntityDeleteOrUpdateAdapter<SimCallDefaultEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `sim_call_default` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SimCallDefaultEntity) {
        // Only id is bound, so rows are matched by id alone and the other fields are ignored.
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override suspend fun insert(entity: SimCallDefaultEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSimCallDefaultEntity.insert(_connection, entity)
  }

  public override suspend fun findByContactAndPhone(contactKey: String, phoneNumberId: Long): SimCallDefaultEntity? {
    val _sql: String = "SELECT * FROM sim_call_default WHERE contact_lookup_key = ? AND phone_number_id = ? LIMIT 1"
    // true, false: a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, contactKey)
        _argIndex = 2
        _stmt.bindLong(_argIndex, phoneNumberId)
        // Columns are looked up by name because the query selects *, and a missing column throws.
        val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfContactLookupKey: Int = getColumnIndexOrThrow(_stmt, "contact_lookup_key")
        val _columnIndexOfPhoneNumberId: Int = getColumnIndexOrThrow(_stmt, "phone_number_id")
        val _columnIndexOfSimSubscriptionId: Int = getColumnIndexOrThrow(_stmt, "sim_subscription_id")
        val _result: SimCallDefaultEntity?
        if (_stmt.step()) {
          val _tmpRowId: Long
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId)
          val _tmpContactLookupKey: String
          _tmpContactLookupKey = _stmt.getText(_columnIndexOfContactLookupKey)
          val _tmpPhoneNumberId: Long
          _tmpPhoneNumberId = _stmt.getLong(_columnIndexOfPhoneNumberId)
          val _tmpSimSubscriptionId: Int
          // toInt narrows the stored integer back to Int, mirroring the widening done on insert.
          _tmpSimSubscriptionId = _stmt.getLong(_columnIndexOfSimSubscriptionId).toInt()
          _result = SimCallDefaultEntity(_tmpRowId,_tmpContactLookupKey,_tmpPhoneNumberId,_tmpSimSubscriptionId)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closing in finally releases the statement whether mapping succeeds or throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
