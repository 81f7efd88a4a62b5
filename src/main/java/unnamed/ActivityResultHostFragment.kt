package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

// ─── Activity Result Fragment Host ──────────────────────────────────────────

/**
 * Headless fragment host that launches an intent and delivers its activity result
 * to a suspended caller.
 *
 * The fragment is added to the activity's fragment manager once and reused for later requests.
 */
class ActivityResultHostFragment : Fragment() {

    /**
     * Entry point for callers; each call reuses the single host fragment found by tag in the
     * activity's fragment manager.
     */
    companion object {
        /**
         * Suspends until an activity result is available for the given intent.
         * Returns `null` if the host fragment couldn't be attached (e.g. activity destroyed)
         * or another result is already pending.
         */
        suspend fun awaitResult(activity: FragmentActivity, intent: Intent): ActivityResult? {
            val fragment = getOrCreateHostFragment(activity) ?: return null
            // Only one request may be in flight per host; a second caller gets null rather than
            // replacing the waiting continuation.
            if (fragment.pendingContinuation != null) return null
            return suspendCancellableCoroutine { continuation ->
                fragment.launchIntent(intent, continuation)
            }
        }

        private fun getOrCreateHostFragment(activity: FragmentActivity): ActivityResultHostFragment? {
            if (activity.isDestroyed || activity.isFinishing) return null
            val manager = activity.supportFragmentManager
            // Committing a transaction after state is saved throws, so no host is created in that
            // window.
            if (manager.isStateSaved) return null
            val existing = (manager.findFragmentByTag("ActivityResultHostFragment") as? ActivityResultHostFragment)
            if (existing != null) return existing
            return ActivityResultHostFragment().also {
                // commitNow attaches the fragment synchronously, so its launcher is usable when
                // launchIntent runs right after.
                manager.beginTransaction().add(it, "ActivityResultHostFragment").commitNow()
            }
        }
    }

    private var pendingContinuation: CancellableContinuation<ActivityResult>? = null

    /**
     * Registered in a property initializer, before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onActivityResult(it) }

    private fun onActivityResult(result: ActivityResult) {
        pendingContinuation?.resume(result)
        // Cleared after resuming so the next awaitResult call is accepted.
        pendingContinuation = null
    }

    fun launchIntent(intent: Intent, continuation: CancellableContinuation<ActivityResult>) {
        if (pendingContinuation == null) {
            pendingContinuation = continuation
            activityLauncher.launch(intent)
        } else {
            failDebug("Another activity result is already pending.")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A caller still waiting when the fragment goes away is cancelled instead of staying
        // suspended.
        pendingContinuation?.cancel()
        pendingContinuation = null
    }
}
