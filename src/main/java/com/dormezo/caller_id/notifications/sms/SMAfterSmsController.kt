/*
 * Turns an incoming SMS into a full-screen after-SMS view when settings, permissions and a
 * duplicate check allow it. showAfterSmsView is the entry point: it stores the message's person,
 * runs the gates, cancels any start still waiting, maps the message to a UISMS on the IO context
 * and hands it to openAfterSmsActivity, which schedules the activity start. The single pending
 * start lives in afterSmsJob, which is read and replaced only while afterSmsMutex is held, so a
 * newer message replaces an older waiting one. shutdown cancels the scope that every scheduled
 * start runs in.
 */
package com.dormezo.caller_id.notifications.sms

import android.content.Context

import com.dalvetec.me.adssdk.AdsSdk
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.events.CloseAfterSMSEvent
import com.dormezo.caller_id.sms.ICancelableSmsPendingAction
import com.dormezo.caller_id.sms.SMSCallerIdManager
import com.dormezo.caller_id.sms.SMSChannelResolver
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSActivity
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.withLock

import me.sync.common.debug.Debug
import me.sync.sms.SmsMessage

import unnamed.AdInstance
import unnamed.AdPlacement
import unnamed.AfterSmsHandler
import com.dormezo.utils.AppScope
import unnamed.EventBus
import unnamed.NumberBlockChecker2
import unnamed.PermissionManager
import unnamed.PermissionState
import unnamed.RemoteConfigManager
import unnamed.SbnPersonRepository
import unnamed.SettingsStore
import unnamed.isPhoneNumber

/**
 * A singleton, so every caller of the handler and cancel interfaces shares one pending job and one
 * mutex.
 */
