/*
 * Turns a caller-id ICEContact into the device-contact shape Contact2, and the mapper class wraps
 * this for nullable input. Every derived entry is tagged with a local account. At most one phone
 * number and one address are produced, websites come from social profiles that have a URL, and
 * structured names come from the contact name plus each named social profile.
 */
package com.dormezo.caller_id.loader

import com.dormezo.caller_id.ICEContact

import javax.inject.Inject

import unnamed.AccountType
import unnamed.Address3
import unnamed.Contact2
import unnamed.ContactAccount
import unnamed.PhoneNumber2
import unnamed.StructuredName
import unnamed.Website2

class DialerContactMapper
@Inject
constructor() {

    // A null contact maps to null.
    fun map(iceContact: ICEContact?): Contact2? =
        iceContact?.toContact()
}

fun ICEContact.toContact(): Contact2 {
    // The id falls back from localId to the hash of contactKey, then calledNumber, then 0;
    // lookupKey follows the same order ending in an empty string. starred and isFromDevice are
    // true exactly when contactName is set, and a spam count of zero or below becomes 0.
    return Contact2(
        id = localId ?: contactKey?.hashCode()?.toLong() ?: calledNumber?.hashCode()?.toLong() ?: 0L,
        lookupKey = contactKey ?: calledNumber ?: "",
        displayName = contactName ?: addressBookName,
        photoUri = contactPhotoThumbnailPath ?: contactPhotoPath,
        phoneNumbers = calledNumber?.let {
            // The called number fills both the formatted and normalized fields unchanged; no
            // number gives an empty list.
            listOf(
                PhoneNumber2(
                    id = 0L,
                    formattedNumber = it,
                    normalizedNumber = it,
                    type = 0,
                    typeLabel = "",
                    isDefault = true,
                    account = ContactAccount(name = "", type = AccountType.Local))
            )
        } ?: emptyList(),
        websites = socialNetworks?.mapNotNull {
            // Profiles without a URL are skipped; the label is the network type or an empty
            // string.
            it.profileUrl?.let { profileUri ->
                Website2(
                    url = profileUri,
                    type = 0,
                    label = it.socialNetworkType ?: "",
                    account = ContactAccount(name = "", type = AccountType.Local)
                )
            }
        } ?: emptyList(),
        addresses = geoLocation?.let { gl ->
            val addresssKey = listOfNotNull(gl.region, gl.country)
                .filter { it.isNotBlank() }
                .joinToString(separator = ", ")
                .takeIf { it.isNotBlank() }

            // The key is region and country with blanks dropped, joined by ", ": region A and
            // country B give "A, B". When nothing remains the key is null and no address is
            // produced.
            addresssKey?.let {
                listOf(
                    Address3(
                        id = 0L,
                        formattedAddress = it,
                        type = null,
                        label = null,
                        isDefault = true,
                        account = ContactAccount(name = "", type = AccountType.Local)
                    )
                )
            }
        } ?: emptyList(),
        structuredNames = mutableListOf<StructuredName>().apply {
            (contactName ?: addressBookName)?.let {
                // Added only when contactName or addressBookName exists; contactName wins.
                add(StructuredName(
                    firstName = null,
                    middleName = null,
                    lastName = null,
                    prefix = null,
                    suffix = null,
                    displayName = it,
                    account = ContactAccount(name = "", type = AccountType.Local)
                ))
            }
            socialNetworks?.forEach {
                // First, middle and last names, nulls dropped, are joined by spaces: first A and
                // last C give "A C". A profile with none gives an empty string, which becomes null
                // and is skipped.
                val fullName = listOfNotNull(it.firstName, it.middleName, it.lastName)
                    .joinToString(separator = " ")
                    .takeIf { !it.isNullOrBlank() }
                if (fullName != null)
                    add(
                        StructuredName(
                            firstName = it.firstName,
                            middleName = it.middleName,
                            lastName = it.lastName,
                            prefix = null,
                            suffix = null,
                            displayName = fullName,
                            account = ContactAccount(name = it.socialNetworkType ?: "", type = AccountType.Local)
                        )
                    )
            }
        },
        starred = contactName?.let { true } ?: false,
        isFromDevice = contactName?.let { true } ?: false,
        emails = emptyList(),
        events = emptyList(),
        organizations = emptyList(),
        notes = emptyList(),
        accountTypes = listOf(ContactAccount(name = "", type = AccountType.Local)),
        spamCount = reportedAsSpam.takeIf { it > 0 } ?: 0,
        isBigSpammer = isBigSpammer,
        isFraud = isFraud,
        isBusiness = isBusiness,
        jobTitle = jobTitle,
        company = company,
        companyDomain = companyDomain,
        websiteDomain = websiteDomain,
    )
}
