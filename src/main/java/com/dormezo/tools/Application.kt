/*
 * An object that yields a Context when called and through its context property.
 */
package com.dormezo.tools

import android.content.Context

interface Application : () -> Context {
    val context: Context
}
