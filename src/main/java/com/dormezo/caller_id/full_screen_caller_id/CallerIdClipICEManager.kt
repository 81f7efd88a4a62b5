/*
 * During a call, logs an analytics event when content is shown and passes this manager's caller ID
 * clip theme to the call UI, if one exists.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import com.dormezo.analytics.AnalyticsTracker

class CallerIdClipICEManager(
    context: Context,
    val themeToUse: CallerIdClipTheme
) : BaseFullScreenICEManager(context) {

    override fun onShowingContent() {
        AnalyticsTracker.track(AnalyticsTracker.AnalyticsEvent.SHOWING_DURING_CALL_WITH_CALLER_ID_CLIP_THEME)
        duringCallViewUi?.onGotThemeToShow(themeToUse)
    }
}
