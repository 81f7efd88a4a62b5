package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the registered listeners (ContactCache) about contacts the app itself added to or removed
 * from the device, so cached contacts follow at once.
 */
object ContactChangeNotifier {
    private val addedListeners = CopyOnWriteArrayList<(String?) -> Unit>()
    private val removedListeners = CopyOnWriteArrayList<(Collection<String>) -> Unit>()

    fun registerContactAddedListener(listener: (phoneNumber: String?) -> Unit) {
        addedListeners.add(listener)
    }

    fun registerContactsRemovedListener(listener: (contactKeys: Collection<String>) -> Unit) {
        removedListeners.add(listener)
    }

    fun notifyContactAdded(phoneNumber: String?) {
        addedListeners.forEach { it(phoneNumber) }
    }

    fun notifyContactsRemoved(contactKeys: Collection<String>) {
        removedListeners.forEach { it(contactKeys) }
    }
}
