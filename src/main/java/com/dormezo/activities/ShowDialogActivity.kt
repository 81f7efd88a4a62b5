/*
 * Shows one of four dialogs picked by an intent extra and ends the activity once that dialog is
 * acted on or dismissed. onCreateWithAllPermissionsGiven reads the dialog type, first as an int id
 * and then as the serialized enum, and calls the matching show method; an unknown or missing type
 * finishes the activity at once. The reminder chooser pairs each label with an action. The chosen
 * action writes a new remind time into the DTO, schedules the alarm and stores its own list index
 * in a shared AtomicReference, which becomes the activity result. The help-desk fragment first
 * loads a stored email through a loader and shows its input form only when no valid one is found.
 */
package com.dormezo.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import android.widget.ViewAnimator
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.dormezo.db.DBProvider
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.general.enums.NotificationType
import com.dormezo.dialogs.Dialogs
import com.dormezo.invitations.EmailManager
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.notifications.SystemNotificationHelper
import com.dormezo.remind_me_later.RemindMeAlarmReceiver
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.AnalyticsService
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.data.validator.validator.EmailValidator
import com.dormezo.utils.date_generator.DateNameFormattingUtils
import com.dormezo.utils.tryStartActivity
import com.dormezo.utils.DateHelper
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import unnamed.ActivityUtils
import unnamed.AsyncLoaderBase
import unnamed.BackgroundExecutors
import unnamed.BaseDialogFragment
import unnamed.DialogListener
import unnamed.HelpDeskManager
import unnamed.LoaderCallbacks
import unnamed.PrefsStore
import unnamed.SimpleTextWatcher
import unnamed.showKeyboard
import unnamed.switchDisplayedChildById

class ShowDialogActivity : TrackableBaseActionBarActivity() {

    /**
     * Each id is the int that callers may put in EXTRA_DIALOG_TYPE; fromId maps it back to the
     * constant.
     */
    enum class DialogType(val id: Int) {
        UNBLOCK_CALLER(0),
        REMIND_ME_LATER_CHOOSER(1),
        WHITE_LIST_FROM_BATTERY_OPTIMIZATION(2),
        HELP_DESK_EMAIL_REGISTRATION(3);

