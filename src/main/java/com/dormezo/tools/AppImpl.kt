/*
 * Supplies the injected context both as the context property and when invoked as a function.
 */
package com.dormezo.tools

import android.content.Context
import javax.inject.Inject

class AppImpl @Inject constructor(private val appContext: Context) : Application {

    override fun invoke(): Context = appContext

    override val context: Context = appContext
}
