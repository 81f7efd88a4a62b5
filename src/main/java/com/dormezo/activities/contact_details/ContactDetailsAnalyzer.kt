/*
 * Chooses and builds the contact-details fragment for a launch Bundle. loadFragment hands the
 * Bundle to analyzeDetails, which runs on the main context, reads the device contact Uri, the
 * address-book flag and the nested intent args, then runs server-cache and device-contact lookups
 * on the IO context to decide whether the contact is an address-book one. An address-book contact
 * or a present device Uri gets a ContactDetailsFragment with filled arguments; otherwise, or if
 * building fails, showFragment builds a ServerContactDetailsFragment. Both paths write the shared
 * fragment field, which analyzeDetails returns at the end.
 */
package com.dormezo.activities.contact_details

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.RequiresPermission
import com.dormezo.activities.contact_details.server.ServerContactDetailsFragment
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import unnamed.ContactCache
import unnamed.ContactDetailsFragment
import unnamed.ActivityUtils
import me.sync.common.elapsedSince
import unnamed.ContactsManager
import unnamed.ContactDetails
import unnamed.ErrorLogger
import unnamed.nowMillis

open class ContactDetailsAnalyzer : ContactDetailsStrategy(){

    private val localRepository = ContactsManager
    private val serverRepository = ContactCache

