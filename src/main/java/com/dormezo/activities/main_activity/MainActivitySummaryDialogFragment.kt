/*
 * Shows the end-of-sync summary dialog. show() stores the number of updates and whether the launch
 * came from a notification. onCreateDialog uses these to choose between two variants. With
 * updates, and not launched from a notification, it shows the count and a View button that opens
 * UpdatedContactsActivity; otherwise it shows a no-new-updates text and an OK button. When the
 * dialog goes away, onDismiss tells MainActivity it closed, unless the activity is only changing
 * configuration or the fragment is detaching.
 */
package com.dormezo.activities.main_activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dormezo.activities.updated_contacts.UpdatedContactsActivity
import unnamed.BaseDialogFragment
import unnamed.DebugLogEvent
import unnamed.SummaryDialogBinding
import unnamed.ThemeUtils
import com.dormezo.syncmecore.utils.getOrCreateArguments
import unnamed.isFragmentDetaching
import unnamed.openActivity
import unnamed.setContentViewBinding
import zendesk.chat.R

@SuppressLint("UseRequireInsteadOfGet")
class MainActivitySummaryDialogFragment : BaseDialogFragment() {

    @SuppressLint("InflateParams", "UseRequireInsteadOfGet")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        // Missing arguments default to 0 updates and false, which leads to the no-updates variant.
        val numOfUpdates = arguments?.getInt(ARG_NUMBER_OF_UPDATES) ?: 0
        val isLaunchedFromNotification = arguments?.getBoolean(ARG_IS_LAUNCHED_FROM_NOTIFICATION, false) ?: false

        val context = activity!!

        val dialog = Dialog(
            context,
            ThemeUtils.getAttrResourceId(context, R.attr.alertDialogTheme)
        )
        // The window background is made transparent, so only the inflated layout's own background
        // is visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val binding = SummaryDialogBinding.inflate(context.layoutInflater)

        binding.closeButton.setOnClickListener { v: View? -> dismiss() }

        dialog.setContentViewBinding(binding)

        // Both conditions are needed; for example, 3 updates with isLaunchedFromNotification true
        // still shows the no-new-updates text and OK button.
        if (numOfUpdates > 0 && !isLaunchedFromNotification) {
            val debugLogEvent = DebugLogEvent.ON_ACTIVITY_CREATED
            binding.descriptionText.text = context.getString(
                com.dormezo.syncmeapp.R.string.activity_main__sync_summary_new_updates_dialog_desc2,
                numOfUpdates,
                getString(zendesk.support.R.string.app_name)
            )
            binding.actionButton.setText(com.dormezo.syncmeapp.R.string.dialog_option_view)
            // After opening UpdatedContactsActivity the dialog is dismissed, which in turn runs
            // onDismiss and its callback to MainActivity.
            binding.actionButton.setOnClickListener { v: View? ->
                openActivity(this, UpdatedContactsActivity::class.java)
                dismiss()
            }
        } else {
            val debugLogEvent = DebugLogEvent.ON_ACTIVITY_CREATED
            binding.descriptionText.setText(com.dormezo.syncmeapp.R.string.activity_main__sync_summary_no_new_updates_dialog_desc)
            binding.actionButton.setText(com.dormezo.syncmeapp.R.string.dialog_option_ok)
            binding.actionButton.setOnClickListener { v -> dismiss() }
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val mainActivity = activity as? MainActivity
        // The callback is skipped during a configuration change or while the fragment detaches, so
        // a rotation is not reported to MainActivity as the user closing the summary.
        if (mainActivity != null && !mainActivity.isChangingConfigurations && !isFragmentDetaching(this@MainActivitySummaryDialogFragment)) {
            mainActivity.onSummaryDialogClosed()
        }
    }

    companion object {
        val TAG: String = MainActivitySummaryDialogFragment::class.java.canonicalName

        private const val ARG_NUMBER_OF_UPDATES = "ARG_NUMBER_OF_UPDATES"
        private const val ARG_IS_LAUNCHED_FROM_NOTIFICATION = "ARG_IS_LAUNCHED_FROM_NOTIFICATION"

        /**
         * The expression body with also returns the newly shown fragment instance to the caller.
         */
        fun show(activity: AppCompatActivity, isLaunchedFromNotification: Boolean, numOfUpdates: Int) =
            MainActivitySummaryDialogFragment().also {
                it.getOrCreateArguments().apply {
                    putInt(ARG_NUMBER_OF_UPDATES, numOfUpdates)
                    putBoolean(ARG_IS_LAUNCHED_FROM_NOTIFICATION, isLaunchedFromNotification)
                }

                it.show(activity, TAG)
            }
    }
}
