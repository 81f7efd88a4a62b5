/*
 * Supplies CreationExtras for a ViewModel. A non-null explicit producer wins. Otherwise the lazily
 * resolved owner's default extras are used, or CreationExtras.Empty when the owner has no default
 * factory.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private open class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
  () -> CreationExtras {
  override fun invoke(): CreationExtras {
    return extrasProducer?.invoke()
      ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory)
          owner.defaultViewModelCreationExtras
        else
          CreationExtras.Empty
      }
  }
}
