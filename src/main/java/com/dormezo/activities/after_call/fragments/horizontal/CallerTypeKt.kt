/*
 * Maps a possibly null ICEContact to a CallerType by testing its flags in a fixed priority order,
 * where the first matching branch wins.
 */
@file:JvmName("CallerTypeKt")

package com.dormezo.activities.after_call.fragments.horizontal

import com.dormezo.caller_id.ICEContact

fun determineCallerType(contact: ICEContact?): CallerType = when {
    contact == null -> CallerType.UNIDENTIFIED_NUMBER
    contact.isFraud -> CallerType.FRAUD
    // Fraud is tested first, so a fraud contact with spam reports is FRAUD. A business with
    // reportedAsSpam = 1 is SPAM, not BUSINESS.
    contact.reportedAsSpam > 0 || contact.isBigSpammer -> CallerType.SPAM
    contact.isBusiness -> CallerType.BUSINESS
    // A device contact with a blank address-book name fails this branch and also the next, which
    // excludes device contacts, so it ends as UNIDENTIFIED_NUMBER.
    contact.isDeviceContact && !contact.addressBookName.isNullOrBlank() -> CallerType.SAVED_CONTACT
    !contact.contactName.isNullOrBlank() && !contact.isDeviceContact -> CallerType.IDENTIFIED_NUMBER
    else -> CallerType.UNIDENTIFIED_NUMBER
}
