/*
 * Lets the user manually match a contact to a social network profile by loading a search page in a
 * WebView and scraping its HTML. onCreateWithAllPermissionsGiven sets up the WebView and loads
 * searchUrl. When a page finishes loading, a result page is swapped for retryUrl; any other page
 * starts a one-second timer that injects JavaScript logging "MAGIC" plus the page's HTML.
 * onConsoleMessage passes those dumps to the subclass's onHtmlScraped. A subclass shows the
 * chooser through showManualMatchDialog, which stops polling; applyMatch sets matchDone, returns
 * the chosen entity and finishes.
 */
package com.dormezo.activities.base_scrape

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.activities.friend_chooser.ContactMatchDialogFragment
import com.dormezo.sync.sync_model.SocialNetwork
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.ui.WebViewContainer
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import unnamed.DialogListener
import unnamed.SpacingType as InsetType
import unnamed.Logger13
import unnamed.ThemeUtils
import unnamed.applyInsetsToViewsDefault
import unnamed.setEdgeToEdge

@SuppressLint("SetJavaScriptEnabled")
@StabilityInferred(parameters = 0)
abstract class BaseManualMatchScrapeActivity : TrackableBaseActionBarActivity() {
    companion object

    private val chooserDialog = ContactMatchDialogFragment()
    /**
     * Single worker thread, stopped with shutdownNow in onDestroy, which also interrupts any
     * running task.
     */
    protected val executor: ExecutorService = Executors.newFixedThreadPool(1)
    private var userId: String? = null
    protected var webView: WebView? = null
    protected var progressDialog: ProgressDialog? = null
    /**
     * Null means no polling. A timer is created in onPageFinished only while this is null, and is
     * cancelled and nulled by showManualMatchDialog and onPause.
     */
    protected var pollTimer: Timer? = null
    /**
     * Set only by applyMatch. Once true, console dumps are ignored and dismissing the chooser
     * no longer reloads the search page.
     */
    private var matchDone: Boolean = false

    protected abstract fun onHtmlScraped(htmlScraped: String, url: String?)

    @get:IdRes
    protected abstract val toolbarId: Int

    @get:LayoutRes
    protected abstract val layoutResId: Int

    protected abstract val searchUrl: String

    protected abstract fun isResultPage(url: String): Boolean

    protected abstract fun onScrapeCancelled()

    /**
     * Loaded in place of any page for which isResultPage returns true.
     */
    protected open val retryUrl: String
        get() = searchUrl

    /**
     * Read from the "extra_user_id" intent extra in onCreateWithAllPermissionsGiven; throws
     * NullPointerException before that or when the extra is absent.
     */
    protected fun requireUserId(): String = userId!!

    protected fun requireWebView(): WebView = webView!!

    protected open fun onWebViewReady(webView: WebView) {
    }

    protected open fun configureInsets() {
        applyInsetsToViewsDefault(findViewById<View>(R.id.appBarLayout), findViewById<View>(R.id.web_view), InsetType.Padding, InsetType.Padding)
    }

    protected open fun onContentReady() {
    }

    /**
     * Polling is stopped first so no further HTML dumps reach onHtmlScraped while the chooser is
     * open.
     */
    protected fun showManualMatchDialog(manualNetworkMatchEntity: SocialNetwork) {
        if (pollTimer != null) {
            pollTimer!!.cancel()
            pollTimer = null
        }
        chooserDialog.setContact(manualNetworkMatchEntity.fullName, manualNetworkMatchEntity)
        chooserDialog.show(this, ContactMatchDialogFragment.tag)
        // Closing the chooser without a match clears the WebView history and reloads searchUrl;
        // because pollTimer is now null, the next onPageFinished starts polling again.
        chooserDialog.setDialogListener(object : DialogListener() {
            override fun onDismiss(dialog: DialogInterface) {
                super.onDismiss(dialog)
                if (!matchDone) {
                    webView!!.clearHistory()
                    showProgressDialog()
                    webView!!.loadUrl(searchUrl)
                }
            }
        })
    }

