package com.dormezo.caller_id.sms.after_sms.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.UiThread
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.EventBase
import unnamed.EventBus

/**
 * Shows who sent an SMS ([AfterSMSFragment]) a moment after it arrives. A newer SMS replaces the
 * message shown; CloseAfterSMSEvent closes the screen.
 */
@AndroidEntryPoint
class AfterSMSActivity : Hilt_AfterSMSActivity(R.layout.fragment_container) {

    private val closeAfterSmsListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: EventBase) {
            if (!isFinishing) finish()
        }
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        EventBus.register(closeAfterSmsListener, EventTypes.CLOSE_AFTER_SMS)

        // After recreation the fragment manager restores the fragment and its arguments.
        if (savedInstanceState == null) {
            showSms(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!supportFragmentManager.isStateSaved) {
            showSms(intent)
        }
    }

    private fun showSms(intent: Intent) {
        val sms = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_SMS, UISMS::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_SMS)
        }
        if (sms == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, AfterSMSFragment.createInstance(sms))
            .commit()
    }

    override fun onDestroy() {
        EventBus.unregister(closeAfterSmsListener, EventTypes.CLOSE_AFTER_SMS)
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SMS = "EXTRA_SMS"

        fun createIntent(context: Context, sms: UISMS): Intent =
            Intent(context, AfterSMSActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_SMS, sms)
    }
}
