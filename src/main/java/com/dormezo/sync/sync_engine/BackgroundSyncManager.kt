/*
 * Runs a contacts sync in the background and turns its outcome into user notifications. startSync
 * first checks the contacts permission and every active network's access token; an invalid or
 * unknown token stops the run and may post a re-login notification, limited to once per seven
 * days. Otherwise it subscribes the listener to the sync event group, runs the sync with a
 * background header, and unsubscribes. While subscribed, handleEvent records analytics and, when
 * syncing finishes, posts a result notification if the channel and the user's setting allow it and
 * contacts were found.
 */
package com.dormezo.sync.sync_engine

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.activities.settings.SettingsActivity.Companion.withCategory
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.events.BlockingEvent
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import unnamed.EventBase
import unnamed.CrashlyticsHelper
import unnamed.EventBus
import unnamed.NotificationChannelSetup
import unnamed.NotificationIntentFactory
import unnamed.SettingsStore
import unnamed.SocialNetworkManagers
import unnamed.SyncEventType
import unnamed.SyncEventsProvider
import unnamed.SyncFinishedEvent
import unnamed.ContactsPermissionRule
import unnamed.areChannelNotificationsEnabled
import unnamed.logThrowable

/**
 * Holds only the context. All event handling and notification logic lives in the companion, so
 * those helpers can be called without an instance.
 */
class BackgroundSyncManager(private val context: Context) {

    /**
     * One listener instance is kept in a field because unregisterAll must receive the same object
     * that registerGroup got.
     */
    private val listener = EventBus.EventListener { handleEvent(context, it) }

    @WorkerThread
    @SuppressLint("MissingPermission")
    fun startSync() {
        // Nothing is registered before this check, so an early return leaves no listener to clean
        // up.
        if (!canStartSync(context))
            return

        val syncInitHeader = SyncManager.SyncInitHeader()
        syncInitHeader.isInBackground = true

        CrashlyticsHelper.logEvent(CrashlyticsHelper.AppEvent.STARTED_BACKGROUND_SYNC)

        // Registration has to happen before start so that events raised while the sync runs reach
        // handleEvent.
        EventBus.registerGroup(listener, SyncEventsProvider())
        SyncManager.getInstance().start(syncInitHeader)

        // Events dispatched after start returns are no longer handled by this manager.
        EventBus.unregisterAll(listener)
    }

