package unnamed

import android.telephony.PhoneNumberUtils
import javax.inject.Inject

/**
 * Remembers the SIM chosen for a contact's phone number, so later calls to that number use it.
 */
class SetContactPhoneNumberDefaultSimUseCase @Inject constructor(
    private val contactsRepository: ContactDataSource,
) : AsyncExecutor<SetContactPhoneNumberDefaultSimUseCase.Params, Unit> {

    data class Params(
        val phoneNumber: String,
        val subscriptionId: Int,
    )

    /**
     * A number that belongs to no contact is not stored. The contact's phone row is matched by its
     * digits, in stored or normalized form, else as the same number written another way (with or
     * without a country prefix).
     */
    override suspend fun execute(input: Params) {
        val contact = contactsRepository.fetchContactData(input.phoneNumber, ContactDataSource.ContactDataType.Base) ?: return
        val digits = input.phoneNumber.filter { it.isDigit() }
        val phone = contact.phoneNumbers.firstOrNull { phone ->
            phone.formattedNumber.filter { it.isDigit() } == digits ||
                phone.normalizedNumber?.filter { it.isDigit() } == digits
        } ?: contact.phoneNumbers.firstOrNull { phone ->
            PhoneNumberUtils.compare(phone.formattedNumber, input.phoneNumber)
        } ?: return
        contactsRepository.updateContactPhone(contact.lookupKey, phone.id, input.subscriptionId)
    }
}
