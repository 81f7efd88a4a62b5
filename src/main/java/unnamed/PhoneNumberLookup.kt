/*
 * Finds a number's SIM subscriptions and whether it matches a contact. Without READ_PHONE_STATE,
 * execute returns an empty number, no subscriptions and false. Otherwise it reads the
 * subscriptions, encodes the digits and asks the contact source for base data.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.telephony.SubscriptionInfo
import javax.inject.Inject

class PhoneNumberLookup @Inject constructor(
    private val app: App2,
    private val contactsRepository: ContactDataSource
) : AsyncExecutor<String, PhoneNumberLookup.Result> {

    data class Result(
        val phoneNumber: String,
        val subscriptionInfos: List<SubscriptionInfo>,
        val isContact: Boolean
    )

    private fun getContext() = app.context


    @SuppressLint("MissingPermission")
    override suspend fun execute(input: String): Result {
        if (!DialerRoleHelper.hasPermission(getContext(), Manifest.permission.READ_PHONE_STATE)) {
            return Result("", emptyList(), false)
        }

        val subs = SimInfoProvider.getOrCreate(getContext()).getSubscriptions()

        // Unknown or blank input skips encoding and is queried as it is.
        val encoded = if (input.isUnknownNumber() || input.isBlankString()) input else input.encodeDigits(getContext())

        val contactData = contactsRepository.fetchContactData(encoded, ContactDataSource.ContactDataType.Base)

        // Reports the raw input, not the encoded form; any non-null contact data counts as a
        // contact.
        return Result(input, subs, contactData != null)
    }
}
