/*
 * Replaces the registration activity's current fragment with a new phone-insertion screen and adds
 * it to the back stack.
 */
package com.dormezo.activities.registration.registration_activity

import com.dormezo.syncmeapp.R
import unnamed.ActivityUtils

class ShowPhoneInsertionFragmentAction(
    private val activity: RegistrationActivity
) : () -> Unit {
    override fun invoke() {
        // Only the finishing or destroyed state is checked. With only two animations set, popping
        // this screen plays no custom animation.
        if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
            activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_and_fade_in_from_right,
                    R.anim.slide_out_and_fade_out_to_left
                )
                .replace(R.id.fragmentContainer, PhoneInsertionFragment.newInstance(), "CURRENT_FRAGMENT_TAG")
                .addToBackStack(null)
                .commit()
        }
    }
}
