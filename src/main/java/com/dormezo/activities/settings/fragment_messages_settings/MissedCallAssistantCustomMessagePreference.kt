/*
 * Edit-text preference for the missed-call assistant's custom reply. Each of its four constructors
 * calls the matching superclass constructor and then sets the text to the message held in the
 * settings store. So the field opens with the stored message, and any text set while the
 * superclass was being built is overwritten.
 */
package com.dormezo.activities.settings.fragment_messages_settings

import android.content.Context
import android.util.AttributeSet
import com.dormezo.utils.custom_preferences.LimitedSummaryEditTextPreference
import unnamed.SettingsStore

class MissedCallAssistantCustomMessagePreference : LimitedSummaryEditTextPreference {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        text = SettingsStore.getMissedCallAssistantMessage(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        text = SettingsStore.getMissedCallAssistantMessage(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        text = SettingsStore.getMissedCallAssistantMessage(context)
    }

    constructor(context: Context) : super(context) {
        text = SettingsStore.getMissedCallAssistantMessage(context)
    }
}
