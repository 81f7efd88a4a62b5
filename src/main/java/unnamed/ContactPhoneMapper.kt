/*
 * Builds a map from each contact id to that contact's normalized phone numbers, dropping any
 * number PhoneHelper cannot normalize or normalizes to an empty string.
 */
package unnamed

import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.concurrent.CopyOnWriteArrayList

object ContactPhoneMapper {
    /**
     * Key: contact id
     * Value: List of contact's normalized phone numbers
     */
    fun phoneNumbersByContactId(syncDeviceContacts: List<SyncDeviceContact>): HashMap<String, List<String>> {
        val map = HashMap<String, List<String>>()
        syncDeviceContacts.forEach { contact ->
            val phones = CopyOnWriteArrayList(contact.allPhonesNotNormalized)
            if (phones.isNotEmpty()) {
                val normalizedPhones = ArrayList<String>()
                for (phone in phones) {
                    val phoneEx = PhoneHelper.getPhoneEx(phone)
                    if (phoneEx != null && phoneEx.normalizedPhoneNumber.isNotEmpty()) {
                        normalizedPhones.add(phoneEx.normalizedPhoneNumber)
                    }
                }
                // A contact with no usable numbers gets no entry rather than an empty list; if the
                // same id appears twice, the later contact's numbers replace the earlier ones.
                if (normalizedPhones.isNotEmpty()) {
                    map[contact.id] = normalizedPhones
                }
            }
        }

        return map
    }
}
