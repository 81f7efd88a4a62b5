/*
 * Shows a login page in a WebView. It loads the URL from the EXTRA_URL extra and watches
 * navigation for a URL that starts with the EXTRA_CALLBACK_URL value. When the callback URL is
 * reached, the value after "code=" in its fragment, or null, goes to NetworkLoginWaiter with 20,
 * and the activity finishes. Pressing back dispatches a VKLoginActivityCanceledEvent instead. A
 * loading overlay covers the page until a page finishes loading, and window insets become padding
 * because the window draws edge to edge.
 */
package com.dormezo.activities.vk;

import android.annotation.SuppressLint;
import android.content.Intent;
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

import com.dormezo.sn_managers.events.sn.vk.VKLoginActivityCanceledEvent;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.ui.WebViewContainer;
import com.dormezo.utils.NetworkLoginWaiter;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import unnamed.CollectionUtils;

public class VKLoginActivity extends TrackableBaseActionBarActivity {

    /**
     * Callers fill the launch intent with this; onCreateWithAllPermissionsGiven reads the same two
     * keys.
     */
    public static void putLoginExtras(final Intent intent, final String url, final String callbackUrl) {
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_CALLBACK_URL", callbackUrl);
    }

    @Override
    public boolean handleOnBackPressed() {
        // Dispatched before returning, so listeners hear of the cancel whatever the superclass
        // then does with the false result.
        new VKLoginActivityCanceledEvent().dispatch();
        return false;
    }

    public WebView webView;

    public View loadingOverlay;

    @UiThread
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        setContentView(R.layout.webview_login);

        // The window draws behind the system bars, which is why the insets listener below must add
        // the padding back.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        webView = ((WebViewContainer) findViewById(R.id.web_view)).webView;

        loadingOverlay = findViewById(R.id.webview_login_loadingOverlay);
        // Shown before the first load starts; onPageFinished hides it.
        loadingOverlay.setVisibility(View.VISIBLE);

        // Top padding follows the status bar, and bottom padding follows whichever is taller, the
        // navigation bar or the keyboard, since insets of combined types are taken per edge. Left
        // and right padding are kept.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
            Insets statusBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets imeAndNavigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars() | WindowInsetsCompat.Type.ime());

            // Apply the insets paddings to the view.
            v.setPadding(
                    v.getPaddingLeft(),
                    statusBars.top,
                    v.getPaddingRight(),
                    imeAndNavigationBars.bottom
            );

            // Returned unconsumed, so child views still receive the same insets.
            return windowInsets;
        });

        final String url = getIntent().getStringExtra("EXTRA_URL");
        final String callbackUrl = getIntent().getStringExtra("EXTRA_CALLBACK_URL");

        final WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        webView.requestLayout();
                        // Hidden after any page finishes, including redirects, and nothing shows
                        // it again.
                        loadingOverlay.setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                        // The superclass result is ignored; the return value below alone decides
                        // whether the WebView loads the URL.
                        super.shouldOverrideUrlLoading(view, url);

                        // Match by prefix, so a callback URL carrying a path, query or fragment
                        // still counts.
                        if (url.startsWith(callbackUrl)) {
                            String fragment = Uri.parse(url).getEncodedFragment();
                            if (fragment == null) {
                                // Returning true keeps the WebView from loading the callback page,
                                // but the activity stays open and no result is sent.
                                return true;
                            }
                            // With a limit of 3, "code=abc" gives ["code", "abc"] and a code of
                            // "abc", while "error=denied" gives a first part other than "code" and
                            // a code of null.
                            String[] parts = fragment.split("=", 3);
                            String code = CollectionUtils.isArrayNullOrEmpty(parts) || parts.length < 2 || !"code".equals(parts[0]) ? null : parts[1];
                            // The result is sent even when code is null, so the waiting side
                            // learns that the login ended.
                            NetworkLoginWaiter.INSTANCE.onResultPrepared(20, code);
                            VKLoginActivity.this.finish();
                            return true;
                        }

                        // Every other URL loads normally inside the WebView.
                        return false;
                    }
                }
        );

        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Relies on webView having been assigned in onCreateWithAllPermissionsGiven, and runs
        // after the superclass teardown.
        webView.loadUrl("");
        webView.stopLoading();
    }
}
