/*
 * Shows a contact avatar with a small badge image whose visibility follows two flows from the
 * app's NewBadgeStore. Each time the view is attached, it starts one collection that combines the
 * two flows into a single show-or-hide decision and writes it to the badge, and detaching clears
 * the shared scope. In an editor preview no store is resolved and no collection starts, so the
 * badge keeps its inflated state. Clicks on the avatar reach the caller through a debounced
 * listener.
 */
package com.dormezo.activities.main_activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dormezo.syncmeapp.R
import com.dormezo.ui.CircularContactView
import com.dormezo.ui.DrawerLayoutView
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.setDebounceClickListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import unnamed.AppLogger
import unnamed.EntryPointAccess
import unnamed.FeatureFlags
import unnamed.NewBadgeStore
import unnamed.ViewAvatarWithBadgeBinding

class AvatarWithBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates through the main activity theme wrapped around the given context, so the child
     * views take that theme's attributes whatever theme the host applies.
     */
    private val binding = ViewAvatarWithBadgeBinding.inflate(
        LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme_MainActivity)),
        this
    )

    private val scope = ReusableAppScope.create()
    /**
     * Resolved from the entry point on first use and never in preview, so building the view in the
     * layout editor does not reach the entry point.
     */
    private val appConfigs: NewBadgeStore? by lazy {
        if (isInEditModeSafe()) {
            null
        } else {
            resolveAppConfigs(context)
        }
    }

    val avatarView: CircularContactView get() = binding.avatar

    val badgeView: ImageView get() = binding.badge

    private var badgeJob: Job? = null

    private fun observeBadgeVisibility() {
        if (isInEditModeSafe()) {
            return
        }
        // Cancelling the previous job first keeps at most one collector writing to the badge
        // across repeated attaches.
        badgeJob?.cancel()
        val configs = appConfigs ?: return
        // Example: the new-badge flag false, the subscription flag false and not premium gives
        // visible; the subscription flag true then hides the badge unless the new-badge flag is
        // true.
        badgeJob = combine(
            configs.newBadgeFlow,
            configs.subscriptionFlow,
        ) { isNewBadgeEnabled, isSubscribeOnboardingFinished ->
            AppLogger.log { describeBadgeState(isNewBadgeEnabled, isSubscribeOnboardingFinished) }
            // Show badge if marked new, or if the subscribe screen wasn't opened yet and the user isn't premium.
            isNewBadgeEnabled || (!isSubscribeOnboardingFinished && !FeatureFlags.isPremiumMode())
        }.onEach { isVisible ->
            setBadgeVisible(isVisible)
        }.launchIn(
            scope = scope,
        )
    }

    // Also true inside the IDE's layout preview (layoutlib).
    private fun isInEditModeSafe(): Boolean {
        return isInEditMode || context.applicationContext.javaClass.name.contains("layoutlib")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeBadgeVisibility()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.clear()
    }

    /**
     * While the view is attached, any value set here from outside is overwritten by the next
     * combined emission.
     */
    fun setBadgeVisible(visible: Boolean) {
        binding.badge.isVisible = visible
    }

    fun setDrawerListener(drawer: DrawerLayoutView) {
        setOnAvatarClickListener { drawer.open() }
    }

    fun setOnAvatarClickListener(listener: View.OnClickListener) {
        binding.avatar.setDebounceClickListener { view ->
            listener.onClick(view)
        }
    }

    companion object {
        private fun resolveAppConfigs(context: Context): NewBadgeStore? =
            EntryPointAccess.from(context).phoneStateHelper

        private fun describeBadgeState(
            isNewBadgeEnabled: Boolean,
            isSubscribeOnboardingFinished: Boolean,
        ): String =
            "showNewBadge=$isNewBadgeEnabled, subscribeOpened=$isSubscribeOnboardingFinished"
    }
}
