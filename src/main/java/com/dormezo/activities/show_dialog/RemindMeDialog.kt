/*
 * Shows a "remind me later" chooser dialog and schedules, reschedules or cancels one reminder from
 * the user's choice. The companion holds the per-option actions: each stamps a remind time on the
 * DTO, shows a toast, records an option index in a shared AtomicReference and hands the DTO to
 * RemindMeAlarmReceiver. RemindMeViewModel resolves the reminder either from a DTO passed in the
 * arguments or by database id, and publishes Loading, Success or Error through LiveData.
 * onCreateDialog observes that LiveData, and on success showChooserOptions builds the option list
 * whose click handler runs one action, reports the chosen index to the host activity as its result
 * and dismisses. Dismissing the dialog can also finish the host activity.
 */
package com.dormezo.activities.show_dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.core.text.HtmlCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.db.DBProvider
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.remind_me_later.RemindMeAlarmReceiver
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getOrCreateArguments
import com.dormezo.utils.bundleOfIgnoreNulls
import com.dormezo.utils.getIntOrNull
import com.dormezo.utils.getLongOrNull
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.date_generator.DateNameFormattingUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import unnamed.AsyncTaskEx
import unnamed.BaseDialogFragment
import unnamed.BaseViewModel
import unnamed.DateUtils2
import unnamed.DispatcherProvider
import unnamed.RemindMeDialogBinding
import unnamed.ResourceState
import unnamed.setBuilderBinding
import unnamed.switchDisplayedView

class RemindMeDialog : BaseDialogFragment() {

    companion object {
        const val EXTRA_REMIND_ME_SELECTED_ITEM_INDEX = "EXTRA_REMIND_ME_SELECTED_ITEM_INDEX"
        const val EXTRA_REMIND_ME_DB_ID = "EXTRA_REMIND_ME_DB_ID"
        const val EXTRA_REMIND_ME = "EXTRA_REMIND_ME"

        /**
         * Non-null assertion holds because a named top-level class always has a canonical name.
         */
        val TAG: String = RemindMeDialog::class.java.canonicalName!!

        /**
         * Picks the fixed-clock option shown as the fifth entry and returns its epoch millis with
         * the label resource. For example, at 10:30 it returns today 16:00 with the afternoon
         * label, at 14:00 today 20:00 with the evening label, and at 17:00 tomorrow 09:00 with the
         * morning label.
         */
        fun computeNextSlot(): Pair<Long, Int> {
            val now = Calendar.getInstance()

            var committedDate = now.clone() as Calendar
            var committedStringResId = 0

            val tmpForComparison = now.clone() as Calendar
            // Both copies get the same adjustment, so the hour boundaries below are compared
            // against now with matching sub-hour fields, and the committed time carries the same
            // fields.
            DateUtils2.setCalendarFields(tmpForComparison, 0, 13, 12, 14)
            DateUtils2.setCalendarFields(committedDate, 0, 13, 12, 14)

            tmpForComparison.set(Calendar.HOUR_OF_DAY, 12)
            if (now.before(tmpForComparison)) {
                // Before 12:00 we should set to 16:00
                committedDate.set(Calendar.HOUR_OF_DAY, 16)
                committedStringResId = R.string.com_dormezo_remind_me_later_chooser_dialog__option_afternoon
            } else {
                tmpForComparison.set(Calendar.HOUR_OF_DAY, 16)
                if (now.before(tmpForComparison)) {
                    // From 12:00 to 16:00 we should set to 20:00
                    committedDate.set(Calendar.HOUR_OF_DAY, 20)
                    committedStringResId = R.string.com_dormezo_remind_me_later_chooser_dialog__option_evening
                } else {
                    // From 16:00 onward we should set to 9:00 on the following day
                    committedDate.add(Calendar.DATE, 1)
                    committedDate.set(Calendar.HOUR_OF_DAY, 9)
                    committedStringResId = R.string.com_dormezo_remind_me_later_chooser_dialog__option_morning
                }
            }

            return Pair(committedDate.timeInMillis, committedStringResId)
        }

        /**
         * Deletion runs in the background and is not awaited, so the dialog can dismiss before the
         * row is gone.
         */
        private fun cancelReminder(selectedItemIndex: AtomicReference<Int?>, remindMeLaterDTO: RemindMeLaterDTO) {
            AsyncTaskEx.execute {
                deleteReminderFromDb(remindMeLaterDTO)
            }
            // Clearing the index makes onItemClicked send RESULT_OK without the selected-index
            // extra.
            selectedItemIndex.set(null)
        }

        /**
         * commitTime comes from computeNextSlot, evaluated when the list was built, not at click
         * time.
         */
        private fun scheduleNextSlot(commitTime: Long, dialogFragment: RemindMeDialog, dto: RemindMeLaterDTO, selectedItemIndex: AtomicReference<Int?>) {
            FireBaseAnalytics.trackRemindMeEvent(FireBaseAnalytics.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_MORNING_OR_EVENING_OR_AFTERNOON)

            val remindTimeStr = DateNameFormattingUtils.formatTimeUsingDeviceSettings(
                App.getAppContext(),
                Date(commitTime)
            )
            Toast.makeText(App.getAppContext(), dialogFragment.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, remindTimeStr), Toast.LENGTH_LONG).show()

            dto.remindTime = commitTime
            // 4 matches this option's position in the list built by showChooserOptions, so
            // reopening the dialog with this index bolds the same row.
            selectedItemIndex.set(4)

            // requireActivity throws if the fragment is no longer attached; this runs from a click
            // while the dialog is shown.
            RemindMeAlarmReceiver.schedule(dialogFragment.requireActivity(), dto)
        }

