package com.dormezo.caller_id.sms.after_sms.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dormezo.caller_id.sms.after_sms.navigation.IAfterSMSNavigation
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS

/** Builds the [AfterSMSViewModel] of one SMS for [AfterSMSFragment]. */
class AfterSMSViewModelFactory(
    private val application: Application,
    private val sms: UISMS,
    private val navigation: IAfterSMSNavigation?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AfterSMSViewModel::class.java)) {
            return AfterSMSViewModel(application, sms, navigation) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
