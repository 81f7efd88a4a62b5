/*
 * Drives a WebView through a login page and then repeatedly samples the rendered page HTML, first
 * to find the logged-in user and then to collect their friends list. Subclasses supply the URLs,
 * parsing and stop thresholds. After each page load, onPageFinished picks a ScrapeMode and injects
 * a script that logs the whole document with a marker prefix. The WebChromeClient catches that
 * console message and queues it in a bounded channel, which a background coroutine drains into
 * processHtml and then parseHtml. Modes move from LOGIN (or VERIFICATION) to SEARCH_USER or
 * LOADING_EXISTING_USER, then to SEARCH_FRIENDS, and each start method returns early once its
 * stage or a later one is active. Each sampling loop cancels the previous scrapeJob, re-injects
 * the script on a delay, and ends through finishScraping or by handing over to the friends search.
 */
package com.dormezo.activities.base_scrape

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.dormezo.general.enums.social_networks.INoAccessResources
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.ui.WebViewContainer
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ActivityUtils
import unnamed.SpacingType as InsetType
import unnamed.LogCategory
import unnamed.Logger
import unnamed.ThemeUtils
import unnamed.applyInsetsToViewsDefault
import unnamed.setEdgeToEdge
import kotlin.math.ceil

/**
 * Loaded as a URL, this runs in the page and writes the document's outer HTML to the console
 * behind the MAGIC prefix. onConsoleMessage forwards the message unchanged, so the prefix is still
 * present in the text that parseHtml receives.
 */
const val JAVASCRIPT_EVALUATION_COMMAND = "javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);"

abstract class BaseLoginScrapeActivity : TrackableBaseActionBarActivity() {

    /**
     * mode stays null until the first page finishes loading. VERIFICATION is left again on the
     * first later page whose URL is not a verification URL.
     */
    enum class ScrapeMode {
        LOGIN,
        LOADING_EXISTING_USER,
        SEARCH_USER,
        SEARCH_FRIENDS,
        VERIFICATION
    }

    /**
     * friendsEmpty is computed on the UI thread when the snapshot arrives, because
     * isFriendsListEmpty is UI-bound and the consumer runs on Dispatchers.Default.
     */
    private data class HtmlTask(val html: String, val friendsEmpty: Boolean)

    /**
     * Splits HTML into chunks of {@code maxChunkSize} characters, each one also repeating up to 1000
     * characters of the previous chunk.
     * Iterate indices {@code i} from {@code 0} to {@code ceil(len / maxChunkSize) - 1}; compute
     * {@code to = min(len, (i + 1) * maxChunkSize)} and add {@code html.substring(max(0, i * maxChunkSize - 1000), to)} to a list.
     */
    object HtmlChunker {
        @JvmStatic
        @JvmOverloads
        fun chunk(html: String, maxChunkSize: Int = 650000): List<String> {
            val len = html.length
            // Example: a length of 1,500,000 with the default 650,000 gives count 3, with chunks
            // [0,650000), [649000,1300000) and [1299000,1500000). An empty string gives count 0
            // and an empty list.
            val count = ceil(len.toFloat() / maxChunkSize).toInt()
            val out = ArrayList<String>()

            for (i in 0 until count) {
                val to = minOf(len, (i + 1) * maxChunkSize)
                val from = maxOf(0, i * maxChunkSize - 1000)
                out.add(html.substring(from, to))
            }
            return out
        }
    }

    // region Variables

    var webView: WebView? = null
        private set
    /**
     * Replaced on every showProgressDialog call and dismissed only if it is currently showing.
     */
    private var progressDialog: ProgressDialog? = null

    // Scraping job management
    private var scrapeJob: Job? = null
    /**
     * Holds the pending 3-second dismissal. Rescheduling cancels it, so only the latest timer
     * dismisses the dialog.
     */
    private var dismissJob: Job? = null

    // Current scraping mode, also read from other threads
    @JvmField
    @Volatile
    var mode: ScrapeMode? = null

