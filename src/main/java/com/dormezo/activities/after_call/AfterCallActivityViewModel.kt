/*
 * Looks up, for one phone number, whether CallerIdDBManager flags it as spam and whether a
 * remind-me-later record exists. It publishes the result through callInfoLiveData. reloadData runs
 * on the UI thread and decides whether to start, skip or restart a lookup. The lookup itself runs
 * on the task pool, and onCleared cancels whatever is still queued.
 */
package com.dormezo.activities.after_call

import android.Manifest
import android.app.Application
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.db.DBProvider
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.sms.SmsBaseViewModel
import com.dormezo.syncmecore.concurrency.TaskPool

class AfterCallActivityViewModel(application: Application) : SmsBaseViewModel(application) {

    /**
     * Shared by every reload so that cancelAll can drop earlier lookups together.
     */
    private val taskPool = TaskPool(1, 1, 60)

    val callInfoLiveData = MutableLiveData<CallInfo>()

    override fun onCleared() {
        super.onCleared()
        taskPool.cancelAll(true)
    }

    @UiThread
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun reloadData(contactPhoneNumber: String, cancelPreviousLoading: Boolean = false) {

        // Decision table: if Loading without cancelPreviousLoading, skip the call. If Loading with
        // it, cancel and restart. If Success, reload quietly so the UI keeps the old data. If
        // null, switch to Loading first.
        var currentValue = callInfoLiveData.value
        if (currentValue is CallInfo.Loading) {
            if (!cancelPreviousLoading) {
                return
            }

            taskPool.cancelAll(true)
        } else if (currentValue !is CallInfo.Success) {
            if (currentValue == null) {
                callInfoLiveData.value = CallInfo.Loading
            }
        }

        taskPool.submit {
            val isContactBlocked = CallerIdDBManager.isSpamPhone(contactPhoneNumber)

            val remindMeLaterDTO = DBProvider.getInstance().remindMeLaterDao()
                    .findByPhoneNumber(contactPhoneNumber)

            // Uses postValue because this block runs inside the pool's task rather than in the
            // UI-thread call. remindMeLaterDTO stays null when the DAO finds no record.
            callInfoLiveData.postValue(CallInfo.Success(isContactBlocked, remindMeLaterDTO))
        }
    }

    //<editor-fold desc="Implementation">
    sealed class CallInfo {

        data object Loading : CallInfo()

        class Success(val isContactBlocked: Boolean, val remindMeLaterDTO: RemindMeLaterDTO?) : CallInfo()
    }
    // </editor-fold>
}
