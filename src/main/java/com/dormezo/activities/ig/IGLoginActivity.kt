/*
 * Hosts a WebView that loads a login URL passed in the launching intent and hands navigation to
 * LoginWebViewClient, which watches for the callback URL. Callers must fill the intent with
 * putLoginExtras; a missing URL extra throws at startup.
 */
package com.dormezo.activities.ig

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.UiThread
import com.dormezo.sn_managers.events.sn.ig.IGLoginActivityCanceledEvent
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.syncmeapp.databinding.IgLoginBinding
import unnamed.SpacingType
import unnamed.applyInsetsToContainer
import unnamed.setEdgeToEdge

class IGLoginActivity : TrackableBaseActionBarActivity() {

    /**
     * Assigned in onCreateWithAllPermissionsGiven before the web client is attached, because
     * LoginWebViewClient reads it to hide the progress view.
     */
    lateinit var binding: IgLoginBinding

    override fun handleOnBackPressed(): Boolean {
        // Leaving with back announces the cancellation through IGLoginActivityCanceledEvent.
        IGLoginActivityCanceledEvent().dispatch()
        return false
    }

    @SuppressLint("SetJavaScriptEnabled")
    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        binding = IgLoginBinding.inflate(layoutInflater)
        setEdgeToEdge()
        setContentView(binding.root)

        applyInsetsToContainer(binding.root, SpacingType.Padding, SpacingType.Padding)

        // Shown until the client's onPageFinished hides it.
        binding.progress.root.visibility = View.VISIBLE

        val url: String? = intent.getStringExtra(EXTRA_URL)
        val callBackUrl: String? = intent.getStringExtra(EXTRA_CALLBACK_URL)

        val webSettings = binding.webContainer.webView.getSettings()
        webSettings.domStorageEnabled = true
        // JavaScript and DOM storage are switched on so scripted pages can run.
        webSettings.javaScriptEnabled = true
        binding.webContainer.webView.isVerticalScrollBarEnabled = true

        binding.webContainer.webView.webViewClient = LoginWebViewClient(callBackUrl, this)
        binding.webContainer.webView.loadUrl(url!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the page and stopping loading ends any pending navigation once the activity is
        // gone.
        binding.webContainer.webView.loadUrl("")
        binding.webContainer.webView.stopLoading()
    }

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_CALLBACK_URL = "EXTRA_CALLBACK_URL"

        @JvmStatic
        fun putLoginExtras(intent: Intent, url: String, callbackUrl: String) {
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_CALLBACK_URL, callbackUrl)
        }
    }
}
