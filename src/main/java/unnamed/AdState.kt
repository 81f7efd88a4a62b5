package unnamed

import android.view.View

/**
 * What an ad unit reports while it is tied to a screen's lifecycle (see
 * LifecycleAwareFlowProvider); AdLoaded carries the view to show, if the unit has one.
 */
sealed interface AdState {
    data class AdLoaded(val adView: View?) : AdState
    data object AdFailedToLoad : AdState
    data object AdDismissed : AdState
    data object AdStopped : AdState
}
