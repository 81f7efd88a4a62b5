/*
 * Looks up whether one phone number is marked as spam and its remind-me-later record off the UI
 * thread, and publishes the result through callInfoLiveData as Loading, then Success. reloadData
 * starts the work on taskPool, and onCleared calls taskPool.b(true) when the view model is
 * cleared.
 */
package com.dormezo.activities.after_call.fragments

import android.app.Application
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.db.DBProvider
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.sms.h_2
import com.dormezo.syncmecore.concurrency.d_2

class BaseAfterCallFragmentViewModel(application: Application) : h_2(application) {
  private val taskPool = d_2(1, 1, 60)

  val callInfoLiveData = MutableLiveData<CallInfo>()

  sealed class CallInfo {
    data object Loading : CallInfo()

    class Success(
        val isContactBlocked: Boolean,
        val remindMeLaterDTO: RemindMeLaterDTO?
    ) : CallInfo()
  }

  @UiThread
  @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
  fun reloadData(contactPhoneNumber: String, cancelPreviousLoading: Boolean = false) {
    // Loading is published only on the first load, while the value is still null, so later reloads
    // keep the last Success visible. A call made while Loading is showing is dropped unless
    // cancelPreviousLoading asks for taskPool.b(true) first.
    val currentState = callInfoLiveData.value
    if (currentState is CallInfo.Loading) {
      if (!cancelPreviousLoading) {
        return
      } else {
        taskPool.b(true)
      }
    } else if (currentState !is CallInfo.Success) {
      if (currentState == null) {
        callInfoLiveData.value = CallInfo.Loading
      }
    }

    // This runs off the UI thread, so the result is sent with postValue.
    taskPool.f {
      val isSpam = CallerIdDBManager.isSpamPhone(contactPhoneNumber)

      val remindMeLaterDTO = DBProvider.a().q().d(contactPhoneNumber)
      callInfoLiveData.postValue(CallInfo.Success(isSpam, remindMeLaterDTO))
    }
  }

  override fun onCleared() {
    super.onCleared()
    taskPool.b(true)
  }
}
