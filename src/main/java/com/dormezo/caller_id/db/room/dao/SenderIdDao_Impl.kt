/*
 * Stores and reads rows of the contact_id_sender_history table for the SenderIdDao interface,
 * turning each row into a SenderIdEntity and each entity back into a row. Every operation goes
 * through the shared RoomDatabase handle: writes run via performSuspending or performBlocking with
 * a write transaction, and reads run on a read-only connection with no transaction. Each prepared
 * statement is closed in a finally block, so it is released even when binding or decoding throws.
 * Inserting and updating reuse two adapters built once in the constructor; they bind the entity's
 * seventeen fields to numbered placeholders in the same column order as their SQL text. The four
 * read methods look up column positions by name, then turn stored 0/1 integers back into booleans
 * and SQL NULL into Kotlin null.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dormezo.caller_id.db.room.entity.SenderIdEntity

import kotlin.reflect.KClass

/**
 * Implements SenderIdDao against one RoomDatabase. Each suspend method has a ...Sync twin that
 * runs the same SQL with the same flags; the twin uses performBlocking, so it holds the calling
 * thread until the statement finishes. A schema change to this table touches four places that must
 * agree: the two adapter queries with their bind methods, and the four row decoders in the read
 * methods.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class SenderIdDao_Impl(
  __db: RoomDatabase,
) : SenderIdDao {
  /**
   * Supplies the connection that each perform call hands to its lambda. Every statement prepared
   * here lives only inside that lambda and is closed before the call returns, so no statement is
   * kept between calls.
   */
  private val __db: RoomDatabase

  /**
   * Created once in init and used only by insertSync. For each entity it prepares the SQL from
   * createQuery and fills the placeholders through bind.
   */
  private val insertAdapter: EntityInsertAdapter<SenderIdEntity>

  /**
   * Created once in init and used only by updateSync. It runs the UPDATE text from createQuery
   * with one entity's values, matching the row by the same id it writes.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<SenderIdEntity>
  init {
    this.__db = __db
    // The adapter's createQuery and bind must stay in step: placeholder N in the SQL is filled by
    // bind position N. Adding a column means extending both the column list and the bind calls in
    // the same order.
    this.insertAdapter = object : EntityInsertAdapter<SenderIdEntity>() {
      // OR REPLACE means that a row clashing on a key or unique constraint is deleted and this one
      // written in its place, instead of the insert failing. nullif(?, 0) stores an id of 0 as
      // NULL. If _id is the table's integer primary key, SQLite then picks a fresh rowid, so an
      // entity built with id 0 is added as a new row. Any other id, for example 7, is written as
      // given and replaces an existing row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `contact_id_sender_history` (`_id`,`contact_key`,`is_device_contact`,`is_fetch_retry`,`reached_at`,`is_big_spammer`,`name`,`phone_number`,`photo_path`,`reported_as_spam`,`thumbnail_path`,`company_domain`,`website_domain`,`is_business`,`job_title`,`company`,`is_fraud`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills positions 1 to 17 in the order of the column list in createQuery. SQLite positions
      // are 1-based, so position 1 is _id and position 17 is is_fraud.
      protected override fun bind(statement: SQLiteStatement, entity: SenderIdEntity) {
        // The raw id goes in even when it is 0. The nullif in the SQL, not this code, decides
        // whether that becomes NULL.
        statement.bindLong(1, entity.id)
        val _tmpContactKey: String? = entity.contactKey
        // A null Kotlin string is bound as SQL NULL rather than as text, so the read methods'
        // isNull checks give back null for this column. The same pattern repeats for every
        // nullable text field below.
        if (_tmpContactKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpContactKey)
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The read methods
        // treat any nonzero value as true.
        val _tmp: Int = if (entity.isDeviceContact) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.isFetchRetry) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        // reachedAt is stored unchanged as a 64-bit integer; no unit conversion happens here.
        statement.bindLong(5, entity.reachedAt)
        val _tmp_2: Int = if (entity.isBigSpammer) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpName)
        }
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhoneNumber)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhotoPath)
        }
        // reportedAsSpam is an Int count, widened to Long for binding, so 3 is stored as 3. It is
        // not a boolean flag like the neighbouring fields.
        statement.bindLong(10, entity.reportedAsSpam.toLong())
        val _tmpThumbnailPath: String? = entity.thumbnailPath
        if (_tmpThumbnailPath == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpThumbnailPath)
        }
        val _tmpCompanyDomain: String? = entity.companyDomain
        if (_tmpCompanyDomain == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCompanyDomain)
        }
        val _tmpWebsiteDomain: String? = entity.websiteDomain
        if (_tmpWebsiteDomain == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpWebsiteDomain)
        }
        val _tmp_3: Int = if (entity.isBusiness) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        val _tmpJobTitle: String? = entity.jobTitle
        if (_tmpJobTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpJobTitle)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCompany)
        }
        // The last flag fills position 17. This must match the seventeenth "?" in the insert text,
        // or SQLite reports a bind range error.
        val _tmp_4: Int = if (entity.isFraud) 1 else 0
        statement.bindLong(17, _tmp_4.toLong())
      }
    }
    // Same field-to-position order as the insert adapter for positions 1 to 17, plus an eighteenth
    // position for the WHERE clause.
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<SenderIdEntity>() {
      // OR ABORT makes a constraint violation fail this statement and undo its own changes,
      // throwing to the caller. The SET list rewrites every column, including _id, so nothing in
      // the entity is left out. A WHERE that matches no row changes nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `contact_id_sender_history` SET `_id` = ?,`contact_key` = ?,`is_device_contact` = ?,`is_fetch_retry` = ?,`reached_at` = ?,`is_big_spammer` = ?,`name` = ?,`phone_number` = ?,`photo_path` = ?,`reported_as_spam` = ?,`thumbnail_path` = ?,`company_domain` = ?,`website_domain` = ?,`is_business` = ?,`job_title` = ?,`company` = ?,`is_fraud` = ? WHERE `_id` = ?"

      // Positions 1 to 17 follow the SET list. Position 18 is the id used to find the row.
      protected override fun bind(statement: SQLiteStatement, entity: SenderIdEntity) {
        // _id is set to the same value it is matched by at position 18, so an update never moves a
        // row to another key.
        statement.bindLong(1, entity.id)
        val _tmpContactKey: String? = entity.contactKey
        if (_tmpContactKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpContactKey)
        }
        val _tmp: Int = if (entity.isDeviceContact) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.isFetchRetry) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        statement.bindLong(5, entity.reachedAt)
        val _tmp_2: Int = if (entity.isBigSpammer) 1 else 0
        statement.bindLong(6, _tmp_2.toLong())
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpName)
        }
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPhoneNumber)
        }
        val _tmpPhotoPath: String? = entity.photoPath
        if (_tmpPhotoPath == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhotoPath)
        }
        statement.bindLong(10, entity.reportedAsSpam.toLong())
        val _tmpThumbnailPath: String? = entity.thumbnailPath
        if (_tmpThumbnailPath == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpThumbnailPath)
        }
        val _tmpCompanyDomain: String? = entity.companyDomain
        if (_tmpCompanyDomain == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCompanyDomain)
        }
        val _tmpWebsiteDomain: String? = entity.websiteDomain
        if (_tmpWebsiteDomain == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpWebsiteDomain)
        }
        val _tmp_3: Int = if (entity.isBusiness) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        val _tmpJobTitle: String? = entity.jobTitle
        if (_tmpJobTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpJobTitle)
        }
        val _tmpCompany: String? = entity.company
        if (_tmpCompany == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpCompany)
        }
        val _tmp_4: Int = if (entity.isFraud) 1 else 0
        statement.bindLong(17, _tmp_4.toLong())
        // Fills the WHERE placeholder. For example, an entity with id 42 rewrites row 42 only; if
        // no row 42 exists, zero rows change.
        statement.bindLong(18, entity.id)
      }
    }
  }

  /**
   * Removes every row and returns how many were deleted. For example, a table holding 3 rows
   * returns 3, and an empty table returns 0.
   */
  public override suspend fun deleteAll(): Int {
    val _sql: String = "DELETE FROM contact_id_sender_history"
    // The false flag asks for a writable connection and the true flag wraps the work in a
    // transaction. The reads below pass the reverse pair.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Reports the rows changed by the most recent statement on this connection. It is read
        // right after step and on the same connection, so it counts this DELETE and no other
        // statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of deleteAll with the same SQL, flags and row count result.
   */
  public override fun deleteAllSync(): Int {
    val _sql: String = "DELETE FROM contact_id_sender_history"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes at most the rows whose _id equals id. A missing id deletes nothing and returns
   * normally, since no count is reported.
   */
  public override suspend fun deleteById(id: Long): Unit {
    val _sql: String = "DELETE FROM contact_id_sender_history WHERE _id=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the only placeholder. Index 1 is the first position because SQLite counts from 1.
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of deleteById. It also reports nothing when no row matches.
   */
  public override fun deleteByIdSync(id: Long): Unit {
    val _sql: String = "DELETE FROM contact_id_sender_history WHERE _id=?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row whose _id is in ids, in one statement whose placeholder count is built from
   * the list size at call time.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_id_sender_history WHERE _id IN (")
    val _inputSize: Int = ids.size
    // Writes one comma-separated "?" per id, so three ids give "?,?,?" and the SQL ends as IN
    // (?,?,?). Duplicate ids each get their own placeholder, but a matching row is still deleted
    // only once. An empty list gives no placeholders at all.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds ids in list order from position 1 upward. The count of binds therefore equals the
        // number of placeholders appended above.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of deleteByIds, building the same IN list from the same ids.
   */
  public override fun deleteByIdsSync(ids: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_id_sender_history WHERE _id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row as an entity. The query has no ORDER BY, so SQL does not fix the order of
   * the list. An empty table gives an empty list.
   */
  public override suspend fun getAll(): List<SenderIdEntity> {
    val _sql: String = "SELECT * FROM contact_id_sender_history"
    // Read-only connection and no transaction, the opposite of the delete methods.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Positions are found by column name rather than assumed from SELECT *. Column order in
        // the table does not matter here, but a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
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
        val _columnIndexOfCompanyDomain: Int = getColumnIndexOrThrow(_stmt, "company_domain")
        val _columnIndexOfWebsiteDomain: Int = getColumnIndexOrThrow(_stmt, "website_domain")
        val _columnIndexOfIsBusiness: Int = getColumnIndexOrThrow(_stmt, "is_business")
        val _columnIndexOfJobTitle: Int = getColumnIndexOrThrow(_stmt, "job_title")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfIsFraud: Int = getColumnIndexOrThrow(_stmt, "is_fraud")
        val _result: MutableList<SenderIdEntity> = mutableListOf()
        // Each step moves to the next row and returns false once the rows run out. The loop
        // therefore ends cleanly, and it never enters the body for an empty result.
        while (_stmt.step()) {
          val _item: SenderIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp: Int
          // The stored value is narrowed to Int, then compared with zero. A stored 1 or 2 gives
          // true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_1 != 0
          val _tmpReachedAt: Long
          // reachedAt is read back as the same 64-bit value that bind wrote.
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
          // Read back as an Int count, matching the widening done at bind position 10.
          _tmpReportedAsSpam = _stmt.getLong(_columnIndexOfReportedAsSpam).toInt()
          val _tmpThumbnailPath: String?
          if (_stmt.isNull(_columnIndexOfThumbnailPath)) {
            _tmpThumbnailPath = null
          } else {
            _tmpThumbnailPath = _stmt.getText(_columnIndexOfThumbnailPath)
          }
          val _tmpCompanyDomain: String?
          if (_stmt.isNull(_columnIndexOfCompanyDomain)) {
            _tmpCompanyDomain = null
          } else {
            _tmpCompanyDomain = _stmt.getText(_columnIndexOfCompanyDomain)
          }
          val _tmpWebsiteDomain: String?
          if (_stmt.isNull(_columnIndexOfWebsiteDomain)) {
            _tmpWebsiteDomain = null
          } else {
            _tmpWebsiteDomain = _stmt.getText(_columnIndexOfWebsiteDomain)
          }
          val _tmpIsBusiness: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_3 != 0
          val _tmpJobTitle: String?
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpIsFraud: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_4 != 0
          // The constructor is called by position. The argument order must match SenderIdEntity's
          // parameter order, or values of the same type, such as two strings, would silently swap.
          _item = SenderIdEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose phone_number equals the argument exactly, highest _id first. For
   * example, matching rows with ids 4 and 9 come back as [9, 4]. Rows with a NULL phone_number
   * never match, because NULL = ? is not true in SQL.
   */
  public override fun getAllByPhoneSync(phoneNumber: String): List<SenderIdEntity> {
    val _sql: String =
        "SELECT * FROM contact_id_sender_history WHERE phone_number = ? ORDER BY _id DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The number is matched as text, so two spellings of one number, such as with and without
        // a leading plus, are different keys.
        _stmt.bindText(_argIndex, phoneNumber)
        // The decoding from here on is the same as in getAll.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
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
        val _columnIndexOfCompanyDomain: Int = getColumnIndexOrThrow(_stmt, "company_domain")
        val _columnIndexOfWebsiteDomain: Int = getColumnIndexOrThrow(_stmt, "website_domain")
        val _columnIndexOfIsBusiness: Int = getColumnIndexOrThrow(_stmt, "is_business")
        val _columnIndexOfJobTitle: Int = getColumnIndexOrThrow(_stmt, "job_title")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfIsFraud: Int = getColumnIndexOrThrow(_stmt, "is_fraud")
        val _result: MutableList<SenderIdEntity> = mutableListOf()
        // Zero matches leave the list empty rather than returning null.
        while (_stmt.step()) {
          val _item: SenderIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpCompanyDomain: String?
          if (_stmt.isNull(_columnIndexOfCompanyDomain)) {
            _tmpCompanyDomain = null
          } else {
            _tmpCompanyDomain = _stmt.getText(_columnIndexOfCompanyDomain)
          }
          val _tmpWebsiteDomain: String?
          if (_stmt.isNull(_columnIndexOfWebsiteDomain)) {
            _tmpWebsiteDomain = null
          } else {
            _tmpWebsiteDomain = _stmt.getText(_columnIndexOfWebsiteDomain)
          }
          val _tmpIsBusiness: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_3 != 0
          val _tmpJobTitle: String?
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpIsFraud: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_4 != 0
          // Same positional order as the constructor call in getAll.
          _item = SenderIdEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of getAll, with the same unordered result and read-only flags.
   */
  public override fun getAllSync(): List<SenderIdEntity> {
    val _sql: String = "SELECT * FROM contact_id_sender_history"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are resolved by name here as in the other readers, so all of them fail the same
        // way if the schema changes.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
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
        val _columnIndexOfCompanyDomain: Int = getColumnIndexOrThrow(_stmt, "company_domain")
        val _columnIndexOfWebsiteDomain: Int = getColumnIndexOrThrow(_stmt, "website_domain")
        val _columnIndexOfIsBusiness: Int = getColumnIndexOrThrow(_stmt, "is_business")
        val _columnIndexOfJobTitle: Int = getColumnIndexOrThrow(_stmt, "job_title")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfIsFraud: Int = getColumnIndexOrThrow(_stmt, "is_fraud")
        val _result: MutableList<SenderIdEntity> = mutableListOf()
        // One entity is added per row; an empty table gives an empty list.
        while (_stmt.step()) {
          val _item: SenderIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpCompanyDomain: String?
          if (_stmt.isNull(_columnIndexOfCompanyDomain)) {
            _tmpCompanyDomain = null
          } else {
            _tmpCompanyDomain = _stmt.getText(_columnIndexOfCompanyDomain)
          }
          val _tmpWebsiteDomain: String?
          if (_stmt.isNull(_columnIndexOfWebsiteDomain)) {
            _tmpWebsiteDomain = null
          } else {
            _tmpWebsiteDomain = _stmt.getText(_columnIndexOfWebsiteDomain)
          }
          val _tmpIsBusiness: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_3 != 0
          val _tmpJobTitle: String?
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpIsFraud: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_4 != 0
          // Same argument order as the other decoders; keep all four in step when SenderIdEntity
          // changes.
          _item = SenderIdEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the single matching row with the highest _id, or null when no row has this exact
   * phone_number. For example, rows 4 and 9 for one number give row 9.
   */
  public override suspend fun getByPhone(phoneNumber: String): SenderIdEntity? {
    val _sql: String =
        "SELECT * FROM contact_id_sender_history WHERE phone_number = ? ORDER BY _id DESC LIMIT 1"
    // Read-only with no transaction, like the other lookups.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the number as text to the only placeholder before any step runs.
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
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
        val _columnIndexOfCompanyDomain: Int = getColumnIndexOrThrow(_stmt, "company_domain")
        val _columnIndexOfWebsiteDomain: Int = getColumnIndexOrThrow(_stmt, "website_domain")
        val _columnIndexOfIsBusiness: Int = getColumnIndexOrThrow(_stmt, "is_business")
        val _columnIndexOfJobTitle: Int = getColumnIndexOrThrow(_stmt, "job_title")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfIsFraud: Int = getColumnIndexOrThrow(_stmt, "is_fraud")
        val _result: SenderIdEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpCompanyDomain: String?
          if (_stmt.isNull(_columnIndexOfCompanyDomain)) {
            _tmpCompanyDomain = null
          } else {
            _tmpCompanyDomain = _stmt.getText(_columnIndexOfCompanyDomain)
          }
          val _tmpWebsiteDomain: String?
          if (_stmt.isNull(_columnIndexOfWebsiteDomain)) {
            _tmpWebsiteDomain = null
          } else {
            _tmpWebsiteDomain = _stmt.getText(_columnIndexOfWebsiteDomain)
          }
          val _tmpIsBusiness: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_3 != 0
          val _tmpJobTitle: String?
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpIsFraud: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_4 != 0
          // Built only when step found a row; the other branch sets the result to null.
          _result = SenderIdEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
        } else {
          // No matching row is reported as null, not as an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of getByPhone, with the same highest-_id choice and the same null on no match.
   */
  public override fun getByPhoneSync(phoneNumber: String): SenderIdEntity? {
    val _sql: String =
        "SELECT * FROM contact_id_sender_history WHERE phone_number = ? ORDER BY _id DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The binding and LIMIT 1 query are the same as in getByPhone, so both twins pick the same
        // row.
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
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
        val _columnIndexOfCompanyDomain: Int = getColumnIndexOrThrow(_stmt, "company_domain")
        val _columnIndexOfWebsiteDomain: Int = getColumnIndexOrThrow(_stmt, "website_domain")
        val _columnIndexOfIsBusiness: Int = getColumnIndexOrThrow(_stmt, "is_business")
        val _columnIndexOfJobTitle: Int = getColumnIndexOrThrow(_stmt, "job_title")
        val _columnIndexOfCompany: Int = getColumnIndexOrThrow(_stmt, "company")
        val _columnIndexOfIsFraud: Int = getColumnIndexOrThrow(_stmt, "is_fraud")
        val _result: SenderIdEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpCompanyDomain: String?
          if (_stmt.isNull(_columnIndexOfCompanyDomain)) {
            _tmpCompanyDomain = null
          } else {
            _tmpCompanyDomain = _stmt.getText(_columnIndexOfCompanyDomain)
          }
          val _tmpWebsiteDomain: String?
          if (_stmt.isNull(_columnIndexOfWebsiteDomain)) {
            _tmpWebsiteDomain = null
          } else {
            _tmpWebsiteDomain = _stmt.getText(_columnIndexOfWebsiteDomain)
          }
          val _tmpIsBusiness: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_3 != 0
          val _tmpJobTitle: String?
          if (_stmt.isNull(_columnIndexOfJobTitle)) {
            _tmpJobTitle = null
          } else {
            _tmpJobTitle = _stmt.getText(_columnIndexOfJobTitle)
          }
          val _tmpCompany: String?
          if (_stmt.isNull(_columnIndexOfCompany)) {
            _tmpCompany = null
          } else {
            _tmpCompany = _stmt.getText(_columnIndexOfCompany)
          }
          val _tmpIsFraud: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_4 != 0
          // Same positional order as every other decoder in this class.
          _result = SenderIdEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
        } else {
          // Null tells the caller there is no history for this number.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Writes one entity inside a write transaction through the OR REPLACE statement. An id of 0 adds
   * a new row, and an existing id replaces that row instead of failing. Nothing is returned, so
   * the caller does not learn the assigned id.
   */
  public override fun insertSync(entity: SenderIdEntity): Unit {
    return performBlocking(__db, false, true) { _connection ->
      insertAdapter.insert(_connection, entity)
    }
  }

  /**
   * Rewrites the row whose _id equals entity.id inside a write transaction. When no such row
   * exists nothing changes, and no error or count reaches the caller.
   */
  public override fun updateSync(entity: SenderIdEntity): Unit {
    return performBlocking(__db, false, true) { _connection ->
      updateAdapter.handle(_connection, entity)
    }
  }

  /**
   * Holds only the list of type converters this implementation depends on.
   */
  public companion object {
    /**
     * Empty because every column is read and written as a plain integer or text value, with no
     * converter classes involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
