/*
 * Looks up, for one contact and one app package, a phone number shared with another contact.
 * resolveCopyNumber drives the work. queryPhoneEntries reads the contact's phone rows, and
 * findContactEntriesByNumber scans data rows of known MIME types for other contacts with the same
 * number. hasAnyMimeType then tests whether a candidate has rows of the package's configured MIME
 * types. No results are cached, so every call runs fresh content-provider queries.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug

/**
 * Finds copies of a contact: other contacts that share its single phone number and that
 * have data rows of a VoIP app's MIME types.
 */
@Singleton
class ContactCopiesResolver @Inject constructor(
    private val context: Context,
    private val phoneNumberHelper: PhoneNumberFormatter2
) {
    /**
     * These types limit the data scan in findContactEntriesByNumber: standard phone rows plus the
     * listed VoIP apps' rows. The set's iteration order is also the order of the selection
     * arguments that fill the placeholders.
     */
    private val mimeTypes =
        setOf(
            "vnd.android.cursor.item/phone_v2",
            "vnd.android.cursor.item/vnd.com.whatsapp.profile",
            "vnd.android.cursor.item/vnd.com.whatsapp.voip.call",
            "vnd.android.cursor.item/vnd.com.whatsapp.video.call",
            "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message",
            "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call",
            "vnd.android.cursor.item/vnd.com.viber.voip.viber_out_call_viber",
            "vnd.android.cursor.item/vnd.com.viber.voip.google_voice_message",
            "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.contact",
            "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.call",
            "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.videocall",
            "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile",
            "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call",
            "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call.video"
        )

    /**
     * Tries to find a different contact that shares the single phone number of [contactId],
     * and that also has data registered under one of the MIME types configured for [packageName].
     *
     * @param contactId The contact whose copy is looked for
     * @param packageName Source app package name
     * @param voipAppConfigs VoIP app configurations keyed by package name
     * @return The shared phone number, or null if no copy found
     */
    fun resolveCopyNumber(
        contactId: Long,
        packageName: String,
        voipAppConfigs: Map<String, VoipAppConfig>,
    ): String? {
        // Without READ_CONTACTS, queryPhoneEntries returns an empty list, so the method returns
        // null here before any other query.
        val currentContactPhones = queryPhoneEntries(contactId)
        if (currentContactPhones.isEmpty()) return null

        // Rows whose numbers normalize to the same string collapse in the set. Null or blank
        // results are dropped.
        val uniquePhoneNumbers = currentContactPhones
            .mapNotNull { entry -> phoneNumberHelper.normalizeNumber(entry.number).nullIfBlank() }
            .toSet()
        // Zero or several distinct numbers give null, so only a contact with exactly one number
        // can have a copy.
        if (uniquePhoneNumbers.size != 1) return null

        val phoneNumber = uniquePhoneNumbers.single()
        // Matches are checked again with isSameNumber against the contact's own normalized number,
        // and the contact itself is removed.
        val candidateContacts = findContactEntriesByNumber(phoneNumber)
            .filter { candidate -> phoneNumberHelper.isSameNumber(candidate.phoneNumber, phoneNumber) }
            .filter { candidate -> candidate.contactId != contactId }
        if (candidateContacts.isEmpty()) return null

        // An unknown package yields null, but only after the phone and data queries above have
        // run.
        val appConfig = voipAppConfigs[packageName] ?: return null
        val packageMimeTypes = appConfig.mimeTypes.toSet()

        // Candidates come in query order, one per contact ID, and the first that passes both
        // checks wins.
        for (copyCandidate in candidateContacts) {
            // A candidate must also have exactly one phone number, and that number must equal
            // phoneNumber as a plain string.
            val candidatePhones = queryPhoneEntries(copyCandidate.contactId)
                .mapNotNull { phoneNumberHelper.normalizeNumber(it.number) }
                .toSet()
            if (candidatePhones.size != 1) continue
            if (candidatePhones.single() != phoneNumber) continue
            val copyHasMime = hasAnyMimeType(copyCandidate.contactId, packageMimeTypes)
            if (copyHasMime) {
                Debug.Logger2.logInfo(
                    TAG,
                    "Found copy for $packageName: $phoneNumber → contactId=${copyCandidate.contactId}"
                )
                return phoneNumber
            }
        }
        return null
    }

    /**
     * Scans every data row with a non-null DATA1 and one of the listed MIME types, with no contact
     * filter. Each row is normalized by its MIME type, and only rows matching the given number are
     * kept.
     */
    private fun findContactEntriesByNumber(normalisedE164: String): List<ContactEntry> {
        // One 'mimetype=?' clause per type, joined with OR. With 14 types that gives 14
        // placeholders and 14 arguments, paired in the same iteration order.
        val mimeTypeSelection = mimeTypes.joinToString(" OR ") { buildMimeTypeSelection(it) }
        // Phone.NUMBER is the DATA1 column, so for VoIP rows the projection reads each app's own
        // DATA1 value as the 'number'.
        val selection = "${ContactsContract.Data.DATA1} IS NOT NULL AND ($mimeTypeSelection)"
        val selectionArgs = mimeTypes.toTypedArray()
        val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Data.MIMETYPE,
        )

        val entries = mutableListOf<ContactEntry>()
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection, selection, selectionArgs, null
        )?.use { cursor ->
            val idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID)
            val nameIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME)
            val phoneIdx = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val mimeIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE)
            while (cursor.moveToNext()) {
                // Rows with a null value are skipped, as are rows that fail normalization or do
                // not match the target number.
                val rawPhone = cursor.getString(phoneIdx) ?: continue
                val mimeType = cursor.getString(mimeIdx)
                val normalizedPhone = rawPhone.normalizeNumber(mimeType) ?: continue
                if (!phoneNumberHelper.isSameNumber(normalizedPhone, normalisedE164)) continue
                entries.add(
                    ContactEntry(
                        contactId = cursor.getLong(idIdx),
                        displayName = cursor.getString(nameIdx).orEmpty(),
                        phoneNumber = normalizedPhone,
                        mimeType = mimeType
                    )
                )
            }
        }
        // seen.add returns false for an ID already present, so only the first row of each contact
        // survives.
        val seen = HashSet<Long>()
        return entries.filter { seen.add(it.contactId) }
    }

    /**
     * Returns true if the given contact has at least one data row matching any MIME type in [mimeTypeSet].
     */
    private fun hasAnyMimeType(contactId: Long, mimeTypeSet: Set<String>): Boolean {
        // An empty set returns false without querying, which avoids an empty OR group in the
        // selection.
        if (mimeTypeSet.isEmpty()) return false
        val mimeSelection = mimeTypeSet.joinToString(" OR ") { buildMimeTypeSelectionForSet(it) }
        val selection = "${ContactsContract.Data.CONTACT_ID}=? AND ($mimeSelection)"
        // The first argument binds CONTACT_ID. The rest bind the MIME placeholders in the set's
        // iteration order. A null cursor counts as no match.
        val selectionArgs = (listOf(contactId.toString()) + mimeTypeSet).toTypedArray()
        val count = context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data.MIMETYPE),
            selection, selectionArgs, null
        )?.use { it.count > 0 } ?: false
        return count
    }

    private fun queryPhoneEntries(contactId: Long): List<PhoneEntry> {
        val hasPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CONTACTS
        ) ==
            PackageManager.PERMISSION_GRANTED
        if (!hasPermission) {
            return emptyList()
        }

        val projection = arrayOf(
            CommonDataKinds.Phone.NUMBER,
            CommonDataKinds.Phone.TYPE,
            CommonDataKinds.Phone.LABEL,
            CommonDataKinds.Phone.IS_PRIMARY
        )
        val selection = "${CommonDataKinds.Phone.CONTACT_ID}=?"
        val selectionArgs = arrayOf(contactId.toString())
        // A set, so identical rows collapse, because PhoneEntry equality covers all four fields.
        val entries = mutableSetOf<PhoneEntry>()

        context.contentResolver.query(
            CommonDataKinds.Phone.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            val numberIdx = cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.NUMBER)
            val typeIdx = cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.TYPE)
            val labelIdx = cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.LABEL)
            val primaryIdx = cursor.getColumnIndexOrThrow(CommonDataKinds.Phone.IS_PRIMARY)
            while (cursor.moveToNext()) {
                val rawNumber = cursor.getString(numberIdx) ?: continue
                entries.add(
                    PhoneEntry(
                        number = rawNumber,
                        type = cursor.getInt(typeIdx),
                        label = cursor.getString(labelIdx),
                        isPrimary = cursor.getInt(primaryIdx) == 1
                    )
                )
            }
        }
        return entries.toList()
    }

    private companion object {
        private const val TAG = "ContactCopiesResolver"

        /**
         * The clause is the same for every type. The actual MIME string is bound through
         * selectionArgs and does not appear in the SQL text.
         */
        fun buildMimeTypeSelection(mimeType: String): String = "${ContactsContract.Data.MIMETYPE}=?"

        fun buildMimeTypeSelectionForSet(mimeType: String) = "${ContactsContract.Data.MIMETYPE}=?"
    }

    /**
     * One matching data row. displayName falls back to empty, and phoneNumber holds the normalized
     * form.
     */
    private data class ContactEntry(
        val contactId: Long,
        val displayName: String,
        val phoneNumber: String,
        val mimeType: String
    )

    private data class PhoneEntry(
        val number: String,
        val type: Int,
        val label: String?,
        val isPrimary: Boolean
    )

    /**
     * Turns a raw DATA1 value into '+'-prefixed digits, or null. For WhatsApp types, the text
     * before '@' must be 7 to 15 digits: '15551234567@x' gives '+15551234567'. For all other
     * types, the whole value must be an optional '+' then 7 to 15 digits: '4915112345678' gives
     * '+4915112345678'. A value with spaces or dashes, such as '555-1234567', gives null.
     */
    private fun String.normalizeNumber(mimeType: String): String? =
        when {
            mimeType in setOf(
                "vnd.android.cursor.item/vnd.com.whatsapp.profile",
                "vnd.android.cursor.item/vnd.com.whatsapp.voip.call",
                "vnd.android.cursor.item/vnd.com.whatsapp.video.call"
            ) -> {
                // WhatsApp data keeps the digits before an '@'.
                this.substringBefore("@")
                    .takeIf { it.matches(Regex("\\d{7,15}")) }
                    ?.let { digits -> "+$digits" }
            }

            mimeType in setOf(
                "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile",
                "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call",
                "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call.video"
            ) -> {
                this
                    .takeIf { it.matches(Regex("^\\+?\\d{7,15}$")) }
                    ?.let { digitsOrE164 ->
                        if (digitsOrE164.startsWith("+")) digitsOrE164 else "+$digitsOrE164"
                    }
            }

            else -> {
                this.takeIf { it.matches(Regex("^\\+?\\d{7,15}$")) }
                    ?.let { if (it.startsWith("+")) it else "+$it" }
            }
        }
}
