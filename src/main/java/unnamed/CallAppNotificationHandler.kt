/*
 * Connects the CallApp contacts package to the shared call-notification pipeline. The base class
 * receives the mapper, number extractor, formatter, scope and icon saver. This subclass supplies
 * only its name, source and package values, plus the test for whether a notification is an ongoing
 * call.
 */
package unnamed

import android.service.notification.StatusBarNotification
import androidx.annotation.VisibleForTesting
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import me.sync.notifications.data.CidSbnNotificationMapper

@Singleton
class CallAppNotificationHandler @Inject constructor(
    private val spamIconMatcher: SpamIconMatcher,
    notificationMapper: CidSbnNotificationMapper,
    phoneExtractor: PhoneNumberExtractor,
    phoneNumberHelper: PhoneNumberFormatter2,
    @Named("handlersScope") scope: ResettableScope,
    iconSaver: StatusBarNotificationHandler,
) :
    AbstractCallNotificationHandler(
        callNotificationMapper = notificationMapper,
        phoneNumberExtractor = phoneExtractor,
        phoneNumberHelper = phoneNumberHelper,
        scope = scope,
        callNotificationIconSaver = iconSaver
    ) {
    override val appName: String
        get() = TAG

    override val source: CallerAppPackage
        get() = CallerAppPackage.CALLAPP

    override val packageName: String
        get() = PACKAGE

    @VisibleForTesting
    override fun isOngoingCall(sbn: StatusBarNotification): Boolean {
        // No other check is made: a notification counts as an ongoing call exactly when the
        // injected icon matcher returns true for it.
        return spamIconMatcher.isSpam(sbn)
    }


    companion object {
        private const val TAG = "CallAppNotificationHandler"
        private const val PACKAGE = "com.callapp.contacts"
    }
}
