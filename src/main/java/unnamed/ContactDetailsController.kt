package unnamed

import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.ContactsContract
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.device.update.ContactUpdatesHolder
import com.dormezo.device.update.ContactsUpdatersManager
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.utils.images.ContactImage
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume

/**
 * Builds the contact lookup from the launch extras. A device contact in the bundle takes priority
 * over the URI, id, key, number and photo extras.
 */
class BundleContactLoader(
    private val bundle: Bundle,
    private val controller: ContactDetailsController
) {

    suspend operator fun invoke(scope: CoroutineScope): ContactDetailsController.FetchContactResult {
        val deviceContact = ContactDetailsActivity.getDeviceContact(bundle)
        val contactData = if (deviceContact != null) {
            // Only the converted id and key are carried over. The URI, number and photo URL stay
            // null, so the fetch resolves the contact by key and id alone.
            val holder = SyncDeviceContactConverter().convertFirst(deviceContact as SyncDeviceContact)
            ContactDetailsController.ContactData(
                null,
                holder.contact.id,
                holder.contact.contactKey,
                null,
                null
            )
        } else {
            // Android 14+ offers the type-safe getter; older versions need the deprecated one and a cast
            val uri = if (Build.VERSION.SDK_INT > 33) {
                // A malformed or unparcelable extra yields null instead of throwing, which lets
                // the contact key lookup below take over.
                runCatching {
                    bundle.getParcelable("extra_device_contact_uri", Uri::class.java)
                }.getOrElse { null }
            } else {
                runCatching {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("extra_device_contact_uri") as? Uri
                }.getOrElse { null }
            }
            // An explicit URI extra wins. Otherwise the controller's key is resolved to a lookup
            // URI, and with no key at all the URI stays null.
            val contactUri = uri ?: controller.contactKey?.let { key ->
                ContactsContract.Contacts.getLookupUri(
                    controller.applicationContext.contentResolver,
                    Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, key)
                )
            }
            ContactDetailsController.ContactData(
                contactUri,
                bundle.getString("extra_contact_id"),
                bundle.getString("extra_contact_key"),
                bundle.getString("extra_contact_phone_number"),
                bundle.getString("extra_contact_photo_url")
            )
        }
        // A timestamp of 0 is passed here, while the image-clearing path forwards a real one.
        return controller.fetchContactFromUri(contactData.uri, contactData.key, contactData.id, contactData.number, contactData.photoUrl, 0L)
    }
}

/**
 * Reloads the shown contact whenever the observed content changes.
 */
class ContactDetailsContentObserver(
    private val controller: ContactDetailsController,
    handler: Handler
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        logMessageOptions(LogTag.CONTACTS, f@{ "ContactDetails.observer onChange selfChange=$selfChange contactKey=${controller.contactKey} contactId=${controller.contactId}" })

        // A notification that arrives after the controller has dropped its observer is ignored.
        if (controller.contactObserver != null) {
            controller.onContactUpdated(controller.contactKey, controller.contactId)
        }
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // The platform's default implementation forwards to the one-argument overload, which does
        // the reload. Removing this call would stop reloads for notifications that carry a URI.
        super.onChange(selfChange, uri)
        logMessageOptions(LogTag.CONTACTS, f@{ "ContactDetails.observer onChange uri=$uri selfChange=$selfChange contactKey=${controller.contactKey} contactId=${controller.contactId}" })
    }
}

/**
 * Resumes the waiting coroutine once the whole update process finishes, ignoring per-contact
 * callbacks. onProcessFinished must fire at most once per continuation, because a second resume
 * throws IllegalStateException.
 */
class ProcessFinishedResumerBool(private val continuation: CancellableContinuation<Unit>) : ContactsUpdatersManager.ContactUpdatesListener {
    override fun onProcessFinished() {
        continuation.resume(Unit)
    }

    override fun onContactUpdated(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }

    override fun onContactError(syncContactHolder: SyncContactHolder) {
    }

    override fun onContactProcessed(isSuccess: Boolean, syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }
}

class ProcessFinishedResumerB(private val continuation: CancellableContinuation<Unit>) : ContactsUpdatersManager.ContactUpdatesListener {
    override fun onProcessFinished() {
        continuation.resume(Unit)
    }

    override fun onContactUpdated(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }

    override fun onContactError(syncContactHolder: SyncContactHolder) {
    }

    override fun onContactProcessed(isSuccess: Boolean, syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }
}

class ProcessFinishedResumerC(private val continuation: CancellableContinuation<Unit>) : ContactsUpdatersManager.ContactUpdatesListener {
    override fun onProcessFinished() {
        continuation.resume(Unit)
    }

    override fun onContactUpdated(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }

    override fun onContactError(syncContactHolder: SyncContactHolder) {
    }

    override fun onContactProcessed(isSuccess: Boolean, syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }
}

/**
 * Resumes on the first processed contact, whether or not it succeeded. onContactError alone never
 * resumes, so the caller keeps waiting.
 */
class ContactProcessedResumer(private val continuation: CancellableContinuation<Unit>) : ContactsUpdatersManager.ContactUpdatesListener {
    override fun onContactProcessed(isSuccess: Boolean, syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
        continuation.resume(Unit)
    }

    override fun onProcessFinished() {
    }

    override fun onContactUpdated(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder) {
    }

    override fun onContactError(syncContactHolder: SyncContactHolder) {
    }
}

class CachedContactImageClearer(
    private val contactKey: String,
    private val controller: ContactDetailsController,
    private val uri: Uri?,
    private val contactId: String?,
    private val phoneNumber: String?,
    private val timestamp: Long
) {

    /**
     * The cache is cleared before fetching so the fetch cannot return the old image. The photo URL
     * is passed as null for the same reason.
     */
    suspend operator fun invoke(): ContactDetailsController.FetchContactResult {
        ContactImage.clearContactCachedImage(contactKey)
        return controller.fetchContactFromUri(uri, contactKey, contactId, phoneNumber, null, timestamp)
    }
}

class DeletedThemesCleaner(
    private val phoneNumbers: ArrayList<String>,
    private val controller: ContactDetailsController
) {

    /**
     * Deleting first means the returned list reflects the state after deletion.
     */
    suspend operator fun invoke(): List<Theme>? {
        FullScreenCallerIdResourcesManager.deleteThemesForPhones(phoneNumbers)
        return controller.fetchThemesForPhones(phoneNumbers)
    }
}

class MatchedNetworksSyncer(
    private val syncContactHolder: SyncContactHolder,
    private val controller: ContactDetailsController
) {

    /**
     * Matching runs only for networks whose logic supplies a data source. Avatars are updated
     * once, after every network has been matched. Failures are logged, not rethrown.
     */
    suspend operator fun invoke() {
        try {
            syncContactHolder.matchedNetworks.forEach { socialNetworkSyncHolder ->
                val lockStatus = socialNetworkSyncHolder.getSocialNetwork().type.networkLogic?.dataSourceProvider

                if (lockStatus != null) {
                    NetworkContactMatcher.matchFriends(listOf(syncContactHolder), lockStatus)
                }
            }

            controller.updateAllAvatarsSuspend(syncContactHolder)
        } catch (e: Exception) {
            logThrowable(e)
        }
    }
}