    /**
     * Read once from the launching intent in onCreateWithAllPermissionsGiven.
     */
    var openFriendsDirectly: Boolean = false
        private set
    /**
     * Makes the canSubmitLogin branch in onPageFinished fire at most once.
     */
    var loginAttempted: Boolean = false

    // Sampling counters
    var friendsSampleCount: Int = 0
    var userSampleCount: Int = 0
    /**
     * Counts consecutive friends-search iterations whose getFriendsCount equalled
     * lastFriendsCount; it resets to 0 whenever the count changes.
     */
    private var stableIterations = 0

    // Channel for HTML processing
    private val htmlTaskChannel = Channel<HtmlTask>(
        capacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // For tracking friend count changes
    private var lastFriendsCount = 0

    /**
     * Length of the last parsed snapshot. During a friends search, processHtml treats an equal
     * length as an unchanged page and skips parsing it.
     */
    @Volatile private var lastHtmlLength = 0
    @Volatile private var sameLengthCount = 0

    /**
     * Set after the first fallback load so that processHtml loads getFallbackUrl at most once.
     */
    @JvmField
    var fallbackLoaded = false

    // endregion

    @SuppressLint("SetJavaScriptEnabled")
    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        ThemeUtils.applySystemBarsColor(zendesk.chat.R.attr.colorBackgroundFloating, this, true, false)
        // Edge-to-edge is set before the content view is inflated; the insets are then applied to
        // the inflated views.
        setEdgeToEdge()

        setContentView(getLayoutResId())

        // Needs the toolbar and content views, so it must follow setContentView.
        applyInsetsToContent()

        initViews()

        setSupportActionBar(findViewById<Toolbar>(getToolbarId()))
        supportActionBar?.run {
            setDisplayShowTitleEnabled(true)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }

        openFriendsDirectly = intent.getBooleanExtra(EXTRA_OPEN_FRIENDS_DIRECTLY, false)

        // Initialize WebView
        webView = (findViewById<View>(R.id.web_view)!! as WebViewContainer).webView
        // Runs before the settings block below, so any of those settings changed here are
        // overwritten; onWebViewConfigured sees the final settings.
        onWebViewCreated(webView!!)

        webView!!.run {
            settings.run {
                domStorageEnabled = true
                // Required for JAVASCRIPT_EVALUATION_COMMAND to run at all.
                javaScriptEnabled = true
                textZoom = 85
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
            }
            isVerticalScrollBarEnabled = true

            // Let derived classes adjust the configured web view
            onWebViewConfigured(this)
        }

        // Process HTML tasks as they arrive
        startHtmlTaskProcessing()

        webView!!.webChromeClient = object : WebChromeClient() {
            // Returns true only for marker messages, marking them as handled; other console
            // messages keep the default handling.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage) =
                consoleMessage.message().startsWith("MAGIC").apply {
                    if (this) {
                        Logger.i(LogCategory.WEB_VIEW, {
                            "[FB_SCRAPE] MAGIC received: msgSize=${consoleMessage.message().length}, " +
                                    "prevSize=$lastHtmlLength, freeMem=${Runtime.getRuntime().freeMemory() / 1024 / 1024}MB, " +
                                    "mode=$mode"
                        })
                        // The channel holds 3 tasks and drops the oldest on overflow, so a slow
                        // consumer loses stale snapshots rather than blocking the UI thread. After
                        // onDestroy closes it, trySend fails without throwing.
                        htmlTaskChannel.trySend(
                            HtmlTask(
                                html = consoleMessage.message(),
                                friendsEmpty = isFriendsListEmpty()
                            )
                        )
                    }
                }
        }

        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                Logger.i(LogCategory.WEB_VIEW, { "WebViewClient::onPageFinished() url = $url, prev mode = $mode" })

                // Checked before any mode change or URL load, so a finishing activity does not
                // start new work.
                if (ActivityUtils.isDestroyedOrFinishing(this@BaseLoginScrapeActivity)) return

                // A null mode means this is the first finished page, so the dialog is removed to
                // reveal the login page.
                if (mode == null) {
                    dismissProgressDialog()
                }

                when {
                    // A verification page always wins, whatever the current mode. The else branch
                    // below turns a null or VERIFICATION mode into LOGIN; for example, null goes
                    // to LOGIN on the first page and then reaches the inner branches on the next
                    // page.
                    isVerificationUrl(url) -> mode = ScrapeMode.VERIFICATION

                    (mode != null && mode != ScrapeMode.VERIFICATION) || isVerificationUrl(url) -> {
                        when {
                            // Runs on every finished page until the friends search begins;
                            // startLoadingExistingUser ignores repeats once loading or searching
                            // has started.
                            openFriendsDirectly && mode != ScrapeMode.SEARCH_FRIENDS -> {
                                // The friends URL is loaded here only while mode is still LOGIN,
                                // before user loading has begun.
                                if (isSearchingFriends() && mode != ScrapeMode.SEARCH_USER && mode != ScrapeMode.LOADING_EXISTING_USER) {
                                    loadUrlSafely(getFriendsUrl())
                                }
                                startLoadingExistingUser()
                            }

                            // Starts polling for the user and moves straight to the friends URL.
                            canSubmitLogin() && mode == ScrapeMode.LOGIN && !loginAttempted -> {
                                startUserSearch()
                                loadUrlSafely(getFriendsUrl())
                                loginAttempted = true
                            }

                            // isLoggedInUrl defaults to true, so without an override any page
                            // finished in LOGIN mode starts the user search.
                            mode == ScrapeMode.LOGIN && isLoggedInUrl(url) -> {
                                startUserSearch()
                            }

                            mode == null -> mode = ScrapeMode.LOGIN
                        }
                    }

                    else -> mode = ScrapeMode.LOGIN
                }

                Logger.i(LogCategory.WEB_VIEW, { "onPageFinished() mode=$mode" })

                // Injected after every page load in every mode, so login and verification pages
                // also produce snapshots for processHtml.
                loadUrlSafely(JAVASCRIPT_EVALUATION_COMMAND)
                Logger.i(LogCategory.WEB_VIEW, { "WebViewClient::onPageFinished() url = $url, current mode = $mode" })
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                Logger.i(LogCategory.WEB_VIEW, {
                    "WebViewClient::shouldOverrideUrlLoading() url = ${request?.url}"
                })

                val url = request?.url?.toString()

                // Only intercepted URLs are handed to the subclass; everything else gets the
                // default WebViewClient behaviour.
                return if (shouldInterceptUrl(url)) {
                    handleUrlOverride(request?.url?.toString())
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }

        // Start loading
        loadUrlSafely(if (openFriendsDirectly && isSearchingFriends()) getFriendsUrl() else getLoginUrl())
        // Dismissed by onPageFinished while mode is still null, or later by the 3-second timer
        // from scheduleDismissDialog.
        showProgressDialog()
    }

