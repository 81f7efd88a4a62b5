/*
 * Chooses the ViewModel factory. It takes the owner's default factory when the owner implements
 * HasDefaultViewModelProviderFactory, and otherwise uses the fragment's own default factory.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private open class ViewModelFactoryProvider(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
  () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    // Reading ownerDelegate.value resolves the lazy owner here on first use.
    return ownerDelegate.value.let { owner ->
      if (owner is HasDefaultViewModelProviderFactory)
        owner.defaultViewModelProviderFactory
      else null
    } ?: fragment.defaultViewModelProviderFactory
  }
}
