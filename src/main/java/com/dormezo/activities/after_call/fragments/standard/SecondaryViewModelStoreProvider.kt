/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved on the first call.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private open class SecondaryViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
  () -> ViewModelStore {
  override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
