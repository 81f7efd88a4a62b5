/*
 * Loads one device contact for a details screen and publishes it through a single ContactState
 * flow, together with loading, not-found and per-network progress flags. updateContactDetails
 * fetches on the IO dispatcher, stores the contact's uri, id, key and phone, registers a provider
 * observer and publishes the result. Provider changes and social-network actions then go through
 * onContactUpdated to updateContact, which refetches and republishes. checkIfContactUpdated
 * compares the provider's last-updated timestamp with the published one and reloads only on a
 * difference. Resumer listeners turn callback-based updaters into suspend calls, and the invokable
 * helper classes carry out single fetch or cleanup steps for the controller.
 */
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
import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentUris
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserViewModel
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.Match
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.App
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.glide.ContactGlideModel
import com.dormezo.utils.glide.ContactPhotoVersion
import com.dormezo.utils.images.ContactImagesManager
import com.dormezo.utils.images.ProfileImageHelper
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ContactDetailsController(application: Application) : BaseViewModel(application) {

    /**
     * ContactCache is referenced as an object, not constructed. The contacts it caches, and the
     * phones removed from it, are therefore not private to this controller.
     */
    private val contactsRepository: ContactCache = ContactCache
    /**
     * Used by saveProfileImageSuspend and updateNetworkAvatar to run the image and avatar updates
     * whose listeners resume their coroutines.
     */
    private val contactSyncLock = ProfileImageUpdater()
    /**
     * Every change goes through stateFlow.update, which reruns its lambda if another update lands
     * first. Completions from parallel jobs therefore do not overwrite each other's fields.
     */
    private val stateFlow = MutableStateFlow(ContactState.DEFAULT)
    val state: StateFlow<ContactState> = stateFlow.asStateFlow()

    /**
     * These message builders are passed into AppLogger.log lambdas by the methods below; they read
     * fields and change nothing.
     */
    private inline fun buildUpdateStateLog(notFound: Boolean, result: FetchContactResult): String =
        "ContactDetails.updateState notFound=$notFound hasLocal=${result.hasLocalRawContacts} key=${result.contactKey} id=${result.contactId}"

    private inline fun checkSkippedLog(): String =
        "ContactDetails.checkIfContactUpdated skipped - same key and job active"

    private inline fun buildKeyChangedLog(oldKey: String?): String =
        "ContactDetails.checkIfContactUpdated oldKey=$oldKey currentKey=$contactKey"

    private inline fun buildFetchContactLog(uri: Uri?, key: String?, id: String?, phone: String?): String =
        "ContactDetails.fetchContact uri=$uri key=$key id=$id phone=$phone"

    /**
     * Building this message runs describeRawContacts, which is a content-provider query. It uses
     * rawContactId when no contact was found.
     */
    private inline fun buildFetchResultLog(
        contact: SyncDeviceContact?, hasLocal: Boolean,
        holder: SyncContactHolder?, rawContactId: String?
    ): String = "ContactDetails.fetchContact result: found=${contact != null} hasLocal=$hasLocal " +
        "contactKey=${contact?.contactKey} contactId=${contact?.id} displayName=${contact?.displayName} " +
        "phones=${holder?.contact?.allPhones} rawContacts=${describeRawContacts(contact?.id ?: rawContactId)}"

    private inline fun buildLocalRawContactsLog(contactId: String?, result: Boolean): String =
        "ContactDetails.hasLocalRawContacts contactId=$contactId result=$result"

    private companion object {
        /**
         * URLs are added in priority order: first the holder's non-blank big-photo URL, then
         * photoUrl if it is non-blank, otherwise the offline caller-ID thumbnail and photo paths
         * for the normalized phone. Example: big photo "a", photoUrl null and a phone with a
         * stored entity give a, thumbnail, photo; big photo "a" with photoUrl "b" gives a, b. The
         * cache version comes from the big photo's crc. The caller-ID lookup reads a database, and
         * fetchContact calls this from IO launches.
         */
        fun buildContactGlideModel(
            syncContactHolder: SyncContactHolder?, contactKey: String?,
            phoneNumber: String?, photoUrl: String?
        ): ContactGlideModel? {
            val builder = ContactGlideModel
                .builder().setContactKey(contactKey)
                .setCacheVersion(ContactPhotoVersion.versionFrom(syncContactHolder?.contact?.bigPhoto?.crc))
            syncContactHolder?.contact?.bigPhoto?.url?.takeIf { it.isNotBlank() }?.let { builder.addUrl(it) }
            if (!photoUrl.isNullOrBlank()) {
                builder.addUrl(photoUrl)
            } else if (phoneNumber != null) {
                // If normalization returns null, no caller-ID URLs are added, so the model may
                // carry only the big-photo URL or none.
                PhoneNumberNormalizer.normalizeNumber(phoneNumber)?.let { normalized ->
                    CallerIdDBManager.getOfflineCallerIdByPhone(normalized)?.let { entity ->
                        entity.thumbnailPath?.let { builder.addUrl(it) }
                        entity.photoPath?.let { builder.addUrl(it) }
                    }
                }
            }
            return builder.build()
        }
    }

    /**
     * Identity of the shown contact. The four fields are reassigned together in the onComplete
     * handlers of updateContactDetails and updateContact. queryContactState and onLookupResult
     * read them to locate the contact again.
     */
    private var contactUri: Uri? = null
    private var contactId: String? = null
    private var contactKey: String? = null
    private var phoneNumber: String? = null

    /**
     * Plain input for a fetch. BundleContactLoader fills it either from a passed device contact,
     * which supplies only id and key, or from the bundle extras.
     */
    data class ContactData(
        val uri: Uri?,
        val id: String?,
        val key: String?,
        val number: String?,
        val photoUrl: String?,
    )

    /** Holds result from checkIfContactUpdated IO query. */
    private sealed interface ContactLookupResult {
        data object NotFound : ContactLookupResult
        data object NotUpdated : ContactLookupResult
        /**
         * Carries the provider's CONTACT_LAST_UPDATED_TIMESTAMP. updateContact passes it into the
         * fetch, it lands in FetchContactResult.lastUpdatedTimestamp, and onFetchResult copies it
         * to lastUpdated for the next comparison.
         */
        data class Updated(val timestamp: Long) : ContactLookupResult
    }

    /** Holds result from fetchContact IO operation. */
    private data class FetchContactResult(
        val syncContactHolder: SyncContactHolder?,
        val contactGlideModel: ContactGlideModel?,
        val contactUri: Uri?,
        val contactId: String?,
        val contactKey: String?,
        val phoneNumber: String?,
        val lastUpdatedTimestamp: Long,
        val themesList: List<Theme>,
        val hasLocalRawContacts: Boolean,
    )

    /**
     * hasLocalRawContacts starts true. lastUpdated starts at 0, which queryContactState compares
     * against the provider timestamp like any other value. loadingSocialNetworks holds an entry
     * for each network type that setNetworkLoading has touched.
     */
    data class ContactState(
        val isLoading: Boolean = false,
        val notFound: Boolean = false,
        val isUpdating: Boolean = false,
        val hasLocalRawContacts: Boolean = true,
        val syncContactHolder: SyncContactHolder? = null,
        val contactGlideModel: ContactGlideModel? = null,
        val lastUpdated: Long = 0,
        val previousMatchedNetworks: List<Match> = emptyList(),
        val loadingSocialNetworks: Map<SocialNetworkType, Boolean> = emptyMap(),
        val themesList: List<Theme> = emptyList(),
        val connectedApps: List<PhoneAppActions> = emptyList()
    ) {
        companion object {
            val DEFAULT = ContactState()
        }
    }

    /**
     * Registered at most once by registerContactObserver; ContactDetailsContentObserver checks it
     * for null before reloading.
     */
    private var contactObserver: ContentObserver? = null
    /**
     * The latest lookup started by checkIfContactUpdated. It is kept so that a repeat call for the
     * same key can be skipped and a call for another key can cancel it.
     */
    private var contactUpdateJob: Job? = null

    /**
     * Starts a provider lookup on the IO dispatcher and hands its outcome to onLookupResult. If
     * oldContactKey equals the current key and the previous lookup is still active, nothing new
     * starts; otherwise the previous job is cancelled before a new one replaces it. Example: two
     * calls with key "k" during one query start one job. A call with oldKey "k" after the key
     * became "m" starts a new job.
     */
    @SuppressLint("MissingPermission")
    fun checkIfContactUpdated(
        oldContactKey: String?
    ) {
        AppLogger.log(LogCategory.CONTACTS) { buildKeyChangedLog(oldContactKey) }
        if (oldContactKey == contactKey && contactUpdateJob?.isActive == true) {
            AppLogger.log(LogCategory.CONTACTS) { checkSkippedLog() }
            return
        }
        contactUpdateJob?.cancel()
        contactUpdateJob = launch(
            context = DispatcherProvider.io(),
            block = { queryContactState() },
            onComplete = ::onLookupResult
        )
    }

    /** Runs on IO thread — builds URI, queries cursor, returns outcome. */
    private fun queryContactState(): ContactLookupResult {
        val resolver = applicationContext.contentResolver
        // The fields are copied into locals before any IO. The URI is then built from one
        // consistent identity, and the key can be compared with the live field after the query.
        val contactId = contactId
        val contactKey = contactKey
        // A stored contactUri is used as is. Without a key, a numeric id gives a Contacts URI,
        // while a null, "0" or non-numeric id ends with NotUpdated and changes nothing. With a
        // key, the id plus key are resolved first, then the key alone. If both fail, the bare
        // lookup URI is queried, so an unknown key shows up as an empty or null cursor.
        val uri = contactUri ?: when {
            contactKey == null -> {
                if (contactId == null || contactId == "0") return ContactLookupResult.NotUpdated
                val id = contactId.toLongOrNull() ?: return ContactLookupResult.NotUpdated
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
            }
            else -> {
                var resolved: Uri? = null
                if (contactId != null && contactId != "0") {
                    try {
                        contactId.toLongOrNull()?.let { id ->
                            ContactsContract.Contacts.getLookupUri(id, contactKey)?.let { lookupUri ->
                                resolved = ContactsContract.Contacts.lookupContact(resolver, lookupUri)
                            }
                        }
                    } catch (_: Exception) { }
                }
                // resolved is still null when the id was missing or unparsable, or when the
                // id-based lookup failed or threw (the catch above ignores errors); the key-only
                // attempt then takes over.
                resolved = resolved
                    ?: try {
                        val lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey)
                        // lookupContact returns null when no contact matches. The unresolved
                        // lookup URI is kept so that the query below decides between a found
                        // contact and NotFound.
                        ContactsContract.Contacts.lookupContact(resolver, lookupUri) ?: lookupUri
                    } catch (_: Exception) {
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey)
                    }
                resolved ?: Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey)
            }
        } ?: run {
            AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated uri is null → NotFound" }
            return ContactLookupResult.NotFound
        }

        AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated querying finalUri=$uri" }

        // This is null when the state is notFound, so any row the query returns counts as Updated;
        // otherwise the last published timestamp is compared.
        val contactLastUpdatedTimestamp = stateFlow.value.let { if (it.notFound) null else it.lastUpdated }

        // Once the cursor is open, the snapshot key is compared with the live contactKey. If a
        // fetch replaced the key meanwhile, NotUpdated is returned and this stale result changes
        // nothing.
        resolver.query(
            uri,
            arrayOf(
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP
            ),
            null,
            null,
            null
        )?.use { cursor ->
            if (contactKey != this@ContactDetailsController.contactKey) {
                AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated key changed during query: $contactKey → ${this@ContactDetailsController.contactKey}" }
                return ContactLookupResult.NotUpdated
            }
            return if (cursor.moveToNext()) {
                val lastUpdated = cursor.getLong(
                    cursor.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP)
                )
                val newContactKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))
                AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated cursor: key=$newContactKey timestamp=$lastUpdated lastTimestamp=$contactLastUpdatedTimestamp rawContacts=${describeRawContacts(this@ContactDetailsController.contactId)}" }
                // Example: lastUpdated 1000 and a row with 1000 give NotUpdated, while a row with
                // 1200 gives Updated(1200). Before Updated is returned, images stored for the
                // returned lookup key are deleted, so the reload does not show old ones.
                if (contactLastUpdatedTimestamp == null || contactLastUpdatedTimestamp != lastUpdated) {
                    ContactImagesManager.deleteAllImagesForContact(newContactKey)
                    ContactLookupResult.Updated(lastUpdated)
                } else {
                    ContactLookupResult.NotUpdated
                }
            } else {
                AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated cursor empty → NotFound. rawContacts=${describeRawContacts(this@ContactDetailsController.contactId)}" }
                // An empty cursor means the contact no longer resolves. The cache is reloaded with
                // forceChanges and the caller-ID key entry is removed. Phones of any contact still
                // found by the key are then dropped from the cache before NotFound is returned.
                contactsRepository.loadContacts(forceChanges = true)
                contactKey?.let { CallerIdDBManager.removeContactIdEntityKey(it) }
                val contact = contactsRepository.findContactByKey(contactKey, true)
                contact?.let { contactsRepository.removeCachedPhones(it.allPhonesNotNormalized) }
                ContactLookupResult.NotFound
            }
        }
        // Reached when resolver.query returned null.
        AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated cursor null → NotFound" }
        return ContactLookupResult.NotFound
    }

    /** Handles the outcome of the contact lookup. */
    private fun onLookupResult(result: ContactLookupResult) {
        // NotFound only sets notFound and keeps the previous holder. Updated reloads with the
        // current identity fields, but only with READ_CONTACTS granted; without it,
        // checkPermissionThen also sets notFound.
        AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.checkIfContactUpdated result=$result" }
        when (result) {
            is ContactLookupResult.NotFound -> stateFlow.update { it.copy(notFound = true) }
            is ContactLookupResult.NotUpdated -> { /* no-op */ }
            is ContactLookupResult.Updated -> {
                checkPermissionThen {
                    updateContact(
                        result.timestamp, contactUri, contactKey, contactId, phoneNumber
                    )
                }
            }
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private suspend fun fetchContactData(v: Bundle): FetchContactResult {
        // The ContactDetailsLoader instance is handed to withContext as its block, so it runs on
        // the IO dispatcher with the bundle and this controller.
        return withContext(
            context = DispatcherProvider.io(),
            block = ContactDetailsLoader(
            v,
            contact = this@ContactDetailsController
        )
        )
    }

    /**
     * Finds the contact by uri if one is given. Otherwise it tries key and id, then the key's
     * lookup URI, then the phone. Example: with uri, key and id all null and a phone set, the
     * search falls straight through to findContactByPhone. It runs content-provider queries, and
     * its callers run it inside IO-dispatcher launches.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun fetchContact(
        contactUri: Uri?,
        contactKey: String?,
        contactId: String?,
        phoneNumber: String?,
        photoUrl: String?,
        lastUpdatedTimestamp: Long
    ): FetchContactResult {
        AppLogger.log(LogCategory.CONTACTS) { buildFetchContactLog(contactUri, contactKey, contactId, phoneNumber) }
        val contact = if (contactUri != null) {
            contactsRepository.findContactByUri(contactUri)
        } else {
            contactsRepository.findContact(contactKey, contactId, false).let { foundContact ->
                foundContact ?: (if (contactKey != null) {
                    val lookupUri =
                        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey)
                    contactsRepository.findContactByUri(lookupUri)
                } else {
                    null
                }) ?: contactsRepository.findContactByPhone(phoneNumber, false)
            }
        }

        val contactHolders = contact?.let { SyncContactHolderConverter().convertFirst(it) }
        // A missing contact or contact id gives false here, whereas hasLocalRawContacts itself
        // returns true when its query throws.
        val hasLocalRawContacts = contact?.id?.let { hasLocalRawContacts(it) } ?: false
        AppLogger.log(LogCategory.CONTACTS) { buildFetchResultLog(contact, hasLocalRawContacts, contactHolders, contactId) }
        // The Glide model prefers the requested key, while the result carries the found contact's
        // key when there is one. If the provider's key changed, updateContact therefore sees a new
        // key and treats it as a key change.
        val resolvedContactKey = contactKey ?: contact?.contactKey

        // Themes are ordered only when the holder has phones; otherwise the list is empty.
        val themesList = contactHolders?.contact?.allPhones?.let(::fetchThemes) ?: emptyList()
        val actualContactKey = contact?.contactKey ?: contactKey

        return FetchContactResult(
            syncContactHolder = contactHolders,
            contactGlideModel = buildContactGlideModel(
                contactHolders,
                resolvedContactKey,
                phoneNumber,
                photoUrl
            ),
            contactUri = contactUri,
            contactId = contactId,
            contactKey = actualContactKey,
            phoneNumber = phoneNumber,
            lastUpdatedTimestamp = lastUpdatedTimestamp,
            themesList = themesList,
            hasLocalRawContacts = hasLocalRawContacts
        )
    }

    /**
     * findThemeIndex fills the atomic holders as out-parameters. The chosen theme is moved to the
     * front, and the rest keep their order. Example: themes A, B, C with index 2 give C, A, B; if
     * the index stays 0, the order is unchanged.
     */
    @WorkerThread
    private fun fetchThemes(allPhones: Collection<String>): List<Theme> {
        val themes = FullScreenCallerIdResourcesManager.themes
        val themesList = themes.themes
        val theme = AtomicReference<Theme>(null)
        val themeIndex = AtomicInteger(0)
        CallerIdThemeChooserViewModel.findThemeIndex(allPhones, themes, theme, themeIndex)
        val index = themeIndex.get()
        return ArrayList<Theme>().apply {
            add(themesList[index])
            themesList.forEachIndexed { i, th -> if (i != index) add(th) }
        }
    }

    /**
     * Checks whether this contactId has non-deleted raw contacts without an account type.
     * Returns true if the query fails.
     */
    private fun hasLocalRawContacts(contactId: String): Boolean {
        // Looks for rows of this contact that are not deleted and have a null account type. A null
        // cursor gives false. Example: one deleted local row plus one row from a synced account
        // gives false.
        val result = try {
            applicationContext.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID),
                "${ContactsContract.RawContacts.CONTACT_ID}=? AND ${ContactsContract.RawContacts.DELETED}=0 AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NULL",
                arrayOf(contactId),
                null
            )?.use { cursor ->
                cursor.count > 0
            } ?: false
        } catch (_: Exception) { return true }
        AppLogger.log(LogCategory.CONTACTS) { buildLocalRawContactsLog(contactId, result) }
        return result
    }

    /** Describes all raw contacts for contactId — including deleted ones — for logging. */
    private fun describeRawContacts(contactId: String?): String {
        if (contactId == null) return "contactId=null"
        // Builds text such as "[rawId=5 type=null name=null deleted=0; rawId=6 ...]". No rows give
        // "[]", a null cursor gives "cursor=null", and an exception gives "error=" followed by its
        // message.
        return try {
            applicationContext.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(
                    ContactsContract.RawContacts._ID,
                    ContactsContract.RawContacts.ACCOUNT_TYPE,
                    ContactsContract.RawContacts.ACCOUNT_NAME,
                    ContactsContract.RawContacts.DELETED
                ),
                "${ContactsContract.RawContacts.CONTACT_ID}=?",
                arrayOf(contactId),
                null
            )?.use { cursor ->
                val sb = StringBuilder("[")
                while (cursor.moveToNext()) {
                    // The buffer holds only "[" until the first row is written, so the separator
                    // goes between entries and never before the first.
                    if (sb.length > 1) sb.append("; ")
                    sb.append("rawId=${cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID))}")
                    sb.append(" type=${cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.RawContacts.ACCOUNT_TYPE))}")
                    sb.append(" name=${cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.RawContacts.ACCOUNT_NAME))}")
                    sb.append(" deleted=${cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.RawContacts.DELETED))}")
                }
                sb.append("]")
                sb.toString()
            } ?: "cursor=null"
        } catch (e: Exception) { "error=${e.message}" }
    }

    /**
     * DeletedThemesCleaner first deletes stored themes for the contact's phones and then reloads
     * them, and a null result becomes an empty list. Nothing happens before a contact has been
     * loaded.
     */
    fun loadThemes() {
        val holder = stateFlow.value.syncContactHolder ?: return
        launch(
            context = DispatcherProvider.io(),
            block = { DeletedThemesCleaner(
            holder.contact.allPhones,
            controller = this@ContactDetailsController
        )() ?: emptyList() },
            onComplete = { themes ->
                stateFlow.update { it.copy(themesList = themes) }
            }
        )
    }

    /** Reloads the themes list for the current contact; only updates themesList. */
    fun loadConnectedAppsThemes() {
        // Unlike loadThemes, deletes nothing; it only reorders the current themes for the phones
        // through fetchThemes.
        val holder = stateFlow.value.syncContactHolder ?: return
        launch(
            context = DispatcherProvider.io(),
            block = { fetchThemes(holder.contact.allPhones) },
            onComplete = { themes ->
                stateFlow.update { it.copy(themesList = themes) }
            }
        )
    }

    /**
     * The loaded list always replaces connectedApps, even when it is empty. The analytics event
     * fires only when some app has actions, and it carries those apps' titles lowercased and
     * comma-joined.
     */
    private fun loadConnectedApps(result: FetchContactResult) {
        launch(
            context = DispatcherProvider.io(),
            block = {
                ConnectedAppsLoader(applicationContext).load(
                    result.phoneNumber,
                    result.contactId,
                    result.contactKey,
                    result.contactUri
                )
            },
            onComplete = { apps ->
                if (apps.isNotEmpty()) {
                    val availableApps = apps.filter { it.actions.isNotEmpty() }
                    if (availableApps.isNotEmpty()) {
                        DependencyGraph.from(applicationContext).analytics.track(
                            EventToProvider.connected_apps_card_shown,
                            mapOf(
                                "apps_available" to availableApps.joinToString(",") {
                                    it.app.title.lowercase()
                                }
                            )
                        )
                    }
                }
                stateFlow.update { it.copy(connectedApps = apps) }
            }
        )
    }

    /**
     * onProcessStart sets isLoading, and errors go to handleError. On success the identity fields
     * are assigned before registerContactObserver and onFetchResult, so an observer callback or a
     * later checkIfContactUpdated already sees the new contact. Connected apps load last, in a
     * separate job.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun updateContactDetails(v: Bundle) {
        launch(
            context = DispatcherProvider.io(),
            block = { fetchContactData(v) },
            onComplete = { result ->
                contactUri = result.contactUri
                contactId = result.contactId
                contactKey = result.contactKey
                phoneNumber = result.phoneNumber
                registerContactObserver()
                onFetchResult(result)
                loadConnectedApps(result)
            },
            onError = ::handleError,
            onProcessStart = ::setUpdatingState
        )
    }

    /**
     * Returns early once an observer exists, so repeated fetches register a single observer. It
     * watches the whole Contacts URI including descendants, so changes to any contact reach it,
     * not only changes to this one. The runnable added to onClearedListeners unregisters it.
     */
    @UiThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun registerContactObserver() {
        if (contactObserver != null) return
        val handler = ExecutorHolder.handler
        contactObserver = ContactDetailsObserver(controller = this, handler = handler)

        applicationContext.contentResolver.registerContentObserver(
            ContactsContract.Contacts.CONTENT_URI, true, contactObserver!!
        )
        onClearedListeners.add(Runnable {
            applicationContext.contentResolver.unregisterContentObserver(
                contactObserver!!
            )
        })
    }

    /**
     * showAnimation only decides whether isUpdating is set first. Syncing needs internet and at
     * least one matched network; otherwise isUpdating is simply cleared. After the sync the
     * contact is reloaded through onContactUpdated, and onProcessStop clears isUpdating.
     */
    fun refreshAvatars(showAnimation: Boolean) {
        val syncContactHolder = stateFlow.value.syncContactHolder ?: return
        if (showAnimation) {
            stateFlow.update { it.copy(isUpdating = true) }
        }
        if (PhoneUtil.isInternetOn(App.instance) && syncContactHolder.matchedNetworks.isNotEmpty()) {
            launch(
                context = DispatcherProvider.io(),
                block = { MatchedNetworksSyncer(
                    syncContactHolder,
                    controller = this@ContactDetailsController
                )() },
                onComplete = {
                    onContactUpdated(
                        syncContactHolder.contact?.contactKey, syncContactHolder.contact?.id
                    )
                },
                onProcessStop = ::clearUpdatingState
            )
        } else {
            stateFlow.update { it.copy(isUpdating = false) }
        }
    }

    /**
     * Without READ_CONTACTS the block is skipped and the state is marked notFound, so the reload
     * paths that use this show not-found instead of querying.
     */
    fun checkPermissionThen(block: () -> Unit) {
        if (PermissionChecks.hasPermissions(App.instance, Manifest.permission.READ_CONTACTS)) block()
        else stateFlow.update { it.copy(notFound = true) }
    }

    fun saveProfileImageFor(networkEntity: SocialNetwork, contactId: String?) {
        // A null contactId saves nothing.
        contactId?.let { ProfileImageHelper.saveProfileImage(it, networkEntity) }
    }

    /**
     * Waits until the updater reports the contact processed, then reloads through onContactUpdated
     * with the holder's key and id.
     */
    fun updateSocialNetwork(network: SocialNetwork) {
        val holder = stateFlow.value.syncContactHolder ?: return
        launch(
            context = DispatcherProvider.io(),
            block = { updateAvatar(holder, network) },
            onComplete = {
                onContactUpdated(
                    contactKey = holder.contact?.contactKey,
                    contactId = holder.contact?.id
                )
            }
        )
    }

    /**
     * ContactProcessedResumer resumes this coroutine on onContactProcessed, whatever isSuccess is.
     */
    private suspend fun updateAvatar(holder: SyncContactHolder, network: SocialNetwork) {
        suspendCancellableCoroutine {
            ContactsUpdatersManager(
                holder,
                ContactProcessedResumer(it)
            ).updateAvatar(network)
        }
    }

    /**
     * onProcessStart and onProcessStop set and clear this network's loading flag. The profile
     * image is applied through contactSyncLock first, then saved for the contact id, and the
     * reload comes after both.
     */
    fun updateSocialNetworkAndReload(network: SocialNetwork) {
        val holder = stateFlow.value.syncContactHolder ?: return
        launch(
            context = DispatcherProvider.io(),
            block = {
                saveProfileImageSuspend(holder, network)
                saveProfileImageFor(network, holder.contact?.id)
            },
            onComplete = {
                onContactUpdated(
                    contactKey = holder.contact?.contactKey,
                    contactId = holder.contact?.id
                )
            },
            onProcessStart = { setNetworkLoading(network.type, true) },
            onProcessStop = { setNetworkLoading(network.type, false) }
        )
    }

    /**
     * Stays suspended until the ProfileImageResumer given to applyProfileImage resumes the
     * continuation.
     */
    private suspend fun saveProfileImageSuspend(holder: SyncContactHolder, network: SocialNetwork) {
        suspendCancellableCoroutine {
            contactSyncLock.applyProfileImage(holder, network, ProfileImageResumer(it))
        }
    }

    /**
     * Same pattern as above, completed by the NetworkAvatarResumer.
     */
    private suspend fun updateNetworkAvatar(holder: SyncContactHolder, network: SocialNetwork) {
        suspendCancellableCoroutine {
            contactSyncLock.updateNetworkAvatar(holder, network, NetworkAvatarResumer(it))
        }
    }

    private suspend fun updateAllAvatars(holder: SyncContactHolder) {
        suspendCancellableCoroutine {
            // With no matched networks there is nothing to update, so the continuation is resumed
            // at once instead of waiting on an updater.
            if (holder.matchedNetworks.isEmpty()) {
                it.resume(Unit)
            } else {
                ContactsUpdatersManager(
                    holder,
                    ContactsUpdateResumer(it)
                ).update()
            }
        }
    }

    /**
     * Returns without work if the type string maps to no SocialNetworkType, no contact is loaded,
     * or the holder has no matched network of that type. The avatar update uses the holder's own
     * matched network, not the passed entity.
     */
    fun updateMatchedNetwork(networkEntity: SocialNetwork) {
        val type = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(
            networkEntity.type.socialNetworkTypeStr
        ) ?: return
        val holder = stateFlow.value.syncContactHolder ?: return
        val network = holder.getMatchedNetworksMap()[type] ?: return
        launch(
            context = DispatcherProvider.io(),
            block = { updateNetworkAvatar(holder, network) },
            onComplete = {
                onContactUpdated(
                    contactKey = holder.contact?.contactKey,
                    contactId = holder.contact?.id
                )
            },
            onProcessStart = { setNetworkLoading(type, true) },
            onProcessStop = { setNetworkLoading(type, false) }
        )
    }

    /**
     * With a key, CachedContactImageClearer clears the cached image and then fetches; without one,
     * fetchContact runs directly with no photo URL. onComplete stores the result's identity and
     * publishes it. If the key changed, checkIfContactUpdated(oldKey) runs; since oldKey no longer
     * equals the current key, its skip check fails, so a fresh timestamp lookup starts for the new
     * key.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private fun updateContact(
        lastUpdatedTimestamp: Long,
        contactUri: Uri?,
        contactKey: String?,
        contactId: String?,
        phoneNumber: String?,
    ) {
        launch(
            context = DispatcherProvider.io(),
            block = {
                if (contactKey != null) CachedContactImageClearer(
                    contactKey = contactKey, controller = this@ContactDetailsController,
                    uri = contactUri, contactId = contactId, phoneNumber = phoneNumber,
                    timestamp = lastUpdatedTimestamp
                )() else fetchContact(contactUri, null, contactId, phoneNumber, null, lastUpdatedTimestamp)
            },
            onComplete = { result ->
                val oldContactKey = this.contactKey
                val isKeyChanged = oldContactKey != result.contactKey
                AppLogger.log(LogCategory.CONTACTS) { "ContactDetails.updateContact onComplete isKeyChanged=$isKeyChanged oldKey=$oldContactKey newKey=${result.contactKey}" }
                this.contactUri = result.contactUri
                this.contactId = result.contactId
                this.contactKey = result.contactKey
                this.phoneNumber = result.phoneNumber
                onFetchResult(result)
                if (isKeyChanged) checkIfContactUpdated(oldContactKey)
            }
        )
    }

    @SuppressLint("MissingPermission")
    fun onContactUpdated(contactKey: String?, contactId: String?) {
        // Entry point for the content observer and the social-network actions; it reloads only
        // with READ_CONTACTS granted.
        checkPermissionThen { refreshContactDetails(contactKey, contactId) }
    }

    private fun refreshContactDetails(contactKey: String?, contactId: String?) {
        // The current lastUpdated is passed through so the reload keeps the stored timestamp. The
        // uri is null, so the contact is found again by key, id or phone.
        updateContact(stateFlow.value.lastUpdated, null, contactKey, contactId, phoneNumber)
    }

    private fun setNetworkLoading(networkType: SocialNetworkType, isLoading: Boolean) {
        // The map is copied before the change, which leaves the previous state object untouched.
        // Finished networks keep an entry set to false rather than being removed.
        stateFlow.update {
            val updatedMap =
                it.loadingSocialNetworks.toMutableMap().apply { this[networkType] = isLoading }
            it.copy(loadingSocialNetworks = updatedMap)
        }
    }

    private fun onFetchResult(result: FetchContactResult) {
        // A missing holder only sets notFound and clears isLoading, so the previous contact's data
        // stays. A found holder replaces holder, model, timestamp and themes and clears notFound.
        // connectedApps and loadingSocialNetworks are left as they are.
        val isContactNotFound = result.syncContactHolder == null
        AppLogger.log(LogCategory.CONTACTS) { buildUpdateStateLog(isContactNotFound, result) }
        stateFlow.update {
            if (isContactNotFound) it.copy(isLoading = false, notFound = true)
            else it.copy(
                isLoading = false,
                notFound = false,
                hasLocalRawContacts = result.hasLocalRawContacts,
                syncContactHolder = result.syncContactHolder,
                contactGlideModel = result.contactGlideModel,
                lastUpdated = result.lastUpdatedTimestamp,
                themesList = result.themesList
            )
        }
    }

    /**
     * Used as onProcessStop by refreshAvatars.
     */
    private fun clearUpdatingState() {
        stateFlow.update { it.copy(isUpdating = false) }
    }

    /**
     * Used as onProcessStart for the initial fetch. It sets isLoading, which onFetchResult clears.
     */
    private fun setUpdatingState() {
        stateFlow.update { it.copy(isLoading = true) }
    }
}

