/*
 * Shows a one-time, two-page dialog saying caller ID is active, and then hands off to the
 * invite-gift dialog. showIfNeeded checks CallerIdModule, a stored "already shown" flag and the
 * during-call setting, shows the fragment and sets the flag. onCreateDialog builds an AlertDialog
 * around a ViewPager2 of two pages with tab dots. A page-change callback swaps the main button
 * between "next", which moves to page 1, and "got it", which closes the dialog, and hides "learn
 * more" on the last page. "Learn more" logs an analytics event and opens the caller ID demo. Every
 * dismissal runs a listener that calls
 * MainActivityGiftFromBeingInvitedDialogFragment.showIfNeeded.
 */
package com.dormezo.activities.main_activity

import com.dormezo.syncmeapp.R
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity
import unnamed.BaseDialogFragment
import unnamed.DialogListener
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed
import com.dormezo.utils.analytics.AnalyticsService
import unnamed.CallerIdModule
import unnamed.PrefsStore
import unnamed.SettingsStore

// The views of fragment_callerid_activated and of its pages, looked up by id.
private val View.tabs: TabLayout get() = findViewById(R.id.tabs)
/**
 * Each access calls findViewById again, so the bind and click code looks the view up on every use.
 */
private val View.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)
private val View.fragment_callerid_activated__learnMoreButton: Button get() = findViewById(R.id.fragment_callerid_activated__learnMoreButton)
private val View.fragment_callerid_activated__gotItButton: Button get() = findViewById(R.id.fragment_callerid_activated__gotItButton)
private val View.closeButton: View get() = findViewById(R.id.closeButton)
private val View.imageView: ImageView get() = findViewById(R.id.imageView)
private val View.titleTextView: TextView get() = findViewById(R.id.titleTextView)
private val View.subtitleTextView: TextView get() = findViewById(R.id.subtitleTextView)

private const val LAYOUT_RES = R.layout.dialog_fragment_main_activity_caller_id_activated_gift

@SuppressLint("UseRequireInsteadOfGet")
class CallerIdActivatedDialogFragment : BaseDialogFragment() {

  companion object {
    val TAG = CallerIdActivatedDialogFragment::class.java.canonicalName!!

    /**
     * Returns true only when it showed the dialog; the flag is stored right after show(), so later
     * calls return false for as long as the stored flag stays true.
     */
    fun showIfNeeded(activity: FragmentActivity): Boolean {
      val prefs = PrefsStore

      if (CallerIdModule.isSatisfied(activity) &&
          !prefs.isCallerIdActivatedDialogShown() &&
          SettingsStore.isDuringCallExperienceEnabled()) {

        CallerIdActivatedDialogFragment()
            .show(activity, TAG)

        prefs.setCallerIdActivatedDialogShown(true)
        return true
      } else {
        return false
      }
    }
  }

  /**
   * Any result from a started activity closes the dialog, whatever the request or result code.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    dismiss()
  }

  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Throws if the fragment is not attached to an activity when the dialog is built.
    val activity = activity!!
    val builder = AlertDialog.Builder(activity)
    // Inflated without a parent because the AlertDialog supplies the container through setView.
    val view = LayoutInflater.from(activity).inflate(R.layout.fragment_callerid_activated, null, false)
    builder.setView(view)

    //caller id has been activated dialog
    with(view) {
      with(viewPager) {
        // There are exactly two pages, so only positions 0 and 1 are ever bound.
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
          override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The holder keeps no view fields; binding finds the page's views through the
            // extension properties on itemView.
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(this@CallerIdActivatedDialogFragment.activity).inflate(R.layout.fragment_callerid_activated__page, parent, false)) {
            }
          }

          override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder.itemView) {
              when (position) {
                0 -> {
                  imageView.setImageResource(R.drawable.welcome_1)
                  titleTextView.setText(R.string.fragment_callerid_activated__first_page_title)
                  // The first page's description takes the app name as its format argument.
                  subtitleTextView.text = getString(R.string.fragment_callerid_activated__first_page_desc, getString(R.string.app_name))
                }

                1 -> {
                  imageView.setImageResource(R.drawable.welcome_2)
                  titleTextView.setText(R.string.fragment_callerid_activated__second_page_title)
                  subtitleTextView.setText(R.string.fragment_callerid_activated__second_page_desc)
                }
              }
            }
          }

          override fun getItemCount(): Int {
            return 2
          }
        }
      }

      // The tabs get no text or icons and act only as page indicators; their count follows the
      // adapter's two items.
      TabLayoutMediator(view.tabs, viewPager, TabLayoutMediator.TabConfigurationStrategy { _, _ ->
        //NOOP
      }).attach()

      // Each page change sets the button's text and click action again, so the button always
      // matches the visible page.
      viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)

          when (position) {
            0 -> {
              view.fragment_callerid_activated__learnMoreButton.visibility = View.VISIBLE
              view.fragment_callerid_activated__gotItButton.setText(R.string.next)
              view.fragment_callerid_activated__gotItButton.setOnClickListener {
                // Moving to page 1 triggers onPageSelected(1), which turns this button into the
                // "got it" dismiss button.
                view.viewPager.currentItem = 1
              }
            }

            1 -> {
              view.fragment_callerid_activated__learnMoreButton.visibility = View.INVISIBLE
              view.fragment_callerid_activated__gotItButton.setText(R.string.got_it)
              view.fragment_callerid_activated__gotItButton.setOnClickListener {
                if (!isFinishingOrDestroyed())
                  dismiss()
              }
            }
          }
        }
      })

      view.fragment_callerid_activated__learnMoreButton.setOnClickListener {
        AnalyticsService.trackCallerIdEvent(AnalyticsService.AnalyticsCallerIdEvent.PRESSED_ON_SHOW_CALLER_ID_DEMO_BUTTON)
        // Dismissing allows state loss, so the call does not throw if the fragment's state has
        // already been saved. The dismiss listener below still runs before the demo activity
        // starts.
        dismissAllowingStateLoss()

        startActivity(CallerIdDemoActivity.createIntent(this@CallerIdActivatedDialogFragment.activity!!))
      }
    }

    // Runs on every way the dialog closes (the close button, "got it", "learn more" or an activity
    // result), so the gift dialog is offered next each time.
    setDialogListener(object : DialogListener() {
      override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MainActivityGiftFromBeingInvitedDialogFragment.showIfNeeded(this@CallerIdActivatedDialogFragment.activity)
      }
    })

    view.closeButton.setOnClickListener {
      if (!isFinishingOrDestroyed())
        dismiss()
    }

    return builder.create()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
