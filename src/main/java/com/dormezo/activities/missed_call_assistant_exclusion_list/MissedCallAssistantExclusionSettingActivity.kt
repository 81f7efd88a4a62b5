/*
 * Shows the missed call assistant exclusion setting screen once the required permissions and
 * overlay permission from the shared defaults are granted. It colours the system bars, draws edge
 * to edge, and then closes right away if the assistant is turned off.
 */
package com.dormezo.activities.missed_call_assistant_exclusion_list

import android.os.Bundle
import androidx.annotation.UiThread
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import java.util.EnumSet
import unnamed.PermissionGroupDefaults
import unnamed.PermissionType
import unnamed.SettingsStore
import unnamed.ThemeUtils
import unnamed.setEdgeToEdge

class MissedCallAssistantExclusionSettingActivity : TrackableBaseActionBarActivity(R.layout.activity_missed_call_assistant_exclusion_setting) {
    override fun getRequiredPermissionsGroups(): EnumSet<PermissionType> = PermissionGroupDefaults.requiredPermissions

    override fun isSystemAlertPermissionRequired(): Boolean = PermissionGroupDefaults.isOverlayRequired

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        ThemeUtils.applySystemBarsColor(zendesk.chat.R.attr.colorBackgroundFloating, this, true, false)

        this.setEdgeToEdge()

        // The check comes after the theming calls, so a disabled assistant still runs them before
        // the screen closes.
        if (!SettingsStore.isMissedCallAssistantEnabled) {
            finish()
        }
    }
}
