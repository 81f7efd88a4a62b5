/*
 * Promo rule that decides whether to offer the shortcut prompt from counters and timestamps in the
 * ShortcutDialogManager preferences, which it only reads.
 */
package unnamed

import android.content.Context
import java.util.concurrent.TimeUnit

class ShortcutPromptTrigger : AcceptanceRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context
    ): Boolean = shouldShowShortcutPrompt(context)

    fun shouldShowShortcutPrompt(context: Context): Boolean {
        val prefs = context.getSharedPreferences(
            "ShortcutDialogManager",
            Context.MODE_PRIVATE
        )

        // Cooldown after last system prompt
        val lastSystemPromptTimestamp = prefs.getLong(
            "prefLastSystemPromptShownAt",
            0
        )
        val oneMinute = 60_000L
        // Nothing is shown within one minute of the last system prompt; a stored 0 means none was
        // recorded.
        if (lastSystemPromptTimestamp != 0L && System.currentTimeMillis() - lastSystemPromptTimestamp < oneMinute) {
            return false
        }

        val showCount = prefs.getInt(
            "prefShowShortcutPropositionCount",
            0
        )
        // If the prompt has never been shown, offer it. If it was shown but never dismissed, the
        // check below returns false and it is not offered again.
        if (showCount == 0) return true

        val dismissCount = prefs.getInt(
            "prefCustomLauncherPromptDismissCount",
            0
        )
        if (dismissCount == 0) return false

        val lastDismissTimestamp = prefs.getLong(
            "prefLastCustomLauncherDismissTimestamp",
            0
        )
        val now = System.currentTimeMillis()
        val oneDay = TimeUnit.DAYS.toMillis(1)
        // Counts whole days, rounded down. Example: one dismissal 4.9 days ago gives 4, and 4 < 5,
        // so false; two dismissals 10 days ago gives 10 >= 10, so true.
        val daysSinceLastDismiss = (now - lastDismissTimestamp) / oneDay

        val requiredDays = if (dismissCount == 1) 5L else 10L

        return daysSinceLastDismiss >= requiredDays
    }

    companion object
}
