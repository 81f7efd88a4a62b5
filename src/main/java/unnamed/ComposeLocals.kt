/*
 * Holds a composition local that supplies a nullable AppComponent to composables.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal

object ComposeLocals {

    val defaultLocal: ProvidableCompositionLocal<AppComponent?> = CompositionLocalFactory.create<AppComponent?>()

}
