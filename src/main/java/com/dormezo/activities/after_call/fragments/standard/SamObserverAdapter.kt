/*
 * Adapts a Kotlin lambda to a lifecycle Observer, forwarding each onChanged value to the lambda.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class SamObserverAdapter<T>(val function: (T) -> Unit) :
  Observer<T>, FunctionAdapter {
  override val functionDelegate
    get() = function

  /**
   * Adapters count as equal when they wrap equal functions, so a new adapter around the same
   * lambda matches an existing one. hashCode uses that same function.
   */
  override fun equals(other: Any?): Boolean {
    return when {
      other == null || other !is Observer<*> -> false
      other !is FunctionAdapter -> false
      else -> functionDelegate == other.functionDelegate
    }
  }

  override fun hashCode(): Int = functionDelegate.hashCode()

  override fun onChanged(value: T) {
    function(value)
  }
}
