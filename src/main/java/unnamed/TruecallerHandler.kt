package unnamed

import android.service.notification.StatusBarNotification
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import me.sync.notifications.data.CidSbnNotificationMapper

/** Reads Truecaller's call notifications; its spam icon marks a spam caller. */
@Singleton
class TruecallerHandler @Inject constructor(
    private val spamIconMatcher: TruecallerSpamMatcher,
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
    override val appName: String = "TruecallerHandler"
    override val packageName: String = "com.truecaller"
    override val source: CallerAppPackage = CallerAppPackage.TRUECALLER

    override fun isOngoingCall(sbn: StatusBarNotification): Boolean = spamIconMatcher.isSpam(sbn)
}
