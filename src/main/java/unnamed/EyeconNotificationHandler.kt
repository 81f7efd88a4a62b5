package unnamed

import android.service.notification.StatusBarNotification
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import me.sync.notifications.data.CidSbnNotificationMapper

/** Reads Eyecon's call notifications; the spam mark in its icon (read by OCR) marks a spam caller. */
@Singleton
class EyeconNotificationHandler @Inject constructor(
    private val spamIconMatcher: SpamIconMatcher2,
    callNotificationMapper: CidSbnNotificationMapper,
    phoneNumberExtractor: PhoneNumberExtractor,
    phoneNumberHelper: PhoneNumberFormatter2,
    @Named("handlersScope") scope: ResettableScope,
    callNotificationIconSaver: StatusBarNotificationHandler,
) : AbstractCallNotificationHandler(
    callNotificationMapper = callNotificationMapper,
    phoneNumberExtractor = phoneNumberExtractor,
    phoneNumberHelper = phoneNumberHelper,
    scope = scope,
    callNotificationIconSaver = callNotificationIconSaver,
) {
    override val appName: String = "EyeconNotificationHandler"
    override val packageName: String = "com.eyecon.global"
    override val source: CallerAppPackage = CallerAppPackage.EYECON

    override fun isOngoingCall(sbn: StatusBarNotification): Boolean = spamIconMatcher.isSpam(sbn)
}