        companion object {
            /**
             * Linear scan over the constants; returns null for -1 or for any id not listed, which
             * sends onCreate on to the serializable fallback.
             */
            fun fromId(id: Int): DialogType? {
                for (dialogType in DialogType.values()) {
                    if (id == dialogType.id) {
                        return dialogType
                    }
                }
                return null
            }
        }
    }

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)


        val intent: Intent = getIntent()
        // Callers may send either the int id or the enum itself under the same key. A missing int
        // gives -1 and so null, and then getSerializableExtra is tried. If both yield null, the
        // else branch finishes the activity.
        val type: DialogType? = try {
            val dialogId = intent.getIntExtra("EXTRA_DIALOG_TYPE", -1)
            DialogType.fromId(dialogId)
        } catch (e: Exception) {
            null
        } ?:
        intent.getSerializableExtra("EXTRA_DIALOG_TYPE") as DialogType?

        when (type) {
            DialogType.UNBLOCK_CALLER -> showUnblockCallerDialog(intent.getStringExtra("EXTRA_PHONE_NUMBER"))
            // The selected-index extra is passed only when present, so null means no option is
            // shown in bold.
            DialogType.REMIND_ME_LATER_CHOOSER -> showRemindMeLaterChooser(intent.getParcelableExtra("EXTRA_REMIND_ME"), if (intent.hasExtra("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX")) intent.getIntExtra("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX", 0) else null)
            DialogType.WHITE_LIST_FROM_BATTERY_OPTIMIZATION -> showBatteryOptimizationDialog()
            DialogType.HELP_DESK_EMAIL_REGISTRATION -> {
                // Shown only on first creation, because after a configuration change the fragment
                // manager restores the existing dialog fragment and showing it again would stack a
                // second copy.
                if(savedInstanceState == null) {
                    showHelpDeskEmailDialog()
                }
            }
            else -> finish()
        }
    }

    private fun showHelpDeskEmailDialog() {
        HelpDeskEmailDialog().show(this@ShowDialogActivity, HelpDeskEmailDialog.TAG)
    }

    /**
     * List order is fixed: 0 to 3 are the offsets of 10, 30, 60 and 120 minutes, 4 is the
     * time-of-day option and 5 is cancel, which appears only when a reminder is already set. The
     * indices each action writes, and the bolded incoming index, must follow this order.
     */
    @UiThread
    private fun showRemindMeLaterChooser(remindMeLaterDTO: RemindMeLaterDTO?, selectedItemIndex: Int?) {
        if (remindMeLaterDTO == null) {
            finish()
            return
        }

        //prepare remind me selection items
        val newlySelectedItemIndex = AtomicReference(selectedItemIndex)
        val nameToRunnableList: ArrayList<Pair<Int, Runnable>> = ArrayList()

        //10 minutes
        nameToRunnableList.add(Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_10_minutes, Runnable { remindIn10Minutes(this@ShowDialogActivity, remindMeLaterDTO, newlySelectedItemIndex) }))

        //30 minutes
        nameToRunnableList.add(Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_30_minutes, Runnable { remindIn30Minutes(this@ShowDialogActivity, remindMeLaterDTO, newlySelectedItemIndex) }))

        //1 hour
        nameToRunnableList.add(Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_1_hour, Runnable { remindIn1Hour(this@ShowDialogActivity, remindMeLaterDTO, newlySelectedItemIndex) }))

        //2 hours
        nameToRunnableList.add(Pair(R.string.com_dormezo_remind_me_later_chooser_dialog__option_2_hours, Runnable { remindIn2Hours(this@ShowDialogActivity, remindMeLaterDTO, newlySelectedItemIndex) }))

        // Three copies of the same instant. The current time is compared against afterNoonCalendar
        // at 12 and then at 16. timeOfDayCalendar receives the target hour for the fourth option.
        val nowCalendarForTimeOfDay: Calendar = Calendar.getInstance()
        val afterNoonCalendar: Calendar = nowCalendarForTimeOfDay.clone() as Calendar
        val timeOfDayCalendar: Calendar = nowCalendarForTimeOfDay.clone() as Calendar
        //reset seconds, minutes and milliseconds
        DateHelper.setFields(afterNoonCalendar, 0, Calendar.SECOND, Calendar.MINUTE, Calendar.MILLISECOND)
        DateHelper.setFields(timeOfDayCalendar, 0, Calendar.SECOND, Calendar.MINUTE, Calendar.MILLISECOND)
        val timeOfDayTitle: Int
        when {
            // afterNoonCalendar is mutated in place by apply. The second branch sets the same
            // object's hour to 16, so the checks must stay in this order. Example: at 10:25 the
            // first check passes and the hour becomes 16 today (afternoon); at 13:40 the second
            // check passes and the hour becomes 20 (evening); at 17:05 both fail and the target is
            // 9 on the next day (morning).
            nowCalendarForTimeOfDay.before(afterNoonCalendar.apply { set(Calendar.HOUR_OF_DAY, 12) }) -> {
                //before noon: remind in the afternoon
                timeOfDayCalendar.set(Calendar.HOUR_OF_DAY, 16)
                timeOfDayTitle = R.string.com_dormezo_remind_me_later_chooser_dialog__option_afternoon
            }
            nowCalendarForTimeOfDay.before(afterNoonCalendar.apply { set(Calendar.HOUR_OF_DAY, 16) }) -> {
                //before 16:00: remind in the evening
                timeOfDayCalendar.set(Calendar.HOUR_OF_DAY, 20)
                timeOfDayTitle = R.string.com_dormezo_remind_me_later_chooser_dialog__option_evening
            }
            else -> {
                //otherwise set for morning of the next day
                timeOfDayCalendar.add(Calendar.DAY_OF_MONTH, 1)
                timeOfDayCalendar.set(Calendar.HOUR_OF_DAY, 9)
                timeOfDayTitle = R.string.com_dormezo_remind_me_later_chooser_dialog__option_morning
            }
        }
        // The calendar is computed once, when the dialog is built, and captured by the action
        // rather than recomputed when the option is clicked.
        nameToRunnableList.add(Pair(timeOfDayTitle, Runnable { remindAtTimeOfDay(timeOfDayCalendar, this@ShowDialogActivity, remindMeLaterDTO, newlySelectedItemIndex) }))

        //cancel option
        if (remindMeLaterDTO.remindTime != null) {
            nameToRunnableList.add(Pair(R.string.cancel_reminder, Runnable { cancelReminder(newlySelectedItemIndex, remindMeLaterDTO) }))
        }

        // Labels are resolved from string resources. The item whose position equals the incoming
        // selectedItemIndex is wrapped in bold HTML so the current choice stands out.
        val items: Array<CharSequence> = Array(nameToRunnableList.size) { index ->
            val name = getString(nameToRunnableList[index].first)
            if (selectedItemIndex == null || index != selectedItemIndex)
                name
            else {
                HtmlCompat.fromHtml("<b>$name</b>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        // A click runs onRemindOptionSelected. The negative button has no handler and simply
        // dismisses. Every dismissal, including back or touching outside, reaches
        // finishOnRemindDismiss, so the activity never outlives this dialog.
        AlertDialog.Builder(this)
                .setTitle(R.string.remind_me)
                .setItems(items, { dialog, which -> onRemindOptionSelected(nameToRunnableList, newlySelectedItemIndex, this@ShowDialogActivity, dialog, which) })
                .setNegativeButton(R.string.com_dormezo_dialog_option_cancel, null)
                .setOnDismissListener { finishOnRemindDismiss(this@ShowDialogActivity, it) }
                .show()
    }

    /**
     * Target is now plus 600,000 ms. The remind time is written into the DTO before
     * RemindMeAlarmReceiver.schedule, so the alarm uses the new value. The toast uses the
     * application context, so it is not tied to this short-lived activity. The index set is 0.
     */
    private fun remindIn10Minutes(activity: ShowDialogActivity, dto: RemindMeLaterDTO, newlySelectedItemIndex: AtomicReference<Int?>) {
        AnalyticsService.trackRemindMeEvent(AnalyticsService.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_10_MINUTES)
        val tenMinutesLater = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10)
        val context = App.getInstance()
        val formattedTime = DateNameFormattingUtils.formatTimeUsingDeviceSettings(context, Date(tenMinutesLater))
        Toast.makeText(context, activity.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, formattedTime), Toast.LENGTH_LONG).show()
        dto.remindTime = tenMinutesLater
        newlySelectedItemIndex.set(0)
        RemindMeAlarmReceiver.schedule(activity, dto)
    }

    /**
     * Same flow as remindIn10Minutes with an offset of 1,800,000 ms and index 1.
     */
    private fun remindIn30Minutes(activity: ShowDialogActivity, dto: RemindMeLaterDTO, newlySelectedItemIndex: AtomicReference<Int?>) {
        AnalyticsService.trackRemindMeEvent(AnalyticsService.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_30_MINUTES)
        val thirtyMinutesLater = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)
        val context = App.getInstance()
        val formattedTime = DateNameFormattingUtils.formatTimeUsingDeviceSettings(context, Date(thirtyMinutesLater))
        Toast.makeText(context, activity.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, formattedTime), Toast.LENGTH_LONG).show()
        dto.remindTime = thirtyMinutesLater
        newlySelectedItemIndex.set(1)
        RemindMeAlarmReceiver.schedule(activity, dto)
    }

    /**
     * Same flow with an offset of 3,600,000 ms and index 2.
     */
    private fun remindIn1Hour(activity: ShowDialogActivity, dto: RemindMeLaterDTO, newlySelectedItemIndex: AtomicReference<Int?>) {
        AnalyticsService.trackRemindMeEvent(AnalyticsService.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_1_HOUR)
        val oneHourLater = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
        val context = App.getInstance()
        val formattedTime = DateNameFormattingUtils.formatTimeUsingDeviceSettings(context, Date(oneHourLater))
        Toast.makeText(context, activity.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, formattedTime), Toast.LENGTH_LONG).show()
        dto.remindTime = oneHourLater
        newlySelectedItemIndex.set(2)
        RemindMeAlarmReceiver.schedule(activity, dto)
    }

    /**
     * Same flow with an offset of 7,200,000 ms and index 3.
     */
    private fun remindIn2Hours(activity: ShowDialogActivity, dto: RemindMeLaterDTO, newlySelectedItemIndex: AtomicReference<Int?>) {
        AnalyticsService.trackRemindMeEvent(AnalyticsService.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_2_HOURS)
        val twoHoursLater = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2)
        val context = App.getInstance()
        val formattedTime = DateNameFormattingUtils.formatTimeUsingDeviceSettings(context, Date(twoHoursLater))
        Toast.makeText(context, activity.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, formattedTime), Toast.LENGTH_LONG).show()
        dto.remindTime = twoHoursLater
        newlySelectedItemIndex.set(3)
        RemindMeAlarmReceiver.schedule(activity, dto)
    }

    /**
     * Uses the absolute time chosen when the dialog was built (afternoon, evening or next morning)
     * instead of an offset, and sets index 4.
     */
    private fun remindAtTimeOfDay(timeToSet: Calendar, activity: ShowDialogActivity, dto: RemindMeLaterDTO, newlySelectedItemIndex: AtomicReference<Int?>) {
        AnalyticsService.trackRemindMeEvent(AnalyticsService.AnalyticsRemindMeEvent.REMIND_ME_DIALOG__OPTION_CHOSEN_MORNING_OR_EVENING_OR_AFTERNOON)
        val context = App.getInstance()
        val formattedTime = DateNameFormattingUtils.formatTimeUsingDeviceSettings(context, Date(timeToSet.timeInMillis))
        Toast.makeText(context, activity.getString(R.string.com_dormezo_missed_call_activity__remind_me_later_action_with_last_reminder, formattedTime), Toast.LENGTH_LONG).show()
        dto.remindTime = timeToSet.timeInMillis
        newlySelectedItemIndex.set(4)
        RemindMeAlarmReceiver.schedule(activity, dto)
    }

    /**
     * The database delete runs on the background executor so it stays off the UI thread. Setting
     * null makes onRemindOptionSelected return a result with no index extra. The DTO's remindTime
     * is left unchanged here.
     */
    private fun cancelReminder(newlySelectedItemIndex: AtomicReference<Int?>, dto: RemindMeLaterDTO) {
        BackgroundExecutors.executor.execute {
            deleteReminderFromDb(dto)
        }
        newlySelectedItemIndex.set(null)
    }

    /**
     * Deletes the stored reminder row by the DTO's id through the RemindMeLater DAO.
     */
    private fun deleteReminderFromDb(dto: RemindMeLaterDTO) = DBProvider.getInstance().getRemindMeLaterDao().deleteById(dto.id)

    /**
     * The order matters: the action runs first so the AtomicReference holds the new index, then
     * the result is built from it, and setResult comes before finish so the caller receives it.
     * Example: picking "1 hour" returns RESULT_OK with index 2; picking cancel returns RESULT_OK
     * with no extra.
     */
    private fun onRemindOptionSelected(nameToRunnableList: ArrayList<Pair<Int, Runnable>>, newlySelectedItemIndex: AtomicReference<Int?>, activity: ShowDialogActivity, dialog: DialogInterface, which: Int) {
        val selectedEntry = nameToRunnableList[which]
        selectedEntry.second.run()
        dialog.dismiss()
        val newItemIndex = newlySelectedItemIndex.get()
        if (newItemIndex != null) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX", newItemIndex))
        } else {
            activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
    }

    /**
     * Reached on any dismissal, after a selection or on cancel, back or outside touch; it only
     * finishes the activity.
     */
    private fun finishOnRemindDismiss(activity: ShowDialogActivity, di: DialogInterface) {
        activity.finish()
    }

    /**
     * On the positive button, the blocked-spam notification is cleared, the number is removed from
     * the spam store on its own thread, and ReportSpamJobTask is scheduled with false. A null
     * phone still reaches the thread, whose removal then throws and is logged there. Dismissal by
     * any path finishes the activity.
     */
    private fun showUnblockCallerDialog(phone: String?) {
        val dialog = Dialogs.createUnblockDialog(this@ShowDialogActivity, object : DialogListener() {
            override fun onPositivePressed(di: DialogInterface) {
                SystemNotificationHelper.clearNotification(this@ShowDialogActivity, NotificationType.BLOCKED_SPAM_CALL.id)
                UnblockSpamThread(phone).start()
                ReportSpamJobTask(phone, false, null).schedule(App.getInstance())
            }
        })
        dialog.setOnDismissListener { di -> finishOnUnblockDismiss(this@ShowDialogActivity, di) }
        dialog.show()
    }

    /**
     * Finishes the activity whenever the unblock dialog is dismissed.
     */
    private fun finishOnUnblockDismiss(activity: ShowDialogActivity, di: DialogInterface) {
        activity.finish()
    }

    /**
     * The message embeds the app name. The dialog has only an OK button. The activity finishes
     * either through OK, in openSettingsFromBatteryDialog, or through cancel by back or outside
     * touch; no dismiss listener is set.
     */
    private fun showBatteryOptimizationDialog() {
        val builder = AlertDialog.Builder(this@ShowDialogActivity)
        val appName = getString(com.zendesk.sdk.R.string.app_name)
        builder.setTitle(getString(R.string.white_list_battery_optimization_dialog__title))
        builder.setMessage(getString(R.string.white_list_battery_optimization_dialog__desc, appName))
        builder.setPositiveButton(R.string.dialog_option_ok) { dialogInterface, which ->
            openSettingsFromBatteryDialog(this@ShowDialogActivity, dialogInterface, which)
        }
        builder.setOnCancelListener { finish() }

        builder.show()
    }

    /**
     * Opens the general system settings screen through tryStartActivity, then finishes whether or
     * not a screen was started.
     */
    private fun openSettingsFromBatteryDialog(activity: ShowDialogActivity, dialogInterface: DialogInterface, i:Int) {
        activity.tryStartActivity(Intent(Settings.ACTION_SETTINGS))
        activity.finish()
    }

    /**
     * Dialog fragment that registers a help-desk identity email and then opens the help-desk
     * screen requested by the host activity's intent.
     */
    class HelpDeskEmailDialog : BaseDialogFragment() {
        /**
         * Cached in the show listener. They are null until the dialog is first shown, so the later
         * !! uses rely on that listener having run.
         */
        private var positiveButton : Button? = null
        private var negativeButton : Button? = null

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Sets the identity, then reads EXTRA_HELP_DESK_TARGET from the host intent, defaulting to
         * the main knowledge base id. An id that HelpDeskScreen.fromId does not know opens
         * nothing.
         */
        private fun registerEmail(email: String) {
            val activity = getActivity()!!
            HelpDeskManager.setUserIdentity(activity, email)
            val intent = activity.intent
            val target = HelpDeskManager.HelpDeskScreen.fromId(intent.getIntExtra("EXTRA_HELP_DESK_TARGET", HelpDeskManager.HelpDeskScreen.MAIN_KNOWLEDGE_BASE.id))
            if (target != null) {
                HelpDeskManager.showHelpDesk(activity, target)
            }
        }

        /**
         * The layout is inflated with a null parent because an AlertDialog view has no parent at
         * inflation time.
         */
        @SuppressLint("InflateParams")
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val activity = getActivity()!!
            val builder = AlertDialog.Builder(activity)
            val contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_helpdesk_email_registraion, null, false)
            builder.setView(contentView)
            val animator : ViewAnimator = contentView.findViewById(R.id.dialog_helpdesk_email_registraion__switcherLayout)
            // The dialog starts on the loading child; the content child with the email field is
            // revealed only when the loader finds no usable email.
            animator.switchDisplayedChildById(R.id.loading_layout)
            val emailEditText : EditText = contentView.findViewById(R.id.dialog_helpdesk_email_registraion__emailEditText)
            // The positive button saves the typed email to PrefsStore before registering it. It
            // can only be clicked once the validator accepts the text, and AlertDialog dismisses
            // the dialog after the click.
            builder.setPositiveButton(R.string.dialog_option_ok) { _, _ ->
                                                                    val email = emailEditText.text.toString()
                                                                    PrefsStore.userEmail = email
                                                                    registerEmail(email)
                                                                 }
            builder.setNegativeButton(R.string.dialog_option_cancel, null)
            val dialog = builder.create()
            // Buttons are hidden while loading. The positive button is enabled only for non-empty
            // text that passes EmailValidator, checked once now and again after every edit by the
            // watcher.
            dialog.setOnShowListener {
                positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                positiveButton!!.visibility = View.INVISIBLE
                negativeButton!!.visibility = View.INVISIBLE

                val emailValidator = EmailValidator(requireActivity())
                val currentText = emailEditText.text
                positiveButton!!.isEnabled = !currentText.isNullOrEmpty() && emailValidator.isValid(currentText.toString())
                emailEditText.addTextChangedListener(object: SimpleTextWatcher() {
                    override fun afterTextChanged(editable: Editable) {
                        super.afterTextChanged(editable)
                        val text = editable.toString()
                        positiveButton!!.isEnabled =  !text.isNullOrEmpty() && emailValidator.isValid(text)
                    }
                })

                // Uses the activity's LoaderManager with the shared loaderId. If a loader with
                // that id already exists, initLoader reuses it instead of creating a new
                // EmailLoader.
                LoaderManager.getInstance(getActivity()!!).initLoader(loaderId, null, object :
                    LoaderCallbacks<String>() {
                    override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<String> {
                        return EmailLoader(getActivity()!!)
                    }

                    // A non-empty, valid stored email is registered straight away and the dialog
                    // closes without input. Otherwise the form, both buttons and the keyboard are
                    // shown.
                    override fun onLoadFinished(genericLoader: Loader<String>, email: String?) {
                        super.onLoadFinished(genericLoader, email)
                        if (!email.isNullOrEmpty() && emailValidator.isValid(email)) {
                            registerEmail(email)
                            dialog.dismiss()
                        } else {
                            animator.switchDisplayedChildById(R.id.content_layout)
                            positiveButton!!.visibility = View.VISIBLE
                            negativeButton!!.visibility = View.VISIBLE
                            emailEditText.showKeyboard()
                        }
                    }
                })
            }
            // Finishes the host on dismissal unless it is already finishing or destroyed, or is
            // only being recreated for a configuration change. Otherwise a rotation would end the
            // activity that the restored fragment belongs to.
            setDialogListener(object : DialogListener() {
                override fun onDismiss(dialog: DialogInterface) {
                    super.onDismiss(dialog)
                    val activity = this@HelpDeskEmailDialog.activity ?: return
                    if (!ActivityUtils.isFinishingOrDestroyed(activity) && !activity.isChangingConfigurations) {
                        activity.finish()
                    }
                }
            })
            return dialog
        }

        companion object {
            /**
             * Fragment tag used when showing the dialog, taken from the class's canonical name.
             */
            val TAG : String = HelpDeskEmailDialog::class.java.canonicalName!!
        }

    }

    /**
     * Looks up the user's email off the main thread and normalizes an empty result to null, so
     * onLoadFinished treats empty and missing alike.
     */
    private class EmailLoader(context: Context) : AsyncLoaderBase<String>(context) {
        override fun loadInBackground(): String? {
            return EmailManager.getUserEmail(context).let { if(it.isNullOrEmpty()) null else it }
        }
    }

    companion object {
        /**
         * Obtained once, when the companion is first initialized, so every dialog instance in the
         * process uses the same loader id.
         */
        private val loaderId: Int = AsyncLoaderBase.getNewUniqueLoaderId()
    }

}
