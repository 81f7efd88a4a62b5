/*
 * Shows one web page, whose URL comes from the launching intent, in an embedded WebView with a
 * "please wait" dialog until loading finishes. createIntent stores the URL under an extra key that
 * onCreateWithAllPermissionsGiven reads back, and the activity closes at once if that extra is
 * null or empty. The back key steps through the WebView's history before it leaves the activity.
 */
package com.dormezo.activities

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.ui.WebViewContainer
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity

class WebViewActivity : TrackableBaseActionBarActivity() {
    companion object {
        /**
         * Adds the URL to the given intent in place and returns that same intent; the extra key
         * must match the one read in onCreateWithAllPermissionsGiven.
         */
        fun createIntent(intent: Intent, urlToOpen: String): Intent {
            return intent.apply {
                putExtra("EXTRA_URL_TO_OPEN", urlToOpen)
            }
        }
    }

    private var webView: WebView? = null
    private var progressDialog: ProgressDialog? = null

    override fun onBackPressed() {
        if (webView!!.canGoBack()) {
            webView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setContentView(R.layout.activity_web_profile)

        val urlToOpen = intent.getStringExtra("EXTRA_URL_TO_OPEN")

        // With no URL there is nothing to show, so the activity finishes before any view or dialog
        // is set up.
        if (urlToOpen == null || urlToOpen.isEmpty()) {
            finish()
            return
        }

        window.setBackgroundDrawable(null)
        webView = this.findViewById<WebViewContainer>(R.id.activity_web_profile__webView).webView

        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage(getString(R.string.please_wait_))
        progressDialog!!.show()

        val webSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        webSettings.domStorageEnabled = true

        webView!!.webChromeClient = WebChromeClient()
        // onPageFinished runs after each page load, so later link taps also reach this dismiss
        // call.
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressDialog!!.dismiss()
            }
        }

        webView!!.loadUrl(urlToOpen)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if the activity goes away before any page has finished loading; the
        // dialog stays null if the activity finished early.
        progressDialog?.dismiss()
    }
}
