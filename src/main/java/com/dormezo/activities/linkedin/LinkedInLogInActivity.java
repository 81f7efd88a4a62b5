/*
 * Runs a web sign-in inside a WebView. The page URL and the callback prefix arrive as intent
 * extras. The page loads under an overlay that is hidden when any page finishes, and navigation is
 * watched for the callback prefix. A matching link has its oauth_verifier query value handed to
 * NetworkLoginWaiter, and the activity closes. A back press dispatches a cancel event instead. The
 * anonymous WebViewClient reaches the view fields through the static getters.
 */
package com.dormezo.activities.linkedin;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dormezo.sn_managers.events.sn.ln.LNLoginActivityCanceledEvent;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.ui.WebViewContainer;
import com.dormezo.utils.NetworkLoginWaiter;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

public class LinkedInLogInActivity extends TrackableBaseActionBarActivity {
    /**
     * Taken from the WebViewContainer in the layout during onCreateWithAllPermissionsGiven, so it
     * is null before that runs.
     */
    public WebView webView;
    public View loadingOverlay;

    @Override
    public boolean handleOnBackPressed() {
        // A back press ends the flow without a verifier, so it is reported as a canceled login,
        // and false is returned.
        new LNLoginActivityCanceledEvent().dispatch();
        return false;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @UiThread
    public void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);
        setContentView(R.layout.webview_login);

        // Draw edge-to-edge behind the system bars
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        final WebViewContainer webViewContainer = findViewById(R.id.web_view);
        webView = webViewContainer.webView;
        loadingOverlay = findViewById(R.id.webview_login_loadingOverlay);

        // Apply system bars insets as padding to root content view
        View rootView = findViewById(android.R.id.content);
        // Top padding follows the status bar, and bottom padding follows the union of the
        // navigation bar and keyboard insets, so the form stays clear of the keyboard once
        // edge-to-edge drawing is on. Side padding is kept, and the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets systemGestures = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(v.getPaddingLeft(), bars.top, v.getPaddingRight(), systemGestures.bottom);
            return windowInsets;
        });

        loadingOverlay.setVisibility(View.VISIBLE);
        // The extra named VERIFIER_QUERY_PARAM is the URL loaded at the end of this method.
        // EXTRA_CALLBACK_URL is the prefix that marks the redirect carrying the verifier.
        final String verifierParam = getIntent().getStringExtra("VERIFIER_QUERY_PARAM");
        final String callbackUrl = getIntent().getStringExtra("EXTRA_CALLBACK_URL");

        // Enable DOM storage and JavaScript for the login page
        final WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        // Add a client so we can listen to redirects
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later redirects, hiding the overlay that
                // was made visible before the first load.
                getWebView(LinkedInLogInActivity.this).requestLayout();
                getLoadingOverlay(LinkedInLogInActivity.this).setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (url.startsWith(callbackUrl)) {
                    final Uri uri = Uri.parse(url);
                    final String oauthVerifier = uri.getQueryParameter("oauth_verifier");
                    NetworkLoginWaiter.INSTANCE.onResultPrepared(
                            10,
                            oauthVerifier);
                    finish();
                    return true;
                }
                return false;
            }
        });

        webView.loadUrl(verifierParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.loadUrl(null);
        webView.stopLoading();
    }

    public static WebView getWebView(LinkedInLogInActivity activity) {
        return activity.webView;
    }

    public static View getLoadingOverlay(LinkedInLogInActivity activity) {
        return activity.loadingOverlay;
    }
}
