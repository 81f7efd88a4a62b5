/*
 * Gives the calls history widget its list factory, built on the application context. On every
 * configuration change, such as rotation or locale, it tells the provider the history changed.
 */
package com.dormezo.app_widgets.calls_history

import android.content.Intent
import android.content.res.Configuration
import android.widget.RemoteViewsService

class CallsHistoryAppWidgetService : RemoteViewsService() {
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		CallsHistoryAppWidgetProvider.notifyHistoryChanged()
	}

	override fun onGetViewFactory(intent: Intent): RemoteViewsService.RemoteViewsFactory =
			CallsHistoryRemoteViewsFactory(applicationContext, intent)
}
