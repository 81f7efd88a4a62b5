/*
 * Stores and reads `SearchEntity` rows in the SQLite table `search_history` through Room's
 * connection API. Two statement adapters are built once in `init`: an insert-or-replace and an
 * update keyed by `_id`. Both bind the same seventeen columns in one fixed order. Each write runs
 * in a transaction on a writable connection, and each read runs on a read-only connection. Suspend
 * methods go through `performSuspending`, and the `Sync` methods go through `performBlocking`,
 * which holds the calling thread until the SQL finishes. Reads resolve column indexes by name
 * once, then rebuild each row, turning stored integers back into booleans.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.db.room.entity.SearchEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SearchDao_Impl(
  __db: RoomDatabase,
) : SearchDao {
  /**
   * The database whose connection every method borrows; it is the only state besides the two
   * adapters, and neither adapter changes after `init`.
   */
  private val __db: RoomDatabase

  /**
   * Shared by `insert` and `insertSync`. Its SQL and its `bind` must list the seventeen columns in
   * the same order, because placeholders are filled by position, so adding a column means changing
   * both the statement text and the bind sequence together.
   */
  private val __insertAdapterOfSearchEntity: EntityInsertAdapter<SearchEntity>

  /**
   * Used only by `updateSync`. It binds eighteen values: the seventeen column values, then the id
   * again for the `WHERE` clause.
   */
  private val __updateAdapterOfSearchEntity: EntityDeleteOrUpdateAdapter<SearchEntity>
  init {
    this.__db = __db
    // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite picks a fresh row id for it. For
    // example, an entity with id 0 becomes a new row, say 42, and `insertSync` returns 42. An
    // entity with id 7 is written as row 7 exactly.
    this.__insertAdapterOfSearchEntity = object : EntityInsertAdapter<SearchEntity>() {
      // With `OR REPLACE`, a row that clashes on a unique key, such as an existing `_id`, is
      // deleted and the new one inserted in its place. Re-inserting a known id therefore
      // overwrites the whole row instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `search_history` (`_id`,`contact_key`,`is_device_contact`,`is_fetch_retry`,`reached_at`,`is_big_spammer`,`name`,`phone_number`,`photo_path`,`reported_as_spam`,`thumbnail_path`,`company_domain`,`website_domain`,`is_business`,`job_title`,`company`,`is_fraud`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchEntity) {
        // The raw id is bound here, including 0; the `nullif` in the SQL, not this code, decides
        // whether it becomes NULL.
        statement.bindLong(1, entity.id)
        val _tmpContactKey: String? = entity.contactKey
        // Each nullable string is bound as SQL NULL when absent, so a later read sees `isNull` and
        // restores Kotlin null instead of an empty string.
        if (_tmpContactKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpContactKey)
        }
        // Booleans are stored as 1 or 0. The read side treats any nonzero value as true, so only 0
        // reads back as false.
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
        // `reportedAsSpam` is an Int stored unchanged, not folded to 1 or 0, so a value such as 3
        // is read back as 3.
        val _tmp_3: Int = entity.reportedAsSpam
        statement.bindLong(10, _tmp_3.toLong())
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
        val _tmp_4: Int = if (entity.isBusiness) 1 else 0
        statement.bindLong(14, _tmp_4.toLong())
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
        val _tmp_5: Int = if (entity.isFraud) 1 else 0
        statement.bindLong(17, _tmp_5.toLong())
      }
    }
    // Binds the entity exactly as the insert adapter does, plus a trailing copy of the id, so any
    // column change must be repeated in both `bind` bodies.
    this.__updateAdapterOfSearchEntity = object : EntityDeleteOrUpdateAdapter<SearchEntity>() {
      // `OR ABORT` makes a constraint violation fail this statement, undo its own change and
      // throw. The surrounding transaction from `performBlocking` then ends without committing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `search_history` SET `_id` = ?,`contact_key` = ?,`is_device_contact` = ?,`is_fetch_retry` = ?,`reached_at` = ?,`is_big_spammer` = ?,`name` = ?,`phone_number` = ?,`photo_path` = ?,`reported_as_spam` = ?,`thumbnail_path` = ?,`company_domain` = ?,`website_domain` = ?,`is_business` = ?,`job_title` = ?,`company` = ?,`is_fraud` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SearchEntity) {
        // `_id` is set to the same id the `WHERE` clause matches, so the key never moves. An
        // entity whose id has no row matches nothing and leaves the table unchanged.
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
        val _tmp_3: Int = entity.reportedAsSpam
        statement.bindLong(10, _tmp_3.toLong())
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
        val _tmp_4: Int = if (entity.isBusiness) 1 else 0
        statement.bindLong(14, _tmp_4.toLong())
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
        val _tmp_5: Int = if (entity.isFraud) 1 else 0
        statement.bindLong(17, _tmp_5.toLong())
        // Parameter 18 is the `WHERE _id = ?` placeholder, the only one outside the `SET` list.
        statement.bindLong(18, entity.id)
      }
    }
  }

  /**
   * Suspends until the insert-or-replace commits. The new row id that the adapter can produce is
   * not returned here; use `insertSync` when the caller needs it.
   */
  public override suspend fun insert(entity: SearchEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSearchEntity.insert(_connection, entity)
  }


  /**
   * Blocks the calling thread and returns the row id SQLite assigned. For an id-0 entity this is
   * the freshly chosen id; for a given id it is that id.
   */
  public override fun insertSync(entity: SearchEntity): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSearchEntity.insertAndReturnId(_connection, entity)
  }


  /**
   * Blocks while the update runs. The number of changed rows is dropped, so a missing id and a
   * successful update look the same to the caller.
   */
  public override fun updateSync(entity: SearchEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfSearchEntity.handle(_connection, entity)
  }


  /**
   * Deletes at most one row by primary key; an unknown id deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history WHERE _id=?"
    // `use` closes the prepared statement even when `step` throws, so a failed delete does not
    // leave it open on the borrowed connection.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindLong(1, id)
      // A single `step` runs the `DELETE` to completion; its Boolean result only says whether a
      // row of output came back, which a `DELETE` never produces.
      _stmt.step()
    }
  }


  /**
   * Builds the SQL at call time because the placeholder count depends on the list. For example,
   * ids `[5, 9, 12]` give `IN (?,?,?)` with 5, 9 and 12 bound to positions 1 to 3.
   */
  public override suspend fun deleteByIds(ids: List<Long>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM search_history WHERE _id IN (")
    val _inputSize: Int = ids.size
    // With an empty list no placeholders are added, giving `IN ()`, which SQLite accepts and which
    // matches no row. A list longer than SQLite's host-parameter limit cannot be prepared and
    // throws.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // Parameters are one-based and follow list order, so `_argIndex` starts at 1. Duplicate ids
      // just bind the same value twice and delete that row once.
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }


  /**
   * Same SQL building and binding as `deleteByIds`, but blocking the calling thread instead of
   * suspending.
   */
  public override fun deleteByIdsSync(ids: List<Long>): Unit = performBlocking(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM search_history WHERE _id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item: Long in ids) {
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    }
  }


  /**
   * Blocking twin of `deleteById`, with the same no-error result for an unknown id.
   */
  public override fun deleteByIdSync(id: Long): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history WHERE _id=?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindLong(1, id)
      _stmt.step()
    }
  }


  /**
   * Removes every row but keeps the table; the write transaction means readers see either all rows
   * or none.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }


  /**
   * Blocking twin of `clearAll`.
   */
  public override fun clearAllSync(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM search_history"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }


  /**
   * Returns every row, or an empty list when the table is empty. With no `ORDER BY`, the row order
   * is whatever SQLite yields and should not be relied on.
   */
  public override suspend fun getAll(): List<SearchEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM search_history"
    _connection.prepare(_sql).use { _stmt ->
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
      val _result: MutableList<SearchEntity> = mutableListOf()
      // Each `step` that returns true moves the cursor to the next row, and the loop ends once no
      // rows remain.
      while (_stmt.step()) {
        val _item: SearchEntity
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
        // The stored integer is read as a Long and narrowed to Int, then compared with 0. A stored
        // 1 gives true and a stored 0 gives false.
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
        // Read back as a plain Int, the reverse of the unchanged write in the adapters.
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
        // The arguments are positional, in the same column order the adapters bind, so reordering
        // fields in the entity's constructor would silently put values in the wrong properties
        // here.
        _item = SearchEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
        _result.add(_item)
      }
      _result
    }
  }


  /**
   * Same query and row mapping as `getAll`, but it blocks the calling thread and returns the list
   * directly.
   */
  public override fun getAllSync(): List<SearchEntity> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM search_history"
    _connection.prepare(_sql).use { _stmt ->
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
      val _result: MutableList<SearchEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: SearchEntity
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
        _item = SearchEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
        _result.add(_item)
      }
      _result
    }
  }


  /**
   * Exact text match on `phone_number`, with the highest `_id` first. Numbers stored in a
   * different format do not match, and rows whose `phone_number` is NULL never match `=`.
   */
  public override fun getAllByPhoneSync(phoneNumber: String): List<SearchEntity> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM search_history WHERE phone_number = ? ORDER BY _id DESC"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The phone number is bound as a parameter rather than pasted into the SQL, so quotes or
      // other characters in it are compared literally.
      _stmt.bindText(_argIndex, phoneNumber)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfContactKey: Int = getColumnIndexOrThrow(_stmt, "contact_key")
      val _columnIndexOfIsDeviceContact: Int = getColumnIndexOrThrow(_stmt, "is_device_contact")
      // Column lookup and row decoding below mirror `getAll`, so schema changes must be carried
      // into all three read methods.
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
      val _result: MutableList<SearchEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: SearchEntity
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
        _item = SearchEntity(_tmpId,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud)
        _result.add(_item)
      }
      // An empty list means no row has this exact number.
      _result
    }
  }

  /**
   * Room reads this list to learn which type converters the DAO needs; it is empty because every
   * column maps directly to a Long, Int, Boolean or String.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() {
        return emptyList()
      }
  }
}
