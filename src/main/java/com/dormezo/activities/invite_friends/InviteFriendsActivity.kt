/*
 * Either shows the invite-friends screen or, when the direct-invite-share flag is on, skips it. In
 * that case it sends a plain-text share chooser with the invite message and download link, then
 * finishes at once. Otherwise it inflates its layout and attaches one InviteFriendsFragment.
 * Callers build launch intents with putInviteExtras, and a closed event is dispatched only when
 * the activity really goes away.
 */
package com.dormezo.activities.invite_friends

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.UiThread
import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.caller_id.events.InviteFriendsActivityClosedEvent
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.tools.SharedData
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AsyncLoaderBase
import unnamed.FeatureFlags
import unnamed.InviteFriendsFragment
import unnamed.setEdgeToEdge
import com.dormezo.syncmeapp.R

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class InviteFriendsActivity: Hilt_InviteFriendsActivity() {
    companion object {
        @JvmField
        val loaderId: Int = AsyncLoaderBase.getNewUniqueLoaderId()

        /**
         * Each extra is added only when it has a value, so a null screen or a null or empty URL
         * leaves that key unset; the same intent is returned so calls can be chained.
         */
        @JvmOverloads
        fun putInviteExtras(intent: Intent, preInviteFriendsScreen: PreInviteFriendsScreen?, referralUrl :  String? = null): Intent {
            if(preInviteFriendsScreen != null) {
                intent.putExtra("EXTRA_PRE_INVITE_FRIEND_SCREEN", preInviteFriendsScreen)
            }
            if(!referralUrl.isNullOrEmpty())
            {
                intent.putExtra("EXTRA_REFERRAL_URL", referralUrl)
            }
            return intent
        }
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setEdgeToEdge()


        // On this path no layout is ever set.
        if (FeatureFlags.isDirectInviteShareEnabled()) {
            val appName = getString(R.string.app_name)

            val inviteMessage = getString(com.dormezo.syncmeapp.R.string.friend_invitation, appName) + " " + SharedData.DOWNLOAD_LINK
            val shareIntent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, appName)
                    .putExtra(Intent.EXTRA_TEXT, inviteMessage)
                    .addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )

            startActivity(
                    Intent.createChooser(shareIntent, getString(com.dormezo.syncmeapp.R.string.activity_invite_friends__invite_via__dialog_title))
            )
            // Returning right after finish keeps the layout and fragment setup below from running
            // on an activity that is already closing.
            finish()
            return
        }

        setContentView(com.dormezo.syncmeapp.R.layout.activity_invite_friends)

        // After recreation the fragment manager restores the fragment under this tag, so it is
        // added only when absent to avoid a duplicate.
        if(supportFragmentManager.findFragmentByTag("FRAGMENT_TAG") == null) {
            supportFragmentManager.beginTransaction()
                    .replace(com.dormezo.syncmeapp.R.id.fragmentContainer, InviteFriendsFragment(), "FRAGMENT_TAG")
                    .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This is skipped during rotation and other configuration changes, so the event fires only
        // on a real close, including the immediate finish on the share path.
        if(!isChangingConfigurations) {
            InviteFriendsActivityClosedEvent().dispatch()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The toolbar's up arrow is treated like the back button.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