/**
 * Turns a bundle into a fetch request. A device contact in the bundle supplies only its id and
 * key; otherwise the uri, id, key, phone and photo URL extras are read. The fetch is started with
 * timestamp 0.
 */
class BundleContactLoader(
    private val bundle: Bundle,
    private val controller: ContactDetailsController
) {

    suspend operator fun invoke(scope: CoroutineScope): ContactDetailsController.FetchContactResult {
        val deviceContact = ContactDetailsActivity.getDeviceContact(bundle)
        val contactData = if (deviceContact != null) {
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
                runCatching {
                    bundle.getParcelable("extra_device_contact_uri", Uri::class.java)
                }.getOrElse { null }
            } else {
                runCatching {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("extra_device_contact_uri") as? Uri
                }.getOrElse { null }
            }
            // Without a uri extra, the controller's current key is turned into a lookup URI
            // through the resolver; with no key, the uri stays null.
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
        return controller.fetchContactFromUri(contactData.uri, contactData.key, contactData.id, contactData.number, contactData.photoUrl, 0L)
    }
}

/**
 * onChange(selfChange) reloads the current contact while the controller holds an observer.
 */
class ContactDetailsContentObserver(
    private val controller: ContactDetailsController,
    handler: Handler
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        logMessageOptions(LogTag.CONTACTS, f@{ "ContactDetails.observer onChange selfChange=$selfChange contactKey=${controller.contactKey} contactId=${controller.contactId}" })

        if (controller.contactObserver != null) {
            controller.onContactUpdated(controller.contactKey, controller.contactId)
        }
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // The platform's onChange(selfChange, uri) calls the one-argument form, so this super call
        // also reaches the reload above before the log line runs.
        super.onChange(selfChange, uri)
        logMessageOptions(LogTag.CONTACTS, f@{ "ContactDetails.observer onChange uri=$uri selfChange=$selfChange contactKey=${controller.contactKey} contactId=${controller.contactId}" })
    }
}

