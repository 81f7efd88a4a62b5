/*
 * Provides the main screen's search bar: a toolbar with a search text field, a premium button and
 * a navigation-drawer toggle. The layout is inflated once at construction. Callers must then call
 * initialize to set the text and icon and wire the click handlers. initialize also builds an
 * ActionBarDrawerToggle that links the toolbar to the activity's drawer. A lifecycle observer
 * keeps the setup current, using the fragment's view lifecycle when a fragment is passed and the
 * activity's otherwise. It refreshes premium-button visibility on resume and attaches the toggle
 * to the drawer only between start and stop.
 */
package com.dormezo.activities.main_activity

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dormezo.activities.in_app_billing.InAppBillingActivity
import com.dormezo.activities.purchases.PurchasesActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.R
import com.dormezo.ui.DrawerLayoutView
import databinding.SearchBarBinding
import extensions.setDrawables

class SearchBarView : FrameLayout {

    /**
     * Inflation goes through a ContextThemeWrapper, so the bar's children use
     * AppTheme_MainActivity whatever the host's theme. The views attach directly to this
     * FrameLayout.
     */
    private val binding: SearchBarBinding = SearchBarBinding.inflate(LayoutInflater.from(
            ContextThemeWrapper(context, R.style.AppTheme_MainActivity)),
            this)

    /**
     * Every constructor turns off clipping so child content can draw outside its own bounds and
     * into this view's padding.
     */
    constructor(context: Context) : super(context) {
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        clipChildren = false
        clipToPadding = false
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        clipChildren = false
        clipToPadding = false
    }

    fun initialize(activity: AppCompatActivity,
                   fragment: Fragment?,
                   @StringRes searchTextResId: Int,
                   @DrawableRes searchIconResId: Int = 0,
                   prePurchaseScreen: PrePurchaseScreen,
                   onSearchClickListener: View.OnClickListener) {
        binding.activityMainSearchBarSearchTextView.setText(searchTextResId)

        binding.activityMainSearchBarSearchTextView.setDrawables(searchIconResId)

        binding.activityMainSearchBarPremiumButton.setOnClickListener {
            // Taps are ignored unless the activity is resumed, so no screen is launched while the
            // host is paused or stopping.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // Users without full premium go to the billing flow, tagged with the screen that
                // started it; full-premium users go to their purchases list.
                if (!PremiumFeatures.isFullPremium()) {
                    context.startActivity(InAppBillingActivity.InAppBillingLauncher.prepareIntent(context, prePurchaseScreen))
                } else {
                    context.startActivity(Intent(context, PurchasesActivity::class.java))
                }
            }
        }

        binding.activityMainSearchBarSearchTextView.setOnClickListener(onSearchClickListener)

        val drawerLayout = activity.findViewById<DrawerLayoutView>(R.id.activity_main__drawerLayout)
        // The toggle ties the toolbar's navigation icon to the drawer and uses the given strings
        // as its open and close descriptions.
        val toggle = ActionBarDrawerToggle(activity, drawerLayout, binding.activityMainSearchBarToolbar, R.string.open_drawer, R.string.close_drawer)

        (fragment?.viewLifecycleOwner?.lifecycle ?: activity.lifecycle).addObserver(object : DefaultLifecycleObserver {

            override fun onResume(owner: LifecycleOwner) {
                // Rechecked on every resume, so returning from a completed purchase hides the
                // button without recreating the view.
                binding.activityMainSearchBarPremiumButton.isVisible = !PremiumFeatures.isFullPremium()
            }

            override fun onStart(owner: LifecycleOwner) {
                // Set the drawer toggle as the DrawerListener
                drawerLayout.addDrawerListener(toggle)
                // Syncing after the listener is added makes the toolbar icon match the drawer's
                // current open or closed state.
                toggle.syncState()
            }

            override fun onStop(owner: LifecycleOwner) {
                // Pairs with onStart, so the toggle is attached at most once per start.
                drawerLayout.removeDrawerListener(toggle)
            }
        })
    }
}
