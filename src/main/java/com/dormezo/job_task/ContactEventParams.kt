/*
 * Immutable bundle of address-book counts plus phone-contact info, visible only inside its module.
 */
package com.dormezo.job_task

internal data class ContactEventParams(
    val totalAddressBook: Int,
    val totalEmailContacts: Int,
    val totalNumberOfPhonesInAddressBook: Int,
    val totalNumberOfEmailsInAddressBook: Int,
    val numberOfPhonesContactInfo: NumberOfPhonesContactInfo
)
