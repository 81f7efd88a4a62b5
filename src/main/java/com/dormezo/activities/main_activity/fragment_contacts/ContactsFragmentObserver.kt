/*
 * Wraps a Kotlin lambda as a LiveData Observer that passes each value to it. Equality and hash
 * code follow the wrapped lambda, so two wrappers around one lambda count as the same observer.
 */
package com.dormezo.activities.main_activity.fragment_contacts

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ContactsFragmentObserver<T>(private val function: (T)->Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function


    override fun onChanged(data: T) {
        function.invoke(data)
    }

    override fun equals(other: Any?): Boolean = if (other is Observer<*> && other is FunctionAdapter)
        functionDelegate == other.functionDelegate
    else false


    override fun hashCode(): Int = functionDelegate.hashCode()
}
