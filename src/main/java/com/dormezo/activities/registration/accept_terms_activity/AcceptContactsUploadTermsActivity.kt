package com.dormezo.activities.registration.accept_terms_activity

import android.os.Bundle
import androidx.annotation.UiThread
import com.dormezo.utils.analytics.Analytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AcceptContactsUploadTermsBinding

/**
 * Shows the contacts-upload terms on their own. Accepting (the fragment has already stored the
 * choice) returns RESULT_OK; leaving with back returns RESULT_CANCELED. Callers read the stored
 * choice in their result handlers.
 */
@AndroidEntryPoint
class AcceptContactsUploadTermsActivity : Hilt_AcceptContactsUploadTermsActivity(),
    AcceptTermsFragment.OnTermsAcceptedListener {

    @Inject
    lateinit var analytics: Analytics

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        val binding = AcceptContactsUploadTermsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setResult(RESULT_CANCELED)
        // After recreation the fragment manager restores the fragment itself.
        if (supportFragmentManager.findFragmentByTag(AcceptTermsFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fragmentContainer.id, AcceptTermsFragment(), AcceptTermsFragment.TAG)
                .commit()
        }
    }

    override fun onTermsAccepted(isAccepted: Boolean) {
        setResult(if (isAccepted) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
