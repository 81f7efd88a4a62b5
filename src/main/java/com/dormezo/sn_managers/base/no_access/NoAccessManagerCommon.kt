/*
 * Logs a social network manager out in a fixed order. It clears the app's cookies, then empties
 * the manager's cache, then dispatches a logged-out event carrying that manager.
 */
package com.dormezo.sn_managers.base.no_access

import androidx.annotation.WorkerThread

import unnamed.CookieCleaner

import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogOut
import com.dormezo.syncmeapp.App

object NoAccessManagerCommon {

    @JvmStatic
    @WorkerThread
    fun logout(manager: SMSNManager<*, *, *>) {
        val app = App.getInstance()
        CookieCleaner.clearCookies(app.applicationContext)
        // If the manager has no cache, init runs first so cleanCache works on an initialised
        // manager.
        if (manager.cache == null) manager.init()
        manager.cleanCache()

        val event = SNManagerEventLogOut().setManager(manager)
        event.dispatch()
    }
}
