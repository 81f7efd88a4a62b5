/*
 * Shows one web page, passed in the launching intent, inside a full-screen WebView with JavaScript
 * and DOM storage turned on, and lets the back key walk back through the page history. newIntent
 * stores the URL extra that onCreateWithAllPermissionsGiven reads. A blocking progress dialog
 * stays up from the start of loading until a page finishes, and onDestroy dismisses it if the
 * activity goes away first.
 */
package com.dormezo.activities.web_view

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.UiThread
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.ui.WebViewContainer
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import unnamed.SpacingType
import unnamed.applyInsetsToContainer
import unnamed.setEdgeToEdge

class WebViewActivity : TrackableBaseActionBarActivity() {

    private var progressDialog: ProgressDialog? = null
    private lateinit var webView: WebView

    /**
     * Returns true when the press was used to step back in the WebView history; false leaves the
     * press unhandled by this method.
     */
    override fun handleOnBackPressed(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            return false
        }

        return true
    }

    @SuppressLint("SetJavaScriptEnabled")
    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        setEdgeToEdge()
        setContentView(R.layout.activity_web_profile)

        applyInsetsToContainer(findViewById<View>(R.id.activity_web_profile__webView), SpacingType.Padding, SpacingType.Padding)

        val urlToOpen = intent.getStringExtra(EXTRA_URL_TO_OPEN)
        // A missing or empty URL closes the screen before webView is assigned, so nothing after
        // this check runs in that case.
        if(urlToOpen.isNullOrEmpty()) {
            finish()
            return
        }

        window.setBackgroundDrawable(null)


        // The WebView lives inside WebViewContainer, so it is taken from there instead of being
        // looked up by id.
        webView = findViewById<WebViewContainer>(R.id.activity_web_profile__webView).webView

        progressDialog = ProgressDialog(this)
            .apply {
                setMessage(getString(R.string.please_wait_))
            }

        progressDialog!!.show()

        with(webView.settings){
            javaScriptEnabled = true
            setBuiltInZoomControls(false)
            domStorageEnabled = true
        }

        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                progressDialog!!.dismiss()
            }
        }

        webView.loadUrl(urlToOpen)
    }

    override fun onDestroy() {
        super.onDestroy()

        progressDialog?.dismiss()
    }

    companion object {
        private const val EXTRA_URL_TO_OPEN = "EXTRA_URL_TO_OPEN"

        /**
         * Adds the URL to the caller's intent and returns that same intent, so the caller must
         * already have set the target class.
         */
        fun newIntent(intent: Intent, urlToLoad: String): Intent {
            intent.putExtra(EXTRA_URL_TO_OPEN, urlToLoad)

            return intent
        }
    }
}