    /**
     * Check if the URL shows a logged in user
     * @return true if user is logged in
     */
    open fun isLoggedInUrl(url: String): Boolean = true

    /**
     * @return whether [handleUrlOverride] should decide about the loading of this URL
     */
    open fun shouldInterceptUrl(url: String?): Boolean = false

    /**
     * @return the result for [WebViewClient.shouldOverrideUrlLoading]
     */
    open fun handleUrlOverride(url: String?): Boolean =
        false

    /**
     * Check if url is a verification URL
     * @return true if url is for verification
     */
    open fun isVerificationUrl(url: String): Boolean =
        false

    override fun onDestroy() {
        super.onDestroy()
        // Closing the channel ends the for loop in startHtmlTaskProcessing.
        htmlTaskChannel.close()
        dismissProgressDialog()
    }

    /**
     * Called on each friends-sample iteration just before the optional scroll.
     */
    open fun onBeforeScroll(webView: WebView) {}

    /**
     * Called with the new web view, before its settings are applied.
     */
    @UiThread
    open fun onWebViewCreated(webView: WebView) {}

    /**
     * Called once the web view has finished its settings.
     */
    @UiThread
    open fun onWebViewConfigured(webView: WebView) {}

    /**
     * Called when the friends search starts, and again whenever a friends page snapshot comes back
     * unchanged.
     */
    @UiThread
    open fun onFriendsSearchStarted(webView: WebView) {}

