package unnamed

import android.content.IntentFilter

/**
 * Joins Intent action names from [IntentFilter.actionsIterator],
 * separated by '|' symbol, e.g. `my_action_1|my_action_2`.
 */
private fun IntentFilter.tag(): String {
    val actions = actionsIterator()
        .asSequence()
        .toList()
    if (actions.isNotEmpty()) {
        // Actions "a" and "b" give "a|b"; a null action after the first becomes empty text.
        return actions.reduce { actionA, actionB -> "$actionA|${actionB ?: ""}" } ?: ""
    }
    return ""
}

private fun logDebug(msg: String) {}