    companion object {
        /**
         * Both ids are used as notification ids, so each new post replaces the previous
         * notification of the same type.
         */
        private val loginErrorNotificationId = NotificationType.SYNC_FAILED_LOGIN_ERROR.id
        private val syncFinishedNotificationId = NotificationType.SYNC_FINISHED.id

        /**
         * Only the finished and connecting-started event types trigger work. Other types fall
         * through the when without a branch.
         */
        private fun handleEvent(context: Context, appEvent: EventBase) {
            when (appEvent.type) {
                SyncEventType.SYNC_SYNCING_FINISHED -> {
                    handleSyncFinished(context, appEvent as SyncFinishedEvent)
                }

                SyncEventType.SYNC_CONNECTING_STARTED -> {
                    FireBaseAnalytics.trackBackgroundSyncEvent(FireBaseAnalytics.BackgroundSyncEvent.BACKGROUND_SYNC_STARTED_EVENT)
                }

                SyncEventType.SYNC_NEW_MATCHES_FOUND -> {
                    //do nothing
                }
            }

            // This check sits outside the when, so a BlockingEvent is released whatever its type,
            // including types with no branch.
            if (appEvent is BlockingEvent) {
                appEvent.release()
            }
        }

        private fun handleLoginError(context: Context, snt: SocialNetworkType) {
            // Networks that FacebookRestrictions reports as unsupported produce no analytics, log
            // or notification.
            if ((!FacebookRestrictions.isNetworkSupported(snt))) {
                return
            }

            val backgroundSyncEvent = FireBaseAnalytics.BackgroundSyncEvent.BACKGROUND_SYNC_CONNECTION_ERROR
            FireBaseAnalytics.trackBackgroundSyncEvent(backgroundSyncEvent, snt.networkName)
            CrashlyticsHelper.logMessage("BackgroundSyncManager handleSocialNetworksLoginError $backgroundSyncEvent ${snt.networkName}")

            // A network with no logic object is still tracked and logged above, but it never gets
            // a notification.
            val snLogic = snt.networkLogic ?: return
            val lastReLoginNotificationDate = snLogic.lastReLoginNotificationDate

            // Zero means no notification has been shown yet. For example, a last notification 8
            // days ago gives 8 × DAY_IN_MILLIS, which is more than 7 × DAY_IN_MILLIS, so a new one
            // is shown and the timestamp is reset to now. At 3 days nothing is shown.
            if (lastReLoginNotificationDate == 0L || System.currentTimeMillis() - lastReLoginNotificationDate > 7 * DateUtils.DAY_IN_MILLIS) {
                showLoginFailedNotification(context, snt)
                snLogic.saveLastReLoginNotificationDate(System.currentTimeMillis())
            }
        }

        private fun handleSyncFinished(context: Context, event: SyncFinishedEvent) {
            // Any exception from analytics or notification building is logged and swallowed, so it
            // never propagates back into event dispatch.
            try {
                CrashlyticsHelper.logEvent(CrashlyticsHelper.AppEvent.FINISHED_BACKGROUND_SYNC)
                FireBaseAnalytics.trackBackgroundSyncEvent(FireBaseAnalytics.BackgroundSyncEvent.BACKGROUND_SYNC_FINISHED_EVENT)

                showSyncResultNotification(context, event)
            } catch (ignore: Exception) {
                ignore.logThrowable()
            }
        }

        @WorkerThread
        private fun canStartSync(context: Context): Boolean {
            if (!ContactsPermissionRule.instance.isSatisfied(context))
                return false

            //check access token state
            SocialNetworkManagers.getActiveManagers().forEach {
                val tokenState = it.getAccessTokenState()
                if (tokenState == SMSNManager.TokenState.INVALID || tokenState == SMSNManager.TokenState.UNKNOWN) {
                    CrashlyticsHelper.log("BackgroundSyncManager network:${it.networkType} tokenState:$tokenState")
                    handleLoginError(context, it.networkType)
                    return false
                }
            }

            return true
        }

        private fun showSyncResultNotification(context: Context, event: SyncFinishedEvent) {
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            val channelId = context.getString(R.string.channel_id__contacts_sync)
            // The checks run in this order: a disabled channel, then no contacts found, then the
            // background-notification setting switched off. Any one of them ends the method
            // without posting.
            if (!notificationManager.areChannelNotificationsEnabled(channelId)) return

            val syncedContacts = event.syncedContacts
            val newContacts = event.contactCollection
            // Null and empty collections both count as nothing found. For example, syncedContacts
            // null with contactCollection empty gives false and no notification.
            val hasNewContacts = syncedContacts?.isNotEmpty() == true || newContacts?.isNotEmpty() == true

            if (!hasNewContacts) {
                return
            }

            if (!SettingsStore.isBackgroundSyncNotifications) {
                return
            }

            val textData = SyncNotifications.buildMatchNotification(syncedContacts, newContacts, SocialNetworkManagers.getSocialNetworksByType().values, context)
            val builder = NotificationChannelSetup.createBuilder(context, channelId)
                    .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
                    .setContentTitle(textData.text)
                    .setContentText(textData.title)
                    .setTicker(textData.title)

            val bigStyle = NotificationCompat.BigTextStyle()
            bigStyle.setBigContentTitle(textData.text)
                    .bigText(textData.title)
            builder.setStyle(bigStyle)
            builder.setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND)

            // The settings action opens SettingsActivity on the contacts-sync category. It is
            // marked as coming from a notification through the extra.
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra("extra_is_settings_from_notification", true)
            intent.withCategory(SettingsActivity.MainCategory.ContactsSync)
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that uses request code 1001,
            // so the action always carries this intent.
            val pendingIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(R.drawable.ic_settings, context.getString(R.string.settings), pendingIntent)

            // The content tap goes through NotificationIntentFactory with the event and the
            // notification id. The settings action button is a separate path.
            builder.setAutoCancel(true).setContentIntent(NotificationIntentFactory.createNotificationIntent(event, context, syncFinishedNotificationId))
            val notification = builder.build()
            notificationManager.notify(syncFinishedNotificationId, notification)
        }

        /**
         * Builds a finished event with one synced contact and no new contacts, so hasNewContacts
         * is true. It then goes through the same channel and setting checks as a real result.
         */
        fun showTestNotification(context: Context) {
            val newContacts = ArrayList<SyncContactHolder>()
            val syncedContacts = ArrayList<SyncContactHolder>()

            val syncDeviceContact1 = SyncDeviceContact()
            syncDeviceContact1.displayName = "QWERTY"

            syncedContacts.add(SyncContactHolder(syncDeviceContact1))

            val event = SyncFinishedEvent()
            event.contactCollection = newContacts
            event.syncedContacts = syncedContacts
            showSyncResultNotification(context, event)
        }

        fun showLoginFailedNotification(context: Context, snt: SocialNetworkType) {
            val channelId = context.getString(R.string.channel_id__contacts_sync)
            val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
            if (!notificationManager.areChannelNotificationsEnabled(channelId)) return

            // The login screen is told to start a background sync after a successful login and not
            // to show a progress overlay.
            val intent = SocialNetworkLoginOrLogoutActivity.putLoginExtras(Intent(context, SocialNetworkLoginOrLogoutActivity::class.java), snt, showProgressOverlay = false, doBackgroundSyncUponSuccessfulLogin = true)
            val networkResources = snt.socialNetworkResources
            val builder = NotificationChannelSetup.createBuilder(context, channelId)
                    .setContentTitle(networkResources.getLoginFailedNotificationText(context))
                    .setContentText(context.getString(R.string.notification__failed_login_desc))
            val bigStyle = NotificationCompat.BigTextStyle()
            bigStyle.setBigContentTitle(networkResources.getLoginFailedNotificationText(context))
                    .bigText(context.getString(R.string.notification__failed_login_desc))
            builder.setStyle(bigStyle)
            builder.setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_SOUND)

            // The PendingIntent request code equals the notification id. Because the code is
            // shared by all networks, a later login failure cancels the previous intent and
            // replaces its notification.
            builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, loginErrorNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE))

            notificationManager.notify(loginErrorNotificationId, builder.build())
        }

    }
}
