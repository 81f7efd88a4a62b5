/*
 * Reads a remind-me-later record by its database id, dials its phone number and closes, finishing
 * the host activity. A view model holds the load state in LiveData. A missing id becomes an error
 * at once; otherwise the state moves to loading and the record is queried on the IO dispatcher,
 * which posts success or error. The fragment starts the load only when the LiveData has no value
 * yet. It observes the state, dialing and dismissing on success and just dismissing on error.
 */
package com.dormezo.activities.show_dialog

import android.app.Application
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.db.DBProvider
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.bundleOfIgnoreNulls
import com.dormezo.utils.getLongOrNull
import kotlinx.coroutines.launch
import unnamed.BaseDialogFragment
import unnamed.BaseViewModel
import unnamed.ResourceState
import unnamed.Unreachable
import com.dormezo.syncmecore.utils.ensureArguments
import unnamed.PhoneHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

class RemindMeLaterDialogFragment : BaseDialogFragment() {

    class RemindMeLaterViewModel(application: Application) : BaseViewModel(application) {
        val liveData = MutableLiveData<ResourceState<RemindMeLaterDTO>>()

        @UiThread
        fun loadRemindMeLater(remindMeLaterDbId: Long?) {
            // Runs on the IO dispatcher, so results go through postValue instead of assigning
            // value.
            fun queryRemindMeLater(remindMeLaterDbId: Long) {
                val remindMeLaterDTO: RemindMeLaterDTO? =
                    DBProvider.getInstance()
                        .getRemindMeLaterDao()
                        .getById(remindMeLaterDbId)

                if (remindMeLaterDTO != null) {
                    liveData.postValue(
                        ResourceState.SuccessState(
                            remindMeLaterDTO
                        )
                    )
                } else {
                    liveData.postValue(
                        ResourceState.ErrorState<RemindMeLaterDTO>()
                    )
                }
            }

            // With no id, the error is set synchronously and the observer dismisses the dialog
            // straight away.
            if (remindMeLaterDbId == null) {
                liveData.value = ResourceState.ErrorState()
                return
            }

            // Set before the coroutine starts, so a recreated fragment finds a non-null value and
            // does not start a second query.
            liveData.value = ResourceState.LoadingState()

            viewModelScope.launch {
                // runInterruptible lets cancelling viewModelScope interrupt the blocking database
                // call.
                runInterruptible(Dispatchers.IO) {
                    queryRemindMeLater(
                        remindMeLaterDbId
                    )
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title stays "loading" because the dialog closes as soon as a result arrives.
        val builder = MaterialAlertDialogBuilder(activity!!).apply {
            setTitle(R.string.loading)
            setView(R.layout.dialog_remind_me_phone_call)
        }

        val viewModel = ViewModelProvider(this).get<RemindMeLaterViewModel>(
            RemindMeLaterViewModel::class.java
        )

        val arguments = ensureArguments()
        // The view model outlives the fragment's recreation, so a non-null value means a load is
        // running or has already finished.
        if (viewModel.liveData.value == null) {
            val remindMeLaterId = arguments.getLongOrNull("EXTRA_REMIND_ME_DB_ID")
            viewModel.loadRemindMeLater(remindMeLaterId)
        }

        viewModel.liveData.observe(this) { state ->
            when (state) {
                null, is ResourceState.LoadingState -> {
                    //nothing to do
                }

                is ResourceState.SuccessState -> {
                    // The dialog is dismissed even when dialPhone returns early without dialing.
                    dialPhone(state.data)
                    dismissAllowingStateLoss()
                }

                is ResourceState.ErrorState -> {
                    dismissAllowingStateLoss()
                }

                else -> Unreachable.fail()
            }
        }

        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The host activity finishes only when isDismissed is true.
        if (isDismissed) {
            activity?.finish()
        }
    }

    @UiThread
    private fun dialPhone(remindMeLaterDTO: RemindMeLaterDTO) {
        val activityRef = getActivity() ?: return
        // A blank or null normalized number skips dialing silently.
        val normalizedPhoneNumber: String? = PhoneHelper.normalizePhone(remindMeLaterDTO.phoneNumber, true)
        if (normalizedPhoneNumber.isNullOrBlank()) {
            return
        }
        ThirdPartyIntentsUtil.dialPhone(activityRef, normalizedPhoneNumber)
    }

    /**
     * Stores the id under the key that onCreateDialog reads. When that read yields null, the view
     * model reports an error and the dialog closes.
     */
    fun setRemindMeLaterId(remindMeLaterDbId: Long?): RemindMeLaterDialogFragment {
        arguments = bundleOfIgnoreNulls("EXTRA_REMIND_ME_DB_ID" to remindMeLaterDbId)
        return this
    }

    companion object {
        private val className = RemindMeLaterDialogFragment::class.java.canonicalName!!
        val fragmentTag: String
            get() = className
    }
}
