/*
 * Builds an AppComponent from a Context through ConsentManagerBuilder; @JvmName keeps the JVM
 * method name create.
 */
package unnamed

import android.content.Context

@JvmName("create")
fun create(context: Context): AppComponent = ConsentManagerBuilder(context).build()
