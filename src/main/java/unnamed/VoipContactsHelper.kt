/*
 * Looks up the phone numbers a messaging app has stored for a named contact in the Android
 * contacts provider. findVoipNumbers checks the input, permission and that the app is installed,
 * normalizes the name, and asks findContactIdByName for a contact id. That lookup prefers contacts
 * carrying one of the app's data rows and falls back to a display-name match. queryVoipNumbers
 * then reads that contact's rows for the app's mime types and runs the app's extractor from
 * voipConfigs on each row. When nothing is extracted, it asks ContactCopiesResolver for a number
 * instead.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.ContactsContract
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.core.database.getStringOrNull
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug
import me.sync.common.elapsedSince
import me.sync.common.nowMillis

/**
 * Matches runs of 8 to 16 plus signs and digits; it is used only to dig a number out of free text
 * in data3.
 */
private val PHONE_LOOSE_REGEX = Regex("[+\\d]{8,16}")

@Singleton
class VoipContactsHelper @Inject constructor(
    private val context: Context,
    private val contactCopiesResolver: ContactCopiesResolver
) {

    companion object {
        // Strict E.164 number
        private val PHONE_E164_REGEX = Regex("^\\+\\d{7,15}$")

        // Digits only -> convert to E.164
        private val PHONE_DIGITS_REGEX = Regex("^\\d{7,15}$")

        private fun readPhoneFromData1(c: Cursor): String? {
            val v = c.getStringOrNull(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            // Accepts 7 to 15 digits with an optional leading plus; a value with spaces or dashes,
            // such as 555-0100, yields null.
            return v?.takeIf { it.matches(Regex("^\\+?\\d{7,15}$")) }
        }

        private fun readOptionalPhoneFromData1(c: Cursor): String? {
            val v = c.getStringOrNull(c.getColumnIndex("data1"))
            return v?.takeIf { it.matches(Regex("^\\+?\\d{7,15}$")) }
        }

        /**
         * Tries data15, then data1, each only if it is already strict E.164, then falls back to
         * the last digit run in data3.
         */
        private fun readPhoneFromData15OrData1(c: Cursor): String? {
            val v15 = c.getStringOrNull(c.getColumnIndex("data15"))?.takeIf { it.matches(PHONE_E164_REGEX) }
            if (v15 != null) return v15
            val v1 = c.getStringOrNull(c.getColumnIndex("data1"))?.takeIf { it.matches(PHONE_E164_REGEX) }
            if (v1 != null) return v1
            val v3Loose = c.getStringOrNull(c.getColumnIndex("data3"))
            // For data3 text "call 1234567890" the last run is 1234567890, which gains a plus and
            // passes as +1234567890; a 16-digit run becomes 17 characters with the plus and is
            // rejected.
            val m = v3Loose?.let { PHONE_LOOSE_REGEX.findAll(it).lastOrNull()?.value }
            val norm = m?.let { if (it.startsWith("+")) it else "+$it" }
            return norm?.takeIf { it.matches(PHONE_E164_REGEX) }
        }

        private fun readPhoneNumberBeforeAt(c: Cursor): String? {
            val v = c.getStringOrNull(c.getColumnIndex("data1"))
            val prefix = v?.substringBefore("@")
            // Keeps the part before @ if it is 7 to 15 digits and prefixes a plus, so
            // 1234567890@host becomes +1234567890.
            return prefix?.takeIf { it.matches(PHONE_DIGITS_REGEX) }?.let { "+$it" }
        }
    }

    // Keyed by package name; each entry lists the Data mime types an app writes and the reader
    // that pulls a number out of one such row. A package absent here gets null from both lookups
    // below.
    val voipConfigs = mapOf(
        "org.telegram.messenger" to VoipAppConfig(
            mimeTypes = listOf(
                "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile",
                "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call",
                "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call.video",
            ),
            phoneExtractor = { readPhoneFromData15OrData1(it) }
        ),
        "com.whatsapp" to VoipAppConfig(
            mimeTypes = listOf(
                "vnd.android.cursor.item/vnd.com.whatsapp.profile",
                "vnd.android.cursor.item/vnd.com.whatsapp.voip.call",
                "vnd.android.cursor.item/vnd.com.whatsapp.video.call",
            ),
            phoneExtractor = { readPhoneNumberBeforeAt(it) }
        ),
        "com.viber.voip" to VoipAppConfig(
            mimeTypes = listOf(
                "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message",
                "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call",
                "vnd.android.cursor.item/vnd.com.viber.voip.viber_out_call_viber",
            ),
            phoneExtractor = { readOptionalPhoneFromData1(it) }
        ),
        "org.thoughtcrime.securesms" to VoipAppConfig(
            mimeTypes = listOf(
                "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.contact",
                "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.call",
                "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.videocall",
            ),
            phoneExtractor = { readPhoneFromData1(it) }
        )
    )

    /**
     * Finds a contact by name for the given VoIP package.
     * 1) Find all Contact IDs that have any of the VoIP mimetypes.
     * 2) Within those IDs, try to find the name/data1==name row; if exists -> return it (it has VoIP data).
     * 3) Otherwise fall back to a plain search by display name.
     */
    fun findContactIdByName(name: String, packageName: String): Long? {
        // An unknown package returns null before any query, so the display-name fallback is never
        // reached for it.
        val cfg = voipConfigs[packageName] ?: return null
        // Lowercased to compare with LOWER(display_name) in the queries below.
        val target = name.lowercase()

        // Step 1: collect contact_ids that HAVE any configured VoIP mimetype
        val candidateIds = mutableSetOf<Long>()
        // One query per mime type; the set keeps each contact id once even if that contact has
        // rows of several types.
        for (mt in cfg.mimeTypes) {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(ContactsContract.Data.CONTACT_ID),
                "${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(mt),
                null
            )?.use { c ->
                val idx = c.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID)
                while (c.moveToNext()) candidateIds.add(c.getLong(idx))
            }
        }
        // When no contact has this app's data, the code goes straight to the display-name search.
        // The ids go in chunks of 900, so the bound arguments stay below SQLite's limit of 999.
        for (ids in candidateIds.chunked(900)) {
            // Step 2: among those voip contact_ids, look for exact name row
            val selection = """
                ${ContactsContract.Data.MIMETYPE} = ?
                AND LOWER(${ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME}) = ?
                AND ${ContactsContract.Data.CONTACT_ID} IN (${ids.joinToString(",") { "?" }})
            """.trimIndent()

            val args = mutableListOf(
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                target
            ).apply { addAll(ids.map { it.toString() }) }.toTypedArray()

            // The first chunk that yields a match wins, and later chunks are not queried.
            val preferred = queryContactId(selection, args)
            if (preferred != null) {
                Debug.Logger2.logDebug("VoipContactsHelper", "findContactIdByName: preferred VOIP contact $preferred for $packageName")
                return preferred
            }
        }

        // Step 3: fallback — plain search by display name
        val fallback = findContactIdByDisplayName(name)
        if (fallback != null) {
            Debug.Logger2.logDebug("VoipContactsHelper", "findContactIdByName: fallback contact $fallback")
        }
        // Null here means neither the app-linked search nor either display-name search found the
        // name.
        return fallback
    }

    /** Plain and secondary-preference search by display name only. Returns the first contact with the EXACT name, or fallback LIKE. */
    fun findContactIdByDisplayName(name: String): Long? {
        // The exact, case-insensitive name match is tried first, and the substring LIKE search
        // runs only if it finds nothing.
        val exactSelection = "${ContactsContract.Data.MIMETYPE} = ? AND LOWER(${ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME}) = ?"
        val exactArgs = arrayOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            name.lowercase()
        )
        val exact = queryContactId(exactSelection, exactArgs)
        if (exact != null) return exact

        val likeSelection = "${ContactsContract.Data.MIMETYPE} = ? AND LOWER(${ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME}) LIKE ?"
        val likeArgs = arrayOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            "%${name.lowercase()}%"
        )
        // The name is wrapped in % on both sides, so ann also matches a display name such as
        // Joanna; the first row the provider returns is taken.
        return queryContactId(likeSelection, likeArgs)
    }

    @WorkerThread
    fun findVoipNumbers(contactName: String?, packageName: String?): List<String>? {

        ensureNotMainThread()

        val startTime = nowMillis()

        // The checks run in order: blank input, missing READ_CONTACTS, app not installed, no
        // config; each one logs and returns null.
        if (contactName.isNullOrBlank() || packageName.isNullOrBlank()) {
            Debug.Logger2.logInfo(
                "VoipContactsHelper",
                "Invalid input: contactName=$contactName, packageName=$packageName"
            )
            return null
        }

        if (!hasContactsPermission()) {
            Debug.Logger2.logInfo("VoipContactsHelper", "Missing READ_CONTACTS permission")
            return null
        }

        if (!isPackageInstalled(packageName)) {
            Debug.Logger2.logInfo("VoipContactsHelper", "Package not installed: $packageName")
            return null
        }

        val voipConfig = voipConfigs[packageName]
        if (voipConfig == null) {
            Debug.Logger2.logInfo("VoipContactsHelper", "No VoIP config found for: $packageName")
            return null
        }

        // Symbols other than hyphens, apostrophes and dots are stripped and runs of whitespace
        // are collapsed, so "Ann-Marie  (Work)" becomes "Ann-Marie Work".
        val cleanName = normalizeName(contactName)

        // The cleaned name, not the raw one, drives the lookup and the later log lines.
        val contactId = findContactIdByName(cleanName, packageName)

        if (contactId == null) {
            Debug.Logger2.logDebug("VoipContactsHelper", "No contact found for name: $cleanName")
            return null
        }

        Debug.Logger2.logDebug("VoipContactsHelper", " Found contactId : $contactId for name: $cleanName")

        val numbers = queryVoipNumbers(contactId, voipConfig)
        Debug.Logger2.logDebug("VoipContactsHelper", "Query for '$contactName' in $packageName took ${elapsedSince(startTime)}ms → $numbers")
        // The result is never an empty list: found numbers are returned as they are, otherwise the
        // resolver's single number or null.
        return if (numbers.isNotEmpty()) numbers else {
            val numberAny: String? = contactCopiesResolver.resolveCopyNumber(
                contactId = contactId,
                packageName = packageName,
                voipAppConfigs = voipConfigs
            )
            if (numberAny != null) listOf(numberAny) else null
        }
    }

    // ---------------- Helpers ----------------

    private fun hasContactsPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED

    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed;
            // the returned info itself is not needed.
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    private fun normalizeName(name: String): String {
        val trimmed = name.trim()
        // \p{L} and \p{N} keep letters and digits from any script, and both straight and curly
        // apostrophes survive.
        val noSymbols = trimmed.replace(Regex("[^\\p{L}\\p{N}\\s'\u2019.\\-]"), "")
        return noSymbols.replace(Regex("\\s+"), " ")
    }

    // Returns the contact id from the first row, or null when the query gives no cursor or no
    // rows.
    private fun queryContactId(where: String, args: Array<String>): Long? {
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data.CONTACT_ID),
            where,
            args,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Returning from inside use still closes the cursor.
                return cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID))
            }
        }
        return null
    }

    private fun queryVoipNumbers(contactId: Long, config: VoipAppConfig): List<String> {
        // A set, so the same number found on a profile row and a call row is listed once.
        val numbers = mutableSetOf<String>()
        val mimetypes = config.mimeTypes

        // For three mime types this builds (mimetype = ? OR mimetype = ? OR mimetype = ?) AND
        // contact_id = ?, matched by four args with the contact id last.
        val selection = "(" + mimetypes.joinToString(" OR ") {
            "${ContactsContract.Data.MIMETYPE} = ?"
        } + ") AND ${ContactsContract.Data.CONTACT_ID} = ?"

        val args = (mimetypes + contactId.toString()).toTypedArray()

        // A query failure is logged, and the method returns whatever numbers were gathered before
        // it.
        try {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    "data3",
                    "data15"
                ),
                selection,
                args,
                null
            )?.use { dataCursor ->
                while (dataCursor.moveToNext()) {
                    val extracted = config.phoneExtractor(dataCursor)
                    // readPhoneFromData1 and readOptionalPhoneFromData1 accept numbers without a
                    // plus; such results, like 1234567890, are dropped here, so only plus-prefixed
                    // numbers are kept.
                    if (extracted?.matches(PHONE_E164_REGEX) == true) {
                        numbers.add(extracted)
                    }
                }
            }
        } catch (e: Exception) {
            Debug.Logger2.logError("VoipContactsHelper", "Failed to query VoIP data (contactId=$contactId)", e)
        }

        return numbers.toList()
    }
}
