/*
 * A contract with an integer waitFor value and a callback that receives a new state of any type.
 */
package com.dormezo.utils

interface ILogInWaiter {
    val waitFor : Int

    fun logInDone(newState: Any?)
}
