/*
 * Caches the summary given to setSummary and, when an entry is selected, returns it instead of the
 * base summary if it is a non-String CharSequence such as styled text.
 */
package com.dormezo.utils.custom_preferences

import android.content.Context
import android.util.AttributeSet

import androidx.preference.ListPreference

class ListPreferenceEx @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListPreference(context, attrs) {

    private var mCharSequenceSummary: CharSequence? = summary

    override fun setSummary(summary: CharSequence?) {
        super.setSummary(summary)
        // Kept so getSummary can return this exact object.
        mCharSequenceSummary = summary
    }

    override fun getSummary(): CharSequence? {
        val entry = entry
        val originalSummary = super.getSummary()
        // A String summary, null base summary or no selected entry falls back to the base result.
        return if (originalSummary == null || entry == null || mCharSequenceSummary is String) {
            originalSummary
        } else mCharSequenceSummary

    }
}
