/*
 * Contact data access: lookup by phone number at Base or Full detail, a phone update by lookup
 * key, and a Flow per contact id.
 */
package unnamed

import kotlinx.coroutines.flow.Flow

public interface ContactDataSource {
    public suspend fun fetchContactData(phoneNumber: String?, dataType: ContactDataType): Contact2?

    public enum class ContactDataType {
        Base,
        Full;
    }

    public suspend fun updateContactPhone(lookupKey: String, phoneNumberId: Long, subscriptionId: Int)
    public fun observeContact(contactId: Long): Flow<Contact2>
}
