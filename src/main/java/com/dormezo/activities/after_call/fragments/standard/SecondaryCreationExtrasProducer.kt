/*
 * Supplies CreationExtras for the secondary ViewModel. A non-null explicit producer is used first.
 * Otherwise the lazily resolved owner supplies its default extras, or CreationExtras.Empty when it
 * offers no default factory.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private open class SecondaryCreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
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