    @UiThread
    abstract fun isExistingUser(): Boolean

    abstract fun isSearchingFriends(): Boolean

    abstract fun getFriendsUrl(): String

    abstract fun getLoginUrl(): String

    abstract fun getUserPhotoUrl(): String?

    abstract fun getSampleDelayMs(): Int

    abstract fun isUserFound(): Boolean

    abstract fun canSubmitLogin(): Boolean

    abstract fun shouldScrollFriends(): Boolean

    abstract fun getSocialNetworkType(): SocialNetworkType

    /**
     * Checks if the friends list is empty
     * @return if the current HTML loaded to the WebView Html contains no friends
     */
    @UiThread
    abstract fun isFriendsListEmpty(): Boolean

    @LayoutRes
    abstract fun getLayoutResId(): Int

    @IdRes
    abstract fun getToolbarId(): Int

    /**
     * Loaded by processHtml when the friends page keeps returning empty.
     */
    open fun getFallbackUrl(): String = getFriendsUrl()

    /**
     * With the fixed 500 ms delay in startUserSearch, 40 samples allow about 20 seconds before
     * moving on to friends.
     */
    open fun getMaxUserSamples(): Int = 40

    abstract fun getMaxFriendsSamples(): Int

    abstract fun getMaxStableIterations(): Int

    @UiThread
    fun updateSearchDialogUrl(url: String?) {
        with(supportFragmentManager.findFragmentByTag(ScrapeFriendsDialogFragment.TAG) as ScrapeFriendsDialogFragment?) {
            if (this == null || ActivityUtils.isFragmentDestroyed(this)) return
            // Only reached when the tagged dialog fragment exists and is not destroyed.
            loadUserPhoto(url)
        }
    }

    @WorkerThread
    abstract fun parseHtml(html: String)

    abstract fun initViews()

    @UiThread
    open fun getFriendsCount(): Int = 0

    open fun applyInsetsToContent() {
        applyWindowInsets(
            findViewById<View>(getToolbarId()),
            findViewById<View>(android.R.id.content),
            InsetType.Padding,
            InsetType.Padding
        )
    }

    fun startHtmlTaskProcessing() {
        // Tasks are processed one at a time in arrival order, off the main thread. The loop ends
        // when the channel is closed or lifecycleScope is cancelled.
        lifecycleScope.launch(Dispatchers.Default) {
            for (task in htmlTaskChannel) {
                processHtml(task.html, task.friendsEmpty)
            }
        }
    }

    // While searching friends, snapshots with an unchanged length are skipped instead of parsed
    private fun processHtml(html: String, friendsEmpty: Boolean) {
        // Outside a friends search, every snapshot is parsed. Within one, a same-length snapshot
        // outside SEARCH_FRIENDS is dropped without being counted.
        if (isSearchingFriends()) {
            if (html.length != lastHtmlLength) {
                sameLengthCount = 0
                lastHtmlLength = html.length
                parseHtml(html)
            } else if (mode == ScrapeMode.SEARCH_FRIENDS) {
                // Example with getMaxStableIterations = 10 and an empty list: the fallback loads
                // at the 5th repeat (10 / 2), and the 11th repeat finishes scraping.
                sameLengthCount++
                if (sameLengthCount > getMaxStableIterations()) {
                    Logger.i(LogCategory.WEB_VIEW, { "[FB_SCRAPE] stop parsing by reaching MaxSamplesWithSameFriendsAmount" })
                    // finishScraping is UI-bound, so it is posted from this worker thread.
                    runOnUiThread { finishScraping() }
                    return
                } else if (friendsEmpty) {
                    Logger.i(LogCategory.WEB_VIEW, { "[FB_SCRAPE] friends is empty - try to reload url with fallback url = ${getFallbackUrl()}" })
                    if (!fallbackLoaded && sameLengthCount >= (getMaxStableIterations() / 2)) {
                        // loadUrlSafely posts to the UI thread, so it is callable from this
                        // background consumer.
                        loadUrlSafely(getFallbackUrl())
                        fallbackLoaded = true
                    }
                }

                // Posted because onFriendsSearchStarted is UI-bound; it runs on every counted
                // unchanged snapshot.
                webView?.let { view -> view.post { onFriendsSearchStarted(view) } }
            }
        } else {
            parseHtml(html)
        }
    }

