/*
 * Supplies the activity's ViewModelStore, read again on each call, so ViewModels stay scoped to
 * that activity.
 */
package com.dormezo.activities.registration.registration_activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
        private val activity: ComponentActivity
    ) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
