/*
 * Attaches a nested-scroll connection by building a NestedScrollModifierLocal inside a composed
 * modifier. It uses the caller's dispatcher, or one remembered per composition when none is given,
 * and stores the composition's coroutine scope in that dispatcher before the local is built.
 */
package androidx.compose.ui.input.nestedscroll

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.debugInspectorInfo

public fun Modifier.nestedScroll(
    connection: NestedScrollConnection,
    dispatcher: NestedScrollDispatcher? = null
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "nestedScroll"
        properties["connection"] = connection
        properties["dispatcher"] = dispatcher
    }
) {
    val scope = rememberCoroutineScope()
    // Remembering the fallback keeps the same dispatcher across recompositions when the argument
    // is null.
    val resolvedDispatcher = dispatcher ?: remember { NestedScrollDispatcher() }
    // The modifier local is recreated only when the connection, dispatcher or scope changes.
    remember(connection, resolvedDispatcher, scope) {
        // This is set before the local is constructed, so the dispatcher already holds this
        // composition's scope as its origin scope.
        resolvedDispatcher.originNestedScrollScope = scope
        NestedScrollModifierLocal(resolvedDispatcher, connection)
    }
}
