package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import kotlin.reflect.KClass

/**
 * Room implementation of PhoneNumberThemeDao over caller_id_phone_to_theme. The theme type is
 * stored by name through RoomTypeConverters.
 */
@Suppress(names = ["UNCHECKED_CAST", "RedundantVisibilityModifier"])
public class PhoneNumberThemeDaoImpl(
  private val __db: RoomDatabase,
) : PhoneNumberThemeDao() {

  private val __converters: RoomTypeConverters = RoomTypeConverters()

  private val __insertAdapter: EntityInsertAdapter<PhoneToThemeEntity> =
      object : EntityInsertAdapter<PhoneToThemeEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `caller_id_phone_to_theme` (`_id`,`phoneNumber`,`themeId`,`themeType`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PhoneToThemeEntity) {
      statement.bindLong(1, entity.phoneToThemeItemId)
      statement.bindText(2, entity.phoneNumber)
      val _tmpThemeId: String? = entity.themeId
      if (_tmpThemeId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpThemeId)
      }
      statement.bindText(4, __converters.themeTypeToString(entity.type))
    }
  }

  public override fun replaceThemeForPhoneNumbers(theme: Theme, phoneNumbers: Collection<String>) {
    performBlocking(__db, false, true) { _ ->
      super@PhoneNumberThemeDaoImpl.replaceThemeForPhoneNumbers(theme, phoneNumbers)
    }
  }

  public override fun insertAll(phoneToThemeItems: Collection<PhoneToThemeEntity>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapter.insert(_connection, phoneToThemeItems)
    }
  }

  public override fun getByPhoneNumbers(phoneNumbers: Collection<String>): List<PhoneToThemeEntity> =
      performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(
        inQuery("SELECT * FROM caller_id_phone_to_theme WHERE phoneNumber IN (", phoneNumbers.size))
    bindTexts(_stmt, phoneNumbers)
    readRows(_stmt)
  }

  public override fun deleteByPhoneNumbers(phoneNumbers: Collection<String>): Int =
      performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(
        inQuery("DELETE FROM caller_id_phone_to_theme WHERE phoneNumber IN(", phoneNumbers.size))
    try {
      bindTexts(_stmt, phoneNumbers)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override fun getAll(): List<PhoneToThemeEntity> =
      performBlocking(__db, true, false) { _connection ->
    readRows(_connection.prepare("SELECT * FROM caller_id_phone_to_theme"))
  }

  private fun inQuery(prefix: String, size: Int): String {
    val _stringBuilder = StringBuilder(prefix)
    appendPlaceholders(_stringBuilder, size)
    _stringBuilder.append(")")
    return _stringBuilder.toString()
  }

  private fun bindTexts(_stmt: SQLiteStatement, values: Collection<String>) {
    var _argIndex = 1
    for (_item in values) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
  }

  /** Reads every row of the prepared statement, then closes it. */
  private fun readRows(_stmt: SQLiteStatement): List<PhoneToThemeEntity> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
      val _columnIndexOfThemeId: Int = getColumnIndexOrThrow(_stmt, "themeId")
      val _columnIndexOfThemeType: Int = getColumnIndexOrThrow(_stmt, "themeType")
      val _result: MutableList<PhoneToThemeEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpThemeId: String? =
            if (_stmt.isNull(_columnIndexOfThemeId)) null else _stmt.getText(_columnIndexOfThemeId)
        _result.add(PhoneToThemeEntity(_stmt.getLong(_columnIndexOfId),
            _stmt.getText(_columnIndexOfPhoneNumber), _tmpThemeId,
            __converters.stringToThemeType(_stmt.getText(_columnIndexOfThemeType))))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
