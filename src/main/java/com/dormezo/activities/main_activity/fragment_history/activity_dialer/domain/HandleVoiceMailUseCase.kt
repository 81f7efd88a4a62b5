/*
 * Dials the voicemail number of the first call-capable phone account, or opens the system
 * voicemail settings when that account has no number. Without READ_PHONE_STATE, a telecom service
 * or any call-capable account it returns silently, and any exception during the lookup or launch
 * ends in a short toast.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer.domain

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dormezo.syncmeapp.R
import com.dormezo.tools.Application
import com.dormezo.utils.ThirdPartyIntentsUtil
import javax.inject.Inject
import unnamed.DialerRoleHelper

class HandleVoiceMailUseCase @Inject constructor(val application: Application) {
    @SuppressLint("MissingPermission")
    fun execute() {
        val context = application.context

        if (!DialerRoleHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return
        }

        try {
            val telecomManager = ContextCompat.getSystemService(context, TelecomManager::class.java) ?: return
            val phoneAccounts = telecomManager.callCapablePhoneAccounts ?: return
            // Only the first account is used, so on devices with several accounts the others are
            // never consulted.
            val chosenPhoneAccount = phoneAccounts.firstOrNull() ?: return
            val voiceMailNumber = telecomManager.getVoiceMailNumber(chosenPhoneAccount)
            if (voiceMailNumber.isNullOrBlank()) {
                val intent = Intent(TelephonyManager.ACTION_CONFIGURE_VOICEMAIL)
                // NEW_TASK is needed to start an activity from a context that is not an Activity;
                // CLEAR_TASK also clears any existing task of the settings screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                context.startActivity(intent)
            } else {
                ThirdPartyIntentsUtil.dialPhone(context, voiceMailNumber)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Shown for any failure inside the try block, including a missing settings activity or
            // a security error, not just a missing number.
            Toast.makeText(context, R.string.no_voicemail_number, Toast.LENGTH_SHORT).show()
        }

    }
}