    @UiThread
    private fun startFriendsSearch() {
        // Makes repeat calls no-ops once the friends search is running.
        if (mode == ScrapeMode.SEARCH_FRIENDS) return

        onFriendsSearchStarted(webView!!)

        mode = ScrapeMode.SEARCH_FRIENDS
        // Also cancels the user-search loop, which may be the caller; that loop breaks right after
        // this returns.
        scrapeJob?.cancel()
        dismissProgressDialog()
        showSearchDialog()

        // The height of one screen is used as the scroll step.
        val metrics = DisplayMetrics().also {
            windowManager.defaultDisplay.getMetrics(it)
        }

        // lifecycleScope runs this loop on the main thread, so the WebView and getFriendsCount
        // calls are UI-safe.
        scrapeJob = lifecycleScope.launch {
            while (isActive) {
                friendsSampleCount++

                if (friendsSampleCount >= getMaxFriendsSamples()) {
                    // The sample limit applies even if the count is still changing.
                    Logger.i(LogCategory.WEB_VIEW, { "[FB_SCRAPE] stop: reached MaxSampleForFetchingFriends" })
                    finishScraping()
                    break
                }

                val currentFriendsCount = getFriendsCount()
                if (currentFriendsCount == lastFriendsCount) {
                    stableIterations++
                } else {
                    stableIterations = 0
                    lastFriendsCount = currentFriendsCount
                }

                // An empty list never stops here. Example with a limit of 5: counts
                // 12,12,12,12,12,12 reset on the first sample (from 0), then reach 5 on the sixth
                // and stop.
                if (currentFriendsCount > 0 && stableIterations >= getMaxStableIterations()) {
                    Logger.i(LogCategory.WEB_VIEW, { "[FB_SCRAPE] stop: friends count stable at $currentFriendsCount for $stableIterations iterations" })
                    finishScraping()
                    break
                }

                onBeforeScroll(webView!!)

                // Example with 60 max samples: scrolling happens only on samples 5 through 54,
                // leaving the first and last few samples unscrolled.
                if (shouldScrollFriends() && friendsSampleCount >= 5 && getMaxFriendsSamples() - 5 > friendsSampleCount) {
                    webView!!.scrollBy(0, metrics.heightPixels)
                }

                webView!!.loadUrl(JAVASCRIPT_EVALUATION_COMMAND)

                delay(getSampleDelayMs().toLong())
            }
        }
    }

    @UiThread
    abstract fun finishScraping()

    @UiThread
    private fun startLoadingExistingUser() {
        // Ignores calls once existing-user loading or any search has begun.
        if (mode == ScrapeMode.LOADING_EXISTING_USER || mode == ScrapeMode.SEARCH_FRIENDS || mode == ScrapeMode.SEARCH_USER)
            return

        Logger.i(LogCategory.WEB_VIEW, { "startLoadingExistingUser()" })

        mode = ScrapeMode.LOADING_EXISTING_USER
        if (isExistingUser()) {
            startFriendsSearch()
        } else {
            startUserSearch()
        }
    }

