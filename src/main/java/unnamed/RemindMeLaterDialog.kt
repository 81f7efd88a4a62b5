/*
 * Shows a material dialog of reminder delays for a missed call. Choosing an item logs the option's
 * name to analytics and turns the option into a due time in epoch milliseconds. It then schedules
 * the reminder alarm and notifies the host if it is a MissedCallReminderActivity. Finally it
 * finishes the host activity.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity
import com.dormezo.activities.show_dialog.RemindMeDialog
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import java.time.Duration
import java.time.Instant

class RemindMeLaterDialog: DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        val context = activity!!

        val dialogBuilder = MaterialAlertDialogBuilder(context)
            .setTitle(R.string.remind_me)
            .setNegativeButton(R.string.com_dormezo_dialog_option_cancel, null)

        // values() follows declaration order, and both the item labels and the click index i rely
        // on that same order.
        val options = RemindLaterOption.values()

        // The next slot is computed once, when the dialog is built. Its label names the Soon item,
        // and its time is only read later, on click.
        val (dueTime, nameResId) = RemindMeDialog.computeNextSlot()
        dialogBuilder.setItems(options.map {
            when (it) {
                RemindLaterOption.In10Minutes -> getString(R.string.com_dormezo_remind_me_later_chooser_dialog__option_10_minutes)
                RemindLaterOption.In30Minutes -> getString(R.string.com_dormezo_remind_me_later_chooser_dialog__option_30_minutes)
                RemindLaterOption.In1Hour -> getString(R.string.com_dormezo_remind_me_later_chooser_dialog__option_1_hour)
                RemindLaterOption.In2Hours -> getString(R.string.com_dormezo_remind_me_later_chooser_dialog__option_2_hours)
                RemindLaterOption.Soon -> getString(nameResId)
            }
        }.toTypedArray()) { _, i ->
            val remindMeOption = options[i]
            // The enum name is the tracked value, for example "In10Minutes", so renaming a
            // constant changes the analytics data.
            FireBaseAnalytics.trackMissedCallReminderRemindMeLaterTypeClick(remindMeOption.name)

            val dueTimeEpochMillis = when(remindMeOption) {
                // Each fixed option adds its duration to the current time; 10 minutes adds 600,000
                // ms.
                RemindLaterOption.In10Minutes -> Instant.now()
                    .plus(Duration.ofMinutes(10))
                    .toEpochMilli()

                RemindLaterOption.In30Minutes -> Instant.now()
                    .plus(Duration.ofMinutes(30))
                    .toEpochMilli()

                RemindLaterOption.In1Hour -> Instant.now()
                    .plus(Duration.ofHours(1))
                    .toEpochMilli()

                RemindLaterOption.In2Hours -> Instant.now()
                    .plus(Duration.ofHours(2))
                    .toEpochMilli()

                // The slot may have passed while the dialog was open. In that case the reminder
                // falls back to now plus one day, which is 86,400,000 ms later.
                RemindLaterOption.Soon -> if (dueTime > nowMillis()) {
                    dueTime
                } else {
                    Instant.now()
                        .plus(Duration.ofDays(1))
                        .toEpochMilli()
                }
            }

            // If the fragment has detached by the time of the click, nothing is scheduled and
            // nothing is finished.
            activity?.let {
                MissedCallReminderScheduler.scheduleAlarmOnUiThread(it.application, dueTimeEpochMillis)

                if (it is MissedCallReminderActivity) {
                    it.onReminderScheduled()
                }

                // The host activity is finished after scheduling, whatever its type.
                it.finish()
            }
        }

        return dialogBuilder.create()
    }

    /**
     * Declaration order sets the order of the dialog items, so reordering these constants changes
     * which label each position shows.
     */
    enum class RemindLaterOption {
        In10Minutes,
        In30Minutes,
        In1Hour,
        In2Hours,
        Soon
    }
}
