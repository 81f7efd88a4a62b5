/*
 * Loads a web page in an embedded WebView and repeatedly pulls the page's full HTML back into Java
 * for a subclass to parse. After each finished page that needs no login, injected JavaScript logs
 * the document's outerHTML behind a MAGIC prefix, once straight away and then every second from a
 * Timer. The chrome client catches those console lines and passes the markup to onHtmlScraped.
 * Subclasses open the match dialog, which pauses scraping, and call returnChosenNetwork to finish.
 * Dismissing the dialog without a result reloads the start URL, and scraping resumes.
 */
package com.dormezo.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.dormezo.activities.friend_chooser.ManualMatchDialog;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.log.CrashLogger;
import com.dormezo.syncmecore.ui.WebViewContainer;
import com.dormezo.syncmecore.ui.DialogEventListener;
import unnamed.ThemeUtils;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseManualMatchScrapeActivity extends TrackableBaseActionBarActivity {
    private final ManualMatchDialog matchDialog = new ManualMatchDialog();
    /**
     * Non-null only while periodic scraping runs; it is cancelled and nulled on pause, on destroy
     * and when the dialog opens, so the next finished page starts a fresh one.
     */
    private Timer timer = null;
    private ProgressDialog progressDialog = null;
    /**
     * Once true, scrape console messages are ignored and dismissing the dialog no longer reloads
     * the page.
     */
    private boolean resultDelivered = false;
    /**
     * Single worker thread offered to subclasses; it is shut down in onDestroy.
     */
    protected final ExecutorService executor = Executors.newFixedThreadPool(1);
    private WebView webView;
    private String userId;

    @NonNull
    protected abstract String getStartUrl();

    protected abstract Boolean needsLogin(String url);

    protected abstract void onMatchCancelled();

    protected abstract void onHtmlScraped(String html, String pageUrl);

    @LayoutRes
    protected abstract int getLayoutResId();

    @IdRes
    protected abstract int getToolbarResId();

    protected void onWebViewReady(WebView webView) {
    }

    protected boolean isMatchDialogHidden() {
        // True only when the dialog is neither attached nor showing.
        return !matchDialog.isAdded() && !matchDialog.isVisible();
    }

    protected void showMatchDialog(@NonNull SocialNetwork socialNetwork) {
        // Stopping the timer halts scraping while the user picks a match; the reload on dismiss
        // restarts it through onPageFinished.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        matchDialog.setNetwork(socialNetwork.getFullName(), socialNetwork);
        matchDialog.show(this, ManualMatchDialog.TAG);
        matchDialog.setDialogListener(new DialogEventListener() {
            @Override
            public void onCancelPressed(@Nullable DialogInterface dialogInterface) {
                super.onCancelPressed(dialogInterface);
            }

            @Override
            public void onDismiss(@Nullable DialogInterface dialogInterface) {
                super.onDismiss(dialogInterface);
                // Dismissed without a choice: history is cleared and the start URL is reloaded
                // under a progress dialog, so scraping starts again from the first page.
                if (!resultDelivered) {
                    webView.clearHistory();
                    showProgressDialog();
                    webView.loadUrl(getStartUrl());
                }
            }
        });
    }

    protected void showProgressDialog() {
        // Only replaces a dialog created earlier that is no longer showing; while progressDialog
        // is still null this does nothing, so it depends on onCreateWithAllPermissionsGiven having
        // run.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait_));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The subclass is told of the cancellation after the default back handling.
        onMatchCancelled();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        ThemeUtils.applySystemBarsColor(com.zendesk.sdk.R.attr.colorBackgroundFloating, this, true, false);
        setContentView(getLayoutResId());
        setSupportActionBar((Toolbar) findViewById(getToolbarResId()));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The layout from getLayoutResId must hold a WebViewContainer with this id; the WebView
        // goes to onWebViewReady before any settings or clients are applied.
        webView = ((WebViewContainer) findViewById(R.id.loginWebViewContainer)).webView;
        onWebViewReady(webView);

        String name = getIntent().getStringExtra("extra_user_name");
        userId = getIntent().getStringExtra("extra_user_id");

        final TextView titleTextView = findViewById(R.id.title_textview);
        titleTextView.setText(getString(R.string.activity_manual_facebook_match__title_format, name));

        final String startUrl = getStartUrl();

        final WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // JavaScript is needed for the injected console.log scrape to run at all.
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                if (resultDelivered) {
                    return false;
                }

                // Ordinary page logs without the prefix fall through and are not consumed.
                if (msg.message().startsWith("MAGIC")) {
                    try {
                        // MAGIC is five characters, so the message MAGIC<html>...</html> yields
                        // <html>...</html>; the page URL is read when the message arrives.
                        String html = msg.message().substring(5);//remove "MAGIC"
                        onHtmlScraped(html, webView.getUrl());
                        return true;
                    } catch (Exception e) {
                        CrashLogger.logException(e);
                    }
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    super.onPageFinished(view, url);
                    // Pages that need login are sent to getPageUrl, and the progress dialog stays
                    // up until a page that needs no login finishes.
                    if (needsLogin(url)) {
                        webView.loadUrl(getPageUrl());
                    } else {
                        hideProgressDialog();
                        // The timer is created only while none exists, so repeated page loads
                        // don't stack timers.
                        if (timer == null) {
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask runs on the timer's own thread, while WebView
                                    // calls must be made on the UI thread.
                                    runOnUiThread(() -> webView.loadUrl("javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);"));
                                }
                            }, 0, 1000);
                        }
                        // Scrapes at once even when a timer was already running, so each finished
                        // page is captured without waiting for the next tick.
                        webView.loadUrl("javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);");
                    }
                } catch (Exception e) {
                    CrashLogger.logException(e);
                }
            }
        });

        // Created here so showProgressDialog later has a non-null dialog to replace.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait_));

        // Clearing the cache, disk files included, makes the start page load fresh.
        webView.clearCache(true);
        webView.loadUrl(startUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (!executor.isShutdown()) {
            // shutdownNow also interrupts any subclass task still running.
            executor.shutdownNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back, including onMatchCancelled, and the result of super is
            // still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Scraping stops in the background and restarts only after another page finishes loading,
        // not on resume.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void returnChosenNetwork(SocialNetwork chosenNetwork) {
        AnalyticsService.INSTANCE.trackSyncEvent(AnalyticsService.SyncEvent.SPECIAL_MANUAL_MATCH_DONE);

        // Set before the dialog is dismissed so that its onDismiss skips the reload.
        resultDelivered = true;
        Intent i = new Intent();
        i.putExtra("EXTRA_RESULT_CHOSEN_NETWORK_ENTITY", chosenNetwork);
        setResult(RESULT_OK, i);
        hideProgressDialog();
        if (matchDialog.isVisible()) {
            matchDialog.dismiss();
        }
        finish();
    }

    /**
     * Target of the redirect for pages that need login; by default the start URL.
     */
    protected String getPageUrl() {
        return getStartUrl();
    }

    protected String getUserId() {
        return userId;
    }

    protected WebView getWebView() {
        return webView;
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
