/*
 * Writes one CallerIdEntity into contact_id_caller_history through a prepared INSERT OR REPLACE
 * with 21 positional parameters. bind fills them in the column order listed in createQuery,
 * turning each Boolean into 1 or 0 and each null String into SQL NULL. The _id parameter passes
 * through nullif, so an entity with id 0 reaches the table with a NULL _id, while any other id is
 * written as given and replaces a row holding that key.
 */
package com.dormezo.caller_id.db.room.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dormezo.caller_id.db.room.entity.CallerIdEntity

internal class CallerIdInsertAdapter : EntityInsertAdapter<CallerIdEntity>() {
  /**
   * nullif(?, 0) yields NULL only when the bound id is 0; for example id 42 is written as 42.
   */
  override fun createQuery(): String =
      "INSERT OR REPLACE INTO `contact_id_caller_history` (`_id`,`is_blocked`,`is_incoming_call`,`is_missed`,`contact_key`,`is_device_contact`,`is_fetch_retry`,`reached_at`,`is_big_spammer`,`name`,`phone_number`,`photo_path`,`reported_as_spam`,`thumbnail_path`,`company_domain`,`website_domain`,`is_business`,`job_title`,`company`,`is_fraud`,`has_remote_caller_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Indexes are 1-based and must follow the column list in createQuery exactly; shifting one
   * misplaces every later field.
   */
  override fun bind(statement: SQLiteStatement, entity: CallerIdEntity) {
    statement.bindLong(1, entity.id)
    // Booleans are stored as 1L or 0L.
    statement.bindLong(2, if (entity.isBlocked) 1L else 0L)
    statement.bindLong(3, if (entity.isIncoming) 1L else 0L)
    statement.bindLong(4, if (entity.isMissed) 1L else 0L)
    // Reads the nullable property once so the null check and the bind see the same value.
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
    // reportedAsSpam is converted with toLong() instead of being mapped to 1 or 0 like the flags.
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
    // Index 21 is the last placeholder, matching the 21 listed columns.
    statement.bindLong(21, if (entity.hasRemoteCallerId) 1L else 0L)
  }
}
