/*
 * Builds the caller-ID contact for a number from on-device data only, so it makes no network call.
 * It reads the stored caller-ID entity (or a suggested name) from the local database, then the
 * device address book, then the call log. Each step writes into one shared ICEContact.Builder, so
 * later steps overwrite names that earlier steps set. If any step throws an Exception, the fields
 * set before it are kept and a contact is still returned.
 */
package com.dormezo.caller_id.fetcher

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.provider.ContactsContract
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity.SuggestedNameEntity
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.glide.ContactPhotoVersion
import unnamed.CallLogReader
import unnamed.ContactMapper
import unnamed.ContactSyncMapper
import unnamed.Logger as ExceptionLogger
import unnamed.PermissionManager
import unnamed.PhoneHelper
import unnamed.PhoneHelper.PhoneNumberEx

object LocalSource {

    private const val TAG = "LocalSourceAB"

    /**
     * Blocking lookup. calledNumber is always set, and every other field stays at the builder
     * default unless a source supplies it.
     */
    @WorkerThread
    fun get(context: Context, phoneNumberEx: PhoneNumberEx): ICEContact {
        val normalizedPhoneNumber = phoneNumberEx.normalizedPhoneNumber

        val iceBuilder = ICEContact.Builder()
            .apply { calledNumber = normalizedPhoneNumber }

        try {
            // Previously stored caller id data, or else a suggested name, from the local database.
            val searchContactEntity: ContactIdEntity? = CallerIdDBManager.getSearchContactEntity(normalizedPhoneNumber)
            // A stored entity is mapped in full and its name is then forced onto contactName. The
            // suggested-name table is read only when no stored entity exists.
            if (searchContactEntity != null) {
                ContactMapper().toContactBuilder(searchContactEntity, iceBuilder)
                iceBuilder.contactName = searchContactEntity.name
                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__DATA_HISTORY_APPEARED)
            } else {
                val suggestedNameEntity: SuggestedNameEntity? = CallerIdDBManager.getSuggestedNameEntity(normalizedPhoneNumber)
                if (suggestedNameEntity != null) {
                    iceBuilder.contactName = suggestedNameEntity.suggestedName
                }
            }

            // From the device address book (system ContactsContract contacts), if any.
            val localAddressBookContact = ContactSyncMapper.findContactByPhone(context, normalizedPhoneNumber)
            // A missing address-book contact is only logged. The name and fields from the database
            // step stay as they are, and isDeviceContact is not set here.
            if (localAddressBookContact == null) {
                val hasContactsPermission = PermissionManager.hasPermissions(
                    context,
                    Manifest.permission.READ_CONTACTS,
                )
                Debug.Log.d(
                    TAG,
                    "lookup($normalizedPhoneNumber): no address-book contact " +
                            "(READ_CONTACTS granted=$hasContactsPermission; PhoneLookup tried " +
                            "'$normalizedPhoneNumber' and '+$normalizedPhoneNumber')",
                )
            } else if (localAddressBookContact.phones?.any {
                // A contact found by phone is used only if at least one of its phone entries
                // matches per PhoneHelper.isSamePhone. A null phones list makes the whole test
                // false.
                PhoneHelper.isSamePhone(it.phone?.number, normalizedPhoneNumber)
            } == true) {
                Debug.Log.d(
                    TAG,
                    "lookup($normalizedPhoneNumber): matched address-book contact " +
                            "'${localAddressBookContact.displayName}' " +
                            "(key=${localAddressBookContact.contactKey}, id=${localAddressBookContact.id}) " +
                            "-> isDeviceContact=true",
                )
                iceBuilder.addressBookName = localAddressBookContact.displayName
                iceBuilder.isDeviceContact = true

                // addressBookName takes the display name even when it is blank or null.
                // contactName is replaced only by a non-blank display name, so a blank one keeps
                // the database name.
                localAddressBookContact.displayName
                    ?.takeIf(String::isNotBlank)
                    ?.let { iceBuilder.contactName = localAddressBookContact.displayName }

                iceBuilder.contactKey = localAddressBookContact.contactKey
                // The address-book id is a string. A non-numeric id gives a null localId and no
                // photo path.
                iceBuilder.localId = localAddressBookContact.id?.toLongOrNull()

                localAddressBookContact
                    .id
                    ?.toLongOrNull()
                    ?.let { localContactId ->
                        iceBuilder.contactPhotoPath = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI,
                            localContactId
                        ).toString()
                    }

                // The version comes from the big photo's crc, which may be null when the contact
                // has no big photo.
                iceBuilder.photoVersion =
                    ContactPhotoVersion.versionFrom(localAddressBookContact.bigPhoto?.crc)

                localAddressBookContact.jobTitle?.jobTitle?.takeIf(String::isNotBlank)?.let { jobTitle ->
                    iceBuilder.jobTitle = jobTitle
                }

                localAddressBookContact.company?.company?.takeIf(String::isNotBlank)?.let { company ->
                    iceBuilder.company = company
                }

                FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__DATA_AB_APPEARED)
            }

            // The call log is read only while contactName is still null. An empty name stored in
            // the database counts as a name and skips this step.
            if (iceBuilder.contactName == null) {
                CallLogReader.findCallLogName(context, normalizedPhoneNumber, phoneNumberEx)?.let { callLogName ->
                    iceBuilder.contactName = callLogName
                    FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__DATA_HISTORY_APPEARED)
                }
            }
        } catch (throwable: Exception) {
            // Catches Exception only, so other Throwables still propagate to the caller.
            ExceptionLogger.logThrowable(throwable)
            Debug.Log.e(TAG, "lookup($normalizedPhoneNumber) failed", throwable)
        }

        // Built from whatever fields were set, including after a caught failure.
        val result = iceBuilder.build()
        Debug.Log.d(
            TAG,
            "result($normalizedPhoneNumber): isDeviceContact=${result.isDeviceContact}, " +
                    "addressBookName=${result.addressBookName}, contactName=${result.contactName}",
        )
        return result
    }
}
