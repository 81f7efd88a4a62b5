/*
 * Supplies the CreationExtras for creating a ViewModel: extras from the caller's provider when one
 * is given and it returns non-null, otherwise the activity's default extras.
 */
package com.dormezo.activities.registration.registration_activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelCreationExtrasProvider(
    private val creationExtrasProvider: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * The fallback applies both when the provider is null and when it returns null.
     */
    override fun invoke(): CreationExtras = creationExtrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
}
