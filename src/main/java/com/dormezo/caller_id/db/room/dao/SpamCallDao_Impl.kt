/*
 * Stores SpamCallEntity objects as rows of the spam_numbers table and reads them back through a
 * Room database. Two adapters built in init hold the SQL and parameter binding for inserts, which
 * replace on conflict, and for updates keyed by _id; the insert and update methods pass the entity
 * to them inside a write transaction. Each query prepares a statement, binds the phone number,
 * finds result columns by name, turns each row into an entity, and closes the statement in a
 * finally block. Most operations come as a suspending version run through performSuspending and a
 * blocking Sync version run through performBlocking, with the same SQL and mapping. Booleans are
 * stored as 0/1 integers and null strings as SQL NULL, and readers reverse both.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import kotlin.reflect.KClass

/**
 * Both suppressions apply to the whole class, which uses underscore-prefixed local names
 * throughout.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class SpamCallDao_Impl(
  __db: RoomDatabase,
) : SpamCallDao {
  /**
   * Every method passes this database to performSuspending or performBlocking, which obtain a
   * connection for that single call.
   */
  private val db: RoomDatabase

  /**
   * Built once in init and shared by insert, insertSync, insertAll and insertAllSync, so all four
   * write with identical SQL and binding.
   */
  private val __insertAdapterOfSpamCallEntity: EntityInsertAdapter<SpamCallEntity>

  /**
   * Only updateSync uses this adapter.
   */
  private val __updateAdapterOfSpamCallEntity: EntityDeleteOrUpdateAdapter<SpamCallEntity>
  /**
   * Both adapter fields are vals assigned here, so they exist before any DAO method can be called.
   */
  init {
    this.db = __db
    this.__insertAdapterOfSpamCallEntity = object : EntityInsertAdapter<SpamCallEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, so 0 means no id yet, while any other id, such as
      // 42, is written as given. With OR REPLACE, a row that conflicts with the new one on a key
      // is removed first, so inserting id 42 again overwrites row 42 instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `spam_numbers` (`_id`,`phone`,`contact_key`,`is_device_contact`,`is_fetch_retry`,`reached_at`,`is_big_spammer`,`name`,`phone_number`,`photo_path`,`reported_as_spam`,`thumbnail_path`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 12 follow the column list in createQuery. Reordering either side
      // without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: SpamCallEntity) {
        // The id is bound as a plain long. The nullif in the SQL decides whether it becomes NULL.
        statement.bindLong(1, entity.id)
        // phone is non-null in the entity, so it is bound without a null check. The readers also
        // read it without one.
        statement.bindText(2, entity.phone)
        val _tmpContactKey: String? = entity.contactKey
        // A null contact key is bound as SQL NULL rather than text, so the read methods' isNull
        // check turns it back into null.
        if (_tmpContactKey == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContactKey)
        }
        // Booleans are stored as 1 or 0. The readers treat any nonzero value as true.
        val _tmp: Int = if (entity.isDeviceContact) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isFetchRetry) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        // reachedAt is stored unchanged as a 64-bit integer.
        statement.bindLong(6, entity.reachedAt)
        val _tmp_2: Int = if (entity.isBigSpammer) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpName)
        }
        // phone_number is the column that every lookup, existence check and delete filters on. A
        // row stored with NULL here never matches `= ?`, so none of those methods can reach it.
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhoneNumber)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPhotoPath)
        }
        // The Int count is widened to Long for binding. The readers narrow it back with toInt.
        statement.bindLong(11, entity.reportedAsSpam.toLong())
        val _tmpThumbnailPath: String? = entity.thumbnailPath
        if (_tmpThumbnailPath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpThumbnailPath)
        }
      }
    }
    this.__updateAdapterOfSpamCallEntity = object : EntityDeleteOrUpdateAdapter<SpamCallEntity>() {
      // The row is matched by WHERE `_id` = ?, the 13th parameter. `_id` is also set to the same
      // value, so the key does not change. If no row has that id, nothing is written. OR ABORT
      // stops the statement and undoes its changes when a constraint is violated.
      protected override fun createQuery(): String = "UPDATE OR ABORT `spam_numbers` SET `_id` = ?,`phone` = ?,`contact_key` = ?,`is_device_contact` = ?,`is_fetch_retry` = ?,`reached_at` = ?,`is_big_spammer` = ?,`name` = ?,`phone_number` = ?,`photo_path` = ?,`reported_as_spam` = ?,`thumbnail_path` = ? WHERE `_id` = ?"

      // Positions 1 to 12 are bound exactly as in the insert adapter, and position 13 is the WHERE
      // key.
      protected override fun bind(statement: SQLiteStatement, entity: SpamCallEntity) {
        // This SQL has no nullif, so an entity with id 0 can only match a row whose _id is
        // literally 0.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.phone)
        val _tmpContactKey: String? = entity.contactKey
        if (_tmpContactKey == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContactKey)
        }
        val _tmp: Int = if (entity.isDeviceContact) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isFetchRetry) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
        statement.bindLong(6, entity.reachedAt)
        val _tmp_2: Int = if (entity.isBigSpammer) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpName)
        }
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhoneNumber)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPhotoPath)
        }
        statement.bindLong(11, entity.reportedAsSpam.toLong())
        val _tmpThumbnailPath: String? = entity.thumbnailPath
        if (_tmpThumbnailPath == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpThumbnailPath)
        }
        // Binding the same id again as the WHERE key ties the update to the entity's own row.
        statement.bindLong(13, entity.id)
      }
    }
  }

  /**
   * The arguments false and true ask for a writable connection inside a transaction. The caller
   * suspends instead of blocking while it runs.
   */
  public override suspend fun insert(entity: SpamCallEntity): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfSpamCallEntity.insert(_connection, entity)
  }

  /**
   * Runs the same insert as insert but blocks the calling thread until the write finishes.
   */
  public override fun insertSync(entity: SpamCallEntity): Unit = performBlocking(db, false, true) { _connection ->
    __insertAdapterOfSpamCallEntity.insert(_connection, entity)
  }

  /**
   * The whole list is written inside one transaction. If one row throws, the transaction is rolled
   * back and no rows from the call remain. An empty list writes nothing.
   */
  public override suspend fun insertAll(entities: List<SpamCallEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfSpamCallEntity.insert(_connection, entities)
  }

  /**
   * Blocking form of insertAll, with the same single-transaction behaviour.
   */
  public override fun insertAllSync(entities: List<SpamCallEntity>): Unit = performBlocking(db, false, true) { _connection ->
    __insertAdapterOfSpamCallEntity.insert(_connection, entities)
  }

  /**
   * updateSync returns Unit, so the caller cannot tell whether any row matched the id.
   */
  public override fun updateSync(entity: SpamCallEntity): Unit = performBlocking(db, false, true) { _connection ->
    __updateAdapterOfSpamCallEntity.handle(_connection, entity)
  }

  /**
   * Deletes every row whose phone_number equals the argument exactly. The separate phone column is
   * not checked. Zero matching rows is not an error.
   */
  public override suspend fun deleteByPhone(phoneNumber: String) {
    // The comparison is plain string equality. The same number written with and without a leading
    // + counts as two different values.
    val _sql: String = "DELETE FROM spam_numbers WHERE phone_number = ?"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when binding or stepping throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        // One step runs the DELETE to completion, because the statement returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking form of deleteByPhone, with the same SQL and the same write transaction.
   */
  public override fun deleteByPhoneSync(phoneNumber: String) {
    val _sql: String = "DELETE FROM spam_numbers WHERE phone_number = ?"
    return performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only and outside a transaction. Returns the first matching row, or null when none
   * match.
   */
  public override suspend fun getByPhone(phoneNumber: String): SpamCallEntity? {
    // LIMIT 1 has no ORDER BY here. When several rows share the number, which one comes back is up
    // to SQLite, unlike getAllByPhoneSync, which orders by _id.
    val _sql: String = "SELECT * FROM spam_numbers WHERE phone_number = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        // Columns are located by name in the SELECT * result, so the table's column order does not
        // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfIsDeviceContact: Int = getColumnIndexOrThrow(_stmt, "is_device_contact")
        val _columnIndexOfIsFetchRetry: Int = getColumnIndexOrThrow(_stmt, "is_fetch_retry")
        val _columnIndexOfReachedAt: Int = getColumnIndexOrThrow(_stmt, "reached_at")
        val _columnIndexOfIsBigSpammer: Int = getColumnIndexOrThrow(_stmt, "is_big_spammer")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
        val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
        val _columnIndexOfThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
        val _result: SpamCallEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String
          // phone is read without an isNull check, to fill the entity's non-null field.
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          // The comparison with 0 makes 1 become true and 0 become false. Any other stored
          // integer, such as 2, also becomes true.
          _tmpIsDeviceContact = _tmp != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_1 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_2 != 0
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpReportedAsSpam: Int
          // The integer written from an Int is narrowed back to Int here.
          _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
          val _tmpThumbnailPath: String?
          if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
            _tmpThumbnailPath = null
          } else {
            _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
          }
          // The constructor arguments are positional. Their order must match SpamCallEntity's
          // constructor, or fields of the same type are silently swapped.
          _result = SpamCallEntity(_tmpId,_tmpPhone,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath)
        } else {
          _result = null
        }
        // The labelled return leaves only the lambda. The finally block still closes the
        // statement.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking form of getByPhone, with the same SQL and mapping, and the same unordered LIMIT 1.
   */
  public override fun getByPhoneSync(phoneNumber: String): SpamCallEntity? {
    val _sql: String = "SELECT * FROM spam_numbers WHERE phone_number = ? LIMIT 1"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfIsDeviceContact: Int = getColumnIndexOrThrow(_stmt, "is_device_contact")
        val _columnIndexOfIsFetchRetry: Int = getColumnIndexOrThrow(_stmt, "is_fetch_retry")
        val _columnIndexOfReachedAt: Int = getColumnIndexOrThrow(_stmt, "reached_at")
        val _columnIndexOfIsBigSpammer: Int = getColumnIndexOrThrow(_stmt, "is_big_spammer")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
        val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
        val _columnIndexOfThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
        val _result: SpamCallEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_1 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_2 != 0
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpReportedAsSpam: Int
          _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
          val _tmpThumbnailPath: String?
          if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
            _tmpThumbnailPath = null
          } else {
            _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
          }
          _result = SpamCallEntity(_tmpId,_tmpPhone,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row for the number, highest _id first. For example, stored ids 3, 7 and 5 come
   * back as 7, 5, 3. No match gives an empty list.
   */
  public override fun getAllByPhoneSync(phoneNumber: String): List<SpamCallEntity> {
    val _sql: String = "SELECT * FROM spam_numbers WHERE phone_number = ? ORDER BY _id DESC"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfIsDeviceContact: Int = getColumnIndexOrThrow(_stmt, "is_device_contact")
        val _columnIndexOfIsFetchRetry: Int = getColumnIndexOrThrow(_stmt, "is_fetch_retry")
        val _columnIndexOfReachedAt: Int = getColumnIndexOrThrow(_stmt, "reached_at")
        val _columnIndexOfIsBigSpammer: Int = getColumnIndexOrThrow(_stmt, "is_big_spammer")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
        val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
        val _columnIndexOfThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
        // The list grows by one entity per row that step yields.
        val _result: MutableList<SpamCallEntity> = mutableListOf()
        // The loop ends when step returns false, after the last row.
        while (_stmt.step()) {
          val _item: SpamCallEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_1 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_2 != 0
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpReportedAsSpam: Int
          _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
          val _tmpThumbnailPath: String?
          if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
            _tmpThumbnailPath = null
          } else {
            _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
          }
          _item = SpamCallEntity(_tmpId,_tmpPhone,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath)
          // Each row becomes its own SpamCallEntity. Duplicate phone numbers therefore give
          // separate list entries.
          _result.add(_item)
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads the whole table into memory, and the order is whatever SQLite returns, since there is no
   * ORDER BY. An empty table gives an empty list.
   */
  public override suspend fun getAll(): List<SpamCallEntity> {
    val _sql: String = "SELECT * FROM spam_numbers"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfIsDeviceContact: Int = getColumnIndexOrThrow(_stmt, "is_device_contact")
        val _columnIndexOfIsFetchRetry: Int = getColumnIndexOrThrow(_stmt, "is_fetch_retry")
        val _columnIndexOfReachedAt: Int = getColumnIndexOrThrow(_stmt, "reached_at")
        val _columnIndexOfIsBigSpammer: Int = getColumnIndexOrThrow(_stmt, "is_big_spammer")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
        val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
        val _columnIndexOfThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
        val _result: MutableList<SpamCallEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SpamCallEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_1 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_2 != 0
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpReportedAsSpam: Int
          _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
          val _tmpThumbnailPath: String?
          if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
            _tmpThumbnailPath = null
          } else {
            _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
          }
          _item = SpamCallEntity(_tmpId,_tmpPhone,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking form of getAll, with the same unordered, whole-table read.
   */
  public override fun getAllSync(): List<SpamCallEntity> {
    val _sql: String = "SELECT * FROM spam_numbers"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
        val _columnIndexOfIsDeviceContact: Int = getColumnIndexOrThrow(_stmt, "is_device_contact")
        val _columnIndexOfIsFetchRetry: Int = getColumnIndexOrThrow(_stmt, "is_fetch_retry")
        val _columnIndexOfReachedAt: Int = getColumnIndexOrThrow(_stmt, "reached_at")
        val _columnIndexOfIsBigSpammer: Int = getColumnIndexOrThrow(_stmt, "is_big_spammer")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfPhotoPath: Int = getColumnIndexOrThrow(_stmt, "photo_path")
        val _columnIndexOfReportedAsSpam: Int = getColumnIndexOrThrow(_stmt, "reported_as_spam")
        val _columnIndexOfThumbnailPath: Int = getColumnIndexOrThrow(_stmt, "thumbnail_path")
        val _result: MutableList<SpamCallEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SpamCallEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_1 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_2 != 0
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpPhotoPath: String?
          if (_stmt.isNull(_columnIndexOfPhotoPath)) {
            _tmpPhotoPath = null
          } else {
            _tmpPhotoPath = _stmt.getText(_columnIndexOfPhotoPath)
          }
          val _tmpReportedAsSpam: Int
          _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
          val _tmpThumbnailPath: String?
          if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
            _tmpThumbnailPath = null
          } else {
            _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
          }
          _item = SpamCallEntity(_tmpId,_tmpPhone,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath)
          _result.add(_item)
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * EXISTS stops at the first matching row and always produces exactly one row holding 0 or 1. The
   * query therefore answers presence without loading any entity.
   */
  public override suspend fun isSpamPhone(phoneNumber: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM spam_numbers WHERE phone_number = ?)"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _result: Boolean
        // For an EXISTS query, step always finds its single row. The false branch only provides a
        // default.
        if (_stmt.step()) {
          val _tmp: Int
          // The value is read from column 0 by position, because the EXISTS expression has no
          // column name to look up.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking form of isSpamPhone, with the same SQL and 0/1 mapping.
   */
  public override fun isSpamPhoneSync(phoneNumber: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM spam_numbers WHERE phone_number = ?)"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * getRequiredConverters returns an empty list. Every field here maps straight to an integer or
   * text column, so no type converter is involved.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
