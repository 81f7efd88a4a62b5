/*
 * Pushes the accept-terms screen into the registration activity's fragment container with slide
 * animations, adding it to the back stack so Back returns to the previous screen.
 */
package com.dormezo.activities.registration.registration_activity

import com.dormezo.activities.registration.accept_terms_activity.AcceptTermsFragment
import com.dormezo.syncmeapp.R
import unnamed.ActivityUtils

class ShowAcceptTermsFragmentAction(
    private val activity: RegistrationActivity
) : () -> Unit {
    override fun invoke() {
        // Skips the push when the activity is going away, after state is saved (committing then
        // would throw), or when the last fragment is already AcceptTermsFragment, so repeated
        // calls don't stack duplicates.
        if (!ActivityUtils.isFinishingOrDestroyed(activity) && !activity.supportFragmentManager.isStateSaved && activity.supportFragmentManager.fragments.lastOrNull() !is AcceptTermsFragment) {
            activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_and_fade_in_from_right,
                    R.anim.slide_out_and_fade_out_to_left,
                    R.anim.slide_in_and_fade_in_from_right,
                    R.anim.slide_out_and_fade_out_to_right
                )
                .replace(R.id.fragmentContainer, AcceptTermsFragment(), AcceptTermsFragment.TAG)
                .addToBackStack(null)
                .commit()
        }
    }
}
