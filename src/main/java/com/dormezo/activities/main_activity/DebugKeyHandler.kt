/*
 * Maps hardware key codes to debug actions: opening screens, scheduling workers, running
 * after-call tests, forcing a premium logout and opening the ad inspector. handle returns true
 * when the key matched a case and false otherwise, so the caller can fall back to normal key
 * handling. Some actions move their work off the calling thread, either onto a new thread or onto
 * the shared background executor. Two actions defer their work through
 * DebugSettingsFragment.onDone, and the billing action switches back to the UI thread before it
 * starts an activity.
 */
package com.dormezo.activities.main_activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.Toast
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.common.AdInspectorError
import com.google.android.material.snackbar.Snackbar
import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer as ContactDetailsScreen
import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity
import com.dormezo.activities.phone_chooser.PhoneChooserActivity
import com.dormezo.activities.quick_messages_editor.QuickMessagesEditorActivity
import com.dormezo.activities.registration.choose_country_activity.ChooseCountryActivity
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.activities.updated_contacts.UpdatedContactsActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.job_task.missed_call_reminder.MissedCallReminderWorker
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.sync.sync_engine.SyncWorker
import com.dormezo.utils.DebugUtil
import kotlin.concurrent.thread
import unnamed.BackgroundExecutors
import unnamed.QuickMessageDao
import uihelpers.SnackbarHelper
import unnamed.SocialNetworkManagers

object DebugKeyHandler {

  /**
   * Every matched branch falls through to return true; only the else branch returns false.
   */
  fun handle(activity: Activity, keyCode: Int): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_GRAVE -> DebugSettingsFragment.performDebugAction()
      KeyEvent.KEYCODE_P -> testPremiumSync(activity)
      KeyEvent.KEYCODE_B -> scheduleBackgroundSync(activity)
      KeyEvent.KEYCODE_L -> showMissedCallReminderSnackbar(activity)
      KeyEvent.KEYCODE_I -> testBillingFlow(activity)
      KeyEvent.KEYCODE_C -> activity.startActivity(Intent(activity, ChooseCountryActivity::class.java))
      KeyEvent.KEYCODE_D -> activity.startActivity(Intent(activity, CallerIdDemoActivity::class.java))
      KeyEvent.KEYCODE_E -> {
        val intent = Intent(activity, MissedCallReminderActivity::class.java)
        // The intent goes through prepareIntent before startActivity, so whatever that call adds
        // is part of the launch.
        MissedCallReminderActivity.prepareIntent(intent)
        activity.startActivity(intent)
      }
      KeyEvent.KEYCODE_U -> activity.startActivity(Intent(activity, UpdatedContactsActivity::class.java))
      // Opens the editor with MissedIncomingCall passed under the EXTRA_MESSAGE_TYPE extra.
      KeyEvent.KEYCODE_Q -> activity.startActivity(Intent(activity, QuickMessagesEditorActivity::class.java).apply {
        this.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageDao.MessageType2.MissedIncomingCall)
      })
      KeyEvent.KEYCODE_H -> activity.startActivity(Intent(activity, PhoneChooserActivity::class.java))
      KeyEvent.KEYCODE_M -> ContactDetailsLauncher.startContactDetails(activity, null, null, ContactDetailsScreen::class.java)
      // Key 0 uses the testAfterCall overload with no number, and keys 1 to 8 each pass a fixed
      // number string.
      KeyEvent.KEYCODE_0 -> DebugUtil.testAfterCall(activity.application)
      KeyEvent.KEYCODE_1 -> DebugUtil.testAfterCall(activity.application, "972501234567")
      KeyEvent.KEYCODE_2 -> DebugUtil.testAfterCall(activity.application, "9721700123456")
      KeyEvent.KEYCODE_3 -> DebugUtil.testAfterCall(activity.application, "97221234567")
      KeyEvent.KEYCODE_4 -> DebugUtil.testAfterCall(activity.application, "390612345678")
      KeyEvent.KEYCODE_5 -> DebugUtil.testAfterCall(activity.application, "390801234567")
      KeyEvent.KEYCODE_6 -> DebugUtil.testAfterCall(activity.application, "16505551212")
      KeyEvent.KEYCODE_7 -> DebugUtil.testAfterCall(activity.application, "16505556789")
      KeyEvent.KEYCODE_8 -> DebugUtil.testAfterCall(activity.application, "16505556780")
      // The method reference is the callback the SDK uses to report an inspector error.
      KeyEvent.KEYCODE_A -> MobileAds.openAdInspector(::onAdInspectorError)

      else -> {
        return false
      }
    }
    return true
  }

  private fun onAdInspectorError(adInspectorError: AdInspectorError?) {
  }

  /**
   * Shows the snackbar on the activity's content view first, then hands the reschedule to the
   * shared executor so the call runs off the calling thread.
   */
  private fun showMissedCallReminderSnackbar(activity: Activity) {
    SnackbarHelper.style(
      Snackbar.make(
        activity.findViewById(android.R.id.content),
        "scheduled automatic missed-call-reminder soon, please turn off display",
        Snackbar.LENGTH_SHORT
      )
    ).show()

    BackgroundExecutors.shared.execute { rescheduleMissedCallReminderForDebug(activity) }
  }

  private fun rescheduleMissedCallReminderForDebug(activity: Activity) {
    // 30L is passed straight through; rescheduleSoonForDebug decides what the value means.
    MissedCallReminderWorker.rescheduleSoonForDebug(activity, 30L)
  }

  private fun scheduleBackgroundSync(activity: Activity) {
    // The returned value is divided by 1000 before display, so 15000 becomes 15. Only a positive
    // result shows the toast.
    val scheduledDelay = SyncWorker.scheduleSyncInSeconds(activity) / 1000
    if (scheduledDelay > 0) {
      Toast.makeText(activity, "background sync scheduled $scheduledDelay seconds from now", Toast.LENGTH_SHORT).show()
    }
  }

  private fun testPremiumSync(activity: Activity) {
    // The logout and login start run on a new thread rather than the thread that handled the key.
    thread { testPremiumLogout(activity) }
  }

  private fun testPremiumLogout(activity: Activity) {
    // Logs out first; the login screen is only started later, from the onDone callback.
    PremiumSyncManager.logout()

    DebugSettingsFragment.onDone {
      SocialNetworkLoginOrLogoutActivity.startLoginIfOnline(
        activity,
        null,
        1008,
        SocialNetworkType.SYNC_PREMIUM,
        false,
        SocialNetworkManagers.getManager(SocialNetworkType.SYNC_PREMIUM)?.isViralAfterLogin ?: false
      )
    }
  }

  private fun testBillingFlow(activity: Activity) {
    // Started on a new thread, the same way as the premium test.
    thread { testBillingFlowAction(activity) }
  }

  private fun testBillingFlowAction(activity: Activity) {
    DebugSettingsFragment.onDone {
      // runOnUiThread makes sure the launch happens on the UI thread, whichever thread onDone
      // calls this from.
      activity.runOnUiThread {
        activity.startActivity(BillingActivity.createIntent(activity, PrePurchaseScreen.REGISTRATION_ACTIVITY))
      }
    }
  }


}
