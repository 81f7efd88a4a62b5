package com.dormezo.services

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a Kotlin function as an [Observer]; equality and hash code follow the wrapped function.
 */
class LambdaObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
   override fun getFunctionDelegate(): Function<*> = function

   override fun onChanged(t: T) {
      function.invoke(t)
   }

   /**
    * Matches any Observer that is also a FunctionAdapter whose wrapped function is equal, so
    * separate adapters around one function compare equal.
    */
   override fun equals(other: Any?): Boolean {
      return if (other is Observer<*> && other is FunctionAdapter) {
         getFunctionDelegate() == other.getFunctionDelegate()
      } else {
         false
      }
   }

   override fun hashCode(): Int {
      return getFunctionDelegate().hashCode()
   }
}
