package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class CallHistoryPromoLifecycleObserver : LifecycleEventObserver {
override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
        // The day reset runs before proceed so a resume on a new day can show a promo again.
        Lifecycle.Event.ON_RESUME -> {
            CallHistoryPromoDialogHandler.resetDailySessionIfNeeded()
            CallHistoryPromoDialogHandler.started = true
            CallHistoryPromoDialogHandler.proceed()
        }
        Lifecycle.Event.ON_PAUSE -> CallHistoryPromoDialogHandler.started = false
        Lifecycle.Event.ON_DESTROY -> {
            // Unregisters and drops references so the destroyed activity is not retained.
            source.lifecycle.removeObserver(this)
            CallHistoryPromoDialogHandler.clearReferences()
        }
        else -> Unit
    }
}
}
