/*
 * Resolves a phone account id to a call-capable PhoneAccountHandle, returning null when
 * READ_PHONE_STATE is not granted.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import javax.inject.Inject

class PhoneAccountResolver @Inject constructor(
    private val app: App2
) : AsyncExecutor<String, PhoneAccountHandle?> {

    @SuppressLint("MissingPermission")
    override suspend fun execute(phoneAccountId: String): PhoneAccountHandle? {
        return with(app.context) {
            if (DialerRoleHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                val callCapablePhoneAccounts = getSystemService(TelecomManager::class.java).callCapablePhoneAccounts
                // Falls back to the first call-capable account when no id matches, so null also
                // results from an empty account list.
                callCapablePhoneAccounts.firstOrNull { it.id == phoneAccountId }
                    ?: callCapablePhoneAccounts.firstOrNull()
            } else null
        }
    }
}
