package contacts

import android.Manifest
import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.App
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.ContactCache
import unnamed.EventBus
import unnamed.SyncEventType

/**
 * The address book as the screens read it: the device contacts (kept by [ContactCache]), the time
 * of the last change to them and of the last finished sync, and listeners told on the main thread
 * of either. Screens compare the two times with the ones of their last load to skip needless
 * reloads.
 */
object SyncContactsRepository {

    fun interface SyncChangeListener {
        fun onAddressBookUpdated()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<SyncChangeListener>()

    @Volatile
    private var deviceContactsVersion = 0L

    @Volatile
    private var syncContactsVersion = 0L

    private val contactsObserver = object : ContentObserver(mainHandler) {
        override fun onChange(selfChange: Boolean) {
            deviceContactsVersion = System.currentTimeMillis()
            notifyListeners()
        }
    }

    private val syncListener = EventBus.EventListener {
        syncContactsVersion = System.currentTimeMillis()
        notifyListeners()
    }

    init {
        // Without the contacts permission no change can be observed; the versions then stay put.
        runCatching {
            App.getAppContext().contentResolver
                .registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver)
        }
        EventBus.register(syncListener, SyncEventType.SYNC_SYNCING_FINISHED)
    }

    /** When the device contacts last changed (millis), 0 if not since the app started. */
    fun getDeviceContactsVersion(): Long = deviceContactsVersion

    /** When a sync last finished (millis), 0 if not since the app started. */
    fun getSyncContactsVersion(): Long = syncContactsVersion

    fun addListener(listener: SyncChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: SyncChangeListener) {
        listeners.remove(listener)
    }

    /** The device contacts, loaded first if they are not yet; null when they can't be read. */
    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getDeviceContacts(): CopyOnWriteArrayList<SyncDeviceContact>? = ContactCache.loadContacts(false)

    /** The device contact under [contactKey], from memory when [useMem] and it is there. */
    @WorkerThread
    fun getSyncDeviceContact(contactKey: String?, useMem: Boolean): SyncDeviceContact? =
        ContactCache.findContactByKey(contactKey, useMem)

    /** The name the screens show for [contact]: its display name, else its first number. */
    fun getDisplayName(context: Context, contact: SyncDeviceContact?): String? =
        contact?.displayName?.takeIf { it.isNotBlank() } ?: contact?.phones?.firstOrNull()?.phone?.number

    /**
     * Reloads the device contacts: at once on the calling thread when [shouldBlock], otherwise in
     * the background.
     */
    @WorkerThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun refreshContacts(shouldBlock: Boolean) {
        if (shouldBlock) {
            ContactCache.loadContacts(true)
        } else {
            ContactCache.emitContactsChanged()
        }
    }

    private fun notifyListeners() {
        mainHandler.post { listeners.forEach { it.onAddressBookUpdated() } }
    }
}
