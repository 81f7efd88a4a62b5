package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context

import analytics.AnalyticsEvent

class FullScreenICEManager(
    context: Context,
    private val themeToUse : RemoteTheme
) : BaseFullScreenICEManager(context) {

    override fun onShowingContent() {
        // the event and the theme id are read, nothing is reported with them
        AnalyticsEvent.ON_ACTIVITY_CREATED
        themeToUse.id
        // If duringCallViewUi is null, the theme is not delivered.
        duringCallViewUi?.onGotThemeToShow(themeToUse)
    }

}
