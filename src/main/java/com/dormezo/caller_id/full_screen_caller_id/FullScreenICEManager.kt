/*
 * A full-screen in-call manager that passes one fixed theme to the during-call view when content
 * is shown. All other constructor arguments go straight to BaseFullScreenICEManager.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import unnamed.DebugLogEvent
import unnamed.PersonSource
import unnamed.SbnPersonRepository

class FullScreenICEManager(
    context: Context,
    afterCallController: IAfterCallController,
    sbnCache: SbnPersonRepository,
    voipSbnCache: PersonSource,
    phoneHandlers: PhoneHandlersCache,
    inCallServiceCallStateRepository: IInCallServiceCallStateRepository,
    private val themeToUse : RemoteTheme
) : BaseFullScreenICEManager(context, afterCallController, sbnCache, voipSbnCache, phoneHandlers, inCallServiceCallStateRepository) {

    override fun onShowingContent() {
        // the event and the theme id are read, nothing is reported with them
        DebugLogEvent.ON_ACTIVITY_CREATED
        themeToUse.id
        // The ?. call does nothing when duringCallViewUi is null, so in that case the theme is not
        // delivered.
        duringCallViewUi?.onGotThemeToShow(themeToUse)
    }

}
