/*
 * Fades a progress overlay in or out over 200 ms and shows or hides the indicator with it, doing
 * nothing once the fragment is detached or has no view.
 */
package com.dormezo.activities.after_call.fragments.horizontal.binder

import android.view.View
import androidx.fragment.app.Fragment
import unnamed.CallerIdScreenBinding

class ProgressBinder(
    val fragment: Fragment,
    override val binding: CallerIdScreenBinding
) : IAfterCallBinder {

    fun showProgress() {
        // Skips all view work when the fragment's view is gone.
        if (!fragment.isAdded || fragment.view == null) return
        binding.progressOverlay.apply {
            // Resets to transparent so every show starts its fade from zero.
            alpha = 0f
            visibility = View.VISIBLE
            animate()
                .alpha(1f)
                .setDuration(200)
                .start()
        }
        binding.progressIndicator.visibility = View.VISIBLE
    }

    fun hideProgress() {
        if (!fragment.isAdded || fragment.view == null) return
        binding.progressOverlay.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                // Rechecked because the fragment may detach during the 200 ms fade; the indicator
                // is hidden at once.
                if (fragment.isAdded && fragment.view != null) {
                    binding.progressOverlay.visibility = View.GONE
                }
            }
            .start()
        binding.progressIndicator.visibility = View.GONE
    }
}