        private fun scheduleOneHour(dialogFragment: RemindMeDialog, dto: RemindMeLaterDTO, selectedItemIndex: AtomicReference<Int?>) {
            FireBaseAnalytics.trackRemindMeEvent(FireBaseAnalytics.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_1_HOUR)

            // Offset from the click time, so a click at 09:15 yields 10:15.
            val commitTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
            val remindTimeStr = DateNameFormattingUtils.formatTimeUsingDeviceSettings(
                App.getAppContext(),
                Date(commitTime)
            )
            Toast.makeText(App.getAppContext(), dialogFragment.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, remindTimeStr), Toast.LENGTH_LONG).show()

            dto.remindTime = commitTime
            // Index 2 is the one-hour row's position in runnablesWithStrings.
            selectedItemIndex.set(2)

            RemindMeAlarmReceiver.schedule(dialogFragment.requireActivity(), dto)
        }

        private fun scheduleTwoHours(dialogFragment: RemindMeDialog, dto: RemindMeLaterDTO, selectedItemIndex: AtomicReference<Int?>) {
            FireBaseAnalytics.trackRemindMeEvent(FireBaseAnalytics.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_2_HOURS)

            val commitTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2)
            val remindTimeStr = DateNameFormattingUtils.formatTimeUsingDeviceSettings(
                App.getAppContext(),
                Date(commitTime)
            )
            Toast.makeText(App.getAppContext(), dialogFragment.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, remindTimeStr), Toast.LENGTH_LONG).show()

            dto.remindTime = commitTime
            // Index 3 is the two-hour row's position in runnablesWithStrings.
            selectedItemIndex.set(3)

            RemindMeAlarmReceiver.schedule(dialogFragment.requireActivity(), dto)
        }

        private fun scheduleThirtyMinutes(dialogFragment: RemindMeDialog, dto: RemindMeLaterDTO, selectedItemIndex: AtomicReference<Int?>) {
            FireBaseAnalytics.trackRemindMeEvent(FireBaseAnalytics.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_30_MINUTES)

            val remindTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)
            val remindTimeStr = DateNameFormattingUtils.formatTimeUsingDeviceSettings(
                App.getAppContext(),
                Date(remindTime)
            )
            Toast.makeText(App.getAppContext(), dialogFragment.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, remindTimeStr), Toast.LENGTH_LONG).show()

            dto.remindTime = remindTime
            // Index 1 is the thirty-minute row's position in runnablesWithStrings.
            selectedItemIndex.set(1)

            RemindMeAlarmReceiver.schedule(dialogFragment.requireActivity(), dto)
        }

        private fun scheduleTenMinutes(dialogFragment: RemindMeDialog, dto: RemindMeLaterDTO, selectedItemIndex: AtomicReference<Int?>) {
            FireBaseAnalytics.trackRemindMeEvent(FireBaseAnalytics.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_10_MINUTES)

            val remindTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10)
            val remindTimeStr = DateNameFormattingUtils.formatTimeUsingDeviceSettings(
                App.getAppContext(),
                Date(remindTime)
            )
            Toast.makeText(App.getAppContext(), dialogFragment.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, remindTimeStr), Toast.LENGTH_LONG).show()

            dto.remindTime = remindTime
            // Index 0 is the ten-minute row, the first entry in runnablesWithStrings.
            selectedItemIndex.set(0)

            RemindMeAlarmReceiver.schedule(dialogFragment.requireActivity(), dto)
        }

        /**
         * Blocking database call; only invoked from the AsyncTaskEx block in cancelReminder.
         */
        private fun deleteReminderFromDb(dto: RemindMeLaterDTO) {
            DBProvider.getInstance()
                .getRemindMeLaterDao()
                .deleteById(dto.id)
        }
    }

    /**
     * Kept by ViewModelProvider across configuration changes, so a recreated dialog reuses the
     * loaded state instead of querying again.
     */
    class RemindMeViewModel(application: Application) : BaseViewModel(application) {
        val liveData = MutableLiveData<ResourceState<RemindMeLaterDTO>>()

        /**
         * Without an id the passed DTO is published directly, or ErrorState if it is also null;
         * with an id the passed DTO is ignored and the row is read from the database.
         */
        @UiThread
        fun loadReminder(remindMeLaterDbId: Long?, remindMeLaterDTO: RemindMeLaterDTO?) {
            if (remindMeLaterDbId == null) {
                if (remindMeLaterDTO == null)
                    liveData.value = ResourceState.ErrorState()
                else
                    liveData.value = ResourceState.SuccessState(remindMeLaterDTO)
                return
            }

            // Loading is set synchronously so the observer shows the progress view before the
            // query returns.
            liveData.value = ResourceState.LoadingState()
            viewModelScope.launch {
                // The DAO call runs on the IO dispatcher and can be interrupted if viewModelScope
                // is cancelled; results use postValue because this is off the main thread.
                runInterruptible(DispatcherProvider.io()) {
                    val dto = DBProvider.getInstance()
                        .getRemindMeLaterDao()
                        .getById(remindMeLaterDbId)

                    if (dto == null)
                        // A missing row yields ErrorState, which the observer turns into a
                        // dismiss.
                        liveData.postValue(ResourceState.ErrorState())
                    else
                        liveData.postValue(ResourceState.SuccessState(dto))
                }
            }
        }
    }

    /**
     * Null values reach bundleOfIgnoreNulls, and the reading side uses getIntOrNull and
     * getLongOrNull, so an absent or null argument reads back as null.
     */
    fun withArguments(remindMeLaterDbId: Long?, selectedItemIndex: Int?, remindMeLaterDTO: RemindMeLaterDTO?): RemindMeDialog {
        arguments = bundleOfIgnoreNulls(
            EXTRA_REMIND_ME_DB_ID to remindMeLaterDbId,
            EXTRA_REMIND_ME to remindMeLaterDTO,
            EXTRA_REMIND_ME_SELECTED_ITEM_INDEX to selectedItemIndex
        )
        return this
    }

    /**
     * The cancel button has no listener, so it only closes the dialog, which then goes through
     * onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = MaterialAlertDialogBuilder(requireActivity())
        dialogBuilder.setTitle(R.string.remind_me)
        dialogBuilder.setNegativeButton(R.string.com_dormezo_dialog_option_cancel, null)

        val binding = RemindMeDialogBinding.inflate(layoutInflater)
        dialogBuilder.setBuilderBinding(binding)
        val viewModel = ViewModelProvider(this).get(RemindMeViewModel::class.java)

        val intentArgs = getOrCreateArguments()
        // Read on every creation because the bold highlight and the initial shared index come from
        // this argument, not from the ViewModel.
        val selectedItemIndex = intentArgs.getIntOrNull(EXTRA_REMIND_ME_SELECTED_ITEM_INDEX)

        // A non-null value means the ViewModel already holds a state from before a recreation, so
        // loading is skipped.
        if (viewModel.liveData.value == null) {
            val remindMeLaterDbId = intentArgs.getLongOrNull(EXTRA_REMIND_ME_DB_ID)
            val remindMeLaterDTO = runCatching {
                // The typed getParcelable overload is taken only above TIRAMISU; older levels and
                // TIRAMISU itself use the untyped call with a safe cast.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU)
                    intentArgs.getParcelable(EXTRA_REMIND_ME, RemindMeLaterDTO::class.java)
                else
                    @Suppress("Deprecation")
                    intentArgs.getParcelable(EXTRA_REMIND_ME) as? RemindMeLaterDTO
            }.getOrNull()

            viewModel.loadReminder(remindMeLaterDbId, remindMeLaterDTO)
        }

        // Observing with the fragment as owner ties delivery to the fragment lifecycle, so a
        // cached state is redelivered after recreation.
        viewModel.liveData.observe(this) { state ->
            when (state) {
                is ResourceState.ErrorState -> {
                    dismissAllowingStateLoss()
                }

                is ResourceState.LoadingState, null -> {
                    // A null value is treated like loading and shows the progress bar.
                    binding.viewSwitcher.switchDisplayedView(binding.progressBar)
                }

                is ResourceState.SuccessState -> {
                    binding.viewSwitcher.switchDisplayedView(binding.contentLayout)
                    // The adapter is rebuilt on each success delivery, including after recreation.
                    showChooserOptions(state.data, selectedItemIndex, binding)
                }
            }
        }

        return dialogBuilder.create()
    }

    /**
     * The order of entries fixes the index each schedule method records: 0 ten minutes, 1 thirty
     * minutes, 2 one hour, 3 two hours, 4 next slot, and 5 cancel when present.
     */
    @UiThread
    fun showChooserOptions(remindMeLaterDTO: RemindMeLaterDTO, selectedItemIndex: Int?, binding: RemindMeDialogBinding) {
        // Shared by every row action and the click handler; an action writes it and onItemClicked
        // reads it right after.
        val selectedItemIndexRef = AtomicReference<Int?>(selectedItemIndex)

        val runnablesWithStrings = arrayListOf<Pair<Int, Runnable>>()
        runnablesWithStrings += Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_10_minutes, Runnable {
            Companion.scheduleTenMinutes(this, remindMeLaterDTO, selectedItemIndexRef)
        })
        runnablesWithStrings += Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_30_minutes, Runnable {
            Companion.scheduleThirtyMinutes(this, remindMeLaterDTO, selectedItemIndexRef)
        })
        runnablesWithStrings += Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_1_hour, Runnable {
            Companion.scheduleOneHour(this, remindMeLaterDTO, selectedItemIndexRef)
        })
        runnablesWithStrings += Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_2_hours, Runnable {
            Companion.scheduleTwoHours(this, remindMeLaterDTO, selectedItemIndexRef)
        })

        // Computed once per list build, so both the label and the time reflect the moment the
        // dialog was populated.
        val nextSlotPair = computeNextSlot()
        val nextSlot = nextSlotPair.first
        val nextSlotAsString = nextSlotPair.second
        runnablesWithStrings += Pair(nextSlotAsString, Runnable {
            Companion.scheduleNextSlot(nextSlot, this, remindMeLaterDTO, selectedItemIndexRef)
        })

        // Cancel is offered only for a reminder that already has a remind time.
        if (remindMeLaterDTO.remindTime != null)
            runnablesWithStrings += Pair(R.string.cancel_reminder, Runnable {
                Companion.cancelReminder(selectedItemIndexRef, remindMeLaterDTO)
            })

        // Labels are resolved once; the row whose position equals the incoming selected index is
        // wrapped in bold HTML, e.g. index 4 bolds the next-slot row.
        val strings: Array<CharSequence> = Array(runnablesWithStrings.size) {
            var string: CharSequence = getString(runnablesWithStrings[it].first)
            if (selectedItemIndex != null && selectedItemIndex == it)
                string = HtmlCompat.fromHtml("<b>$string</b>", 0)
            string
        }

        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false)
                val vh = ChooserViewHolder(item)
                // The listener is attached once per holder and resolves the row from its position
                // at click time.
                vh.itemView.setOnClickListener { onItemClicked(vh, runnablesWithStrings, selectedItemIndexRef, this@RemindMeDialog, it) }
                return vh
            }

            override fun getItemCount(): Int {
                return strings.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tv = holder.itemView.findViewById<TextView>(android.R.id.text1)
                tv.text = strings[position]
            }

            private fun onItemClicked(
                viewHolder: ChooserViewHolder,
                runnablesWithStrings: ArrayList<Pair<Int, Runnable>>,
                selectedItemIndex: AtomicReference<Int?>,
                dialogFragment: RemindMeDialog,
                view: View
            ) {
                // layoutPosition maps the click back to runnablesWithStrings, valid because the
                // list never changes after the adapter is set.
                val clickPosition = viewHolder.layoutPosition
                runnablesWithStrings[clickPosition].second.run()

                // Reads the index the action just wrote; cancel leaves it null, so the result
                // carries no extra.
                val selectedItemIndex = selectedItemIndex.get()
                if (selectedItemIndex != null) dialogFragment.activity?.setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(EXTRA_REMIND_ME_SELECTED_ITEM_INDEX, selectedItemIndex)
                ) else dialogFragment.activity?.setResult(Activity.RESULT_OK)

                // State loss is allowed because the dialog is dismissed from a click that can
                // arrive after state has been saved.
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host activity closes together with the dialog when isDismissed is true.
        if (isDismissed) {
            activity?.finish()
        }
    }
}