    fun applyMatch(chosenNetworkEntity: SocialNetwork) {
        FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.SPECIAL_MANUAL_MATCH_DONE)
        // Set before the chooser is dismissed, so its onDismiss listener sees true and skips the
        // reload.
        matchDone = true
        val intent = Intent()
        intent.putExtra("EXTRA_RESULT_CHOSEN_NETWORK_ENTITY", chosenNetworkEntity)
        setResult(Activity.RESULT_OK, intent)
        dismissProgressDialog()
        if (chooserDialog.isVisible) chooserDialog.dismiss()
        finish()
    }

    protected fun dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing) progressDialog!!.dismiss()
        }
    }

    /**
     * Only replaces a dialog that exists and is not showing; while progressDialog is null this
     * does nothing.
     */
    protected fun showProgressDialog() {
        if (progressDialog != null) {
            if (!progressDialog!!.isShowing) {
                progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait_))
            }
        }
    }

    protected fun isChooserHidden(): Boolean {
        // True only when the chooser is neither added to the fragment manager nor visible.
        return !(chooserDialog.isAdded || chooserDialog.isVisible)
    }

    override fun handleOnBackPressed(): Boolean {
        // Gives the subclass a chance to react to the user leaving without a match.
        onScrapeCancelled()
        return false
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        ThemeUtils.applySystemBarsColor(zendesk.chat.R.attr.colorBackgroundFloating, this, true, false)
        setEdgeToEdge()
        setContentView(layoutResId)
        configureInsets()

        this.setSupportActionBar(findViewById<Toolbar>(toolbarId))
        this.supportActionBar?.let {
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
        }

        webView = findViewById<WebViewContainer>(R.id.web_view).webView
        onWebViewReady(webView!!)
        val userName = intent.getStringExtra("extra_user_name")
        userId = intent.getStringExtra("extra_user_id")
        findViewById<TextView>(R.id.title_textview).text = getString(R.string.activity_manual_facebook_match__title_format, userName)
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.setSupportZoom(true)
        webView!!.settings.builtInZoomControls = true
        webView!!.settings.displayZoomControls = false
        webView!!.isVerticalScrollBarEnabled = true
        webView!!.webChromeClient = object : WebChromeClient() {

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                if (matchDone) {
                    return false
                }
                val message = consoleMessage.message()
                // Only console lines with this prefix are treated as dumps; the full message,
                // prefix included, goes to onHtmlScraped along with the current URL.
                if (message.startsWith("MAGIC")) {
                    try {
                        onHtmlScraped(consoleMessage.message(), webView!!.url)
                        // Returning true consumes the message; if onHtmlScraped throws, the error
                        // is logged and false is returned.
                        return true
                    } catch (e: Exception) {
                        Logger13.logThrowable(e)
                    }
                }
                return false
            }
        }
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                try {
                    super.onPageFinished(view, url)
                    val isCurrentUrlIsResultUrl = isResultPage(url)
                    // On a result page the progress dialog stays up while retryUrl loads.
                    if (isCurrentUrlIsResultUrl) {
                        webView!!.loadUrl(retryUrl)
                    } else {
                        dismissProgressDialog()
                        if (pollTimer == null) {
                            pollTimer = Timer()
                            // A delay of 0 and a period of 1000 ms give one dump right away and
                            // another every second after that.
                            pollTimer!!.scheduleAtFixedRate(ScrapeReloadTask(this@BaseManualMatchScrapeActivity), 0, 1000)
                        }
                        // Requests a dump as soon as the page finishes, without waiting for the
                        // timer.
                        webView!!.loadUrl("javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);")
                    }

                } catch (e: Exception) {
                    Logger13.logThrowable(e)
                }
            }
        }
        // Assigning the dialog here lets showProgressDialog work later, since it does nothing
        // while progressDialog is null.
        progressDialog = ProgressDialog.show(this, null, this.getString(R.string.please_wait_))
        // Passing true also clears the disk cache, so the first search load does not use cached
        // pages.
        webView!!.clearCache(true)
        webView!!.loadUrl(searchUrl)
        onContentReady()
    }

    public override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        dismissProgressDialog()
        super.onDestroy()
        if (!executor.isShutdown) {
            executor.shutdownNow()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow is handled as a back press.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Polling stays stopped after resume until a later onPageFinished creates a new timer.
        if (pollTimer != null) {
            pollTimer!!.cancel()
            pollTimer = null
        }
    }

    /**
     * Timer tasks run on the Timer's background thread, so the WebView call is posted to the UI
     * thread.
     */
    internal class ScrapeReloadTask(private val activity: BaseManualMatchScrapeActivity) : TimerTask() {
        override fun run() {
            activity.runOnUiThread { requestHtmlDump(activity) }
        }

        companion object {
            fun requestHtmlDump(activity: BaseManualMatchScrapeActivity) {
                activity.webView!!.loadUrl("javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);")
            }
        }
    }
}
