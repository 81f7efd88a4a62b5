/*
 * Maps SocialNetworkEntity objects to and from rows of the social_networks table through Room's
 * connection helpers. Writes go through one reusable insert adapter built in the constructor,
 * which binds the twelve entity fields in column order into an INSERT OR REPLACE statement. Reads
 * and deletes each prepare their own SQL on the connection Room hands them. Every query method has
 * a suspending form run through performSuspending and a blocking Sync twin run through
 * performBlocking, with the same SQL and the same row mapping, so a change to one must be made in
 * the other as well. Each prepared statement is closed in a finally block after its rows are used.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.db.room.entity.SocialNetworkEntity
import kotlin.reflect.KClass

/**
 * DAO implementation whose only state is the database handle and the insert adapter; both are
 * assigned once in init and never reassigned afterwards.
 */
@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"))
public class SocialNetworkDao_Impl(
  __db: RoomDatabase,
) : SocialNetworkDao {
  /**
   * Database passed to every performBlocking and performSuspending call; those helpers supply the
   * connection that each lambda receives.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertAllSync; its SQL string and its bind order must stay in
   * step with each other and with the columns of social_networks.
   */
  private val __insertAdapterOfSocialNetworkEntity: EntityInsertAdapter<SocialNetworkEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSocialNetworkEntity = object : EntityInsertAdapter<SocialNetworkEntity>() {
      // Columns and placeholders pair up by position, so placeholder n receives whatever bind()
      // puts at index n. nullif(?, 0) turns an id of 0 into NULL, so an entity carrying id 0 is
      // written with a NULL _id rather than key 0, while any other id is written as given. OR
      // REPLACE makes a row that conflicts with an existing key or unique constraint replace the
      // existing row instead of failing the insert.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `social_networks` (`_id`,`contact_id`,`first_name`,`id_type`,`last_name`,`middle_name`,`phone_number`,`profile_url`,`sn_id`,`sn_type`,`thumbnail`,`username`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one entity per call; indices are 1-based and follow the column list above, so
      // reordering either side would store values in the wrong columns without any error. For
      // example, username is the twelfth column, hence bindText(12, ...).
      protected override fun bind(statement: SQLiteStatement, entity: SocialNetworkEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.contactId)
        // Each nullable String column uses this pattern: a null property is bound as SQL NULL and
        // anything else as text, so an empty string is stored as an empty string, not as NULL.
        val _tmpFirstName: String? = entity.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpFirstName)
        }
        // id_type is an Int on the entity but is bound as a 64-bit integer; every reader below
        // narrows it back with toInt().
        statement.bindLong(4, entity.idType.toLong())
        val _tmpLastName: String? = entity.lastName
        if (_tmpLastName == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpLastName)
        }
        val _tmpMiddleName: String? = entity.middleName
        if (_tmpMiddleName == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMiddleName)
        }
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPhoneNumber)
        }
        val _tmpProfileUrl: String? = entity.profileUrl
        if (_tmpProfileUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpProfileUrl)
        }
        val _tmpSocialNetworkId: String? = entity.socialNetworkId
        if (_tmpSocialNetworkId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSocialNetworkId)
        }
        val _tmpSocialNetworkType: String? = entity.socialNetworkType
        if (_tmpSocialNetworkType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpSocialNetworkType)
        }
        val _tmpThumbnail: String? = entity.thumbnail
        if (_tmpThumbnail == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpThumbnail)
        }
        val _tmpUsername: String? = entity.username
        if (_tmpUsername == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpUsername)
        }
      }
    }
  }

  /**
   * Inserts the whole list through the shared adapter inside one write transaction (isReadOnly
   * false, inTransaction true), so a failure part way rolls back the batch. If two entities in the
   * list share a non-zero id, the later one wins because of OR REPLACE.
   */
  public override fun insertAllSync(entities: List<SocialNetworkEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSocialNetworkEntity.insert(_connection, entities)
  }

  /**
   * Suspending read of every row in social_networks with no filter and no ORDER BY, so the order
   * of the list is whatever SQLite returns; an empty table yields an empty list.
   */
  public override suspend fun getAll(): List<SocialNetworkEntity> {
    val _sql: String = "SELECT * FROM social_networks"
    // Read-only and outside a transaction (true, false), as this is a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the statement even when a column lookup or a row conversion throws.
      try {
        // Indices are looked up by name once, before the loop, rather than on every row.
        // getColumnIndexOrThrow throws if the SELECT * result lacks a column, for example when the
        // table schema and the entity no longer match.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "first_name")
        val _columnIndexOfIdType: Int = getColumnIndexOrThrow(_stmt, "id_type")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
        val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "middle_name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfProfileUrl: Int = getColumnIndexOrThrow(_stmt, "profile_url")
        val _columnIndexOfSocialNetworkId: Int = getColumnIndexOrThrow(_stmt, "sn_id")
        val _columnIndexOfSocialNetworkType: Int = getColumnIndexOrThrow(_stmt, "sn_type")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _result: MutableList<SocialNetworkEntity> = mutableListOf()
        // step() moves to the next row and returns false after the last one, ending the loop; each
        // pass builds one entity from the current row.
        while (_stmt.step()) {
          val _item: SocialNetworkEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpContactId: Long
          _tmpContactId = _stmt.getLong(_columnIndexOfContactId)
          // isNull is checked before getText so that a NULL column becomes a Kotlin null instead
          // of being read as text.
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpIdType: Int
          // toInt() keeps only the low 32 bits, so a stored value above Int.MAX_VALUE comes back
          // changed: 2147483648 is read as -2147483648.
          _tmpIdType = _stmt.getLong(_columnIndexOfIdType).toInt()
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpMiddleName: String?
          if (_stmt.isNull(_columnIndexOfMiddleName)) {
            _tmpMiddleName = null
          } else {
            _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpProfileUrl: String?
          if (_stmt.isNull(_columnIndexOfProfileUrl)) {
            _tmpProfileUrl = null
          } else {
            _tmpProfileUrl = _stmt.getText(_columnIndexOfProfileUrl)
          }
          val _tmpSocialNetworkId: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkId)) {
            _tmpSocialNetworkId = null
          } else {
            _tmpSocialNetworkId = _stmt.getText(_columnIndexOfSocialNetworkId)
          }
          val _tmpSocialNetworkType: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkType)) {
            _tmpSocialNetworkType = null
          } else {
            _tmpSocialNetworkType = _stmt.getText(_columnIndexOfSocialNetworkType)
          }
          val _tmpThumbnail: String?
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _tmpThumbnail = null
          } else {
            _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          }
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          // Arguments are positional and must follow SocialNetworkEntity's constructor order,
          // which here matches the column order the insert adapter uses.
          _item =
              SocialNetworkEntity(_tmpId,_tmpContactId,_tmpFirstName,_tmpIdType,_tmpLastName,_tmpMiddleName,_tmpPhoneNumber,_tmpProfileUrl,_tmpSocialNetworkId,_tmpSocialNetworkType,_tmpThumbnail,_tmpUsername)
          _result.add(_item)
        }
        // The list is the lambda's last expression and so becomes the value performSuspending
        // returns to the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of getAll with the same SQL and mapping; it holds the calling thread until all
   * rows are read, for callers that cannot suspend.
   */
  public override fun getAllSync(): List<SocialNetworkEntity> {
    val _sql: String = "SELECT * FROM social_networks"
    // Same read-only, non-transactional flags as getAll.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "first_name")
        val _columnIndexOfIdType: Int = getColumnIndexOrThrow(_stmt, "id_type")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
        val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "middle_name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfProfileUrl: Int = getColumnIndexOrThrow(_stmt, "profile_url")
        val _columnIndexOfSocialNetworkId: Int = getColumnIndexOrThrow(_stmt, "sn_id")
        val _columnIndexOfSocialNetworkType: Int = getColumnIndexOrThrow(_stmt, "sn_type")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _result: MutableList<SocialNetworkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SocialNetworkEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpContactId: Long
          _tmpContactId = _stmt.getLong(_columnIndexOfContactId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpIdType: Int
          _tmpIdType = _stmt.getLong(_columnIndexOfIdType).toInt()
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpMiddleName: String?
          if (_stmt.isNull(_columnIndexOfMiddleName)) {
            _tmpMiddleName = null
          } else {
            _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpProfileUrl: String?
          if (_stmt.isNull(_columnIndexOfProfileUrl)) {
            _tmpProfileUrl = null
          } else {
            _tmpProfileUrl = _stmt.getText(_columnIndexOfProfileUrl)
          }
          val _tmpSocialNetworkId: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkId)) {
            _tmpSocialNetworkId = null
          } else {
            _tmpSocialNetworkId = _stmt.getText(_columnIndexOfSocialNetworkId)
          }
          val _tmpSocialNetworkType: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkType)) {
            _tmpSocialNetworkType = null
          } else {
            _tmpSocialNetworkType = _stmt.getText(_columnIndexOfSocialNetworkType)
          }
          val _tmpThumbnail: String?
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _tmpThumbnail = null
          } else {
            _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          }
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          _item =
              SocialNetworkEntity(_tmpId,_tmpContactId,_tmpFirstName,_tmpIdType,_tmpLastName,_tmpMiddleName,_tmpPhoneNumber,_tmpProfileUrl,_tmpSocialNetworkId,_tmpSocialNetworkType,_tmpThumbnail,_tmpUsername)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose phone_number equals the argument exactly. Nothing is normalised, so
   * "+15550100" does not match a row stored as "5550100", and rows whose phone_number is NULL
   * never match.
   */
  public override suspend fun getByPhone(phoneNumber: String): List<SocialNetworkEntity> {
    val _sql: String = "SELECT * FROM social_networks WHERE phone_number = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is bound at index 1 before the first step(), which is when the
        // query runs with that value.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "first_name")
        val _columnIndexOfIdType: Int = getColumnIndexOrThrow(_stmt, "id_type")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
        val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "middle_name")
        // phone_number is read back from each row rather than copied from the argument; for every
        // matched row the two are equal.
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfProfileUrl: Int = getColumnIndexOrThrow(_stmt, "profile_url")
        val _columnIndexOfSocialNetworkId: Int = getColumnIndexOrThrow(_stmt, "sn_id")
        val _columnIndexOfSocialNetworkType: Int = getColumnIndexOrThrow(_stmt, "sn_type")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _result: MutableList<SocialNetworkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SocialNetworkEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpContactId: Long
          _tmpContactId = _stmt.getLong(_columnIndexOfContactId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpIdType: Int
          _tmpIdType = _stmt.getLong(_columnIndexOfIdType).toInt()
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpMiddleName: String?
          if (_stmt.isNull(_columnIndexOfMiddleName)) {
            _tmpMiddleName = null
          } else {
            _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpProfileUrl: String?
          if (_stmt.isNull(_columnIndexOfProfileUrl)) {
            _tmpProfileUrl = null
          } else {
            _tmpProfileUrl = _stmt.getText(_columnIndexOfProfileUrl)
          }
          val _tmpSocialNetworkId: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkId)) {
            _tmpSocialNetworkId = null
          } else {
            _tmpSocialNetworkId = _stmt.getText(_columnIndexOfSocialNetworkId)
          }
          val _tmpSocialNetworkType: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkType)) {
            _tmpSocialNetworkType = null
          } else {
            _tmpSocialNetworkType = _stmt.getText(_columnIndexOfSocialNetworkType)
          }
          val _tmpThumbnail: String?
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _tmpThumbnail = null
          } else {
            _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          }
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          _item =
              SocialNetworkEntity(_tmpId,_tmpContactId,_tmpFirstName,_tmpIdType,_tmpLastName,_tmpMiddleName,_tmpPhoneNumber,_tmpProfileUrl,_tmpSocialNetworkId,_tmpSocialNetworkType,_tmpThumbnail,_tmpUsername)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of getByPhone with the same exact-match rules and flags.
   */
  public override fun getByPhoneSync(phoneNumber: String): List<SocialNetworkEntity> {
    val _sql: String = "SELECT * FROM social_networks WHERE phone_number = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfContactId: Int = getColumnIndexOrThrow(_stmt, "contact_id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "first_name")
        val _columnIndexOfIdType: Int = getColumnIndexOrThrow(_stmt, "id_type")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "last_name")
        val _columnIndexOfMiddleName: Int = getColumnIndexOrThrow(_stmt, "middle_name")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfProfileUrl: Int = getColumnIndexOrThrow(_stmt, "profile_url")
        val _columnIndexOfSocialNetworkId: Int = getColumnIndexOrThrow(_stmt, "sn_id")
        val _columnIndexOfSocialNetworkType: Int = getColumnIndexOrThrow(_stmt, "sn_type")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _result: MutableList<SocialNetworkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SocialNetworkEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpContactId: Long
          _tmpContactId = _stmt.getLong(_columnIndexOfContactId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpIdType: Int
          _tmpIdType = _stmt.getLong(_columnIndexOfIdType).toInt()
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpMiddleName: String?
          if (_stmt.isNull(_columnIndexOfMiddleName)) {
            _tmpMiddleName = null
          } else {
            _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpProfileUrl: String?
          if (_stmt.isNull(_columnIndexOfProfileUrl)) {
            _tmpProfileUrl = null
          } else {
            _tmpProfileUrl = _stmt.getText(_columnIndexOfProfileUrl)
          }
          val _tmpSocialNetworkId: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkId)) {
            _tmpSocialNetworkId = null
          } else {
            _tmpSocialNetworkId = _stmt.getText(_columnIndexOfSocialNetworkId)
          }
          val _tmpSocialNetworkType: String?
          if (_stmt.isNull(_columnIndexOfSocialNetworkType)) {
            _tmpSocialNetworkType = null
          } else {
            _tmpSocialNetworkType = _stmt.getText(_columnIndexOfSocialNetworkType)
          }
          val _tmpThumbnail: String?
          if (_stmt.isNull(_columnIndexOfThumbnail)) {
            _tmpThumbnail = null
          } else {
            _tmpThumbnail = _stmt.getText(_columnIndexOfThumbnail)
          }
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          _item =
              SocialNetworkEntity(_tmpId,_tmpContactId,_tmpFirstName,_tmpIdType,_tmpLastName,_tmpMiddleName,_tmpPhoneNumber,_tmpProfileUrl,_tmpSocialNetworkId,_tmpSocialNetworkType,_tmpThumbnail,_tmpUsername)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row whose phone_number equals the argument exactly. A number with no rows leaves
   * the table unchanged and raises no error.
   */
  public override suspend fun deleteByPhone(phoneNumber: String) {
    val _sql: String = "DELETE FROM social_networks WHERE phone_number = ?"
    // Write flags (false, true), so the delete runs inside a transaction.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        // A single step() executes the DELETE; a DELETE returns no rows, so the Boolean from
        // step() is ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking twin of deleteByPhone with the same SQL and write-transaction flags; here the SQL
   * string is built inside the lambda.
   */
  public override fun deleteByPhoneSync(phoneNumber: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM social_networks WHERE phone_number = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, phoneNumber)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Reports no type converters; every field in this class is bound and read directly as a Long,
     * Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
