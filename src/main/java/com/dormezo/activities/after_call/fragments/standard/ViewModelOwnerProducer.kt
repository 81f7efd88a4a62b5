/*
 * Calls the given owner producer on each invocation, widening its result to ViewModelStoreOwner.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.lifecycle.ViewModelStoreOwner

private open class ViewModelOwnerProducer<VMO : ViewModelStoreOwner>(private val ownerProducer: () -> VMO) :
  () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
