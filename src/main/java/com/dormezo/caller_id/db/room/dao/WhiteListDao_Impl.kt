package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.db.room.entity.WhiteListEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Maps WhiteListEntity to rows of whitelist_numbers. Writes run in a transaction, reads read-only
 * without one; each suspend method has a Sync twin with the same SQL.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class WhiteListDao_Impl(
  private val db: RoomDatabase,
) : WhiteListDao {

  private val __insertAdapterOfWhiteListEntity: EntityInsertAdapter<WhiteListEntity> =
      object : EntityInsertAdapter<WhiteListEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `whitelist_numbers` (`phone`,`name`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: WhiteListEntity) {
      statement.bindText(1, entity.phone)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpName)
      }
    }
  }

  public override fun isWhitelistedSync(phoneNumber: String): Boolean =
      performBlocking(db, true, false) { _connection -> isWhitelistedOn(_connection, phoneNumber) }

  public override suspend fun isWhitelisted(phoneNumber: String): Boolean =
      performSuspending(db, true, false) { _connection -> isWhitelistedOn(_connection, phoneNumber) }

  public override suspend fun deleteByPhone(phoneNumber: String): Unit =
      performSuspending(db, false, true) { _connection -> deleteByPhoneOn(_connection, phoneNumber) }

  public override fun deleteByPhoneSync(phoneNumber: String): Unit =
      performBlocking(db, false, true) { _connection -> deleteByPhoneOn(_connection, phoneNumber) }

  public override fun getAllSync(): List<WhiteListEntity> =
      performBlocking(db, true, false) { _connection -> getAllOn(_connection) }

  public override suspend fun getAll(): List<WhiteListEntity> =
      performSuspending(db, true, false) { _connection -> getAllOn(_connection) }

  public override fun getAllFlow(): Flow<List<WhiteListEntity>> =
      createFlow(db, false, arrayOf("whitelist_numbers")) { _connection -> getAllOn(_connection) }

  public override fun insertSync(entity: WhiteListEntity): Unit =
      performBlocking(db, false, true) { _connection ->
    __insertAdapterOfWhiteListEntity.insert(_connection, entity)
  }

  public override suspend fun insert(entity: WhiteListEntity): Unit =
      performSuspending(db, false, true) { _connection ->
    __insertAdapterOfWhiteListEntity.insert(_connection, entity)
  }

  private fun isWhitelistedOn(_connection: SQLiteConnection, phoneNumber: String): Boolean {
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT EXISTS(SELECT 1 FROM whitelist_numbers WHERE phone = ?)")
    try {
      _stmt.bindText(1, phoneNumber)
      return _stmt.step() && _stmt.getLong(0).toInt() != 0
    } finally {
      _stmt.close()
    }
  }

  private fun deleteByPhoneOn(_connection: SQLiteConnection, phoneNumber: String) {
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM whitelist_numbers WHERE phone = ?")
    try {
      _stmt.bindText(1, phoneNumber)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  private fun getAllOn(_connection: SQLiteConnection): List<WhiteListEntity> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM whitelist_numbers")
    try {
      val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _result: MutableList<WhiteListEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpName: String? =
            if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
        _result.add(WhiteListEntity(_stmt.getText(_columnIndexOfPhone), _tmpName))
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
