/*
 * Sends each posted or removed status bar notification to every handler in a fixed list that
 * claims it and is enabled, with the work done in a coroutine launched on a resettable scope.
 * Matching handlers are called one after another in list order, and each gets one of three
 * callbacks chosen by its type. Both entry points share the same filtering and logging. destroy
 * shuts down every handler and then resets the scope.
 */
package unnamed

import android.service.notification.StatusBarNotification
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope

@Singleton
class NotificationRouter @Inject constructor(
    smsHandler: SmsNotificationHandler,
    missedCallHandler: MissedCallNotificationHandler,
    telegramHandler: TelegramCallNotificationHandler,
    whatsappHandler: WhatsAppCallNotificationHandler,
    viberHandler: ViberNotificationHandler,
    signalHandler: SignalHandler2,
    callHandler: CallNotificationHandler,
    truecallerHandler: TruecallerHandler,
    callAppHandler: CallAppNotificationHandler,
    eyeconHandler: EyeconNotificationHandler,
    getContactHandler: GetContactNotificationHandler,
) {

    private companion object {
        val logger = TaggedLogger("NotificationHandlerCoordinator")
    }

    private val scope = ResettableScope.create()

    /**
     * List order is the order in which matching handlers are called, so callHandler runs after
     * every other handler that matched the same notification.
     */
    private val handlers: List<NotificationFilter3> = Collections.unmodifiableList(
        listOf(
            smsHandler,
            missedCallHandler,
            telegramHandler,
            whatsappHandler,
            viberHandler,
            signalHandler,
            truecallerHandler,
            callAppHandler,
            eyeconHandler,
            getContactHandler,
            callHandler,
        )
    )

    /**
     * shouldHandle is checked before isEnabled, and && short-circuits, so isEnabled is never asked
     * of a handler that declines. The result can hold several handlers, or none.
     */
    private fun filterHandlers(
        sbn: StatusBarNotification
    ): List<NotificationFilter3> {

        return handlers.filter { handler ->
            handler.shouldHandle(sbn) && handler.isEnabled()
        }
    }

    private fun logRouteDecision(
        event: String,
        sbn: StatusBarNotification,
        activeHandlers: List<NotificationFilter3>
    ) {

        // Joins the handlers' simple class names, or writes "none" when the list is empty. For
        // example, two matches give "SmsNotificationHandler,CallNotificationHandler".
        val handlers = activeHandlers
            .map { it::class.java.simpleName }
            .ifEmpty { listOf("none") }
            .joinToString(",")

        logger.debug(
            "routeDecision[$event]: " +
                    "pkg=${sbn.packageName}, " +
                    "id=${sbn.id}, " +
                    "key=${sbn.key}, " +
                    "category=${sbn.notification?.category}, " +
                    "handlers=$handlers"
        )
    }

    /**
     * Returns at once, because filtering and dispatch run in a launched coroutine, so the
     * callbacks may fire after this call has returned. The when picks the callback for each
     * handler: SmsNotificationHandler gets onSms, any PackageSource gets onPackageSource, and
     * everything else gets onOther. The first branch that matches wins.
     */
    fun onNotificationPosted(
        sbn: StatusBarNotification,
        onOther: (CidSbnNotification) -> Unit,
        onSms: (CidSbnNotification) -> Unit,
        onPackageSource: (CidSbnNotification) -> Unit
    ) {
        scope.launch {
            coroutineScope {
                val activeHandlers = filterHandlers(sbn)

                logRouteDecision("posted", sbn, activeHandlers)

                // When nothing matched, the labeled return ends the block after logging, and no
                // callback is invoked.
                if (activeHandlers.isEmpty()) {
                    logger.debug("No handler found for notification: ${sbn.packageName}")
                    return@coroutineScope
                }

                activeHandlers.forEach { handler ->
                    logger.debug("Routing notification to ${handler::class.java.simpleName}")

                    handler.processNotification(
                        sbn,
                        when (handler) {
                            is SmsNotificationHandler -> onSms
                            is PackageSource -> onPackageSource
                            else -> onOther
                        },
                    )
                }
            }
        }
    }


    /**
     * Same filtering and callback choice as onNotificationPosted, but each matching handler
     * receives publishNotification instead of processNotification.
     */
    fun onNotificationRemoved(
        sbn: StatusBarNotification,
        onOther: (CidSbnNotification) -> Unit,
        onSms: (CidSbnNotification) -> Unit,
        onPackageSource: (CidSbnNotification) -> Unit
    ) {
        scope.launch {

            coroutineScope {
                val activeHandlers = filterHandlers(sbn)

                logRouteDecision("removed", sbn, activeHandlers)

                if (activeHandlers.isEmpty()) {
                    logger.debug("No handler found for notification removal: ${sbn.packageName}")
                    return@coroutineScope
                }

                activeHandlers.forEach { handler ->
                    logger.debug("Routing notification removal to ${handler::class.java.simpleName}")
                    handler.publishNotification(
                        sbn,
                        when (handler) {
                            is SmsNotificationHandler -> onSms
                            is PackageSource -> onPackageSource
                            else -> onOther
                        }
                    )
                }
            }
        }
    }

    /**
     * Handlers are shut down in list order first, and only then is the scope reset.
     */
    fun destroy() {
        handlers.forEach {
            it.shutdown()
        }

        scope.reset()
    }
}
