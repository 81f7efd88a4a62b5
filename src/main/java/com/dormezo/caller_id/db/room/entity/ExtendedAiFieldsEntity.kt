/*
 * Declares the sealed set of business and employer fields that ContactIdEntity inherits.
 */
package com.dormezo.caller_id.db.room.entity

sealed interface ExtendedAiFieldsEntity {
    var companyDomain: String?
    var websiteDomain: String?
    var isBusiness: Boolean
    var jobTitle: String?
    var company: String?
}
