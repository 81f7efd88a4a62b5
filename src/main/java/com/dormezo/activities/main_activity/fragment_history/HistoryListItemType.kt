/*
 * Kinds of history list rows; the differ compares this before ids.
 */
package com.dormezo.activities.main_activity.fragment_history

enum class HistoryListItemType {
    CONTACT,
    HEADER,
    APP_PROMOTION,
    HOLDER,
}
