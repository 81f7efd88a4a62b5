/*
 * Reads the Android call log through the content resolver, to seed caller-id records and to answer
 * questions about a number or a moment in time. A one-time sync turns the newest log rows into
 * CallerIdEntity objects, attaches device-contact data, and stores them through CallerIdDBManager.
 * A stored flag keeps that sync from running twice. Number lookups expand one number into a set of
 * spelling variants, then turn the set into an OR chain of placeholder clauses over NUMBER and
 * CACHED_NORMALIZED_NUMBER, so one query matches any variant. Time lookups query a DATE window
 * around a timestamp instead. Most public methods check READ_CALL_LOG first and return null,
 * false, their input or caller-supplied fallbacks when it is missing; getRecentNumbers and
 * fetchCallerIdEntities leave that check to the caller.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CallLog
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.utils.Debug
import com.dormezo.utils.currentTimeMs
import com.dormezo.utils.date_generator.toDate
import com.dormezo.utils.timeMs
import java.time.Instant
import java.time.ZoneId
import kotlin.collections.isNullOrEmpty
import kotlin.math.abs

object CallLogReader {

    /**
     * Cap for the one-time sync. fetchCallerIdEntities counts built entities, not rows read, so
     * rows that yield no entity do not use up the cap.
     */
    private const val MAX_RECENT_ITEMS_COUNT = 1000

    /**
     * Default half-width of the time window for hasPrivateCallNear and findUniqueNearbyNumber:
     * 120000 ms is two minutes on each side, four minutes in all.
     */
    private const val NEARBY_CALL_WINDOW_MS = 120_000L

    /**
     * Call types that count as real calls for the sync, report details, last-call lookup, recent
     * numbers and the private-call check. They are joined with commas and inlined as integer
     * literals into a TYPE IN (...) clause rather than passed as arguments.
     */
    private val callTypes = intArrayOf(
        CallLog.Calls.INCOMING_TYPE,
        CallLog.Calls.MISSED_TYPE,
        CallLog.Calls.OUTGOING_TYPE,
        CallLog.Calls.REJECTED_TYPE,
        CallLog.Calls.BLOCKED_TYPE
    )

    /**
     * Narrower set for findUniqueNearbyNumber. Only answered or missed incoming calls are kept, so
     * outgoing, rejected and blocked rows in the window do not affect the uniqueness test.
     */
    private val nearbyCallTypes = intArrayOf(
        CallLog.Calls.INCOMING_TYPE,
        CallLog.Calls.MISSED_TYPE
    )

    @Synchronized
    @SuppressLint("MissingPermission")
    @WorkerThread
    fun syncCallerIdsFromCallLog(context: Context) {
        // Both permissions are needed: the call log for the rows, and contacts for the per-row
        // contact lookup in createCallerIdEntity. Returning here leaves the flag unset, so a later
        // call made after the permissions are granted still runs the sync.
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG)) {
            return
        }
        // Once set, this flag makes every later call return at once.
        if (PrefsStore.hasFetchedCallsLogs) {
            return
        }

        // Null when the query fails or the log holds no usable rows of the listed types.
        val callerIdsFromCallsLog = fetchCallerIdEntities(context, MAX_RECENT_ITEMS_COUNT)
        // Used only for the log line below; pairs of number and date from the newest 50 entities.
        val first50 = callerIdsFromCallsLog?.take(50)
            ?.map { it.phoneNumber to it.timestamp.toDate() }

        logMessage(LogTag.SYNC, {
            "first50 calll log " + first50
        })
        // Skips the database write for null or empty results.
        if (!callerIdsFromCallsLog.isNullOrEmpty()) {
            CallerIdDBManager.addCallerIds(callerIdsFromCallsLog)
        }
        // Set even when nothing was found, so an empty log is not read again on each call. If
        // fetching or storing throws, this line is not reached and the sync runs again next time.
        PrefsStore.hasFetchedCallsLogs = true
    }

    /**
     * Builds one SQL fragment that matches any variant in either NUMBER or
     * CACHED_NORMALIZED_NUMBER, with ? placeholders so the numbers travel as selection arguments.
     * Example: variants {"555", "+555"} give two "NUMBER = ? OR CACHED_NORMALIZED_NUMBER = ?"
     * groups joined by OR, with args [555, 555, +555, +555] in HashSet iteration order. The result
     * is a bare OR chain, so callers wrap it in parentheses before ANDing other filters. An empty
     * set gives an empty string and no args.
     */
    private fun buildNumberSelection(numbersToCheck: HashSet<String>): Pair<String, Array<String>> {
        val selectionBuilder = StringBuilder()
        val selectionArgs = mutableListOf<String>()

        // Adds two args per variant, in the same order as that variant's two placeholders, so the
        // placeholder and argument counts always match.
        numbersToCheck.forEach { number ->
            if (selectionBuilder.isNotEmpty()) {
                // The separator goes only between groups, never before the first one.
                selectionBuilder.append(" OR ")
            }
            selectionBuilder.append("${CallLog.Calls.NUMBER} = ? OR ${CallLog.Calls.CACHED_NORMALIZED_NUMBER} = ?")
            selectionArgs.add(number)
            selectionArgs.add(number)
        }

        return selectionBuilder.toString() to selectionArgs.toTypedArray()
    }

    /**
     * Turns one call-log row into an entity. Direction, blocked and missed flags and the time are
     * always set first. A hidden-number row then gets an entity with no number. A non-hidden row
     * with a blank number yields null, and the caller drops it.
     */
    private fun createCallerIdEntity(
        context: Context,
        type: Int,
        rawNumber: String?,
        cachedNormalizedNumber: String?,
        timestamp: Long,
        isPrivate: Boolean
    ): CallerIdEntity? {
        return CallerIdEntity().apply {
            // Rejected and blocked calls count as incoming as well. Of the five types in
            // callTypes, only OUTGOING_TYPE leaves this false.
            this.isIncoming = type == CallLog.Calls.INCOMING_TYPE || type == CallLog.Calls.MISSED_TYPE ||
                type == CallLog.Calls.REJECTED_TYPE || type == CallLog.Calls.BLOCKED_TYPE

            this.isBlocked = type == CallLog.Calls.BLOCKED_TYPE
            this.reachedAt = timestamp
            this.isMissed = type == CallLog.Calls.MISSED_TYPE

            // Hidden-number calls keep phoneNumber unset and skip the contact lookup. return@apply
            // leaves only this block, so the entity is still returned.
            if (isPrivate) {
                isDeviceContact = false
                isFetchRetry = false
                return@apply
            }

            // This return exits createCallerIdEntity itself, not just apply, so the partly filled
            // entity is discarded.
            if (rawNumber.isNullOrBlank()) {
                return null
            }

            // Prefers the system's cached normalized form over the raw one when it is present.
            val normalized = if (cachedNormalizedNumber.isNullOrBlank()) {
                rawNumber
            } else {
                cachedNormalizedNumber
            }
            // Uses normalizePhone's result when it is non-null; otherwise it stores the chosen
            // source string.
            phoneNumber = PhoneHelper.normalizePhone(normalized ?: rawNumber) ?: normalized ?: rawNumber

            // The contact lookup uses the raw number, not the normalized one stored above.
            val deviceContactHeader = fetchContactForNumber(context, rawNumber)
            // True when no contact matched, or when the match has no big photo URL. It is false
            // only for a matched contact that has such a URL.
            isFetchRetry = deviceContactHeader == null || deviceContactHeader.bigPhoto?.url == null
            this.name = deviceContactHeader?.displayName
            this.isDeviceContact = deviceContactHeader != null
            this.contactKey = deviceContactHeader?.contactKey
        }
    }

    /**
     * When ContactCache reports isContactNotEmpty, searches it by phone and logs how long that
     * took. Otherwise it calls findContactByPhone with useMem = false if READ_CONTACTS is granted,
     * and returns null if it is not.
     */
    private fun fetchContactForNumber(
        context: Context,
        rawNumber: String
    ) = if (ContactCache.isContactNotEmpty) {
        val start = currentTimeMs()
        val deviceContactHeader = ContactCache.findCachedByPhone(rawNumber)
        Debug.Log.v("CallLog", "fetchContactHeader : ${timeMs(start)}")
        deviceContactHeader
    } else {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            null
        } else ContactCache.findContactByPhone(rawNumber, useMem = false)
    }

    /**
     * Queries the device call log for a name previously associated with [phoneNumber].
     * Returns null if no cached name is found or if permission is not granted.
     */
    @WorkerThread
    @SuppressLint("MissingPermission")
    fun findCallLogName(context: Context, phoneNumber: String, phoneNumberEx: PhoneHelper.PhoneNumberEx?): String? {
        // Without call-log access there is nothing to query, so the answer is null.
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) {
            return null
        }

        val numberVariations = buildPhoneNumberVariations(phoneNumber, phoneNumberEx)
        val numbersToCheck = numberVariations.getAllVariants()
        // Null means every form of the number was blank, so no query is built.
        if (numbersToCheck == null) {
            return null
        }
        
        val (numberSelection, numberArgs) = buildNumberSelection(numbersToCheck)
        // The OR chain must stay in parentheses: SQL AND binds tighter than OR, so without them
        // the CACHED_NAME filters would apply only to the last variant's clause.
        val selection = "($numberSelection) AND ${CallLog.Calls.CACHED_NAME} IS NOT NULL AND ${CallLog.Calls.CACHED_NAME} != ''"
        val projection = arrayOf(CallLog.Calls.CACHED_NAME)
        // Rows come newest first, so the name returned is the most recent cached name recorded for
        // any variant.
        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            numberArgs,
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                // Checks for blank again because the SQL excludes only NULL and empty strings, not
                // whitespace.
                cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME))
                    ?.takeIf { it.isNotBlank() }
            } else null
        }
    }

    /**
     * Describes one call for a report. It prefers the newest matching call-log row in the ten
     * minutes up to fallbackTimestampMs, and otherwise uses the caller's fallback direction and
     * time. The contact lookup runs either way.
     */
    @WorkerThread
    fun buildCallReportDetails(
        context: Context,
        phoneNumber: String,
        phoneNumberEx: PhoneHelper.PhoneNumberEx?,
        fallbackDirection: String,
        fallbackTimestampMs: Long
    ): CallReportDetails {
        val numberVariations = buildPhoneNumberVariations(phoneNumber, phoneNumberEx)
        val numbersToCheck = numberVariations.getAllVariants()
        // With no variants, numberSelection is null. That skips the query below but still lets the
        // contact lookup and fallbacks run.
        val (numberSelection, numberArgs) = if (numbersToCheck != null) {
            buildNumberSelection(numbersToCheck)
        } else {
            null to emptyArray<String>()
        }

        // A missing permission also leads to the fallbacks rather than an early return.
        val callLogDetails = if (numberSelection != null && PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) {
            val projection = arrayOf(
                CallLog.Calls.TYPE,
                CallLog.Calls.DATE,
                CallLog.Calls.PHONE_ACCOUNT_ID
            )
            // The window is 600000 ms, ten minutes, ending at the fallback time and clamped at
            // zero. Example: fallback 1,000,000 gives a start of 400,000, while fallback 300,000
            // gives 0.
            val windowStart = (fallbackTimestampMs - 600_000L).coerceAtLeast(0L)
            val selection = "${CallLog.Calls.TYPE} IN (${callTypes.joinToString(",")}) " +
                "AND ${CallLog.Calls.DATE} >= ? AND ${CallLog.Calls.DATE} <= ? " +
                "AND ($numberSelection)"
            // The two DATE placeholders come before the number clause in the selection, so their
            // args must come before numberArgs.
            val args = arrayOf(windowStart.toString(), fallbackTimestampMs.toString()) + numberArgs
            context.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                projection,
                selection,
                args,
                "${CallLog.Calls.DATE} DESC"
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE))
                    val dateMs = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))
                    val accountId = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.PHONE_ACCOUNT_ID))
                    // The type becomes a label through callTypeName. accountId may be null.
                    Triple(callTypeName(type), dateMs, accountId)
                } else null
            }
        } else null

        // Each field falls back on its own terms: direction and time from the caller, while the
        // account id stays null.
        val direction = callLogDetails?.first ?: fallbackDirection
        val timestampMs = callLogDetails?.second ?: fallbackTimestampMs
        val phoneAccountId = callLogDetails?.third
        val contact = fetchContactForNumber(context, phoneNumber)
        // Formats as ISO-8601 in UTC; for example, 0 ms gives 1970-01-01T00:00:00Z.
        val dateIso = Instant.ofEpochMilli(timestampMs).toString()

        return CallReportDetails(
            direction = direction,
            timestampIso = dateIso,
            isContact = contact != null,
            phonebookName = contact?.displayName,
            phoneAccountId = phoneAccountId
        )
    }

    /**
     * Returns the most recent call timestamp for [phoneNumber] from the device call log,
     * or null if no calls are found or permission is not granted.
     */
    fun getLastCallTimestamp(context: Context, phoneNumber: String, phoneNumberEx: PhoneHelper.PhoneNumberEx?): Long? {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) {
            return null
        }

        val numberVariations = buildPhoneNumberVariations(phoneNumber, phoneNumberEx)
        val numbersToCheck = numberVariations.getAllVariants()
        if (numbersToCheck == null) {
            return null
        }
        
        val (numberSelection, args) = buildNumberSelection(numbersToCheck)
        // Unlike buildCallReportDetails, this query has no time window, so the result is the
        // newest matching call of a listed type anywhere in the log.
        val selection = "${CallLog.Calls.TYPE} IN (${callTypes.joinToString(",")}) AND ($numberSelection)"
        val projection = arrayOf(CallLog.Calls.DATE)
        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            args,
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE))
            } else null
        }
    }

    /**
     * Returns the most recent outgoing call number from the device call log.
     */
    @RequiresPermission(allOf = [Manifest.permission.READ_CALL_LOG])
    fun getLastOutgoingNumber(context: Context): String? {
        // Any outgoing call counts, whatever its number. The NUMBER value is returned without
        // normalization and may be null when the row stores none.
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) {
            return null
        }
        val projection = arrayOf(CallLog.Calls.NUMBER)
        val selection = "${CallLog.Calls.TYPE} = ?"
        val selectionArgs = arrayOf(CallLog.Calls.OUTGOING_TYPE.toString())
        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER))
            } else null
        }
    }

    /**
     * Generates different phone number variations to improve matching success
     */
    private fun buildPhoneNumberVariations(normalizedNumber: String, phoneNumberEx: PhoneHelper.PhoneNumberEx?): PhoneNumberVariations {
        // Use normalized number from PhoneNumberEx if available
        val normalized = phoneNumberEx?.normalizedPhoneNumber
            ?: PhoneHelper.normalizePhone(normalizedNumber)

        // Strips every non-digit from the national format, so spaces, dashes and parentheses
        // vanish and a bare digit string remains. Any exception from formatting leaves national
        // null instead of failing the lookup.
        val national = try {
            PhoneHelper.formatNumber(normalizedNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                ?.let { national -> Regex("[^0-9]").replace(national, "") }
        } catch (e: Exception) {
            null
        }

        // original keeps the caller's string exactly as passed.
        return PhoneNumberVariations(
            original = normalizedNumber,
            normalized = normalized,
            national = national
        )
    }

    /**
     * Generates different phone number variations to improve matching success
     */
    private data class PhoneNumberVariations(
        val original: String,
        val normalized: String?,
        val national: String?
    ) {
        /**
         * Collects the distinct strings to match against the log, and the HashSet drops repeats.
         * Example: original "5551234", normalized "+15551234" and national "05551234" give
         * {"5551234", "+5551234", "+15551234", "05551234"}. The zero-stripped national form equals
         * original, so it adds nothing.
         */
        fun getAllVariants(): HashSet<String>? {
            val variants = hashSetOf<String>()

            // Check if all numbers are blank, return null if true
            val hasNonBlankNumber = listOf(original, normalized, national)
                .any { !it.isNullOrBlank() }

            // Callers treat null as "nothing to search" and return their empty answer.
            if (!hasNonBlankNumber) {
                return null
            }

            // Include original number if present
            if (original.isNotBlank()) {
                variants.add(original)
                // If original doesn't start with +, add the international format
                if (!original.startsWith("+")) {
                    // Both the plain and the plus-prefixed spellings end up in the set.
                    variants.add("+$original")
                }
            }

            // Add normalized version
            normalized?.let {
                if (it.isNotBlank()) {
                    variants.add(it)
                    if (!it.startsWith("+")) {
                        variants.add("+$it")
                    }
                }
            }

            // Add national version
            national?.let {
                if (it.isNotBlank()) {
                    variants.add(it)
                    // If national starts with 0, add without 0 prefix
                    if (it.startsWith("0") && it.length > 1) {
                        // Keeps the zeroed form and adds the form without its first zero. The
                        // length check keeps a lone "0" from turning into an empty string.
                        variants.add(it.substring(1))
                    }
                }
            }

            // Never empty here, because at least one of the three was non-blank and each non-blank
            // one adds itself.
            return variants
        }
    }

    /**
     * Fetches recent call-log numbers (newest first) without touching contacts or photos.
     */
    @WorkerThread
    @SuppressLint("MissingPermission")
    @RequiresPermission(allOf = [Manifest.permission.READ_CALL_LOG])
    fun getRecentNumbers(context: Context, maxToFetch: Int): ArrayList<String>? {
        // The body checks no permission, so the caller must hold READ_CALL_LOG.
        val projection = arrayOf(CallLog.Calls.NUMBER)
        // Hidden-number rows are excluded in SQL, but NUMBER can still be blank in the rows that
        // remain.
        val selection = "${CallLog.Calls.NUMBER_PRESENTATION} != ${CallLog.Calls.PRESENTATION_RESTRICTED} " +
            "AND ${CallLog.Calls.TYPE} IN (${callTypes.joinToString(",")})"

        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            null,
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor ->
            if (!cursor.moveToFirst()) null
            else {
                val numberIndex = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)

                // A non-positive limit means no limit
                val capacity = minOf(maxToFetch.takeIf { it > 0 } ?: cursor.count, cursor.count)
                // Capacity is the smaller of the limit and the row count. Example: a limit of 50
                // over 1200 rows gives 50, and a limit of 0 or less gives the row count.
                ArrayList<String>(capacity).also { phoneNumbers ->
                    if (cursor.count > 0) {
                        var count = 0
                        // A do-while is used because moveToFirst already put the cursor on the
                        // first row. The loop stops at the end of the cursor, or once count
                        // reaches a positive maxToFetch.
                        do {
                            val number = cursor.getString(numberIndex)
                            // Rows with a blank number, or one that normalizes to null or blank,
                            // are skipped and do not count toward the limit.
                            if (!number.isNullOrBlank()) {
                                PhoneHelper.normalizePhone(number)
                                    ?.takeUnless { it.isBlank() }
                                    ?.let { normalizedNumber ->
                                        phoneNumbers.add(normalizedNumber)
                                        count++
                                    }
                            }
                        } while (cursor.moveToNext() && (maxToFetch <= 0 || count < maxToFetch))
                    }
                }.takeIf { it.isNotEmpty() }
            }
        }
    }

    /**
     * Builds entities from the newest log rows first. The method reads no permission itself,
     * though createCallerIdEntity may read contacts. syncCallerIdsFromCallLog checks both
     * permissions before calling it.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    @RequiresPermission(allOf = [Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG])
    fun fetchCallerIdEntities(context: Context, maxToFetch: Int): ArrayList<CallerIdEntity>? {
        // The cached matched and formatted numbers are fetched only as fallbacks for
        // firstValidNumber.
        val callsLogProjection = arrayOf(
            CallLog.Calls.TYPE,
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NORMALIZED_NUMBER,
            CallLog.Calls.CACHED_MATCHED_NUMBER,
            CallLog.Calls.CACHED_FORMATTED_NUMBER,
            CallLog.Calls.DATE,
            CallLog.Calls.NUMBER_PRESENTATION
        )

        val selection = "${CallLog.Calls.TYPE} IN (${callTypes.joinToString(",")})"
        val sortOrder = "${CallLog.Calls.DATE} DESC"
        val callsLogCursor = context.contentResolver.query(
            /* uri = */ CallLog.Calls.CONTENT_URI,
            /* projection = */ callsLogProjection,
            /* selection = */ selection,
            /* selectionArgs = */ null,
            /* sortOrder = */ sortOrder
        )

        return callsLogCursor?.use { cursor ->
            if (!cursor.moveToFirst()) {
                // An empty cursor gives null, not an empty list.
                return@use null
            }

            val typeIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE)
            val numberIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)
            val normalizedIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NORMALIZED_NUMBER)
            val matchedIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_MATCHED_NUMBER)
            val formattedIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_FORMATTED_NUMBER)
            val dateIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)
            val presentationIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER_PRESENTATION)

            // Capacity is at most the row count; for example, a limit of 1000 over a 300-row log
            // reserves 300.
            val maxLimit = minOf(maxToFetch, cursor.count)
            val callerIdEntities = ArrayList<CallerIdEntity>(maxLimit)

            if (cursor.count > 0) {
                var count = 0
                do {
                    // Restricted presentation marks a hidden-number row. For such a row,
                    // firstValidNumber returns null and createCallerIdEntity builds an entity with
                    // no number.
                    val isPrivateNumber =
                        cursor.getInt(presentationIdx) == CallLog.Calls.PRESENTATION_RESTRICTED
                    val rawNumber = cursor.getString(numberIdx)
                    val cachedNormalizedNumber = cursor.getString(normalizedIdx)
                    val cachedMatchedNumber = cursor.getString(matchedIdx)
                    val cachedFormattedNumber = cursor.getString(formattedIdx)
                    // Picks the first non-blank of the four number columns, in the listed order,
                    // and passes it on as the raw number.
                    val safeRawNumber = firstValidNumber(
                        rawNumber = rawNumber,
                        cachedNormalizedNumber = cachedNormalizedNumber,
                        cachedMatchedNumber = cachedMatchedNumber,
                        cachedFormattedNumber = cachedFormattedNumber,
                        isPrivate = isPrivateNumber
                    )

                    // cachedNormalizedNumber is passed separately, so the stored number may come
                    // from a different column than safeRawNumber.
                    val callerIdEntity = createCallerIdEntity(
                        context = context,
                        type = cursor.getInt(typeIdx),
                        rawNumber = safeRawNumber,
                        cachedNormalizedNumber = cachedNormalizedNumber,
                        timestamp = cursor.getLong(dateIdx),
                        isPrivate = isPrivateNumber
                    )

                    // Only built entities count toward the cap; rows that give null are skipped.
                    if (callerIdEntity != null) {
                        callerIdEntities.add(callerIdEntity)
                        count++
                    }
                } while (cursor.moveToNext() && (count < maxToFetch))
            }
            // An empty result becomes null, matching the empty-cursor case.
            return@use callerIdEntities.takeIf { it.isNotEmpty() }
        }
    }

    @WorkerThread
    @RequiresPermission(allOf = [Manifest.permission.READ_CALL_LOG])
    fun hasOutgoingCallOnDay(
        context: Context,
        phoneNumber: String,
        phoneNumberEx: PhoneHelper.PhoneNumberEx?,
        timestampInMs: Long
    ): Boolean {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) return false
        val numberVariations = buildPhoneNumberVariations(phoneNumber, phoneNumberEx)
        // All-blank input means no variants, so there is no outgoing call to find.
        val numbersToCheck = numberVariations.getAllVariants() ?: return false

        val zoneId = ZoneId.systemDefault()
        val startOfDay = java.time.Instant.ofEpochMilli(timestampInMs)
            .atZone(zoneId)
            .toLocalDate()
            .atStartOfDay(zoneId)
            .toInstant()
            .toEpochMilli()
        // The end is local midnight after the timestamp's date in the system zone, so the span
        // follows calendar days, including 23- or 25-hour days at clock changes.
        val endOfDay = java.time.Instant.ofEpochMilli(timestampInMs)
            .atZone(zoneId)
            .toLocalDate()
            .plusDays(1)
            .atStartOfDay(zoneId)
            .toInstant()
            .toEpochMilli()

        val (numberSelection, numberArgs) = buildNumberSelection(numbersToCheck)
        // An empty fragment would leave empty parentheses in the SQL, so the method answers false
        // instead.
        if (numberSelection.isEmpty()) return false
        // The lower bound is timestampInMs itself and the upper bound is exclusive. For a 09:00
        // timestamp, a call at 18:00 that day counts, while calls at 08:00 or at the next midnight
        // do not.
        val selection = "${CallLog.Calls.TYPE} = ? AND ${CallLog.Calls.DATE} >= ? AND ${CallLog.Calls.DATE} < ? AND ($numberSelection)"
        // Searches from the given timestamp until the end of its day
        val args = arrayOf(
            CallLog.Calls.OUTGOING_TYPE.toString(),
            timestampInMs.toString(),
            endOfDay.toString()
        ) + numberArgs
        val projection = arrayOf(CallLog.Calls.DATE)
        val sortOrder = "${CallLog.Calls.DATE} DESC"
        // Only existence matters: moveToFirst is true when at least one row matched, and a null
        // cursor counts as false.
        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            args,
            sortOrder
        )?.use { cursor ->
            cursor.moveToFirst()
        } ?: false
    }

    @SuppressLint("MissingPermission")
    @WorkerThread
    fun hasPrivateCallNear(
        context: Context,
        timestampMs: Long,
        windowMs: Long = NEARBY_CALL_WINDOW_MS
    ): Boolean {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) return false
        // The window is symmetric. With the default 120000 ms, a timestamp of 1,000,000 checks
        // 880,000 to 1,120,000 inclusive, and the start is clamped at zero.
        val windowStart = (timestampMs - windowMs).coerceAtLeast(0L)
        val windowEnd = timestampMs + windowMs
        // Matches only restricted-presentation rows of the listed types, so any hidden-number call
        // in the window makes the answer true.
        val selection = "${CallLog.Calls.TYPE} IN (${callTypes.joinToString(",")}) " +
            "AND ${CallLog.Calls.DATE} >= ? AND ${CallLog.Calls.DATE} <= ? " +
            "AND ${CallLog.Calls.NUMBER_PRESENTATION} = ${CallLog.Calls.PRESENTATION_RESTRICTED}"
        val args = arrayOf(windowStart.toString(), windowEnd.toString())
        val projection = arrayOf(CallLog.Calls.DATE)
        val sortOrder = "${CallLog.Calls.DATE} DESC"
        return context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            args,
            sortOrder
        )?.use { cursor ->
            cursor.moveToFirst()
        } ?: false
    }

    /**
     * Blocked calls map to "rejected" too. Types outside these five fall back to "incoming".
     */
    private fun callTypeName(type: Int): String {
        return when (type) {
            CallLog.Calls.INCOMING_TYPE -> "incoming"
            CallLog.Calls.OUTGOING_TYPE -> "outgoing"
            CallLog.Calls.MISSED_TYPE -> "missed"
            CallLog.Calls.REJECTED_TYPE, CallLog.Calls.BLOCKED_TYPE -> "rejected"
            else -> "incoming"
        }
    }

    /**
     * Returns a number only when every answered or missed non-hidden call in the window resolves
     * to the same normalized number. The value returned is the raw form from the row closest in
     * time. Two distinct numbers, or none at all, give null.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    fun findUniqueNearbyNumber(
        context: Context,
        timestampMs: Long,
        windowMs: Long = NEARBY_CALL_WINDOW_MS
    ): String? {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) return null

        val normalizedNumbers = mutableSetOf<String>()
        var closestNumber: String? = null
        // Starts at Long.MAX_VALUE so the first row read always becomes the closest.
        var closestDiff = Long.MAX_VALUE

        val windowStart = (timestampMs - windowMs).coerceAtLeast(0L)
        val windowEnd = timestampMs + windowMs
        val selection = "${CallLog.Calls.TYPE} IN (${nearbyCallTypes.joinToString(",")}) " +
            "AND ${CallLog.Calls.DATE} >= ? AND ${CallLog.Calls.DATE} <= ? " +
            "AND ${CallLog.Calls.NUMBER_PRESENTATION} != ${CallLog.Calls.PRESENTATION_RESTRICTED}"
        val args = arrayOf(windowStart.toString(), windowEnd.toString())
        val projection = arrayOf(
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NORMALIZED_NUMBER,
            CallLog.Calls.CACHED_MATCHED_NUMBER,
            CallLog.Calls.CACHED_FORMATTED_NUMBER,
            CallLog.Calls.DATE
        )
        val sortOrder = "${CallLog.Calls.DATE} DESC"

        context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            projection,
            selection,
            args,
            sortOrder
        )?.use { cursor ->
            val numberIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER)
            val normalizedIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NORMALIZED_NUMBER)
            val matchedIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_MATCHED_NUMBER)
            val formattedIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_FORMATTED_NUMBER)
            val dateIdx = cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)

            // A fresh cursor sits before the first row, so moveToNext alone visits every row.
            while (cursor.moveToNext()) {
                val dateMs = cursor.getLong(dateIdx)
                // Rows with all four number columns blank are skipped and count toward neither the
                // set nor the closest pick.
                val rawNumber = firstValidNumber(
                    rawNumber = cursor.getString(numberIdx),
                    cachedNormalizedNumber = cursor.getString(normalizedIdx),
                    cachedMatchedNumber = cursor.getString(matchedIdx),
                    cachedFormattedNumber = cursor.getString(formattedIdx),
                    isPrivate = false
                ) ?: continue

                // Uniqueness is judged on the normalized form, or on the raw form when
                // normalization gives null or blank.
                val normalized = PhoneHelper.normalizePhone(rawNumber)
                    ?.takeUnless { it.isBlank() } ?: rawNumber
                normalizedNumbers.add(normalized)

                // Ties keep the row read first, which is the newer one since rows arrive in DATE
                // DESC order. Example: rows 30 s after and 30 s before the timestamp both differ
                // by 30000, and the one after is kept.
                val diff = abs(dateMs - timestampMs)
                if (diff < closestDiff) {
                    closestDiff = diff
                    closestNumber = rawNumber
                }
            }
        }

        return if (normalizedNumbers.size == 1) closestNumber else null
    }

    /**
     * Deletes numberless entities that have no hidden-number call within two minutes of their
     * reachedAt, from both the database and the returned list. Entities with numbers are never
     * touched. Without READ_CALL_LOG nothing is removed, because hasPrivateCallNear would then
     * return false and every numberless entity would look stale.
     */
    @SuppressLint("MissingPermission")
    @WorkerThread
    fun removeStaleCallerIds(context: Context, entities: List<CallerIdEntity>): List<CallerIdEntity> {
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_CALL_LOG)) return entities
        if (entities.isEmpty()) return entities
        // Skips all per-entity queries when every entity has a number.
        val hasUnknown = entities.any { it.phoneNumber.isNullOrBlank() }
        if (!hasUnknown) return entities

        // Runs one call-log query for each numberless entity.
        val toRemove = entities.filter { entity ->
            entity.phoneNumber.isNullOrBlank() &&
                !hasPrivateCallNear(context, entity.reachedAt)
        }
        val idsToRemove = toRemove.map { it.id }

        if (idsToRemove.isNotEmpty()) {
            // The database delete happens before the in-memory filter, and only when there is
            // something to delete.
            CallerIdDBManager.deleteCallerIdsByIds(idsToRemove)
        }
        return if (idsToRemove.isEmpty()) {
            entities
        } else {
            // Keeps the input order, minus the deleted ids.
            entities.filterNot { entity -> entity.id in idsToRemove }
        }
    }

    /**
     * Hidden-number rows never yield a number, even if a column holds one. Otherwise the first
     * non-blank of raw, normalized, matched and formatted wins, in that order. Example: a blank
     * NUMBER with normalized "+15551234" returns "+15551234".
     */
    private fun firstValidNumber(
        rawNumber: String?,
        cachedNormalizedNumber: String?,
        cachedMatchedNumber: String?,
        cachedFormattedNumber: String?,
        isPrivate: Boolean
    ): String? {
        if (isPrivate) return null
        val candidates = listOf(rawNumber, cachedNormalizedNumber, cachedMatchedNumber, cachedFormattedNumber)
        return candidates.firstOrNull { !it.isNullOrBlank() }
    }

    /**
     * Report values: direction is one of callTypeName's labels or the caller's fallback, and
     * timestampIso is the UTC ISO-8601 form of the chosen time.
     */
    data class CallReportDetails(
        val direction: String,
        val timestampIso: String,
        val isContact: Boolean,
        val phonebookName: String?,
        val phoneAccountId: String?
    )

}
