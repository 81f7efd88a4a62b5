/*
 * A search bar for the main screen: a search area that opens billing or purchases, a search button
 * with a listener from the caller, and an avatar that opens the activity's drawer. Nothing is
 * wired until initialize runs. It also registers a lifecycle observer that decides again on every
 * resume whether the search area is shown, and hides it in premium mode.
 */
package com.dormezo.activities.main_activity.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dormezo.billing.purchases.PurchasesActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.ui.CircularContactView
import com.dormezo.ui.DrawerLayoutView
import unnamed.FeatureFlags
import unnamed.ViewSearchBarBinding
import unnamed.setCompoundDrawableIds

class SearchBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewSearchBarBinding.inflate(
        LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme_MainActivity)),
        this
    )

    init {
        // Turned off so that children may draw outside this layout's bounds and its padding.
        clipChildren = false
        clipToPadding = false
    }

    val avatarView: CircularContactView get() = binding.avatar.avatarView

    fun initialize(
        activity: AppCompatActivity,
        fragment: Fragment? = null,
        @StringRes searchTextResId: Int,
        @DrawableRes searchIconResId: Int = 0,
        prePurchaseScreen: PrePurchaseScreen,
        onSearchClickListener: View.OnClickListener,
    ) {
        binding.searchText.run {
            setText(searchTextResId)
            if (searchIconResId != 0) {
                // A zero id means no icon, so the text keeps its existing compound drawables.
                setCompoundDrawableIds(startDrawableId = searchIconResId)
            }
        }

        binding.searchArea.setOnClickListener { view ->
            showBillingOrPurchases(activity, this@SearchBarView, prePurchaseScreen, view)
        }

        binding.searchButton.setOnClickListener(onSearchClickListener)

        // The activity's content must already contain the drawer, because the non-null cast throws
        // if the id is missing or holds another view type.
        val drawer = activity.findViewById<View>(R.id.activity_main__drawerLayout) as DrawerLayoutView
        binding.avatar.setOnAvatarClickListener {
            drawer.open()
        }

        (fragment?.viewLifecycleOwner ?: activity).lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                binding.searchArea.isVisible = !FeatureFlags.isPremiumMode()
            }
        })
    }

    companion object {
        private fun showBillingOrPurchases(
            owner: AppCompatActivity,
            view: SearchBarView,
            screen: PrePurchaseScreen,
            v: View,
        ) {
            // Clicks that arrive while the activity is not resumed are dropped; otherwise
            // non-premium users get the billing screen for the given pre-purchase screen, and
            // premium users get the purchases list.
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                if (!FeatureFlags.isPremiumMode()) {
                    view.context.startActivity(
                        BillingActivity.createIntent(view.context, screen)
                    )
                } else {
                    view.context.startActivity(Intent(view.context, PurchasesActivity::class.java))
                }
            }
        }
    }
}
