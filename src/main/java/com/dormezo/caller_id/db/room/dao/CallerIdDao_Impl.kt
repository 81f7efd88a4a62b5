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
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CallerIdDao_Impl(
  __db: RoomDatabase,
) : CallerIdDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCallerIdEntity: EntityInsertAdapter<CallerIdEntity>

  private val __updateAdapterOfCallerIdEntity: EntityDeleteOrUpdateAdapter<CallerIdEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfCallerIdEntity = CallerIdInsertAdapter()
    this.__updateAdapterOfCallerIdEntity = object : EntityDeleteOrUpdateAdapter<CallerIdEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `contact_id_caller_history` SET `_id` = ?,`is_blocked` = ?,`is_incoming_call` = ?,`is_missed` = ?,`contact_key` = ?,`is_device_contact` = ?,`is_fetch_retry` = ?,`reached_at` = ?,`is_big_spammer` = ?,`name` = ?,`phone_number` = ?,`photo_path` = ?,`reported_as_spam` = ?,`thumbnail_path` = ?,`company_domain` = ?,`website_domain` = ?,`is_business` = ?,`job_title` = ?,`company` = ?,`is_fraud` = ?,`has_remote_caller_id` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CallerIdEntity) {
        statement.bindLong(1, entity.id)
        val _tmp: Int = if (entity.isBlocked) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        val _tmp_1: Int = if (entity.isIncoming) 1 else 0
        statement.bindLong(3, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isMissed) 1 else 0
        statement.bindLong(4, _tmp_2.toLong())
        val _tmp_3: String? = entity.contactKey
        if (_tmp_3 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_3)
        }
        val _tmp_4: Int = if (entity.isDeviceContact) 1 else 0
        statement.bindLong(6, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.isFetchRetry) 1 else 0
        statement.bindLong(7, _tmp_5.toLong())
        statement.bindLong(8, entity.reachedAt)
        val _tmp_6: Int = if (entity.isBigSpammer) 1 else 0
        statement.bindLong(9, _tmp_6.toLong())
        val _tmp_7: String? = entity.name
        if (_tmp_7 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_7)
        }
        val _tmp_8: String? = entity.phoneNumber
        if (_tmp_8 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmp_8)
        }
        val _tmp_9: String? = entity.photoPath
        if (_tmp_9 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_9)
        }
        statement.bindLong(13, entity.reportedAsSpam.toLong())
        val _tmp_10: String? = entity.thumbnailPath
        if (_tmp_10 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_10)
        }
        val _tmp_11: String? = entity.companyDomain
        if (_tmp_11 == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmp_11)
        }
        val _tmp_12: String? = entity.websiteDomain
        if (_tmp_12 == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmp_12)
        }
        val _tmp_13: Int = if (entity.isBusiness) 1 else 0
        statement.bindLong(17, _tmp_13.toLong())
        val _tmp_14: String? = entity.jobTitle
        if (_tmp_14 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmp_14)
        }
        val _tmp_15: String? = entity.company
        if (_tmp_15 == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmp_15)
        }
        val _tmp_16: Int = if (entity.isFraud) 1 else 0
        statement.bindLong(20, _tmp_16.toLong())
        val _tmp_17: Int = if (entity.hasRemoteCallerId) 1 else 0
        statement.bindLong(21, _tmp_17.toLong())
        statement.bindLong(22, entity.id)
      }
    }
  }

  public override suspend fun insert(entity: CallerIdEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCallerIdEntity.insert(_connection, entity)
  }

  public override suspend fun insertAll(entities: List<CallerIdEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfCallerIdEntity.insert(_connection, entities)
  }

  public override fun insertSync(entity: CallerIdEntity) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfCallerIdEntity.insert(_connection, entity)
    }
  }

  public override fun insertAllSync(entities: List<CallerIdEntity>) {
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfCallerIdEntity.insert(_connection, entities)
    }
  }

  public override suspend fun update(entity: CallerIdEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfCallerIdEntity.handle(_connection, entity)
  }

  public override fun updateSync(entity: CallerIdEntity) {
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfCallerIdEntity.handle(_connection, entity)
    }
  }

  public override suspend fun searchByPhoneLike(query: String): List<CallerIdEntity> {
    val _sql: String = """
    |
    |    SELECT *
    |    FROM contact_id_caller_history
    |    WHERE phone_number LIKE '%' || ? || '%'
    |    ORDER BY reached_at DESC
    |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun searchByPhoneSyncLike(query: String): List<CallerIdEntity> {
    val _sql: String = """
    |
    |    SELECT *
    |    FROM contact_id_caller_history
    |    WHERE phone_number LIKE '%' || ? || '%'
    |    ORDER BY reached_at DESC
    |
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun searchByNameOrPhoneLike(query: String): List<CallerIdEntity> {
    val _sql: String = """
    |
    |    SELECT *
    |    FROM contact_id_caller_history
    |    WHERE name LIKE '%' || ? || '%' OR phone_number LIKE '%' || ? || '%'
    |    ORDER BY reached_at DESC
    |
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun searchByNameOrPhone(query: String): List<CallerIdEntity> {
    val _sql: String = """
    |
    |        SELECT c.*
    |        FROM contact_id_caller_history c
    |        JOIN contact_id_caller_history_fts fts
    |        ON c._id = fts.rowid
    |        WHERE contact_id_caller_history_fts MATCH ?
    |        ORDER BY reached_at DESC
    |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun searchByNameOrPhoneSyncLike(query: String): List<CallerIdEntity> {
    val _sql: String = """
    |
    |    SELECT *
    |    FROM contact_id_caller_history
    |    WHERE name LIKE '%' || ? || '%' OR phone_number LIKE '%' || ? || '%'
    |    ORDER BY reached_at DESC
    |
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun searchByNameOrPhoneSync(query: String): List<CallerIdEntity> {
    val _sql: String = """
    |
    |        SELECT c.*
    |        FROM contact_id_caller_history c
    |        JOIN contact_id_caller_history_fts fts
    |        ON c._id = fts.rowid
    |        WHERE contact_id_caller_history_fts MATCH ?
    |        ORDER BY reached_at DESC
    |    
        """.trimMargin()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<CallerIdEntity> {
    val _sql: String = "SELECT * FROM contact_id_caller_history"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllSync(): List<CallerIdEntity> {
    val _sql: String = "SELECT * FROM contact_id_caller_history"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMostRecent(): CallerIdEntity? {
    val _sql: String = "SELECT * FROM contact_id_caller_history ORDER BY reached_at DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: CallerIdEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _result =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getMostRecentSync(): CallerIdEntity? {
    val _sql: String = "SELECT * FROM contact_id_caller_history ORDER BY reached_at DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: CallerIdEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _result =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByPhone(phoneNumber: String): CallerIdEntity? {
    val _sql: String =
        "SELECT * FROM contact_id_caller_history WHERE phone_number = ? ORDER BY _id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: CallerIdEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _result =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByPhoneSync(phoneNumber: String): CallerIdEntity? {
    val _sql: String =
        "SELECT * FROM contact_id_caller_history WHERE phone_number = ? ORDER BY _id DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: CallerIdEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _result =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllByPhoneSync(phoneNumber: String): List<CallerIdEntity> {
    val _sql: String =
        "SELECT * FROM contact_id_caller_history WHERE phone_number = ? ORDER BY _id DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByPhones(phoneNumbers: List<String>): List<CallerIdEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM contact_id_caller_history WHERE _id IN (SELECT MAX(_id) FROM contact_id_caller_history WHERE phone_number IN (")
    val _inputSize: Int = phoneNumbers.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") GROUP BY phone_number)")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in phoneNumbers) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item_1 =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getRecent(startTime: Long): List<CallerIdEntity> {
    val _sql: String = "SELECT * FROM contact_id_caller_history WHERE reached_at >= ? ORDER BY reached_at DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getRecentSync(startTime: Long): List<CallerIdEntity> {
    val _sql: String = "SELECT * FROM contact_id_caller_history WHERE reached_at >= ? ORDER BY reached_at DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startTime)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastCalls(maxItems: Long, phoneNumbers: List<String>):
      List<CallerIdEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM contact_id_caller_history WHERE phone_number IN (")
    val _inputSize: Int = phoneNumbers.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY reached_at DESC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in phoneNumbers) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, maxItems)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item_1 =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLastCallsSync(maxItems: Long, phoneNumbers: List<String>):
      List<CallerIdEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM contact_id_caller_history WHERE phone_number IN (")
    val _inputSize: Int = phoneNumbers.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY reached_at DESC LIMIT ")
    _stringBuilder.append("?")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in phoneNumbers) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, maxItems)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfIsBlocked: Int = getColumnIndexOrThrow(_stmt, "is_blocked")
        val _columnIndexOfIsIncomingCall: Int = getColumnIndexOrThrow(_stmt, "is_incoming_call")
        val _columnIndexOfIsMissed: Int = getColumnIndexOrThrow(_stmt, "is_missed")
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
        val _columnIndexOfHasRemoteCallerId: Int = getColumnIndexOrThrow(_stmt, "has_remote_caller_id")
        val _result: MutableList<CallerIdEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: CallerIdEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIsBlocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsBlocked).toInt()
          _tmpIsBlocked = _tmp != 0
          val _tmpIsIncomingCall: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsIncomingCall).toInt()
          _tmpIsIncomingCall = _tmp_1 != 0
          val _tmpIsMissed: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsMissed).toInt()
          _tmpIsMissed = _tmp_2 != 0
          val _tmpContactKey: String?
          if (_stmt.isNull(_columnIndexOfContactKey)) {
            _tmpContactKey = null
          } else {
            _tmpContactKey = _stmt.getText(_columnIndexOfContactKey)
          }
          val _tmpIsDeviceContact: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsDeviceContact).toInt()
          _tmpIsDeviceContact = _tmp_3 != 0
          val _tmpIsFetchRetry: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsFetchRetry).toInt()
          _tmpIsFetchRetry = _tmp_4 != 0
          val _tmpReachedAt: Long
          _tmpReachedAt = _stmt.getLong(_columnIndexOfReachedAt)
          val _tmpIsBigSpammer: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsBigSpammer).toInt()
          _tmpIsBigSpammer = _tmp_5 != 0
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
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsBusiness).toInt()
          _tmpIsBusiness = _tmp_6 != 0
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
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_columnIndexOfIsFraud).toInt()
          _tmpIsFraud = _tmp_7 != 0
          val _tmpHasRemoteCallerId: Boolean
          val _tmp_8: Int
          _tmp_8 = _stmt.getLong(_columnIndexOfHasRemoteCallerId).toInt()
          _tmpHasRemoteCallerId = _tmp_8 != 0
          _item_1 =
              CallerIdEntity(_tmpId,_tmpIsBlocked,_tmpIsIncomingCall,_tmpIsMissed,_tmpContactKey,_tmpIsDeviceContact,_tmpIsFetchRetry,_tmpReachedAt,_tmpIsBigSpammer,_tmpName,_tmpPhoneNumber,_tmpPhotoPath,_tmpReportedAsSpam,_tmpThumbnailPath,_tmpCompanyDomain,_tmpWebsiteDomain,_tmpIsBusiness,_tmpJobTitle,_tmpCompany,_tmpIsFraud,_tmpHasRemoteCallerId)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun removeContactKey(contactKey: String) {
    val _sql: String =
        "UPDATE contact_id_caller_history SET contact_key = NULL, is_device_contact = 0 WHERE contact_key = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, contactKey)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByIds(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_id_caller_history WHERE _id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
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

  public override fun deleteByIdsSync(ids: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM contact_id_caller_history WHERE _id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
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

  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM contact_id_caller_history WHERE _id=?"
    performSuspending(__db, false, true) { _connection ->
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

  public override fun deleteByIdSync(id: Long) {
    val _sql: String = "DELETE FROM contact_id_caller_history WHERE _id=?"
    performBlocking(__db, false, true) { _connection ->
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

  public override suspend fun deleteAll(): Int {
    val _sql: String = "DELETE FROM contact_id_caller_history"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAllSync(): Int {
    val _sql: String = "DELETE FROM contact_id_caller_history"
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

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
