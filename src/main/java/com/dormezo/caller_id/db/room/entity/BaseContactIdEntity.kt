/*
 * Declares the fields shared by contact identity records as a sealed, Serializable contract, so
 * every implementation must sit in this module and package.
 */
package com.dormezo.caller_id.db.room.entity

import java.io.Serializable

sealed interface BaseContactIdEntity : Serializable {
    val id: Long
    var phoneNumber: String?
    var contactKey: String?
    var thumbnailPath: String?
    var photoPath: String?
    var name: String?
    var reportedAsSpam: Int
    var reachedAt: Long
    var isBigSpammer: Boolean
    var isDeviceContact: Boolean
    var isFetchRetry: Boolean
    var isFraud: Boolean
}