/**
 * Resumes the waiting coroutine on onProcessFinished and ignores the per-contact callbacks.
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

/**
 * Behaves like ProcessFinishedResumerBool: it resumes on onProcessFinished only.
 */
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

/**
 * Behaves like ProcessFinishedResumerBool: it resumes on onProcessFinished only.
 */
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
 * Resumes on onContactProcessed, so the waiting coroutine continues after one contact whatever
 * isSuccess is; the other callbacks do nothing.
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

/**
 * Clears the cached image for the key before fetching, so the refetched contact is not shown with
 * the old cached image. No photo URL is passed to the fetch.
 */
class CachedContactImageClearer(
    private val contactKey: String,
    private val controller: ContactDetailsController,
    private val uri: Uri?,
    private val contactId: String?,
    private val phoneNumber: String?,
    private val timestamp: Long
) {

    suspend operator fun invoke(): ContactDetailsController.FetchContactResult {
        ContactImage.clearContactCachedImage(contactKey)
        return controller.fetchContactFromUri(uri, contactKey, contactId, phoneNumber, null, timestamp)
    }
}

/**
 * Deletes the stored themes for these phones, then asks the controller for the refreshed list,
 * which may be null.
 */
class DeletedThemesCleaner(
    private val phoneNumbers: ArrayList<String>,
    private val controller: ContactDetailsController
) {

    suspend operator fun invoke(): List<Theme>? {
        FullScreenCallerIdResourcesManager.deleteThemesForPhones(phoneNumbers)
        return controller.fetchThemesForPhones(phoneNumbers)
    }
}

/**
 * For each matched network whose networkLogic and dataSourceProvider are both present, friends are
 * matched for this holder; all avatars are updated afterwards. Any exception is logged and caught,
 * so invoke returns normally.
 */
class MatchedNetworksSyncer(
    private val syncContactHolder: SyncContactHolder,
    private val controller: ContactDetailsController
) {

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
