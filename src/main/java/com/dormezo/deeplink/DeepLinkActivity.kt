/*
 * Sends a push notification's target to the right screen in two steps. handleIntentWithLink reads
 * the push payload from an incoming Intent's extras. For a general message, it starts
 * DeepLinkActivity carrying the parsed PushLink destination under EXTRA_NAVIGATION_POINT_KEY.
 * onCreate then reads that extra and sends unregistered users, or extras it cannot read, to
 * onboarding. It launches the matching activity or back stack and finishes straight away.
 */
package com.dormezo.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dormezo.activities.SplashActivity
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity
import com.dormezo.activities.invite_friends.InviteFriendsActivity
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.gcm.messages.GCMMessageType
import com.dormezo.gcm.messages.handlers.general.GeneralPushMessageGCMHandler
import com.dormezo.gcm.messages.handlers.general.PushLink
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.general.enums.PrePurchaseScreen
import unnamed.LogTag
import unnamed.PrefsStore
import unnamed.log
import unnamed.logInfo as getLogInfo
import unnamed.logThrowable

class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        log(LogTag.DEBUG, { describeIntent() })
        log(LogTag.DEBUG, { describeIntentData() })
        log(LogTag.DEBUG, { describeExtras() })

        // Registration is checked first, so an unregistered user goes to onboarding whatever
        // destination the extra names.
        val navigationPoint = if (!PrefsStore.isRegistered) {
            PushLink.onboarding
        } else {
            // The class-typed getter is used only above API 33; older versions cast the untyped extra
            val extra = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                runCatching { intent.getSerializableExtra(EXTRA_NAVIGATION_POINT_KEY, PushLink::class.java) }.getOrNull()
            } else {
                runCatching { intent.getSerializableExtra(EXTRA_NAVIGATION_POINT_KEY) as? PushLink }.getOrNull()
            }
            // runCatching turns any failure while reading the extra into null, and a missing or
            // non-PushLink extra is also null. All of these fall back to onboarding.
            extra ?: PushLink.onboarding
        }

        log(LogTag.DEBUG, { describeNavigationPoint(navigationPoint) })

        when (navigationPoint) {
            PushLink.invite_friends,
            PushLink.premium,
            PushLink.themes -> {
                // These three destinations open on top of MainActivity in a built back stack, so
                // pressing Back from billing, themes or invite friends lands on MainActivity.
                TaskStackBuilder
                    .create( this )
                    .addNextIntent( Intent( this, MainActivity::class.java ) )
                    .apply {
                        // The outer branch already limits navigationPoint to these three values,
                        // so this inner match only picks the top intent, and its else arm adds
                        // nothing.
                        when (navigationPoint) {
                            PushLink.premium -> addNextIntent( BillingActivity.createIntent(this@DeepLinkActivity, PrePurchaseScreen.PUSH) )
                            PushLink.themes -> addNextIntent( CallerIdThemeChooserActivity.createIntent(this@DeepLinkActivity, CallerIdThemeChooserActivity.Source.PUSH) )
                            PushLink.invite_friends -> addNextIntent( InviteFriendsActivity.putInviteExtras(Intent( this@DeepLinkActivity, InviteFriendsActivity::class.java ), PreInviteFriendsScreen.PUSH) )
                            else -> Unit
                        }
                    }
                    .startActivities()
            }

            PushLink.onboarding -> startActivity( SplashActivity.createIntent(this ) )

            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing MainActivity in the
            // task. MainActivityScreen.CONTACTS_SYNC is passed to prepareIntent to choose the
            // screen.
            PushLink.sync_contacts -> {
                MainActivity
                    .prepareIntent( Intent( this, MainActivity::class.java ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP), false, MainActivityScreen.CONTACTS_SYNC )
                    .let { startActivity(it) }
            }
        }

        // Runs after every branch, so this activity closes as soon as the destination has been
        // started and Back does not return to it.
        finish()
    }

    private fun describeIntentData() = "intent data "+intent.data
    private fun describeNavigationPoint(navigationPoint: PushLink) = "navigationPoint ${navigationPoint}"
    private fun describeIntent() = "DeepLinkActivity: onCreate ${intent}"
    private fun describeExtras() = "intent extras ${intent.extras}"


    companion object {
        /**
         * Written by handleIntentWithLink and read back in onCreate, so both sides must use this
         * constant.
         */
        const val EXTRA_NAVIGATION_POINT_KEY="extra_navigation_point"

        /**
         * Returns true only after DeepLinkActivity has been started. Missing extras, a blank data
         * or type, an unsupported message type or malformed JSON all return false without
         * launching anything.
         */
        fun handleIntentWithLink(context: Context, intent: Intent): Boolean {
            log(LogTag.DEBUG, { "DeepLinkActivity::handleIntentWithLink handle intent with data, extras = ${intent.extras?.getLogInfo()}" })

            intent.extras?.apply {
                val data = this.getString("data")
                val type = this.getString("type")

                // Both values must be non-blank. For example, a type of " " returns false here
                // with any data, before type is parsed as a number.
                if (data == null || data.isBlank() || type == null || type.isBlank()) {
                    log(LogTag.DEBUG, { "DeepLinkActivity::handleIntentWithLink Not enough information: data = $data, type = $type" })

                    return false
                }

                when (GCMMessageType.fromInt(type.toInt())) {
                    GCMMessageType.GENERAL_MESSAGE -> {
                        try {
                            // Parses the same data string checked above. A JsonSyntaxException is
                            // caught below and turned into false.
                            val pushLinkData: GeneralPushMessageGCMHandler.PushLinkData = Gson().fromJson(this.getString("data"), GeneralPushMessageGCMHandler.PushLinkData::class.java)
                            val activityIntent = Intent(context, DeepLinkActivity::class.java).apply {
                                val destination = pushLinkData.destination
                                // A payload without a destination still starts DeepLinkActivity
                                // but carries no extra, so onCreate resolves it to onboarding.
                                if (destination != null) {
                                    putExtra(EXTRA_NAVIGATION_POINT_KEY, destination)
                                }
                            }
                            context.startActivity(activityIntent)
                        } catch (error: JsonSyntaxException) {
                            logThrowable(LogTag.DEBUG, { "DeepLinkActivity::handleIntentWithLink Handled error during json parse - ${error.message}" }, error)
                            return false
                        }
                    }
                    else -> {
                        log(LogTag.DEBUG, { "DeepLinkActivity::handleIntentWithLink unsupported GCMMessageType. Received type = $type." })
                        return false
                    }
                }
            } ?: return false

            log(LogTag.DEBUG, { "DeepLinkActivity::handleIntentWithLink finished successfully" })

            return true
        }

    }
}
