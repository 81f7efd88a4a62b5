package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSbnNotificationMapper

/**
 * Reads the call notifications of another caller-ID app ([packageName]): the caller's name and
 * number it shows, and whether it marks the caller as spam, are handed to the competitor listener;
 * the notification itself is published like any other package source.
 */
abstract class AbstractCallNotificationHandler(
    private val callNotificationMapper: CidSbnNotificationMapper,
    private val phoneNumberExtractor: PhoneNumberExtractor,
    protected val phoneNumberHelper: PhoneNumberFormatter2,
    private val scope: ResettableScope,
    private val callNotificationIconSaver: StatusBarNotificationHandler,
) : NotificationFilter3, PackageSource {

    abstract val appName: String

    @Volatile
    private var competitorListener: CompetitorNotificationListener? = null

    /** Whether the notification shows the app's spam mark for the caller. */
    abstract fun isOngoingCall(sbn: StatusBarNotification): Boolean

    fun setCompetitorListener(listener: CompetitorNotificationListener?) {
        competitorListener = listener
    }

    protected fun logger(): PhoneNumberExtractor.DebugLogger = PhoneNumberExtractor.DebugLogger(appName)

    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        val notification = sbn.notification ?: return false
        return sbn.packageName == packageName && notification.category == Notification.CATEGORY_CALL
    }

    /** The caller's name: the notification's person, else its title. */
    protected open fun resolveName(
        text: String,
        title: String?,
        rawText: String?,
        notification: CidSbnNotificationFull,
    ): String? = notification.sbnPerson?.name ?: title?.takeIf { it.isNotBlank() }

    /** A number read from the notification when no other source gave one. */
    protected open fun resolvePhoneFallback(
        sbn: StatusBarNotification,
        notification: CidSbnNotificationFull,
    ): String? = null

    override fun processNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val mapped = callNotificationMapper.mapNotification(CidSbnNotification(sbn.clone()))
            val extras = sbn.notification?.extras
            val title = extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
            val text = extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString().orEmpty()
            val rawText = extras?.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString()
            val phone = phoneNumberExtractor.extractPhoneNumber(sbn, mapped, packageName)
                ?: resolvePhoneFallback(sbn, mapped)
            val data = CompetitorCallerData.Builder()
                .phone(phone)
                .callerName(resolveName(text, title, rawText, mapped))
                .isSpam(isOngoingCall(sbn))
                .callType(mapped.callType)
                .source(source)
                .build()
            logger().log("$appName caller: $data")
            callNotificationIconSaver.handleNotification(sbn, packageName)
            competitorListener?.onCompetitorCallerData(data)
            onPublish(CidSbnNotification(sbn.clone()))
        }
    }

    override fun publishNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        onPublish(CidSbnNotification(sbn.clone()))
    }

    override fun shutdown() {
        logger().log("shutdown")
    }
}
