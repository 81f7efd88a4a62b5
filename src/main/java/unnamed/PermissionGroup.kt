package unnamed

import android.Manifest
import android.os.Build

/**
 * A runtime permission group: the permissions that PermissionManager checks and requests for it.
 */
enum class PermissionGroup(private vararg val permissions: String) {
    CALENDAR(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
    CALL_LOG(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.PROCESS_OUTGOING_CALLS),
    CAMERA(Manifest.permission.CAMERA),
    CONTACTS(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    MICROPHONE(Manifest.permission.RECORD_AUDIO),
    PHONE(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS),
    SENSORS(Manifest.permission.BODY_SENSORS),
    SMS(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS),
    STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),

    /** Audio files: READ_MEDIA_AUDIO from API 33, external storage before. */
    AUDIO_FILES_OR_STORAGE(
        *if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_AUDIO)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    );

    fun getPermissions(): Array<out String?> = permissions
}
