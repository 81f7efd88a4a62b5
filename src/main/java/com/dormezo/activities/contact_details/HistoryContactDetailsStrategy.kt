/*
 * Keeps the loading inherited from ContactDetailsAnalyzer and then marks the fragment's arguments
 * as opened from the history screen.
 */
package com.dormezo.activities.contact_details

import android.annotation.SuppressLint
import android.os.Bundle
import unnamed.ActivityUtils

@SuppressLint("UseRequireInsteadOfGet")
class HistoryContactDetailsStrategy : ContactDetailsAnalyzer() {
    @SuppressLint("MissingPermission")
    override suspend fun loadFragment(params: Bundle): BaseContactDetailsFragment {
        // The flag can only be set after the parent has built the fragment.
        val result = super.loadFragment(params)
        // mark the fragment as opened from the history screen
        ActivityUtils.ensureArguments(result)
            .putBoolean("extra_is_from_history_fragment", true)
        return result
    }
}