    @UiThread
    private fun startUserSearch() {
        if (mode == ScrapeMode.SEARCH_USER || mode == ScrapeMode.SEARCH_FRIENDS) return

        Logger.i(LogCategory.WEB_VIEW, { "startUserSearchingMode()" })

        // Shows the progress dialog and hides it 3 seconds later.
        scheduleDismissDialog()

        mode = ScrapeMode.SEARCH_USER
        scrapeJob?.cancel()
        // Polls isUserFound every 500 ms and re-injects the snapshot script each time.
        scrapeJob = lifecycleScope.launch {
            while (isActive) {
                userSampleCount++

                if (isUserFound()) {
                    // The friends URL is requested before startFriendsSearch switches the mode.
                    loadUrlSafely(getFriendsUrl())
                    startFriendsSearch()
                    break
                }

                // The friends search still starts when the user was never found.
                if (userSampleCount >= getMaxUserSamples()) {
                    Logger.i(LogCategory.WEB_VIEW, { "[FB_SCRAPE] user not found after $userSampleCount samples - proceeding to friends" })
                    loadUrlSafely(getFriendsUrl())
                    startFriendsSearch()
                    break
                }

                webView!!.loadUrl(JAVASCRIPT_EVALUATION_COMMAND)

                delay(500L)
            }
        }
    }

    @UiThread
    fun updateSearchProgress(current: Int, max: Int) {
        with(supportFragmentManager.findFragmentByTag(ScrapeFriendsDialogFragment.TAG) as? ScrapeFriendsDialogFragment) {
            if (this == null || ActivityUtils.isFragmentDestroyed(this)) return
            updateProgress(current, max)
        }
    }

    // region Progress Dialog Management

    fun showProgressDialog() {
        if (ActivityUtils.isDestroyedOrFinishing(this)) return
        // The dim amount makes the page behind the dialog almost fully hidden.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait_)).apply {
            window?.setDimAmount(0.95f)
        }
    }

    fun scheduleDismissDialog() {
        showProgressDialog()

        dismissJob?.cancel()
        dismissJob = lifecycleScope.launch {
            delay(3000)
            if (ActivityUtils.isDestroyedOrFinishing(this@BaseLoginScrapeActivity)) return@launch
            dismissProgressDialog()
        }
    }

    @UiThread
    private fun dismissProgressDialog() {
        // Does nothing if no dialog was created or it is already gone.
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    // endregion

    @UiThread
    fun showSearchDialog() {
        if (ActivityUtils.isDestroyedOrFinishing(this)) return

        // Only show when fully resumed, avoid re-show crashes
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        var dialog = supportFragmentManager.findFragmentByTag(ScrapeFriendsDialogFragment.TAG) as ScrapeFriendsDialogFragment?

        if (dialog != null && dialog.isAdded && dialog.isVisible) return

        // A tagged fragment that is added but not visible is dismissed before a new one is shown.
        dialog?.dismissAllowingStateLoss()

        dialog = ScrapeFriendsDialogFragment()
        dialog.arguments = Bundle().apply {
            putString("arg_social_network_name", getSocialNetworkType().networkName)
            putString("arg_social_user_photo", getUserPhotoUrl())
            putInt(
                "arg_social_network_icon",
                (getSocialNetworkType().socialNetworkResources as INoAccessResources).vectorDrawableIcon
            )
            putInt("arg_max_progress_time_sec", getMaxFriendsSamples())
        }

        // show can throw IllegalStateException after state is saved; it is retried once, 150 ms
        // later, if the activity is still alive.
        try {
            dialog.show(supportFragmentManager, ScrapeFriendsDialogFragment.TAG)
        } catch (_: IllegalStateException) {
            // Retry once after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                if (!ActivityUtils.isDestroyedOrFinishing(this)) {
                    dialog.show(supportFragmentManager, ScrapeFriendsDialogFragment.TAG)
                }
            }, 150L)
        }
    }

    // region Helper Methods

    fun applyWindowInsets(
        toolbarView: View?,
        contentView: View?,
        toolbarInsetType: InsetType,
        contentInsetType: InsetType
    ) {
        applyInsetsToViewsDefault(toolbarView, contentView, toolbarInsetType, contentInsetType)
    }

    /**
     * A null WebView or URL is ignored. runOnUiThread runs the load at once on the UI thread and
     * posts it from any other thread, so worker code can call this.
     */
    fun loadUrlSafely(url: String?) {
        if (webView != null && url != null) {
            runOnUiThread { webView!!.loadUrl(url) }
        }
    }

    // endregion

    companion object {
        // Intent extras
        const val EXTRA_OPEN_FRIENDS_DIRECTLY = "extra_open_friends_directly"
    }
}
