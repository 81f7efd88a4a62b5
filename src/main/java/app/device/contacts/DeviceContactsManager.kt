package app.device.contacts

import android.accounts.AccountManager
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.App
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.ContactCache

/**
 * The device's contacts as the contacts tab's pages read them: the list of [ContactCache], when the
 * contacts provider or the device's accounts last changed, and listeners told of such a change on the
 * main thread. Watching starts with the first listener.
 */
object DeviceContactsManager {

    fun interface ContactsChangeListener {
        fun onContactsChanged()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<ContactsChangeListener>()
    private var isWatching = false

    /** When the contacts provider last reported a change, 0 before the first one. */
    @Volatile
    var contactsTimestamp = 0L
        private set

    /** When the device's accounts last changed, 0 before the first change. */
    @Volatile
    var accountsTimestamp = 0L
        private set

    /** Whether the contacts have been read once. */
    val isReady: Boolean
        get() = ContactCache.isLoaded()

    /** The device's contacts, read again from the provider when [forceReload]. */
    fun getContacts(forceReload: Boolean): List<SyncDeviceContact>? = ContactCache.loadContacts(forceReload)

    @Synchronized
    fun addContactsChangeListener(listener: ContactsChangeListener) {
        listeners.add(listener)
        if (!isWatching) {
            isWatching = true
            App.appContext.contentResolver.registerContentObserver(ContactsContract.AUTHORITY_URI, true,
                object : ContentObserver(mainHandler) {
                    override fun onChange(selfChange: Boolean) {
                        contactsTimestamp = System.currentTimeMillis()
                        notifyListeners()
                    }
                })
            // Reading accounts may be refused without the accounts permission; contacts changes are then
            // the only ones told.
            runCatching {
                AccountManager.get(App.appContext).addOnAccountsUpdatedListener({
                    accountsTimestamp = System.currentTimeMillis()
                    notifyListeners()
                }, mainHandler, false)
            }
        }
    }

    fun removeContactsChangeListener(listener: ContactsChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {
        for (listener in listeners) listener.onContactsChanged()
    }
}
