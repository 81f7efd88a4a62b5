/*
 * Watches notifications posted by the default SMS app, works out each sender's phone number, looks
 * up that sender's contact and cancels the notification when SmsFraudNotificationPolicy classifies
 * it as a threat and decides to suppress it. The connected NotificationListenerService is stored
 * in onListenerConnected and cleared on disconnect or destroy. Posted notifications are cloned and
 * handled on a coroutine in the IO context, and a one-slot lastHandled record drops immediate
 * repeats. suppressContentFraudNotification is a second entry path for callers that already judged
 * a message as fraud: it finds the matching active keys and asks the same policy before cancelling
 * them.
 */
package com.dormezo.caller_id.sms.fraud_notification

import android.app.Notification
import android.content.Context
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.sms.SMSCallerIdManager
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.withIoContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import me.sync.common.defaultSmsPackage
import unnamed.CallStateFormatter
import unnamed.CompetitorNotificationListener
import unnamed.NotificationCallListener2
import unnamed.NotificationPhoneExtractor
import unnamed.PhoneHelper
import unnamed.VoipCallListener

/**
 * As a singleton, the listener reference, the dedupe record and the policy instance are shared by
 * both entry paths.
 */
@Singleton
class FraudSmsNotificationListenerDelegate @Inject constructor(
    private val context: Context,
    private val analytics: Analytics,
    private val statusBarNotificationHelper: NotificationPhoneExtractor,
) : IFraudSmsNotificationListenerDelegate, ISmsFraudNotificationSuppressor {

    override var onCompetitorNotificationListener: CompetitorNotificationListener? = null
    override var onNotificationCallListener: NotificationCallListener2? = null
    override var onVoipNotificationCallListener: VoipCallListener? = null

    @Volatile
    private var listenerService: NotificationListenerService? = null

    /**
     * Launches the per-notification work; clear() is called from both onDestroy and shutdown.
     */
    private val scope: ReusableAppScope = ReusableAppScope.create()

    /**
     * Holds only the most recent notification, so dedupe catches back-to-back repeats only. A, A
     * skips the second A, but A, B, A handles the third A again.
     */
    private val lastHandled = MutableStateFlow<HandledSmsNotification?>(null)

    /**
     * Built on first use; the same instance answers classifyAndApply and
     * suppressContentFraudNotification.
     */
    private val policy by lazy { SmsFraudNotificationPolicy(analytics) }

    /**
     * Connected simply means a service reference is currently held.
     */
    override fun isConnected(): Boolean = listenerService != null

    /**
     * Hard-coded to false in this class, as is hasActiveCallNotification.
     */
    override fun isConnectedAndHasNoActiveCallNotification(): Boolean = false

    override fun hasActiveCallNotification(): Boolean = false

    override fun init() = Unit

    override fun onCreate() = Unit

    override fun onListenerConnected(service: NotificationListenerService) {
        listenerService = service
        Debug.Log.d(TAG, "onListenerConnected")
    }

    override fun onListenerDisconnected() {
        Debug.Log.d(TAG, "onListenerDisconnected")
        listenerService = null
    }

    override fun onDestroy() {
        Debug.Log.d(TAG, "onDestroy")
        listenerService = null
        scope.clear()
    }

    /**
     * The checks run cheapest first: a connected listener, a package name, not this app, the
     * default SMS app, then the remote feature flag. The first failing check returns without
     * launching any work.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (listenerService == null) return
        val packageName = sbn.packageName ?: return
        if (packageName == context.packageName) return
        if (!isDefaultSmsApp(packageName)) return
        if (!SmsFraudNotificationPolicy.isSuppressionFeatureEnabled()) {
            Debug.Log.d(TAG, "onNotificationPosted: suppression disabled by remote config")
            return
        }

        Debug.Log.d(TAG, "onNotificationPosted: ${CallStateFormatter.formatAny(sbn)}")
        // Defensive copy, handled later on a coroutine.
        val sbnCopy = sbn.clone()
        scope.launch {
            withIoContext { handleSmsNotification(sbnCopy) }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        // Nothing to do on removal.
    }

    override fun shutdown() {
        Debug.Log.d(TAG, "shutdown")
        scope.clear()
    }

    /**
     * Unlike the posted path, this path does not classify the contact. The threat type is fixed to
     * FRAUD, and the policy is consulted only when at least one matching notification is still
     * active.
     */
    override suspend fun suppressContentFraudNotification(
        notificationKey: String?,
        phoneNumber: String,
    ) {
        val service = listenerService ?: run {
            Debug.Log.d(
                TAG,
                "suppressContentFraudNotification: listener not connected " +
                        "(key=$notificationKey, phone=$phoneNumber)",
            )
            return
        }
        if (!SmsFraudNotificationPolicy.isSuppressionFeatureEnabled()) {
            Debug.Log.d(TAG, "suppressContentFraudNotification: suppression disabled by remote config")
            return
        }

        // Active notifications are read on the IO context.
        val keysToCancel = withIoContext { resolveActiveKeys(service, notificationKey, phoneNumber) }
        // An empty result covers three cases: the notification was already dismissed or cancelled,
        // the phone number is invalid, or reading the active notifications threw.
        if (keysToCancel.isEmpty()) {
            Debug.Log.d(
                TAG,
                "suppressContentFraudNotification: no active SMS notification " +
                        "(key=$notificationKey, phone=$phoneNumber, already handled?)",
            )
            return
        }

        when (val decision = policy.onThreatDetected(SmsFraudNotificationPolicy.SmsThreatType.FRAUD)) {
            is SmsFraudNotificationPolicy.Decision.Suppress -> {
                Debug.Log.d(
                    TAG,
                    "suppressContentFraudNotification: suppressing ${keysToCancel.size} " +
                            "notification(s) (reason=${decision.reason}, key=$notificationKey, phone=$phoneNumber)",
                )
                // When notificationKey is null, every active notification from the same sender can
                // be cancelled here, not just one.
                for (key in keysToCancel) {
                    service.cancelNotification(key)
                }
            }

            is SmsFraudNotificationPolicy.Decision.Show -> {
                Debug.Log.d(
                    TAG,
                    "suppressContentFraudNotification: policy kept the notification " +
                            "(key=$notificationKey, phone=$phoneNumber)",
                )
            }
        }
    }

    /**
     * Looks up the sender's contact, classifies it and, if the policy decides so,
     * cancels the notification with [sbnKey]. Failures are logged and swallowed.
     */
    private suspend fun classifyAndApply(phoneNumber: String, sbnKey: String) {
        // Any exception from phone parsing, the contact lookup or the policy is logged here and no
        // notification is cancelled.
        try {
            val phone = PhoneHelper.getPhoneEx(phoneNumber)
            if (phone == null) {
                Debug.Log.d(TAG, "classifyAndApply: invalid phone number ($phoneNumber, key=$sbnKey)")
                return
            }

            val contact = ICEContactFetcher.getContactWithPriorityToLocalData(
                phone,
                ICEContactFetcher.CallerIdAction.SMS,
            )
            Debug.Log.d(TAG, "classifyAndApply: contact lookup for $phoneNumber -> ${contactLogSummary(contact)}")

            // A null type means the contact is not treated as spam or fraud, so the policy's
            // threat handling is never called.
            val type = policy.classify(contact)
            if (type == null) {
                Debug.Log.d(TAG, "classifyAndApply: not spam/fraud (key=$sbnKey)")
                return
            }

            when (val decision = policy.onThreatDetected(type)) {
                is SmsFraudNotificationPolicy.Decision.Suppress -> {
                    Debug.Log.d(
                        TAG,
                        "Suppressing fraud SMS notification (reason=${decision.reason}, key=$sbnKey)",
                    )
                    // The service may have disconnected while the lookup ran; in that case the ?.
                    // call skips the cancel.
                    listenerService?.cancelNotification(sbnKey)
                }

                is SmsFraudNotificationPolicy.Decision.Show -> {
                    Debug.Log.d(TAG, "Keeping $type SMS notification visible (key=$sbnKey)")
                }
            }
        } catch (e: Exception) {
            Debug.Log.e(TAG, "Failed to classify SMS notification", e)
        }
    }

    /**
     * Used only in log messages, so a missing contact prints as "null" instead of failing.
     */
    private fun contactLogSummary(contact: ICEContact?): String {
        if (contact == null) return "null"
        return "isDeviceContact=${contact.isDeviceContact}, isFraud=${contact.isFraud}, " +
                "isBigSpammer=${contact.isBigSpammer}, reportedAsSpam=${contact.reportedAsSpam}"
    }

    /**
     * Data-class equality over all three fields drives the dedupe. The same key and sender with a
     * new post time counts as a new notification and is classified again.
     */
    data class HandledSmsNotification(
        val sbnKey: String,
        val senderPhone: String,
        val latestMessageTimeMillis: Long,
    )

    private companion object {
        const val TAG = "FraudSmsNotification"
    }

    /**
     * Skips a notification equal to the last one handled; otherwise remembers it
     * and classifies its sender.
     */
    private suspend fun handleSmsNotification(sbn: StatusBarNotification) {
        // A notification without a key cannot be cancelled later, so it is dropped before any
        // lookup.
        val sbnKey = sbn.key ?: return
        val senderPhone = extractSenderPhone(sbn)
        if (senderPhone == null) {
            Debug.Log.d(TAG, "handleSmsNotification: no sender phone extracted (key=$sbnKey)")
            return
        }

        // A missing notification object gives a time of 0, so two such posts with the same key and
        // sender compare equal.
        val handled = HandledSmsNotification(sbnKey, senderPhone, sbn.notification?.`when` ?: 0L)
        if (lastHandled.value == handled) {
            Debug.Log.d(TAG, "handleSmsNotification: skip duplicate ($handled)")
            return
        }

        // Recorded before classification, so a lookup that fails is not retried for an identical
        // repost.
        lastHandled.value = handled

        Debug.Log.d(TAG, "handleSmsNotification: SMS notification (sender=$senderPhone, key=$sbnKey)")
        classifyAndApply(senderPhone, sbnKey)
    }

    /**
     * True if [packageName] is the current default SMS app.
     */
    private fun isDefaultSmsApp(packageName: String): Boolean =
        packageName == defaultSmsPackage(context)

    /**
     * Resolves which `sbnKeys` to cancel.
     *
     * - [notificationKey] non-null → that key, if it is still among the active notifications.
     * - [notificationKey] null     → keys of all active notifications from the default SMS app
     *   whose sender phone normalizes to the same number as [phoneNumber].
     *
     * Returns an empty list if [phoneNumber] is invalid or active notifications can't be read.
     */
    private fun resolveActiveKeys(
        service: NotificationListenerService,
        notificationKey: String?,
        phoneNumber: String,
    ): List<String> {
        try {
            val activeSequence = service.activeNotifications?.asSequence()
                ?: emptySequence()

            // With a key, the phone number is ignored entirely. Only whether that key is still
            // active matters.
            return if (notificationKey != null) {
                // Caller already knows which notification triggered; just check it is still active.
                activeSequence.find { it.key == notificationKey }?.key?.let { listOf(it) }.orEmpty()
            } else {
                // Both sides are normalized before comparing, so a sender extracted in a different
                // format from phoneNumber still matches when both normalize to the same value.
                val normalized = SMSCallerIdManager.normalizePhoneNumber(phoneNumber)
                if (normalized == null) {
                    Debug.Log.d(TAG, "resolveActiveKeys: invalid phone ($phoneNumber)")
                    return emptyList()
                }

                // Notifications from other apps are excluded, and the default SMS app is looked up
                // again for each notification.
                activeSequence
                    .filter { it.packageName != null && isDefaultSmsApp(it.packageName) }
                    .filter { sbn ->
                        extractSenderPhone(sbn)?.let { SMSCallerIdManager.normalizePhoneNumber(it) } == normalized
                    }
                    .mapNotNull { it.key }
                    .toList()
            }
        } catch (e: Exception) {
            // A failure to read the active notifications becomes an empty list, which the caller
            // logs as nothing to cancel.
            Debug.Log.e(TAG, "resolveActiveKeys: failed to read active notifications", e)
            return emptyList()
        }
    }

    // ===== Sender-phone extraction =======================================

    /**
     * Derives the sender's phone number from an SMS notification: first via
     * [statusBarNotificationHelper], then from the notification title if it looks
     * like a phone number.
     */
    private fun extractSenderPhone(sbn: StatusBarNotification): String? {
        // The helper's result is returned as is, without any validity check.
        val raw = statusBarNotificationHelper.findPhone(sbn)
        if (raw != null) return raw

        // Fallback: EXTRA_TITLE can carry the sender phone directly.
        val title = sbn.notification?.extras?.getString(Notification.EXTRA_TITLE)
        // normalizePhone only decides whether the title looks like a phone number. The raw title
        // is returned, and callers normalize it where they compare numbers.
        if (title != null && PhoneHelper.normalizePhone(title, returnNullIfSeemInvalid = true) != null) return title

        return null
    }

}
