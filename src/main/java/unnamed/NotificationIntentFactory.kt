/*
 * Builds the PendingIntent opened from a sync-finished notification. Unregistered users go to
 * SplashActivity. Otherwise, an event with no synced contacts opens MainActivity on the
 * all-contacts screen, and one with synced contacts opens SyncActivity above a back stack holding
 * MainActivity. Every branch uses notificationId as request code with FLAG_CANCEL_CURRENT and
 * FLAG_IMMUTABLE, so an earlier pending intent with that code is cancelled.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.dormezo.activities.SplashActivity
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.sync.SyncActivity

object NotificationIntentFactory {
    fun createNotificationIntent(event: SyncFinishedEvent, context: Context, notificationId: Int): PendingIntent? {
        // Registration is checked before the event, so unregistered users reach the splash screen
        // whatever was synced.
        if (!PrefsStore.isRegistered) {
            val hollowActivityIntent = Intent(context, SplashActivity::class.java)
            return PendingIntent.getActivity(
                context,
                notificationId,
                hollowActivityIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }

        return when {
            // A null contact list is treated like an empty one.
            event.syncedContacts.isNullOrEmpty() -> {
                    val intent = Intent(context, MainActivity::class.java)
                    MainActivity.prepareIntent(intent, true, MainActivityScreen.ALL_CONTACTS)
                    return PendingIntent.getActivity(
                        context,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

            }
            else -> {
                val syncActivityIntent: Intent = Intent(context, SyncActivity::class.java)
                    .apply { putExtra("extra_sync_point", "NEW_MATCHES_FOUND") }

                // Create a TaskStackBuilder and add the intents, which inflate the back stack
                TaskStackBuilder.create(context).run {
                    // Adds MainActivity's parents declared in the manifest before the explicit
                    // intents.
                    addParentStack(MainActivity::class.java)// Add the intents you actually want

                    val mainActivityIntent = Intent(context, MainActivity::class.java)
                    addNextIntent(mainActivityIntent)
                    addNextIntent(syncActivityIntent)
                    // The builder holds this same Intent object, so extras set here still reach
                    // the PendingIntent created below.
                    MainActivity.prepareIntent(mainActivityIntent, true, MainActivityScreen.ALL_CONTACTS)

                    // Get the PendingIntent containing the entire back stack
                    getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                }

            }
        }
    }

}
