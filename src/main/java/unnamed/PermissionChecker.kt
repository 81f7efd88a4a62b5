/*
 * Declares checks for a permission's state, from allowed through limited to permanently denied,
 * plus a check of a named permission. It also groups Android permission names into sets. The sets
 * live in the companion and are fixed from the device SDK level when it is first loaded, so
 * version-dependent entries appear only on newer platforms.
 */
package unnamed

import android.Manifest
import android.os.Build

interface PermissionChecker {

    fun isAllowed(): Boolean

    fun isLimited(): Boolean

    fun isDenied(): Boolean

    fun isPermanentlyDenied(): Boolean

    fun checkPermission(
        permission: String,
        fallbackIfLimited: Boolean = true
    ): Boolean

    fun isGranted(): Boolean

    fun shouldShowRationale(): Boolean

    companion object PermissionLists {
        private val sdk = android.os.Build.VERSION.SDK_INT

        /**
         * An empty array below API 33, where posting notifications needs no runtime grant.
         */
        val NOTIFICATION_PERMISSIONS =
            (if (sdk >= 33) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList()).toTypedArray()

        val ANSWER_CALLS_PERMISSIONS =
            if (sdk >= 26) listOf(Manifest.permission.ANSWER_PHONE_CALLS)
            else emptyList()

        /* ---------------- CONTACTS  ---------------- */
        val CONTACTS_PERMISSIONS = listOf(
            Manifest.permission.READ_CONTACTS
        )

        /* ---------------- call log ---------------- */
        val CALL_LOG_PERMISSIONS = listOf(
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        )

        /**
         * Built mutable so API 26 and above can append two entries, then copied to a read-only
         * list: four entries on 26 and above, two below.
         */
        val PHONE_PERMISSIONS = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE
        ).apply {
            if (sdk >= 26) {
                add(Manifest.permission.READ_PHONE_NUMBERS)
                add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
        } .toList()

        /**
         * Call-screen superset of contacts, phone state, call log, audio, dialing and, on Android
         * O (API 26) and above, the two phone extras: eight entries there and six below.
         */
        val CALL_PERMISSIONS = buildList {
            addAll(CONTACTS_PERMISSIONS)

            add(Manifest.permission.READ_PHONE_STATE)
            addAll(CALL_LOG_PERMISSIONS)
            add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
            add(Manifest.permission.CALL_PHONE)

            if (sdk >= Build.VERSION_CODES.O) {
                add(Manifest.permission.READ_PHONE_NUMBERS)
                add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
        }.toTypedArray()

        /* ---------------- SMS ---------------- */
        val SMS_PERMISSIONS_ARRAY = arrayOf(
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS
        )

        /**
         * Unlike the array above, this list also asks for READ_SMS.
         */
        val SMS_PERMISSIONS = listOf(
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS
        )

        val MISSED_CALL_PERMISSIONS = listOf(
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS
        )
    }
}
