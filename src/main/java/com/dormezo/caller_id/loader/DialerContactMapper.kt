package com.dormezo.caller_id.loader

import com.dormezo.caller_id.ICEContact

import javax.inject.Inject

import unnamed.AccountType
import unnamed.Address
import unnamed.Contact
import unnamed.ContactAccount
import unnamed.PhoneNumber
import unnamed.StructuredName
import unnamed.Website

internal class DialerContactMapper
@Inject
constructor() {

    fun map(iceContact: ICEContact): Contact =
        iceContact.toContact()
}

fun ICEContact.toContact(): Contact {
    // The id falls back from localId to a hash of contactKey, then of calledNumber, then 0, so
    // contacts with none of these share 0 and hashes may collide. isFromDevice and isStarred
    // depend only on whether contactName is set. A spam count of zero or less maps to 0.
    return Contact(
        id = localId ?: contactKey?.hashCode()?.toLong() ?: calledNumber?.hashCode()?.toLong() ?: 0L,
        contactKey = contactKey ?: calledNumber ?: "",
        displayName = contactName ?: addressBookName,
        thumbnailImageUri = contactPhotoThumbnailPath ?: contactPhotoPath,
        isProfile = false,
        phoneNumbers = calledNumber?.let {
            // The one number is used both as the stored and the entered number, and is marked
            // primary.
            listOf(
                PhoneNumber(
                    id = 0L,
                    number = it,
                    numberEntered = it,
                    type = null,
                    label = null,
                    isPrimary = true,
                    accountContact = ContactAccount(socialNetworkType = "", accountType = AccountType.Local))
            )
        } ?: emptyList(),
        websites = socialNetworks?.mapNotNull {
            // Social networks without a profile URL are skipped.
            it.profileUrl?.let { profileUri ->
                Website(
                    url = profileUri,
                    type = 0,
                    label = it.socialNetworkType ?: "",
                    accountContact = ContactAccount(socialNetworkType = "", accountType = AccountType.Local)
                )
            }
        } ?: emptyList(),
        addresses = geoLocation?.let { gl ->
            val addresssKey = listOfNotNull(gl.region, gl.country)
                .filter { it.isNotBlank() }
                .joinToString(separator = ", ")
                .takeIf { it.isNotBlank() }

            // An address is added only if region or country is non-blank. Region "North" with
            // country "Land" gives "North, Land"; with a blank country it gives just "North".
            addresssKey?.let {
                listOf(
                    Address(
                        id = 0L,
                        formattedAddress = it,
                        type = null,
                        label = null,
                        isPrimary = true,
                        accountContact = ContactAccount(socialNetworkType = "", accountType = AccountType.Local)
                    )
                )
            }
        } ?: emptyList(),
        structuredNames = mutableListOf<StructuredName>().apply {
            (contactName ?: addressBookName)?.let {
                add(StructuredName(
                    prefix = null,
                    middleName = null,
                    suffix = null,
                    givenName = null,
                    familyName = null,
                    displayName = it,
                    accountContact = ContactAccount(socialNetworkType = "", accountType = AccountType.Local)
                ))
            }
            socialNetworks?.forEach {
                // Null name parts are skipped and the rest are joined with spaces: first "Ann", no
                // middle, last "Lee" gives "Ann Lee".
                val fullName = listOfNotNull(it.firstName, it.middleName, it.lastName)
                    .joinToString(separator = " ")
                    .takeIf { !it.isNullOrBlank() }
                // Networks whose name parts are all null or blank add no StructuredName.
                if (fullName != null)
                    add(
                        StructuredName(
                            prefix = it.firstName,
                            middleName = it.middleName,
                            suffix = it.lastName,
                            givenName = null,
                            familyName = null,
                            displayName = fullName,
                            accountContact = ContactAccount(socialNetworkType = it.socialNetworkType ?: "", accountType = AccountType.Local)
                        )
                    )
            }
        },
        isStarred = contactName?.let { !isDeviceContact } ?: false,
        isFromDevice = contactName?.let { true } ?: false,
        emails = emptyList(),
        events = emptyList(),
        relations = emptyList(),
        organizations = emptyList(),
        notes = emptyList(),
        accounts = listOf(ContactAccount(socialNetworkType = "", accountType = AccountType.Local)),
        imageUri = null,
        spamState = reportedAsSpam.takeIf { it > 0 } ?: 0,
        isBigSpammer = isBigSpammer,
        isFraud = isFraud,
        isBusiness = isBusiness,
        workJobTitle = jobTitle,
        workCompanyName = company,
        companyDomain = companyDomain,
        websiteDomain = websiteDomain,
    )
}