@Singleton
class SMAfterSmsController @Inject constructor(
    private val context: Context,
    private val afterSmsSettings: Provider<NumberBlockChecker2>,
    private val sbnCache: SbnPersonRepository,
    private val smsChannelResolver: SMSChannelResolver,
) : AfterSmsHandler, ICancelableSmsPendingAction {

    /**
     * Every scheduled screen start runs in this scope, so cancelling it in shutdown stops all of
     * them.
     */
    private val scope = AppScope.create()

    /**
     * Holds the one start that is waiting out its delay, or null if there is none. It is changed
     * only under afterSmsMutex.
     */
    private var afterSmsJob: Job? = null
    private val afterSmsMutex = Mutex()

    /**
     * Fixes the tag so each call passes only the message. debug and verbose write at different
     * levels of Debug.Logger2.
     */
    class Logger(private val tag: String) {
        fun debug(message: String) {
            Debug.Logger2.logDebug(tag, message)
        }
        fun verbose(message: String) {
            Debug.Logger2.logTrace(tag, message)
        }
    }

    companion object {
        private const val TAG = "SMAfterSmsController"
        private val logger = Logger(TAG)
        /**
         * Ad callbacks call next() on a non-null instance and ignore a null one.
         */
        private fun onTopAdUpdate(mk: AdInstance?) { mk?.next() }
        private fun onBottomAdUpdate(mk: AdInstance?) { mk?.next() }
    }

    /**
     * Requests the bottom placement and then the top one, each with its matching callback.
     * openAfterSmsActivity calls this on the main context before the delay, so the ads can load
     * while the screen waits.
     */
    fun loadAds() {
        AdsSdk.loadAd(AdPlacement.AFTER_SMS_BOTTOM, true, ::onBottomAdUpdate)
        AdsSdk.loadAd(AdPlacement.AFTER_SMS_TOP, true, ::onTopAdUpdate)
    }

    /**
     * Returns null when normalization gives null, so no contact is built for a missing or unusable
     * number.
     */
    private suspend fun getCallerIdContact(phoneNumber: String?): ICEContact? {
        val normalized = SMSCallerIdManager.normalizePhoneNumber(phoneNumber) ?: return null
        return SMSCallerIdManager.buildContact(normalized)
    }

    /**
     * Merges the message, the cached person and the caller-id contact into one UI model,
     * preferring data from the message.
     */
    private suspend fun map(message: SmsMessage): UISMS {
        val phoneNumber = message.phoneNumber
        // Uses the cached person only when the message carries none and has a number.
        val sbnPerson = message.sbnPerson ?: phoneNumber?.let { sbnCache.findPersonByPhone(it) }
        val callerIdContact = getCallerIdContact(phoneNumber)
        val iceContactBuilder = callerIdContact?.buildUpon()

        // A sender name that looks like a phone number is not used as a name. For example, "Anna"
        // wins outright, while "+15551234" falls through to the contact's name, then to
        // "+15551234" itself, then to senderAlias.
        val receivedContactName = message.senderName?.takeIf { !it.isPhoneNumber() }
        val contactName = receivedContactName ?: (iceContactBuilder?.contactName ?: message.senderName ?: message.senderAlias)

        // A device-contact flag from either source is enough.
        val isDeviceContact = message.sbnPerson?.isDeviceContact == true || iceContactBuilder?.isDeviceContact == true

        val contactKey = message.sbnPerson?.key ?: iceContactBuilder?.contactKey
        val addressBookName = receivedContactName ?: iceContactBuilder?.addressBookName

        // Starts from the caller-id contact when one exists, so its other fields are kept and only
        // these five are overridden.
        val iceMapBuilder = (iceContactBuilder ?: ICEContact.Builder())
            .withContactName(contactName)
            .withCalledNumber(phoneNumber)
            .withIsDeviceContact(isDeviceContact)
            .withContactKey(contactKey)
            .withAddressBookName(addressBookName)

        val contact = iceMapBuilder.build()
        // A message with no number is never marked blocked.
        val isBlocked = phoneNumber?.let { CallerIdDBManager.isSpamPhone(it) } ?: false

        return UISMS(
            smsText = message.body ?: "",
            contact = contact,
            smsTimeMilli = message.timestamp,
            isBlocked = isBlocked,
            isPhoneReal = phoneNumber?.isPhoneNumber() ?: false,
            sbnPerson = sbnPerson,
            mediaUri = message.mediaUri,
            mediaType = message.mediaType,
            notificationKey = message.sbnKey
        )
    }

    /**
     * Blocked senders, and device contacts while their setting is off, get no screen. Otherwise
     * the start is scheduled rather than run now.
     */
    private suspend fun openAfterSmsActivity(smsUI: UISMS) {
        if (smsUI.isBlocked) {
            return
        }

        if (smsUI.contact.isDeviceContact && !SettingsStore.isSmsCallerIdEnabledForDeviceContacts) {
            logger.debug("openAfterSmsActivity: isSMSExperienceEnabledForDeviceContacts=false for device contact -> skip")
            return
        }

        logger.debug("openAfterSmsActivity: $smsUI")

        afterSmsMutex.withLock {
            // Cancelling and relaunching under the lock means two messages cannot both leave a
            // pending start.
            afterSmsJob?.cancel()
            afterSmsJob = scope.launch {
                withMainContext {
                    loadAds()
                }
                // The config value is in seconds, so 3 becomes 3000 ms. A value of 0 starts the
                // activity as soon as the ads are requested.
                val delayBeforeShowingAfterSMS = RemoteConfigManager.getLong("delay_before_showing_after_sms_sec") * 1000L
                delay(delayBeforeShowingAfterSMS)
                withMainContext {
                    startAfterSMSActivity(smsUI)
                }
            }
        }
    }

    /**
     * Stores the person so map can find it later, but only when both a number and a person exist.
     * It runs before every gate, so it happens even when no screen is shown.
     */
    private suspend fun save(message: SmsMessage) {
        val phoneNumber = message.phoneNumber ?: return
        val sbnPerson = message.sbnPerson ?: return

        sbnCache.savePersonByPhone(phoneNumber, sbnPerson)
    }

    /**
     * Starting the activity must happen on the main context, as openAfterSmsActivity arranges.
     */
    private fun startAfterSMSActivity(smsUI: UISMS) {
        logger.debug("startAfterSMSActivity: $smsUI")

        val afterSMSIntent = AfterSMSActivity.createIntent(context, smsUI)
        context.startActivity(afterSMSIntent)
    }

    /**
     * Stops a start that is still waiting. A screen that is already shown stays open; hideAfterSms
     * closes it through the event bus.
     */
    override suspend fun cancelPendingShowAfterSms() {
        logger.debug("cancelPendingShowAfterSms")

        afterSmsMutex.withLock {
            afterSmsJob?.cancel()
            afterSmsJob = null
        }
    }

    fun hideAfterSms() {
        EventBus.dispatch(CloseAfterSMSEvent())
    }

    /**
     * Returns true only when a screen has been scheduled. Every false return happens before any
     * pending start is cancelled.
     */
    override suspend fun showAfterSmsView(message: SmsMessage): Boolean {
        save(message)

        if (!afterSmsSettings.get().isEnabled()) {
            logger.debug("showAfterSmsView: isAfterSmsEnabled=false -> skip")
            return false
        }

        if (!SettingsStore.isSMSCallerIdEnabled) {
            logger.debug("showAfterSmsView: isSMSCallerIDEnabled=false -> skip")
            return false
        }

        // Processing needs at least one of SMS permission or notification access.
        val permissionState = PermissionState(context)
        val smsPermissionEnabled = permissionState.hasSmsPermission()
        val notificationPermissionEnabled = PermissionManager.isNotificationAccessGranted(context)
        
        if (!smsPermissionEnabled && !notificationPermissionEnabled) {
            logger.debug("showAfterSmsView: both SMS and Notification Access permissions are disabled -> skip")
            return false
        }

        // When notification access is the only permission, the messenger setting must also be on.
        val shouldCheckMessenger = !smsPermissionEnabled && notificationPermissionEnabled
        if (shouldCheckMessenger && !SettingsStore.isDefaultMessenger) {
            logger.debug("showAfterSmsView: Messenger disabled in Enabled Apps -> skip")
            return false
        }

        val shouldProcess = smsChannelResolver.shouldProcessSMS(
            message.phoneNumber,
            message.body,
            message.senderAlias,
            message.senderName,
            message.mediaUri,
            message.mediaType
        )

        if (!shouldProcess) {
            logger.debug("showAfterSmsView: SMS duplicate detected, skipping processing")
            return false
        }

        // This runs after the duplicate check, so a duplicate keeps the first message's pending
        // screen.
        cancelPendingShowAfterSms()

        // Also asks the resolver to cancel, passing this controller.
        smsChannelResolver.cancelPendingShowAfterSms(this)

        // Mapping does cache and database lookups, so it runs on the IO context.
        val smsInfo = withIoContext {
            map(message)
        }
        openAfterSmsActivity(smsInfo)

        return true
    }

    /**
     * After this call, no pending or later start from this controller runs.
     */
    override fun shutdown() {
        logger.debug("shutdown")

        scope.cancel()
    }
}
