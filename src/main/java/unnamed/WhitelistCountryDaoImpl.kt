/*
 * Room DAO implementation for the whitelist_country table. The constructor keeps the database and
 * builds an insert adapter and a delete adapter bound to it. findWhitelistedCountry runs a one-row
 * lookup by phone code and country code on a suspending connection and maps the row to a
 * WhitelistCountryEntity, or returns null when nothing matches.
 */
package unnamed

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class WhitelistCountryDaoImpl(
  __db: RoomDatabase,
) : CountryWhitelistDao {
  private val __db: RoomDatabase
  private val __insertAdapterOfWhitelistCountryEntity: EntityInsertAdapter<WhitelistCountryEntity>
  private val __deleteAdapterOfWhitelistCountryEntity: EntityDeleteOrUpdateAdapter<WhitelistCountryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfWhitelistCountryEntity = object : EntityInsertAdapter<WhitelistCountryEntity>() {
      // nullif(?, 0) binds an id of 0 as NULL, so an entity with id 0 lets SQLite choose the key,
      // while id 5 replaces any existing row 5 through INSERT OR REPLACE.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `whitelist_country` (`id`,`phone_code`,`country_code`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WhitelistCountryEntity) {
        statement.bindLong(1, entity.id)
        // The Int phone code is widened to Long for binding and narrowed back with toInt when read
        // in findWhitelistedCountry.
        statement.bindLong(2, entity.phoneCode.toLong())
        statement.bindText(3, entity.countryCode)
      }
    }
    this.__deleteAdapterOfWhitelistCountryEntity = object : EntityDeleteOrUpdateAdapter<WhitelistCountryEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `whitelist_country` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WhitelistCountryEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override suspend fun findWhitelistedCountry(
    phoneCode: Int,
    countryCode: String,
  ): WhitelistCountryEntity? {
    val _sql: String = "SELECT * FROM whitelist_country WHERE phone_code = ? AND country_code = ? LIMIT 1"
    // The flags request a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, phoneCode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, countryCode)
        // Indices are looked up by name because the query uses SELECT *, and the lookup throws if
        // a column is missing.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPhoneCode: Int = getColumnIndexOrThrow(_stmt, "phone_code")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "country_code")
        val _result: WhitelistCountryEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhoneCode: Int
          _tmpPhoneCode = _stmt.getLong(_columnIndexOfPhoneCode).toInt()
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          _result = WhitelistCountryEntity(
            id = _tmpId,
            phoneCode = _tmpPhoneCode,
            countryCode = _tmpCountryCode,
          )
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // The statement is closed even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The entity needs no type converters, so the list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
