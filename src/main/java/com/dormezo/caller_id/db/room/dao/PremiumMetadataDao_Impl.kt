package com.dormezo.caller_id.db.room.dao

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dormezo.caller_id.db.room.entity.PremiumMetadataEntity

import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
@StabilityInferred(parameters = 0)
public class PremiumMetadataDao_Impl(
  __db: RoomDatabase,
) : PremiumMetadataDao {
  private val db: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<PremiumMetadataEntity>
  init {
    this.db = __db
    this.insertAdapter = object : EntityInsertAdapter<PremiumMetadataEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `premium_metadata` (`phone_number`,`emails`,`social_networks`,`jobs`,`address`,`phones`,`educations`,`languages`,`names`,`dob`,`gender`,`origin_countries`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PremiumMetadataEntity) {
        statement.bindText(1, entity.phoneNumber)
        statement.bindLong(2, entity.emails.toLong())
        statement.bindLong(3, entity.socialNetworks.toLong())
        statement.bindLong(4, entity.jobs.toLong())
        statement.bindLong(5, entity.addresses.toLong())
        statement.bindLong(6, entity.phones.toLong())
        statement.bindLong(7, entity.educations.toLong())
        statement.bindLong(8, entity.languages.toLong())
        statement.bindLong(9, entity.names.toLong())
        val _tmp: Int = if (entity.dob) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.gender) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        statement.bindLong(12, entity.originCountries.toLong())
      }
    }
  }

  public override suspend fun insert(entity: PremiumMetadataEntity): Unit = performSuspending(db, false, true) { _connection ->
    insertAdapter.insert(_connection, entity)
  }

  public override fun insertSync(entity: PremiumMetadataEntity): Unit = performBlocking(db, false, true) { _connection ->
    insertAdapter.insert(_connection, entity)
  }

  public override suspend fun getAll(): List<PremiumMetadataEntity> {
    val _sql: String = "SELECT * FROM premium_metadata"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfSocialNetworks: Int = getColumnIndexOrThrow(_stmt, "social_networks")
        val _columnIndexOfJobs: Int = getColumnIndexOrThrow(_stmt, "jobs")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
        val _columnIndexOfEducations: Int = getColumnIndexOrThrow(_stmt, "educations")
        val _columnIndexOfLanguages: Int = getColumnIndexOrThrow(_stmt, "languages")
        val _columnIndexOfNames: Int = getColumnIndexOrThrow(_stmt, "names")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfOriginCountries: Int = getColumnIndexOrThrow(_stmt, "origin_countries")
        val _result: MutableList<PremiumMetadataEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PremiumMetadataEntity
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpEmails: Int
          _tmpEmails = _stmt.getLong(_columnIndexOfEmails).toInt()
          val _tmpSocialNetworks: Int
          _tmpSocialNetworks = _stmt.getLong(_columnIndexOfSocialNetworks).toInt()
          val _tmpJobs: Int
          _tmpJobs = _stmt.getLong(_columnIndexOfJobs).toInt()
          val _tmpAddresses: Int
          _tmpAddresses = _stmt.getLong(_columnIndexOfAddresses).toInt()
          val _tmpPhones: Int
          _tmpPhones = _stmt.getLong(_columnIndexOfPhones).toInt()
          val _tmpEducations: Int
          _tmpEducations = _stmt.getLong(_columnIndexOfEducations).toInt()
          val _tmpLanguages: Int
          _tmpLanguages = _stmt.getLong(_columnIndexOfLanguages).toInt()
          val _tmpNames: Int
          _tmpNames = _stmt.getLong(_columnIndexOfNames).toInt()
          val _tmpDob: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDob).toInt()
          _tmpDob = _tmp != 0
          val _tmpGender: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = _tmp_1 != 0
          val _tmpOriginCountries: Int
          _tmpOriginCountries = _stmt.getLong(_columnIndexOfOriginCountries).toInt()
          _item = PremiumMetadataEntity(_tmpPhoneNumber,_tmpEmails,_tmpSocialNetworks,_tmpJobs,_tmpAddresses,_tmpPhones,_tmpEducations,_tmpLanguages,_tmpNames,_tmpDob,_tmpGender,_tmpOriginCountries)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllSync(): List<PremiumMetadataEntity> {
    val _sql: String = "SELECT * FROM premium_metadata"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfSocialNetworks: Int = getColumnIndexOrThrow(_stmt, "social_networks")
        val _columnIndexOfJobs: Int = getColumnIndexOrThrow(_stmt, "jobs")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
        val _columnIndexOfEducations: Int = getColumnIndexOrThrow(_stmt, "educations")
        val _columnIndexOfLanguages: Int = getColumnIndexOrThrow(_stmt, "languages")
        val _columnIndexOfNames: Int = getColumnIndexOrThrow(_stmt, "names")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfOriginCountries: Int = getColumnIndexOrThrow(_stmt, "origin_countries")
        val _result: MutableList<PremiumMetadataEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PremiumMetadataEntity
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpEmails: Int
          _tmpEmails = _stmt.getLong(_columnIndexOfEmails).toInt()
          val _tmpSocialNetworks: Int
          _tmpSocialNetworks = _stmt.getLong(_columnIndexOfSocialNetworks).toInt()
          val _tmpJobs: Int
          _tmpJobs = _stmt.getLong(_columnIndexOfJobs).toInt()
          val _tmpAddresses: Int
          _tmpAddresses = _stmt.getLong(_columnIndexOfAddresses).toInt()
          val _tmpPhones: Int
          _tmpPhones = _stmt.getLong(_columnIndexOfPhones).toInt()
          val _tmpEducations: Int
          _tmpEducations = _stmt.getLong(_columnIndexOfEducations).toInt()
          val _tmpLanguages: Int
          _tmpLanguages = _stmt.getLong(_columnIndexOfLanguages).toInt()
          val _tmpNames: Int
          _tmpNames = _stmt.getLong(_columnIndexOfNames).toInt()
          val _tmpDob: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDob).toInt()
          _tmpDob = _tmp != 0
          val _tmpGender: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = _tmp_1 != 0
          val _tmpOriginCountries: Int
          _tmpOriginCountries = _stmt.getLong(_columnIndexOfOriginCountries).toInt()
          _item = PremiumMetadataEntity(_tmpPhoneNumber,_tmpEmails,_tmpSocialNetworks,_tmpJobs,_tmpAddresses,_tmpPhones,_tmpEducations,_tmpLanguages,_tmpNames,_tmpDob,_tmpGender,_tmpOriginCountries)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByPhone(phoneNumber: String): PremiumMetadataEntity? {
    val _sql: String = "SELECT * FROM premium_metadata WHERE phone_number = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfSocialNetworks: Int = getColumnIndexOrThrow(_stmt, "social_networks")
        val _columnIndexOfJobs: Int = getColumnIndexOrThrow(_stmt, "jobs")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
        val _columnIndexOfEducations: Int = getColumnIndexOrThrow(_stmt, "educations")
        val _columnIndexOfLanguages: Int = getColumnIndexOrThrow(_stmt, "languages")
        val _columnIndexOfNames: Int = getColumnIndexOrThrow(_stmt, "names")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfOriginCountries: Int = getColumnIndexOrThrow(_stmt, "origin_countries")
        val _result: PremiumMetadataEntity?
        if (_stmt.step()) {
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpEmails: Int
          _tmpEmails = _stmt.getLong(_columnIndexOfEmails).toInt()
          val _tmpSocialNetworks: Int
          _tmpSocialNetworks = _stmt.getLong(_columnIndexOfSocialNetworks).toInt()
          val _tmpJobs: Int
          _tmpJobs = _stmt.getLong(_columnIndexOfJobs).toInt()
          val _tmpAddresses: Int
          _tmpAddresses = _stmt.getLong(_columnIndexOfAddresses).toInt()
          val _tmpPhones: Int
          _tmpPhones = _stmt.getLong(_columnIndexOfPhones).toInt()
          val _tmpEducations: Int
          _tmpEducations = _stmt.getLong(_columnIndexOfEducations).toInt()
          val _tmpLanguages: Int
          _tmpLanguages = _stmt.getLong(_columnIndexOfLanguages).toInt()
          val _tmpNames: Int
          _tmpNames = _stmt.getLong(_columnIndexOfNames).toInt()
          val _tmpDob: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDob).toInt()
          _tmpDob = _tmp != 0
          val _tmpGender: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = _tmp_1 != 0
          val _tmpOriginCountries: Int
          _tmpOriginCountries = _stmt.getLong(_columnIndexOfOriginCountries).toInt()
          _result = PremiumMetadataEntity(_tmpPhoneNumber,_tmpEmails,_tmpSocialNetworks,_tmpJobs,_tmpAddresses,_tmpPhones,_tmpEducations,_tmpLanguages,_tmpNames,_tmpDob,_tmpGender,_tmpOriginCountries)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getByPhoneSync(phoneNumber: String): PremiumMetadataEntity? {
    val _sql: String = "SELECT * FROM premium_metadata WHERE phone_number = ? LIMIT 1"
    return performBlocking(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phoneNumber)
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phone_number")
        val _columnIndexOfEmails: Int = getColumnIndexOrThrow(_stmt, "emails")
        val _columnIndexOfSocialNetworks: Int = getColumnIndexOrThrow(_stmt, "social_networks")
        val _columnIndexOfJobs: Int = getColumnIndexOrThrow(_stmt, "jobs")
        val _columnIndexOfAddresses: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPhones: Int = getColumnIndexOrThrow(_stmt, "phones")
        val _columnIndexOfEducations: Int = getColumnIndexOrThrow(_stmt, "educations")
        val _columnIndexOfLanguages: Int = getColumnIndexOrThrow(_stmt, "languages")
        val _columnIndexOfNames: Int = getColumnIndexOrThrow(_stmt, "names")
        val _columnIndexOfDob: Int = getColumnIndexOrThrow(_stmt, "dob")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfOriginCountries: Int = getColumnIndexOrThrow(_stmt, "origin_countries")
        val _result: PremiumMetadataEntity?
        if (_stmt.step()) {
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpEmails: Int
          _tmpEmails = _stmt.getLong(_columnIndexOfEmails).toInt()
          val _tmpSocialNetworks: Int
          _tmpSocialNetworks = _stmt.getLong(_columnIndexOfSocialNetworks).toInt()
          val _tmpJobs: Int
          _tmpJobs = _stmt.getLong(_columnIndexOfJobs).toInt()
          val _tmpAddresses: Int
          _tmpAddresses = _stmt.getLong(_columnIndexOfAddresses).toInt()
          val _tmpPhones: Int
          _tmpPhones = _stmt.getLong(_columnIndexOfPhones).toInt()
          val _tmpEducations: Int
          _tmpEducations = _stmt.getLong(_columnIndexOfEducations).toInt()
          val _tmpLanguages: Int
          _tmpLanguages = _stmt.getLong(_columnIndexOfLanguages).toInt()
          val _tmpNames: Int
          _tmpNames = _stmt.getLong(_columnIndexOfNames).toInt()
          val _tmpDob: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDob).toInt()
          _tmpDob = _tmp != 0
          val _tmpGender: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfGender).toInt()
          _tmpGender = _tmp_1 != 0
          val _tmpOriginCountries: Int
          _tmpOriginCountries = _stmt.getLong(_columnIndexOfOriginCountries).toInt()
          _result = PremiumMetadataEntity(_tmpPhoneNumber,_tmpEmails,_tmpSocialNetworks,_tmpJobs,_tmpAddresses,_tmpPhones,_tmpEducations,_tmpLanguages,_tmpNames,_tmpDob,_tmpGender,_tmpOriginCountries)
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
