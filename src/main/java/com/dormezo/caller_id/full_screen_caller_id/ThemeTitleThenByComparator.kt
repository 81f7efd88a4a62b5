/*
 * Sorts themes by a prior comparator first and uses title order only to break its ties.
 */
package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.caller_id.full_screen_caller_id.theme.title

class ThemeTitleThenByComparator(
    private val previous: Comparator<Theme>
) : Comparator<Theme> {
    override fun compare(o1: Theme, o2: Theme): Int {
        // Example: with video-first ordering, two video themes tie, so "A" sorts before "B".
        return previous.compare(o1, o2).takeIf { it != 0 } ?: compareValues(o1.title, o2.title)
    }
}
