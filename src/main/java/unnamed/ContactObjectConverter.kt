/*
 * Converts a synced device contact into a ContactObject for the server, one way only. The name is
 * split into first, middle and last parts. Timestamps are reduced to seconds. Phones are trimmed,
 * normalized and deduplicated, emails are deduplicated, and matched networks are converted. The
 * reverse conversion always throws.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

import com.google.gdata.util.NotImplementedException
import com.dormezo.general.objects.ContactObject
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.utils.NamesHelper

@StabilityInferred(parameters = 0)
class ContactObjectConverter : ListConverter<SyncContactHolder, ContactObject>() {

    companion object {
        private fun describeNameUpdate(contact: SyncDeviceContact, raw: Long, normalized: Long): String =
            "sendToServer: name=${contact.displayName} nameUpdateTimestamp=$raw → $normalized" + "s"
    }

    override fun convertFirst(input: SyncContactHolder): ContactObject {
        val contact = input.contact
        val result = ContactObject()

        val displayName = contact.displayName
        // The name is only split when it is missing or does not itself parse as a phone number, so
        // a contact saved under its number gets no name fields.
        if (displayName == null || PhoneHelper.normalizePhone(displayName, true) == null) {
            val contactName = NamesHelper.generateContactName(displayName)

            contactName.firstName?.let {
                result.setFirstName(it)
            }

            contactName.lastName?.let {
                result.setLastName(it)
            }

            contactName.middleName?.let {
                result.setMiddleName(it)
            }
        }

        contact.nameUpdateTimestamp?.let { raw ->
            val rawMillis = raw.toLong()
            val normalized = normalizeTimestamp(rawMillis)
            result.setNameUpdateTimestamp(normalized.toString())
            Logger12.i(LogCategory.CONTACTS, { describeNameUpdate(contact, rawMillis, normalized) })
        }
        contact.contactCreationTimestamp?.let { timestamp ->
            result.setContactCreationTimestamp(normalizeTimestamp(timestamp.toLong()).toString())
        }

        if (!contact.phones.isNullOrEmpty()) {
            val phones = PhoneFieldsConverter().convertFirst(contact.phones)
            // Blank entries and numbers that fail normalization are dropped, and the hash set
            // removes duplicates, so the resulting list has no defined order.
            val normalizedPhones = phones.asSequence()
                .mapNotNull { it?.number }
                .mapNotNull { it.trim().takeIf(String::isNotBlank) }
                .mapNotNull { PhoneHelper.normalizePhone(it, true) }
                .filter { it.isNotEmpty() }
                .toHashSet()

            result.setPhones(ArrayList(normalizedPhones))
        }

        if (!contact.emails.isNullOrEmpty()) {
            result.setEmails(ArrayList(EmailFieldsConverter().convertFirst(contact.emails).filterNotNull().toHashSet()))
        }

        result.networks = MatchedNetworksConverter().convertFirst(input.matchedNetworks)

        return result
    }

    override fun convertSecond(input: ContactObject): SyncContactHolder {
        // Only the holder-to-object direction exists; any call this way fails.
        throw NotImplementedException("")
    }

    // Reduces microsecond (15+ digits) and millisecond (12+ digits) values to seconds.
    fun normalizeTimestamp(raw: Long): Long {
        // The minus sign counts toward the length. For example, 1234567890123 has 13 digits, so it
        // is divided by 1000 to give 1234567890.
        val digits = raw.toString().length
        return when {
            digits >= 15 -> raw / 1_000_000L
            digits >= 12 -> raw / 1_000L
            else -> raw
        }
    }
}
