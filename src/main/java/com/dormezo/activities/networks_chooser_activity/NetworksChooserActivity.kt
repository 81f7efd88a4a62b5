package com.dormezo.activities.networks_chooser_activity

import android.os.Bundle
import androidx.annotation.UiThread
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.NetworksChooserBinding

/**
 * Hosts [NetworksChooserFragment], where the user logs in to or out of each social network. The
 * intent's extras (EXTRA_IS_REDUCED_MODE) become the fragment's arguments.
 */
class NetworksChooserActivity : TrackableBaseActionBarActivity() {

    private var fragment: NetworksChooserFragment? = null

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        val binding = NetworksChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.activity_manage_accounts__actionbar_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the fragment itself.
        fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? NetworksChooserFragment
            ?: NetworksChooserFragment().also {
                it.arguments = intent.extras
                supportFragmentManager.beginTransaction()
                    .replace(binding.fragmentContainer.id, it, FRAGMENT_TAG)
                    .commit()
            }
    }

    @UiThread
    override fun handleOnBackPressed(): Boolean = fragment?.onBackPressed() ?: false

    companion object {
        private const val FRAGMENT_TAG = "NetworksChooserFragment"
    }
}
