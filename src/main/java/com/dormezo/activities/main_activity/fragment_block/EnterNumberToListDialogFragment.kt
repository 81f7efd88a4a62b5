package com.dormezo.activities.main_activity.fragment_block

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.BackgroundExecutors
import unnamed.EnterNumberDialogBinding
import unnamed.PhoneHelper
import unnamed.ThreadUtils

/**
 * Lets the user type a phone number and adds it to the block list or the allow list, whichever
 * tab of BlockFragment was showing.
 */
@AndroidEntryPoint
@SuppressLint("UseRequireInsteadOfGet")
class EnterNumberToListDialogFragment : Hilt_EnterNumberToListDialogFragment() {
    companion object {
        private const val LIST_TYPE = "list_type"
        val TAG = EnterNumberToListDialogFragment::class.java.canonicalName!!

        fun showDialog(activity: AppCompatActivity, listType: AddToBlockListDialogFragment.ListType) {
            val fragment = EnterNumberToListDialogFragment()
            fragment.arguments = bundleOf(LIST_TYPE to listType.name)
            fragment.show(activity.supportFragmentManager, TAG)
        }
    }

    @Inject
    lateinit var analytics: Analytics

    /**
     * A missing argument falls back to the block list, as in AddToBlockListDialogFragment.
     */
    private val listType by lazy {
        arguments?.getString(LIST_TYPE)?.let { AddToBlockListDialogFragment.ListType.valueOf(it) }
            ?: AddToBlockListDialogFragment.ListType.Black
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = EnterNumberDialogBinding.inflate(layoutInflater)
        val title = when (listType) {
            AddToBlockListDialogFragment.ListType.Black -> R.string.fragment_block_list__title
            AddToBlockListDialogFragment.ListType.White -> R.string.fragment_white_list__title
        }
        return AlertDialog.Builder(activity!!, R.style.MainActivity_SpamDialog)
            .setTitle(title)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ -> onNumberEntered(binding.phoneEditText.text?.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun onNumberEntered(typedNumber: String?) {
        val context = App.instance
        // Only numbers that parse are added, the same check the recent-callers dialog makes; they are stored
        // normalized, the form in which every block-list and allow-list look-up compares them.
        val phoneNumber = PhoneHelper.getPhoneEx(typedNumber?.trim())?.normalizedPhoneNumber
        if (phoneNumber.isNullOrEmpty()) {
            Toast.makeText(context, R.string.invalid_phone_number, Toast.LENGTH_SHORT).show()
            return
        }

        analytics.track(EventToProvider.add_spammer_popup_click, mapOf("sub_screen_name" to "call_blocker", "action" to "phone_number"))

        val listType = listType
        BackgroundExecutors.executor.execute {
            when (listType) {
                AddToBlockListDialogFragment.ListType.White -> {
                    CallerIdDBManager.addToWhiteList(phoneNumber)
                }
                AddToBlockListDialogFragment.ListType.Black -> {
                    val alreadyBlocked = CallerIdDBManager.getAllSpamPhones().orEmpty().any { isSamePhoneNumber(it.phoneNumber, phoneNumber) }
                    if (alreadyBlocked) {
                        ThreadUtils.runOnMainThread {
                            Toast.makeText(context, R.string.fragment_block__dialog_add_from_rto_block_black_list__item_already_blocked_toast, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        CallerIdDBManager.addSpamPhone(SpamCallEntity(phoneNumber = phoneNumber))
                        ThreadUtils.runOnMainThread {
                            ReportSpamJobTask(phoneNumber, true, null).schedule(context)
                            Toast.makeText(context, R.string.fragment_block__dialog_add_from_rto_block_black_list__item_added_toast, Toast.LENGTH_SHORT).show()
                            BlockedContactEvent().dispatch()
                        }
                    }
                }
            }
        }
    }
}
