/*
 * Watches the login WebView. It hides the progress view after each page load. When a navigation
 * starts with the callback URL, it pulls the access token from the URL fragment, hands it to
 * NetworkLoginWaiter and closes the activity.
 */
package com.dormezo.activities.ig

import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dormezo.utils.NetworkLoginWaiter

internal class LoginWebViewClient(private val callbackUrl: String?, private val activity: IGLoginActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        with(activity.binding){
            webContainer.webView.requestLayout()
            progress.root.visibility = View.GONE
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        super.shouldOverrideUrlLoading(view, url)

        if (url.startsWith(callbackUrl!!)) {
            val uri = Uri.parse(url)

            var value: String? = null
            val fragment: String? = uri.encodedFragment
            if (fragment == null) {
                // Without a fragment nothing is delivered and the activity stays open.
                return true
            }
            // The fragment has the form "access_token=<token>"
            val parts: List<String> = fragment.split(Regex("="), limit = 3)
            // Example: fragment access_token=abc gives parts [access_token, abc] and value abc;
            // any other first key leaves value null, and null is still delivered.
            if (parts.size >= 2 && "access_token" == parts[0]) {
                value = parts[1]
            }

            NetworkLoginWaiter.INSTANCE.onResultPrepared(40, value)
            activity.finish()
            return true
        }

        // Other URLs return false so the WebView loads them normally.
        return false
    }

}
