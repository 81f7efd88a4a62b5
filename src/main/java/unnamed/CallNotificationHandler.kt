/*
 * Decides which status-bar call notifications to pass on and forwards them: shouldHandle rejects
 * everything while the user has the spam blocker turned off or when the injected filter does not
 * match. The posted and removal paths each log the notification and give the caller's callback a
 * clone wrapped in CidSbnNotification. One instance is shared as a singleton, and logging goes
 * through a small tag-holding wrapper over Debug.Logger2.
 */
package unnamed

import android.service.notification.StatusBarNotification

import javax.inject.Inject
import javax.inject.Singleton

import me.sync.common.debug.Debug

@Singleton
class CallNotificationHandler @Inject constructor(
    private val spamBlockerChecker: SpamBlockerChecker,
    private val notificationFilter: NotificationFilter2
) : NotificationFilter3 {

    private companion object {
        val logger = TagLogger("CallNotificationHandler")
    }

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    override fun processNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        logger.debug("Call notification posted: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        logger.info("Call notification: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")
        // A clone is passed so the consumer keeps its own copy rather than the instance handed in.
        onPublish.invoke(CidSbnNotification(sbn.clone()))
    }

    /**
     * The spam-blocker check runs first, so the filter is never consulted while the blocker is
     * disabled.
     */
    override fun shouldHandle(sbn: StatusBarNotification): Boolean {
        return when {
            spamBlockerChecker.isSpamBlockerDisabledByUser() -> {
                logger.debug("canHandle: spam blocker disabled")
                false
            }

            !notificationFilter.matches(sbn) -> {
                logger.debug("canHandle: filtered out")
                false
            }

            else -> {
                true
            }
        }
    }

    override fun publishNotification(sbn: StatusBarNotification, onPublish: (CidSbnNotification) -> Unit) {
        logger.debug("Call notification removed: ${sbn.id} :: ${sbn.groupKey} :: ${sbn.key}")
        logger.info("Call notification: ${sbn.packageName} :: ${CallStateFormatter.formatAny(sbn)}")
        onPublish.invoke(CidSbnNotification(sbn.clone()))
    }

    override fun shutdown() {
        logger.debug("shutdown")
    }

    private class TagLogger(private val tag: String) {
        fun info(message: String) {
            Debug.Logger2.logInfo(tag, message)
        }

        fun debug(message: String) {
            Debug.Logger2.logDebug(tag, message)
        }
    }
}
