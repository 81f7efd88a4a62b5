package com.dormezo.caller_id.full_screen_caller_id.theme

import unnamed.CallBackgroundProvider

/**
 * The app's caller-ID theme as the in-call screen's background, dropped when the themes change.
 */
interface IAppInCallBackgroundViewManager : CallBackgroundProvider, IThemeChangedListener
