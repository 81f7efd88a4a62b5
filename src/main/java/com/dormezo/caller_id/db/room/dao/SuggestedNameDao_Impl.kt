package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity

import javax.`annotation`.processing.Generated

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SuggestedNameDao_Impl(
  __db: RoomDatabase,
) : SuggestedNameDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSuggestedNameEntity: EntityInsertAdapter<SuggestedNameEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSuggestedNameEntity = object : EntityInsertAdapter<SuggestedNameEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `suggested_names` (`_id`,`phone`,`suggested_name`,`suggested_hints`,`deleted_hints`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SuggestedNameEntity) {
        statement.bindLong(1, entity.id)
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPhone)
        }
        val _tmpSuggestedName: String? = entity.suggestedName
        if (_tmpSuggestedName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpSuggestedName)
        }
        val _tmpSuggestedHints: ByteArray? = entity.suggestedHints
        if (_tmpSuggestedHints == null) {
          statement.bindNull(4)
        } else {
          statement.bindBlob(4, _tmpSuggestedHints)
        }
        val _tmpDeletedHints: ByteArray? = entity.deletedHints
        if (_tmpDeletedHints == null) {
          statement.bindNull(5)
        } else {
          statement.bindBlob(5, _tmpDeletedHints)
        }
      }
    }
  }

  public override suspend fun insert(entity: SuggestedNameEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSuggestedNameEntity.insert(_connection, entity)
  }

  public override fun insertSync(entity: SuggestedNameEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSuggestedNameEntity.insert(_connection, entity)
  }

  public override suspend fun getAll(): List<SuggestedNameEntity> {
    val _sql: String = "SELECT * FROM suggested_names"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfSuggestedName: Int = getColumnIndexOrThrow(_stmt, "suggested_name")
        val _columnIndexOfSuggestedHints: Int = getColumnIndexOrThrow(_stmt, "suggested_hints")
        val _columnIndexOfDeletedHints: Int = getColumnIndexOrThrow(_stmt, "deleted_hints")
        val _result: MutableList<SuggestedNameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SuggestedNameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpSuggestedName: String?
          if (_stmt.isNull(_columnIndexOfSuggestedName)) {
            _tmpSuggestedName = null
          } else {
            _tmpSuggestedName = _stmt.getText(_columnIndexOfSuggestedName)
          }
          val _tmpSuggestedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfSuggestedHints)) {
            _tmpSuggestedHints = null
          } else {
            _tmpSuggestedHints = _stmt.getBlob(_columnIndexOfSuggestedHints)
          }
          val _tmpDeletedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfDeletedHints)) {
            _tmpDeletedHints = null
          } else {
            _tmpDeletedHints = _stmt.getBlob(_columnIndexOfDeletedHints)
          }
          _item = SuggestedNameEntity(_tmpId,_tmpPhone,_tmpSuggestedName,_tmpSuggestedHints,_tmpDeletedHints)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllSync(): List<SuggestedNameEntity> {
    val _sql: String = "SELECT * FROM suggested_names"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfSuggestedName: Int = getColumnIndexOrThrow(_stmt, "suggested_name")
        val _columnIndexOfSuggestedHints: Int = getColumnIndexOrThrow(_stmt, "suggested_hints")
        val _columnIndexOfDeletedHints: Int = getColumnIndexOrThrow(_stmt, "deleted_hints")
        val _result: MutableList<SuggestedNameEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SuggestedNameEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpSuggestedName: String?
          if (_stmt.isNull(_columnIndexOfSuggestedName)) {
            _tmpSuggestedName = null
          } else {
            _tmpSuggestedName = _stmt.getText(_columnIndexOfSuggestedName)
          }
          val _tmpSuggestedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfSuggestedHints)) {
            _tmpSuggestedHints = null
          } else {
            _tmpSuggestedHints = _stmt.getBlob(_columnIndexOfSuggestedHints)
          }
          val _tmpDeletedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfDeletedHints)) {
            _tmpDeletedHints = null
          } else {
            _tmpDeletedHints = _stmt.getBlob(_columnIndexOfDeletedHints)
          }
          _item = SuggestedNameEntity(_tmpId,_tmpPhone,_tmpSuggestedName,_tmpSuggestedHints,_tmpDeletedHints)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByPhone(phoneNumber: String): SuggestedNameEntity? {
    val _sql: String = "SELECT * FROM suggested_names WHERE phone = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfSuggestedName: Int = getColumnIndexOrThrow(_stmt, "suggested_name")
        val _columnIndexOfSuggestedHints: Int = getColumnIndexOrThrow(_stmt, "suggested_hints")
        val _columnIndexOfDeletedHints: Int = getColumnIndexOrThrow(_stmt, "deleted_hints")
        val _result: SuggestedNameEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpSuggestedName: String?
          if (_stmt.isNull(_columnIndexOfSuggestedName)) {
            _tmpSuggestedName = null
          } else {
            _tmpSuggestedName = _stmt.getText(_columnIndexOfSuggestedName)
          }
          val _tmpSuggestedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfSuggestedHints)) {
            _tmpSuggestedHints = null
          } else {
            _tmpSuggestedHints = _stmt.getBlob(_columnIndexOfSuggestedHints)
          }
          val _tmpDeletedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfDeletedHints)) {
            _tmpDeletedHints = null
          } else {
            _tmpDeletedHints = _stmt.getBlob(_columnIndexOfDeletedHints)
          }
          _result = SuggestedNameEntity(_tmpId,_tmpPhone,_tmpSuggestedName,_tmpSuggestedHints,_tmpDeletedHints)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByPhoneSync(phoneNumber: String): SuggestedNameEntity? {
    val _sql: String = "SELECT * FROM suggested_names WHERE phone = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfSuggestedName: Int = getColumnIndexOrThrow(_stmt, "suggested_name")
        val _columnIndexOfSuggestedHints: Int = getColumnIndexOrThrow(_stmt, "suggested_hints")
        val _columnIndexOfDeletedHints: Int = getColumnIndexOrThrow(_stmt, "deleted_hints")
        val _result: SuggestedNameEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpSuggestedName: String?
          if (_stmt.isNull(_columnIndexOfSuggestedName)) {
            _tmpSuggestedName = null
          } else {
            _tmpSuggestedName = _stmt.getText(_columnIndexOfSuggestedName)
          }
          val _tmpSuggestedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfSuggestedHints)) {
            _tmpSuggestedHints = null
          } else {
            _tmpSuggestedHints = _stmt.getBlob(_columnIndexOfSuggestedHints)
          }
          val _tmpDeletedHints: ByteArray?
          if (_stmt.isNull(_columnIndexOfDeletedHints)) {
            _tmpDeletedHints = null
          } else {
            _tmpDeletedHints = _stmt.getBlob(_columnIndexOfDeletedHints)
          }
          _result = SuggestedNameEntity(_tmpId,_tmpPhone,_tmpSuggestedName,_tmpSuggestedHints,_tmpDeletedHints)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
