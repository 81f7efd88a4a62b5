/*
 * Decides whether caller ID should run for a given VoIP app. The base conditions are the
 * during-call setting plus either the end-call setting or the limited-version flag, then the VoIP
 * toggle, then membership of the package.
 */
package com.dormezo.caller_id.notifications.settings

import javax.inject.Inject
import javax.inject.Singleton
import unnamed.FeatureFlags
import unnamed.PrefsStore
import unnamed.SettingsStore
import unnamed.VoipPackageChecker

@Singleton
class SMVoipHandlerSettings @Inject constructor() : VoipPackageChecker {

    private val isCallerIdEnabled: Boolean
        get() = SettingsStore.isDuringCallExperienceEnabled() && (PrefsStore.isEndCallExperienceEnabled || FeatureFlags.limitedVersion)

    val isVoipCallerIdEnabled: Boolean
        get() = isCallerIdEnabled && SettingsStore.isVoipCallerIdEnabled

    /**
     * Returns false for every package while the VoIP toggle or any base condition is off, whatever
     * the app list holds.
     */
    override fun isVoipPackageEnabled(packageName: String): Boolean =
        isVoipCallerIdEnabled && packageName in SettingsStore.voipCallerIdApps
}
