package unnamed

import android.content.Intent
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.core.content.IntentCompat

/**
 * The phone account a SIM chooser put into the intent, or null when none was chosen.
 */
fun Intent.phoneAccountFrom(): PhoneAccountHandle? =
    IntentCompat.getParcelableExtra(this, TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, PhoneAccountHandle::class.java)
