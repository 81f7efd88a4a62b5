/*
 * Builds AddCallerNameViewModel from the stored Application, rejecting every other requested
 * class.
 */
package com.dormezo.caller_id.add_caller_name.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.ErrorMessages

/**
 * Creates [AddCallerNameViewModel] instances.
 */
class AddCallerNameViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for AddCallerNameViewModel and for any supertype of it, such as ViewModel itself.
        if (modelClass.isAssignableFrom(AddCallerNameViewModel::class.java)) {
            return AddCallerNameViewModel(application = application) as T
        }
        // No return follows this call, so unknownViewModel must end in Nothing for create to
        // compile.
        ErrorMessages.unknownViewModel("Unknown ViewModel class: ", modelClass)
    }
}
