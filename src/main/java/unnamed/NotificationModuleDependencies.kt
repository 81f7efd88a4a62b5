/*
 * Bundles the notification module's collaborators into one injected data class, so one
 * constructor-injected value supplies call and phone-state handling, SIM, settings and contact
 * access, blocking checks, permission checks and the after-call, after-SMS, incoming and outgoing
 * call controllers. As a data class it gets equals, hashCode, toString and copy over all 21
 * properties.
 */
package unnamed

import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Named

data class NotificationModuleDependencies @Inject constructor(
    val callStateManager: CallEventHandler,
    val simCardManager: SimCardManager,
    val userSettingsRepository: SettingsRepository,
    val deviceContactRepository: DeviceContactRepository2,
    val blocker: CallScreener,
    val aliasBlocker: AliasChecker,
    val afterCallSettings: AfterCallSettings,
    val afterSmsSettings: NumberBlockChecker2,
    val phoneNumberHelper: PhoneNumberFormatter2,
    val phoneStateWatcher: PhoneStateWatcher,
    val callerIdSkdEvents: CallerIdSkdEvents,
    @Named("cid") val preferences: SharedPreferences,
    val sdkInternalSettingsRepository: AppSettingsRepository,
    val disableSpamBlockerRepository: Destroyable,
    val hideSpamBlockerRepository: Gate,
    val checkPermissionUseCase: PermissionChecker,
    val afterCallController: CallHandler2,
    val afterSmsController: AfterSmsHandler,
    val incomingCallController: CallNotificationView,
    val outgoingCallController: CallOverlayListener,
    val notificationListenerConfig: CidNotificationListenerConfig,
)
