package unnamed

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list.MissedCallAssistantAutoReplyExclusionListDTO
import kotlin.reflect.KClass

/**
 * Room implementation of MissedCallExclusionDao over missed_call_assistant_auto_reply_exclusion_list.
 */
@Suppress(names = ["UNCHECKED_CAST", "RedundantVisibilityModifier"])
public class MissedCallExclusionDao2(
  private val __db: RoomDatabase,
) : MissedCallExclusionDao() {

  private val __insertAdapter: EntityInsertAdapter<MissedCallAssistantAutoReplyExclusionListDTO> =
      object : EntityInsertAdapter<MissedCallAssistantAutoReplyExclusionListDTO>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `missed_call_assistant_auto_reply_exclusion_list` (`_id`,`phone_number`) VALUES (nullif(?, 0),?)"

    protected override fun bind(statement: SQLiteStatement,
        entity: MissedCallAssistantAutoReplyExclusionListDTO) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.phoneNumber)
    }
  }

  public override fun getAll(): List<MissedCallAssistantAutoReplyExclusionListDTO> =
      performBlocking(__db, true, false) { _connection ->
    readRows(_connection.prepare("SELECT * FROM missed_call_assistant_auto_reply_exclusion_list"))
  }

  public override fun observeAll(): LiveData<List<MissedCallAssistantAutoReplyExclusionListDTO>> =
      __db.invalidationTracker.createLiveData(arrayOf("missed_call_assistant_auto_reply_exclusion_list"),
      false) { _connection: SQLiteConnection ->
    readRows(_connection.prepare("SELECT * FROM missed_call_assistant_auto_reply_exclusion_list"))
  }

  public override fun insertAll(items: Collection<MissedCallAssistantAutoReplyExclusionListDTO>):
      Array<Long> = performBlocking(__db, false, true) { _connection ->
    __insertAdapter.insertAndReturnIdsArrayBox(_connection, items) as Array<Long>
  }

  public override fun addNewNumbers(phoneNumbers: Collection<String>) {
    performBlocking(__db, false, true) { _ ->
      super@MissedCallExclusionDao2.addNewNumbers(phoneNumbers)
    }
  }

  public override fun findByNumber(phone: String): MissedCallAssistantAutoReplyExclusionListDTO? =
      performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT * FROM missed_call_assistant_auto_reply_exclusion_list WHERE phone_number= ?")
    _stmt.bindText(1, phone)
    readRows(_stmt).firstOrNull()
  }

  public override fun deleteNumbers(phones: Set<String>) {
    val _stringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM missed_call_assistant_auto_reply_exclusion_list WHERE phone_number IN(")
    appendPlaceholders(_stringBuilder, phones.size)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        for (_item in phones) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /** Reads every row of the prepared statement, then closes it. */
  private fun readRows(_stmt: SQLiteStatement): List<MissedCallAssistantAutoReplyExclusionListDTO> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
      val _result: MutableList<MissedCallAssistantAutoReplyExclusionListDTO> = mutableListOf()
      while (_stmt.step()) {
        _result.add(MissedCallAssistantAutoReplyExclusionListDTO(_stmt.getLong(_columnIndexOfId),
            _stmt.getText(_columnIndexOfPhoneNumber)))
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
