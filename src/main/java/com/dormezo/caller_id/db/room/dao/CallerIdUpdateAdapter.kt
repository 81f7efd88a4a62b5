/*
 * Rewrites every column of one contact_id_caller_history row from a CallerIdEntity, locating the
 * row by its id. bind fills the 21 SET values in the same order and encoding as the insert
 * adapter, then binds the id a second time for the WHERE clause. OR ABORT stops this statement and
 * undoes its changes when it breaks a constraint.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.db.room.entity.CallerIdEntity

internal class CallerIdUpdateAdapter : EntityDeleteOrUpdateAdapter<CallerIdEntity>() {
  /**
   * _id is both set and matched; since both bind entity.id, the key itself never changes.
   */
  override fun createQuery(): String =
      "UPDATE OR ABORT `contact_id_caller_history` SET `_id` = ?,`is_blocked` = ?,`is_incoming_call` = ?,`is_missed` = ?,`contact_key` = ?,`is_device_contact` = ?,`is_fetch_retry` = ?,`reached_at` = ?,`is_big_spammer` = ?,`name` = ?,`phone_number` = ?,`photo_path` = ?,`reported_as_spam` = ?,`thumbnail_path` = ?,`company_domain` = ?,`website_domain` = ?,`is_business` = ?,`job_title` = ?,`company` = ?,`is_fraud` = ?,`has_remote_caller_id` = ? WHERE `_id` = ?"

  /**
   * Parameters 1 to 21 feed SET in column order; 22 feeds WHERE.
   */
  override fun bind(statement: SQLiteStatement, entity: CallerIdEntity) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, if (entity.isBlocked) 1L else 0L)
    statement.bindLong(3, if (entity.isIncoming) 1L else 0L)
    statement.bindLong(4, if (entity.isMissed) 1L else 0L)
    // A null contactKey clears the stored key instead of leaving the old one.
    val _tmpContactKey: String? = entity.contactKey
    if (_tmpContactKey == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpContactKey)
    }
    statement.bindLong(6, if (entity.isDeviceContact) 1L else 0L)
    statement.bindLong(7, if (entity.isFetchRetry) 1L else 0L)
    statement.bindLong(8, entity.reachedAt)
    statement.bindLong(9, if (entity.isBigSpammer) 1L else 0L)
    val _tmpName: String? = entity.name
    if (_tmpName == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpName)
    }
    val _tmpPhoneNumber: String? = entity.phoneNumber
    if (_tmpPhoneNumber == null) {
      statement.bindNull(11)
    } else {
      statement.bindText(11, _tmpPhoneNumber)
    }
    val _tmpPhotoPath: String? = entity.photoPath
    if (_tmpPhotoPath == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpPhotoPath)
    }
    // Stored through toLong(), not as a 1 or 0 flag.
    statement.bindLong(13, entity.reportedAsSpam.toLong())
    val _tmpThumbnailPath: String? = entity.thumbnailPath
    if (_tmpThumbnailPath == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpThumbnailPath)
    }
    val _tmpCompanyDomain: String? = entity.companyDomain
    if (_tmpCompanyDomain == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpCompanyDomain)
    }
    val _tmpWebsiteDomain: String? = entity.websiteDomain
    if (_tmpWebsiteDomain == null) {
      statement.bindNull(16)
    } else {
      statement.bindText(16, _tmpWebsiteDomain)
    }
    statement.bindLong(17, if (entity.isBusiness) 1L else 0L)
    val _tmpJobTitle: String? = entity.jobTitle
    if (_tmpJobTitle == null) {
      statement.bindNull(18)
    } else {
      statement.bindText(18, _tmpJobTitle)
    }
    val _tmpCompany: String? = entity.company
    if (_tmpCompany == null) {
      statement.bindNull(19)
    } else {
      statement.bindText(19, _tmpCompany)
    }
    statement.bindLong(20, if (entity.isFraud) 1L else 0L)
    statement.bindLong(21, if (entity.hasRemoteCallerId) 1L else 0L)
    // With no nullif here, id 0 only updates a row whose _id is literally 0.
    statement.bindLong(22, entity.id)
  }
}