    /**
     * Record parsed from the intent args. It is read again later to copy its name, photo and id
     * into the fragment arguments.
     */
    private var contact: ContactDetails? = null
    /**
     * Written by analyzeDetails or showFragment and read back as the result. It keeps its earlier
     * value if neither path assigns it.
     */
    var fragment: BaseContactDetailsFragment? = null
    var deviceContactUri: Uri? = null

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private suspend fun analyzeDetails(analyzer: ContactDetailsAnalyzer, arguments: Bundle): BaseContactDetailsFragment {
        return withMainContext {
            var isABContact = false
            var phoneNumber: String?
            var contactKey: String?
            var foundOnServer: Boolean
            var phoneCachedOnServer: Boolean
            var foundOnDevice: Boolean
            var contactKeyOnServer: Boolean
            var phoneOnDevice: Boolean
            var deviceContactMatched: Boolean
            val time_measure_tag = nowMillis()
            Debug.Log.v("ContactDetails", toString() + "  " + hashCode() + " :: analyze started")

            // The check is strictly greater, so API 33 itself takes the untyped call. The safe
            // cast there turns a non-Uri parcelable into null, and runCatching turns any thrown
            // exception into null.
            analyzer.deviceContactUri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                runCatching { arguments.getParcelable("param_device_contact_uri", Uri::class.java) }.getOrNull()
            } else {
                runCatching { arguments.getParcelable<Parcelable>("param_device_contact_uri") as? Uri }.getOrNull()
            }

            val isABIntent = arguments.getBoolean("param_is_ab_contact")
            isABContact = isABIntent
            val intentArgs = arguments.getBundle("param_intent_args")

            // A parsed contact record wins over the raw string extras. Without intent args, both
            // key and phone stay null.
            if (intentArgs != null) {
                contact = ContactDetailsActivity.getContactFromArgs(intentArgs)
                if (contact != null) {
                    contactKey = contact?.contactKey
                    phoneNumber = contact?.contactPhoneNumber
                } else {
                    contactKey = intentArgs.getString("extra_contact_key")
                    phoneNumber = intentArgs.getString("extra_contact_phone_number")
                }
            } else {
                contactKey = null
                phoneNumber = null
            }

            // Checks the server cache first, then the device contacts, to decide whether this is an address book contact
            if (!isABContact) {
                val appContext = App.getInstance()
                val finalContactKey = contactKey
                val finalPhoneNumber = phoneNumber
                val finalDeviceContact = contact
                // The contact key decides the server check whenever it exists, and the phone is
                // consulted only when the key is null. For example, with key null and phone
                // present, only hasCachedPhone is asked, and with both null the server step counts
                // as not found.
                if (finalContactKey == null) {
                    if (finalPhoneNumber == null) {
                        foundOnServer = false
                    } else {
                        phoneCachedOnServer = withIoContext { serverRepository.hasCachedPhone(finalPhoneNumber) }
                        foundOnServer = phoneCachedOnServer
                    }
                } else {
                    contactKeyOnServer = withIoContext { serverRepository.hasContactKey(finalContactKey) }
                    foundOnServer = contactKeyOnServer
                }
                isABContact = if (foundOnServer) {
                    true
                } else {
                    // A device match needs a parsed contact with a non-null id. The key passed
                    // with it may still be null here.
                    foundOnDevice = if (finalDeviceContact != null && finalDeviceContact.id != null) {
                        deviceContactMatched = withIoContext {
                            localRepository.isContactMatched(appContext, finalContactKey, finalDeviceContact.id)
                        }
                        deviceContactMatched
                    } else {
                        false
                    }
                    if (foundOnDevice) {
                        foundOnDevice
                    } else {
                        // This is the last fallback. A device contact found by phone number alone
                        // also marks the contact as address-book.
                        if (finalPhoneNumber != null) {
                            phoneOnDevice = withIoContext {
                                localRepository.hasContactForPhone(
                                    appContext,
                                    finalPhoneNumber
                                )
                            }
                            phoneOnDevice
                        } else {
                            false
                        }
                    }
                }
                contactKey = finalContactKey
            }

            // For an address-book contact, a server record found by phone fills in a missing key.
            // A key that already exists is never replaced.
            if (isABContact && phoneNumber != null) {
                val existingContactKey = withIoContext {
                    serverRepository.findContactByPhone(
                        phoneNumber,
                        false
                    )?.contactKey
                }
                if (contactKey == null && existingContactKey != null) {
                    contactKey = existingContactKey
                    isABContact = true
                }
            }

            // A device Uri alone is enough to pick the device-side fragment, even when the contact
            // is not address-book.
            if (isABContact || analyzer.deviceContactUri != null) {
                try {
                    fragment = ContactDetailsFragment()
                    val currentFragment = fragment
                    if (currentFragment != null) {
                        // When ensureArguments gives null, the fragment is kept but receives none
                        // of these extras.
                        val arg = ActivityUtils.ensureArguments(currentFragment)
                        if (arg != null) {
                            arg.putParcelable("extra_device_contact_uri", analyzer.deviceContactUri)

                            val deviceContact = contact
                            if (deviceContact != null) {
                                arg.putString("extra_contact_name", deviceContact.fullName)
                                arg.putString("extra_contact_photo_url", deviceContact.contactPhotoUrl)
                                arg.putString("extra_contact_id", deviceContact.id)
                            }

                            arg.putString("extra_contact_key", contactKey)
                            arg.putString("extra_contact_phone_number", phoneNumber)
                        }
                    }
                } catch (th: Exception) {
                    // Any exception while building falls back to the server fragment, using the
                    // intent args or an empty Bundle.
                    ErrorLogger.logThrowable(th)
                    showFragment(isABContact, intentArgs ?: Bundle())
                }
            } else {
                showFragment(isABContact, intentArgs ?: Bundle())
            }
            Debug.Log.v(
                "ContactDetails",
                analyzer.toString() + "  " + analyzer.hashCode() + " :: analyze end :: " + elapsedSince(time_measure_tag)
            )
            // This returns whatever the shared field holds after either path.
            fragment!!
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    override suspend fun loadFragment(bundle: Bundle): BaseContactDetailsFragment {
        // This passes itself, so analyzer and this refer to the same object inside analyzeDetails.
        return analyzeDetails(this,bundle)
    }

    /**
     * This returns false and leaves fragment untouched when no contact record can be read from the
     * bundle. Otherwise it replaces fragment with a server fragment set up with the current device
     * Uri.
     */
    open fun showFragment(isABContact: Boolean, bundle: Bundle): Boolean {
        val contactRecord = ContactDetailsActivity.getContactFromArgs(bundle)
        if(contactRecord==null) return false
        fragment = ServerContactDetailsFragment()
        (fragment as ServerContactDetailsFragment).setupArguments(
            isABContact, contactRecord, deviceContactUri,
            PrePurchaseScreen.SERVER_CONTACT_DETAILS_FRAGMENT_IN_CONTACT_DETAILS_ACTIVITY
        )
        return true
    }
}
