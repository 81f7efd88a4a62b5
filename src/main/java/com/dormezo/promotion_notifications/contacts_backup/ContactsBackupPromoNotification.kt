/*
 * Defines the contacts backup promo and schedules its repeats. An instance carries only a trigger
 * time and an execution window; its title, body, id and icon come from resources and constants
 * when the notification is built. A PrefsStore counter tracks how many shows have been scheduled.
 * scheduleIfNeeded takes the next day offset from DAYS_TO_NOTIFY_FROM_FIRST_TRIGGER, creates a
 * promo at 7 am that many days ahead, hands it to PromoNotificationsManager and raises the
 * counter. setAsNeverShowAgain sets the counter to -1, which stops both scheduling and showing.
 */
package com.dormezo.promotion_notifications.contacts_backup

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.AnyThread
import androidx.compose.runtime.internal.StabilityInferred

import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PromoNotificationTaskType
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.promotion_notifications.PromoNotificationsManager
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R

import java.util.Calendar
import java.util.concurrent.TimeUnit

import unnamed.BackgroundExecutors
import unnamed.ContactCache
import unnamed.DateUtils2
import unnamed.DeviceInfo
import unnamed.NotificationChannelSetup
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PrefsStore

@StabilityInferred(parameters = 0)
class ContactsBackupPromoNotification(
    private val triggerAtMillis: Long = 0,
    private val executionWindowSeconds: Long = 0,
) : PromoNotification() {

    override fun getDateToTriggerInMilliseconds(): Long = triggerAtMillis
    override fun getDeltaExecutionWindowInSeconds(): Long = executionWindowSeconds
    /**
     * Every instance shares this id, so at most one such notification is shown and the manager
     * keeps a single entry under it.
     */
    override fun getNotificationId(): Int = NotificationType.CONTACTS_BACKUP_PROMO.id
    override fun getNotificationIconResId(): Int = R.drawable.ic_stat_notification_sync_icon
    override fun getNotificationChannelStringResId(): Int = R.string.channel_id__general
    @SuppressLint("MissingPermission")
    override fun getNotificationTitle(): String {
            val context: Context = App.INSTANCE
            // With the contacts permission, the title includes the cached contact count, using 0
            // when the cache returns null; without it, a different string with no count is used.
            return if (PermissionManager.hasPermissionGroup(context, PermissionGroup.CONTACTS)) {
                context.getString(R.string.contacts_backup_promo_notification__title, ContactCache.getContacts()?.size ?: 0)
            } else {
                context.getString(R.string.contacts_backup_promo_notification__title_no_permission)
            }
    }
    override fun getNotificationBody(): String = App.INSTANCE.getString(R.string.contacts_backup_promo_notification__desc)

    override fun getTaskType(): PromoNotificationTaskType = PromoNotificationTaskType.CONTACTS_BACKUP_PROMO_NOTIFICATION

    override fun getPromoHandler(): PromoHandler<ContactsBackupPromoNotification> = ContactsBackupPromoNotificationHandler

    /**
     * Only the never-show-again marker blocks showing; any count from 0 upward allows it.
     */
    fun isNeededToShowNotification() = PrefsStore.countOfShowingContactsBackupPromoNotification != NEVER_SHOW_AGAIN_COUNT_ID

    companion object {
        private const val serialVersionUID: Long = -2407745216863733300

        /**
         * This marker is stored in the same counter as the show count; because it is negative, it
         * also makes scheduleNextNotification return early.
         */
        private const val NEVER_SHOW_AGAIN_COUNT_ID = -1

        /**
         * The array is indexed by the counter: 0 schedules 1 day ahead, 1 schedules 14 and 2
         * schedules 28, and at 3 the size check ends the series. Each offset counts from when
         * scheduling runs, which the handler triggers while showing the previous promo.
         */
        private val DAYS_TO_NOTIFY_FROM_FIRST_TRIGGER =
            intArrayOf(1, 14, 28) // first show -> after 2 weeks -> after 4 more weeks -> no more notifications :-(

        private fun scheduleNextNotification() {
            val countOfShow = PrefsStore.countOfShowingContactsBackupPromoNotification
            if (countOfShow >= DAYS_TO_NOTIFY_FROM_FIRST_TRIGGER.size || countOfShow < 0) {
                return
            }
            val numberOfDaysToTriggerFromNow = DAYS_TO_NOTIFY_FROM_FIRST_TRIGGER[countOfShow]
            val contactsBackupPromoNotification = createToTriggerAfterXDaysFromNow(numberOfDaysToTriggerFromNow.toLong())
            // If a promo with this id is already stored, nothing is added and the counter stays
            // the same, so repeated calls before it fires neither duplicate it nor skip a step.
            val existingNotification = PromoNotificationsManager.INSTANCE.getNotification(contactsBackupPromoNotification.notificationId.toString())
            if (existingNotification == null) {
                PromoNotificationsManager.INSTANCE.addInBackground(contactsBackupPromoNotification)
                PrefsStore.countOfShowingContactsBackupPromoNotification = countOfShow + 1
            }
        }

        private fun createToTriggerAfterXDaysFromNow(numberOfDaysToTriggerFromNow: Long): ContactsBackupPromoNotification {
            val calendar = Calendar.getInstance()
            // Example: called at 10:00 on day D with 1 day, this gives 10:00 on D+1, and the next
            // line moves the hour to 7 on D+1.
            calendar.timeInMillis = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(numberOfDaysToTriggerFromNow)
            calendar[Calendar.HOUR_OF_DAY] = 7 // at 7am
            DateUtils2.setCalendarFields(calendar, 0, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND)
            val whenToTriggerInMilliseconds = calendar.timeInMillis

            // if we set an alarm on 7am, then it should remain valid till 11pm
            val executionWindowDurationInSeconds = TimeUnit.HOURS.toSeconds(16)

            return ContactsBackupPromoNotification(
                triggerAtMillis = whenToTriggerInMilliseconds,
                executionWindowSeconds = executionWindowDurationInSeconds,
            )
        }

        @AnyThread
        fun scheduleForDebugOnly(numberOfSecondsToTriggerFromNow: Long) {
        }

        @SuppressLint("WrongThread")
        @AnyThread
        fun scheduleIfNeeded() {
            val scheduleRunnable = Runnable {
                scheduleNextNotification()
            }
            // On the main thread the PrefsStore and manager work moves to the background executor;
            // on any other thread it runs inline, so the counter is updated before the call
            // returns.
            if (DeviceInfo.isMainThread()) {
                BackgroundExecutors.backgroundExecutor.execute(scheduleRunnable)
            } else {
                scheduleRunnable.run()
            }
        }

        fun setAsNeverShowAgain() {
            // The marker also makes isNeededToShowNotification false, so a promo that is already
            // scheduled is dropped when handle runs.
            PrefsStore.countOfShowingContactsBackupPromoNotification = NEVER_SHOW_AGAIN_COUNT_ID
            NotificationChannelSetup.notificationManagerFor(App.INSTANCE).cancel(NotificationType.CONTACTS_BACKUP_PROMO.id)
        }
    }
}
