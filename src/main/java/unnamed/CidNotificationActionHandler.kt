package unnamed

import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.annotation.ArrayRes
import androidx.core.app.NotificationCompat
import me.sync.calleridsdk.notifications.R
import me.sync.common.debug.Debug
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Identifies call actions on another app's notification by matching button titles against
 * localized title arrays, then fires the matched action's intent.
 */
@Suppress("TooGenericExceptionCaught")
@Singleton
class CidNotificationActionHandler @Inject constructor(
    private val context: Context
) : ActionHandler {

    override fun performAction(
        sbn: StatusBarNotification,
        actionType: CallAction2
    ): Boolean {
        // The returns inside this inline let leave performAction directly, so result is null only
        // when no action matched.
        val result = findAction(sbn, actionType)?.let { action ->
            val pendingIntent = action.actionIntent
            if (pendingIntent == null) {
                Debug.Logger2.logVerbose(
                    TAG,
                    "performAction: no pending intent :$actionType"
                )
                return false
            }
            // A failed send, such as a cancelled intent, is logged and reported as false instead
            // of being thrown.
            try {
                pendingIntent.send()
            } catch (err: Throwable) {
                Debug.Logger2.logWarning(
                    TAG,
                    "Unable to perform an action $actionType",
                    err
                )
                return false
            }
            Debug.Logger2.logVerbose(
                TAG,
                "performAction: done :$actionType"
            )
            true
        }

        if (result == null) {
            Debug.Logger2.logVerbose(
                TAG,
                "performAction: no action :$actionType"
            )
            return false
        }
        return result
    }

    override fun findAction(
        sbn: StatusBarNotification,
        actionType: CallAction2
    ): NotificationCompat.Action? {
        // Any exception while reading actions is logged and treated as no match.
        return try {
            Debug.Logger2.logVerbose(
                TAG,
                "getAction:$actionType"
            )
            val notification = sbn.notification
            val actionsCount = NotificationCompat.getActionCount(notification)
            if (actionsCount <= 0) {
                return null
            }
            (0 until actionsCount)
                .map { index -> NotificationCompat.getAction(notification, index) }
                .firstOrNull { action -> findActionTypeOf(action) == actionType }
                .also { action ->
                    Debug.Logger2.logVerbose(
                        TAG,
                        " found action:$action"
                    )
                }
        } catch (err: Exception) {
            logError(err)
            null
        }
    }

    private fun findActionTypeOf(action: NotificationCompat.Action?): CallAction2? = findActionType(context, action)

    /**
     * 0 marks types with no title array, and findActionType skips them.
     */
    private fun getTitleArrayResId(actionType: CallAction2) = when (actionType) {
        CallAction2.ANSWER_INCOMING_CALL -> R.array.cid_answer_call_titles
        CallAction2.REJECT_INCOMING_CALL -> R.array.cid_decline_call_titles
        CallAction2.DISMISS_ACTIVE_CALL -> R.array.cid_end_call_titles
        else -> 0
    }

    /**
     * Actions without a pending intent never match. Titles are lowercased with the default locale.
     * The first CallAction2 entry, in declaration order, whose array contains the title wins.
     */
    private fun findActionType(context: Context, action: NotificationCompat.Action?): CallAction2? {
        val locale = Locale.getDefault()
        return action.toOptional()
            .filter { a: NotificationCompat.Action -> hasPendingIntent(a) }
            .map(NotificationCompat.Action::getTitle)
            .map(CharSequence::toString)
            .map { title: String -> title.lowercase() }
            .ifPresent(::logActionTitle)
            .map { title ->
                CallAction2.entries.firstOrNull { actionType: CallAction2 ->
                    actionType.toOptional()
                        .map { type: CallAction2 -> getTitleArrayResId(type) }
                        .filter { arrayId: Int -> arrayId > 0 }
                        .map { arrayId: Int ->
                            matchesLocalizedTitle(context, locale, title, arrayId)
                        }
                        .orElse(false)
                }
            }
            .orNull()
    }

    companion object {
        private const val TAG = "CidNotificationActionHandler"

        /**
         * Returns string array of localized titles for a given action.
         *
         * @param context  Activty or application context
         * @param locale   Desired locale
         * @param arrayId  Action id, e.g. `cid_end_call_titles`
         * @return         String array with action titles for a given locale
         */
        @Suppress("SameParameterValue")
        private fun getLocalizedTitles(
            context: Context,
            locale: Locale,
            @ArrayRes arrayId: Int
        ): Array<out String> {
            // A configuration context loads the array in the requested locale instead of the
            // context's current one.
            val config = context.resources.configuration.apply { setLocale(locale) }
            return context.createConfigurationContext(config)
                .resources
                .getStringArray(arrayId)
        }

        private fun String.lowercase(): String = lowercase(Locale.getDefault())

        private fun hasPendingIntent(action: NotificationCompat.Action) =
            action.actionIntent != null

        private fun logActionTitle(title: String) {
            Debug.Logger2.logVerbose(
                TAG,
                "Checking action title:$title"
            )
        }

        private fun matchesLocalizedTitle(
            context: Context,
            locale: Locale,
            title: String,
            arrayId: Int
        ): Boolean {
            val localized = getLocalizedTitles(context, locale, arrayId)
                .toList()
                .map { it.lowercase(Locale.getDefault()) }
            localized.forEach { title2: kotlin.String? ->
                Debug.Logger2.logVerbose(
                    TAG,
                    " compare $title with $title2"
                )
            }
            // Only exact matches count. "End call" matches an entry "end call" after both are
            // lowercased, but "End call now" does not. An empty array never matches.
            return localized.isNotEmpty() && localized.contains(title)
        }
    }
}
