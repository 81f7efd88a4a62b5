package com.dormezo.activities.non_official_permissions_activity

import android.content.Context
import android.content.Intent
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.CallOrigin

/**
 * Walks the user through the Xiaomi-only permissions (show on lock screen, pop-up windows while
 * running in the background, then auto-start). The steps are the fragments of the
 * navigation__activity_non_official_permissions graph hosted by the layout; each step reads the
 * role from the intent and finishes this activity when the walk is over.
 */
class NonOfficialPermissionsActivity : TrackableBaseActionBarActivity(R.layout.activity_non_official_permissions) {

    companion object {
        fun createIntent(context: Context, role: CallOrigin): Intent =
            Intent(context, NonOfficialPermissionsActivity::class.java).putExtra("extra_role", role)
    }
}
