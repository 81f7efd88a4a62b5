/*
 * Contact items with a non-empty name and no device contact count as enriched, and no other item
 * does.
 */
@file:JvmName("RecentResultKt")

package com.dormezo.activities.main_activity.fragment_history

fun HistoryListItem.isEnriched(): Boolean =
        if (this is HistoryListItem.Contact) {
            (data.deviceContact == null && !data.name.isNullOrEmpty())
        } else {
            false
        }
