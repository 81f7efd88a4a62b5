package unnamed

import android.content.IntentFilter
import kotlin.sequences.asSequence
import me.sync.common.debug.Debug

fun IntentFilter.getActionsTag() =
    tag()

/**
 * Joins actions with "|", e.g. actions A and B give "A|B"; no actions give "".
 */
private fun IntentFilter.tag(): String {
    val actions = actionsIterator().asSequence().toList()
    if (actions.isEmpty()) {
        return ""
    }
    return actions.reduce { s1, s2 ->
        s1 + "|" + s2.orEmpty()
    }.orEmpty()
}

fun logDebugMessage(msg: String) = logDebug(msg)

private fun logDebug(@Suppress("UNUSED_PARAMETER") msg: String) {
    // Only the debug flag is queried; the message is not written anywhere.
    Debug.isDebug()
}
