/*
 * Orders video themes before non-video ones.
 */
package com.dormezo.caller_id.full_screen_caller_id

import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.caller_id.full_screen_caller_id.theme.isVideo

class ThemeVideoDescendingComparator : Comparator<Theme> {
    /**
     * The arguments are swapped, so true sorts first. A video against a non-video gives a negative
     * result.
     */
    override fun compare(o1: Theme, o2: Theme): Int = compareValues(o2.isVideo, o1.isVideo)
}
