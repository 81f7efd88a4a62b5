package com.dormezo.activities.after_call

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.standard.StandardStyleAfterCallFragment
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.syncmeapp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import me.sync.notifications.data.SbnPerson
import unnamed.EventBase
import unnamed.EventBus
import unnamed.FloatingCallViewController
import unnamed.PostCallAdsHandler
import unnamed.RemoteConfigManager
import unnamed.SmsAppPickerDialog

/**
 * The screen shown when a call ends: it hosts the standard or, when remote config turns it on, the
 * horizontal after-call fragment, which read the call from this activity's intent (see
 * [prepareIntent]). A new incoming call (CloseAfterCallEvent) closes it.
 */
@AndroidEntryPoint
class AfterCallActivity : Hilt_AfterCallActivity() {

    @Inject
    lateinit var floatingCallViewController: FloatingCallViewController

    /**
     * The fallback caller-ID UI of the post-call handler, removed once this screen is up.
     */
    @Inject
    lateinit var iceDuringCallServiceFallback: PostCallAdsHandler

    private val closeAfterCallListener = object : EventBus.EventListener {
        override fun onEventDispatched(event: EventBase) {
            if (!isFinishing) finish()
        }
    }

    private val currentFragment: BaseAfterCallFragment?
        get() = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? BaseAfterCallFragment

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setContentView(R.layout.fragment_container)

        isCreatedLiveData.value = true
        EventBus.register(closeAfterCallListener, EventTypes.CLOSE_AFTER_CALL)

        // The screen replaces the floating chip and the fallback during-call UI.
        floatingCallViewController.hideFloatingCallView(false)
        iceDuringCallServiceFallback.dismissFallback()

        // After recreation the fragment manager restores the fragment with its own state.
        if (savedInstanceState == null) {
            showAfterCallFragment()
        }
    }

    private fun showAfterCallFragment() {
        val fragment: Fragment = if (RemoteConfigManager.getBoolean("is_horizontal_style_after_call")) {
            HorizontalStyleAfterCallFragment()
        } else {
            StandardStyleAfterCallFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, FRAGMENT_TAG)
            .commitNow()
    }

    /**
     * A new call's after-call screen replaces the one shown: the fragment reads the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!supportFragmentManager.isStateSaved) {
            showAfterCallFragment()
        }
    }

    @UiThread
    override fun handleOnBackPressed(): Boolean {
        val fragment = currentFragment ?: return false
        fragment.onBackPressed()
        return false
    }

    /**
     * Called by the quick-message choosers; the fragment sends the SMS.
     */
    fun sendSmsMessageIfPossible(message: String?) {
        (currentFragment as? SmsAppPickerDialog.SmsMessageSender)?.sendSmsMessageIfPossible(message)
    }

    override fun onDestroy() {
        EventBus.unregister(closeAfterCallListener, EventTypes.CLOSE_AFTER_CALL)
        if (!isChangingConfigurations) {
            isCreatedLiveData.value = false
        }
        super.onDestroy()
    }

    companion object {
        private const val FRAGMENT_TAG = "AfterCallFragment"

        /**
         * True while an after-call screen exists; missed-call reminders wait while it shows.
         */
        @JvmField
        val isCreatedLiveData = MutableLiveData(false)

        /**
         * The intent for a call whose contact is known. With [forceCacheRefresh] the fragment
         * loads the contact again by its number instead of showing the data passed here.
         */
        internal fun prepareIntent(
            context: Context,
            contact: ICEContact,
            callType: ICEContactStateHandler.CallType,
            sbnPerson: SbnPerson? = null,
            endCallTimestampMs: Long = System.currentTimeMillis(),
            voipPackage: String? = null,
            isVoipCall: Boolean = voipPackage != null,
            forceCacheRefresh: Boolean = false,
        ): Intent = createIntent(context, callType, endCallTimestampMs, isVoipCall, voipPackage)
            .putExtra("extra_contact", contact)
            .putExtra("extra_sbn_person", sbnPerson)
            .putExtra("extra_phone_number", contact.contactPhoneNumber)
            .putExtra("extra_load_contact_on_fly", forceCacheRefresh)

        /**
         * The intent for a call known only by its number; the fragment loads the contact.
         */
        internal fun prepareIntent(
            context: Context,
            callType: ICEContactStateHandler.CallType,
            startedCall: Long,
            phoneNumber: String,
            isVoipCall: Boolean = false,
            voipAppPackage: String? = null,
        ): Intent = createIntent(context, callType, startedCall, isVoipCall, voipAppPackage)
            .putExtra("extra_phone_number", phoneNumber)
            .putExtra("extra_load_contact_on_fly", true)

        private fun createIntent(
            context: Context,
            callType: ICEContactStateHandler.CallType,
            endCallTimestampMs: Long,
            isVoipCall: Boolean,
            voipPackage: String?,
        ): Intent = Intent(context, AfterCallActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("extra_call_type", callType)
            .putExtra("EXTRA_END_CALL_TIMESTAMP", endCallTimestampMs)
            .putExtra("extra_is_voip_call", isVoipCall)
            .putExtra("extra_voip_package", voipPackage)
    }
}
