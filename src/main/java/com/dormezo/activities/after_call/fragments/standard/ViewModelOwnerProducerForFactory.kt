/*
 * Calls the wrapped owner producer every time it is invoked and returns the result as a
 * ViewModelStoreOwner.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.lifecycle.ViewModelStoreOwner

private open class ViewModelOwnerProducerForFactory<VMO : ViewModelStoreOwner>(private val ownerProducer: () -> VMO) :
  () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
