/*
 * Handles each incoming SMS by launching a coroutine that decides whether to preload ads,
 * refreshes consent and preloads when allowed, then shows the after-SMS view. The preload decision
 * takes the phone number first and falls back to the sender alias; both paths pass the same three
 * ad gates before a per-sender check. Every launch shares one resettable scope and one tracked
 * job. A new SMS cancels the previous job, and shutdown cancels the job and resets the scope.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSmsMessage
import me.sync.sms.SmsMessage

@Singleton
class AfterSmsHandler2 @Inject constructor(
    context: Context,
    afterSmsController: AfterSmsController,
    @Named("afterSms") adLoader: CompositeAdLoader,
    updateConsentUseCase: UpdateConsentBeforePreloadUseCase,
    internalSettingsRepository: InternalSettingsRepository,
    settingsRepository: SettingsRepository,
    afterCallSettings: NumberBlockChecker2,
    disableSpamBlockerRepository: DisableSpamBlockerRepository,
): IncomingSmsMessageHandler {

    private val context = context
    private val afterSmsController = afterSmsController
    private val adLoader = adLoader
    private val updateConsentUseCase = updateConsentUseCase
    private val internalSettingsRepository = internalSettingsRepository
    private val settingsRepository = settingsRepository
    private val afterCallSettings = afterCallSettings
    private val disableSpamBlockerRepository = disableSpamBlockerRepository
    /**
     * Holds the single in-flight preload-and-show job; it is replaced on every accepted SMS.
     */
    private var adJob: Job? = null
    private val scope = ResettableScope.create()

    override fun handleSms(sms: CidSmsMessage) {
        Debug.Logger.debug(TAG, "onIncomingSmsMessage: $sms")
        // When the disable-spam-blocker repository reports enabled, nothing runs, so neither a
        // preload nor the view happens.
        if (isAfterSmsDisabled()) {
            Debug.Logger.debug(TAG, "onIncomingSmsMessage: after sms disabled -> skip")
            return
        }

        // Cancelling first means a second SMS arriving mid-preload abandons the earlier message's
        // preload and its view.
        adJob?.cancel()
        adJob = scope.launch {
            preloadAds(
                sms,
                onStarted = {
                    openAfterSms(sms)
                }
            )
        }
    }

    private fun isAfterSmsDisabled(): Boolean {
        return disableSpamBlockerRepository.isEnabled()
    }

    private suspend fun openAfterSms(sms: CidSmsMessage): Boolean {
        Debug.Logger.debug(TAG, "openAfterSms")
        val smsMessage = sms.toSmsMessage()
        // On a failed show, destroy is called on the ad loader.
        val isSuccess = afterSmsController.showAfterSmsView(smsMessage)
        if (!isSuccess) {
            adLoader.destroy()
        }
        return isSuccess
    }

    private suspend fun preloadAds(sms: CidSmsMessage, onStarted: suspend () -> Unit) {
        flow {
            val phoneNumber = sms.phoneNumber
            // Alias falls back to sender name. With both a number and an alias present, only the
            // number checks run.
            val sbnValue = sms.senderAlias ?: sms.senderName

            val shouldPreload = when {
                phoneNumber != null -> shouldPreloadForPhoneNumber(phoneNumber)
                sbnValue != null -> shouldPreloadForAlias(sbnValue)
                else -> false
            }
            emit(shouldPreload)
        }
            .flatMapLatest { shouldPreload ->
                Debug.Logger.debug(TAG, "preloadAd::shouldPreload: $shouldPreload")
                if (shouldPreload) {
                    // onStarted runs after each emission of the consent flow, each one preceded by
                    // a preload call. If that flow emits nothing, the view never opens.
                    updateConsentUseCase.run()
                        .onEach {
                            Debug.Logger.debug(TAG, "preloadAd::updateConsentInfo: DONE -> preload")
                            adLoader.preload()
                        }
                } else {
                    // A single Unit still reaches onStarted, so the view opens even when no
                    // preload happens.
                    flowOf(Unit)
                }
            }
            .onEach { onStarted() }
            .collect()
    }

    private fun isRemoteAdsEnabled(): Boolean {
        // A missing remote value counts as enabled, so only an explicit false disables ads here.
        return internalSettingsRepository.getRemoteConfig().isAdsEnabled ?: true
    }

    private suspend fun shouldPreloadForPhoneNumber(phoneNumber: String?): Boolean {
        if (!isRemoteAdsEnabled()) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: ads disabled by remote config")
            return false
        }
        if (!internalSettingsRepository.isAdsEnabled()) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: ads disabled")
            return false
        }
        if (!settingsRepository.isAfterCallEnabled()) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: after call disabled")
            return false
        }
        // Once the three gates pass, a blank or null number preloads without consulting the number
        // checker.
        if (phoneNumber.isNullOrBlank()) return true

        // Only an explicit true allows the preload; false or null from the checker skips it.
        val shouldShowAfterCall = afterCallSettings.isNumberBlocked(phoneNumber) == true

        if (!shouldShowAfterCall) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: shouldShowAfterCall: $shouldShowAfterCall")
            return false
        }

        return true
    }

    /**
     * Same remote, local and after-call gates as the phone path, then the alias check replaces the
     * number check.
     */
    private suspend fun shouldPreloadForAlias(alias: String?): Boolean {
        if (!isRemoteAdsEnabled()) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: ads disabled by remote config")
            return false
        }
        if (!internalSettingsRepository.isAdsEnabled()) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: ads disabled")
            return false
        }
        if (!settingsRepository.isAfterCallEnabled()) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: after call disabled")
            return false
        }
        // A blank alias, for example an empty sender name, passes straight to a preload.
        if (alias.isNullOrBlank()) return true

        val shouldShowAfterCall = afterCallSettings.checkAlias(alias) == true
        if (!shouldShowAfterCall) {
            Debug.Logger.debug(TAG, "shouldPreloadAds: shouldShowAfterCall: $shouldShowAfterCall")
            return false
        }

        return true
    }

    /**
     * Copies each field one-to-one into the message type the controller's view expects.
     */
    private fun CidSmsMessage.toSmsMessage(): SmsMessage {
        return SmsMessage(
            phoneNumber = phoneNumber,
            senderAlias = senderAlias,
            senderName = senderName,
            body = body,
            timestamp = timestamp,
            sbnPerson = sbnPerson,
            mediaUri = mediaUri,
            mediaType = mediaType,
            sbnKey = sbnKey,
        )
    }

    override fun shutdown() {
        // Clearing the reference after cancelling keeps a later handleSms from cancelling a stale
        // job.
        adJob?.cancel()
        adJob = null
        scope.reset()
    }

    companion object {
        private const val TAG = "IncomingSmsMessageHandler"
    }
}
