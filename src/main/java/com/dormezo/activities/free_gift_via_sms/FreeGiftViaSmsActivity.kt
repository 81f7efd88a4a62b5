package com.dormezo.activities.free_gift_via_sms

import android.os.Bundle
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import unnamed.FreeGiftChooserFragment
import unnamed.FreeGiftContactsListFragment
import unnamed.FreeGiftLauncher
import unnamed.FreeGiftViaSmsBinding

/**
 * Free gift by SMS invites: first the user picks friends to invite by SMS
 * ([FreeGiftContactsListFragment]); once enough invitations were sent, the gift chooser
 * ([FreeGiftChooserFragment]) takes its place. A user who already sent enough goes straight to the
 * chooser.
 */
@AndroidEntryPoint
class FreeGiftViaSmsActivity : Hilt_FreeGiftViaSmsActivity() {

    private lateinit var binding: FreeGiftViaSmsBinding

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        binding = FreeGiftViaSmsBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the current step itself.
        if (savedInstanceState == null) {
            showStep(if (FreeGiftLauncher.isEnabled) FreeGiftChooserFragment() else FreeGiftContactsListFragment())
        }
    }

    /**
     * Called by the contacts step once the invitations sent so far reach the required count.
     */
    @UiThread
    fun onRequirementsMet() {
        if (isFinishing || supportFragmentManager.isStateSaved) return
        showStep(FreeGiftChooserFragment())
    }

    private fun showStep(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }
}
