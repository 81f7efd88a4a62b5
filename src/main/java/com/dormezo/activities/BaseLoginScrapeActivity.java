/*
 * Drives a WebView through a social network login and then scrapes the friends list from the
 * rendered pages. After each page load, and on each timer tick, JavaScript logs the page HTML with
 * a MAGIC prefix to the console. The chrome client passes that HTML to a one-thread executor,
 * which checks whether its length has stopped changing and hands it to the subclass parser. The
 * mode field moves from LOGIN through LOADING_EXISTING_USER and SEARCH_USER to SEARCH_FRIENDS, and
 * each start method refuses to move backwards. One pollTimer field first polls for the user every
 * 500 ms, then is replaced by a timer that scrolls and reads until a tick limit ends scraping.
 */
package com.dormezo.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.dormezo.general.enums.social_networks.INoAccessResources;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.ui.WebViewContainer;
import com.dormezo.syncmecore.ui.BaseDialogFragment;
import com.dormezo.syncmecore.utils.AppComponentsHelperKt;
import unnamed.ThemeUtils;
import com.dormezo.ui.CircularContactView;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.images.ImageAccessHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public abstract class BaseLoginScrapeActivity extends TrackableBaseActionBarActivity {
    /**
     * Null until the first page finishes loading; it is written on the UI thread and read by the
     * HTML executor.
     */
    protected ScrapeMode mode;
    /**
     * Set once, when a paginated list has stayed unchanged for half of getMaxPageCount reads.
     * After that, the end-of-list URL is loaded instead of the friends URL.
     */
    protected boolean halfwayReached;

    /**
     * Counts friends-search timer ticks. It both ends scraping, at getMaxProgressTimeSec, and
     * decides which ticks scroll the page.
     */
    protected int scrollCount;
    /**
     * Counts user-search poll ticks, which run every 500 ms.
     */
    protected int pollCount;

    private Timer loadingTimeoutTimer;
    /**
     * A single thread, so HTML messages are handled one at a time in arrival order, and
     * stableCount and lastMessageLength are never updated by two messages at once.
     */
    private final ExecutorService messageExecutor = Executors.newFixedThreadPool(1);

    private Timer pollTimer = null;
    protected ProgressDialog progressDialog;
    /**
     * Starts as an unshown instance so the field is never null. showScrapeDialog replaces it with
     * a fresh instance each time it shows the dialog.
     */
    private ScrapeFriendsDialogFragment scrapeDialog = new ScrapeFriendsDialogFragment();
    /**
     * Makes the automatic jump from the login page to the friends URL happen only once.
     */
    protected boolean loginHandled = false;
    /**
     * Length of the most recent HTML whose length differed from the one before it; starts at 0.
     */
    private int lastMessageLength;
    /**
     * Number of consecutive friends-search reads whose HTML length equalled lastMessageLength.
     */
    private int stableCount;

    /**
     * When true, login is skipped and the friends URL is loaded straight away.
     */
    protected boolean openFriendsDirectly = false;
    protected WebView webView;

    public static class StringChunks {
        @NonNull
        public static List<String> splitIntoChunks(@NonNull String source) {
            // Uses a default chunk size of 650000 characters.
            return splitIntoChunksOf(source, 650000);
        }

        @NonNull
        public static List<String> splitIntoChunksOf(@NonNull String source, int chunkSize) {
            final int length = source.length();
            // Rounds up, so a partial tail still gets its own chunk. For example, 1,500,000
            // characters at 650,000 gives 2.31, which becomes 3 chunks. An empty string gives 0
            // chunks and an empty list.
            final int chunks = (int) Math.ceil((float) length / chunkSize);
            final List<String> strings = new ArrayList<>();
            for (int i = 0; i < chunks; i++) {
                final int endIndex = Math.min(length, (i + 1) * chunkSize);
                // Every chunk after the first starts 1000 characters early, so text cut at a
                // boundary appears whole in one chunk. In the example above the ranges are
                // 0–650000, 649000–1300000 and 1299000–1500000.
                final int startIndex = Math.max(0, i * chunkSize - 1000);
                final String substring = source.substring(startIndex, endIndex);
                strings.add(substring);
            }

            return strings;
        }
    }

    /**
     * Runs on the executor thread for every MAGIC message, even when scraping is disabled or the
     * HTML has not changed.
     */
    protected abstract void parseHtml(@NonNull String html);

    /**
     * @return whether scraping is enabled only
     */
    protected abstract boolean isScrapingEnabled();

    /**
     * @return url to load initially
     */
    @NonNull
    protected abstract String getInitialUrl();

    /**
     * @return url with full friends list
     */
    @NonNull
    protected abstract String getFriendsUrl();

    /**
     * @return url at the end of list to load for finishing user's infinite scroll
     */
    @NonNull
    protected String getEndOfListUrl() {
        // By default the end-of-list step simply reloads the friends list.
        return getFriendsUrl();
    }

    protected boolean isLoginUrl(@NonNull String url) {
        // With the default false, the first finished page still ends up in LOGIN mode through the
        // mode == null branch of onPageFinished.
        return false;
    }

    protected boolean isReadyUrl(@NonNull String url) {
        // With the default true, any page that finishes in LOGIN mode starts the user search.
        return true;
    }

    /**
     * @return whether the process should go automatically to the friends list after user is connected
     */
    protected abstract boolean isAutoNavigateEnabled();

    /**
     * @return whether screen scrolling required to get full data
     */
    protected abstract boolean isScrollRequired();

    /**
     * @return whether to assume the read of friends is paginated
     */
    protected abstract boolean isPaginated();

    /**
     * @return number of consecutive unchanged page reads after which scraping finishes
     */
    protected abstract int getMaxPageCount();

    /**
     * @return time in milliseconds to wait between page scrolls
     */
    protected abstract int getScrollIntervalMs();

    /**
     * called when scraping is done
     */
    protected abstract void onScrapeFinished();

    @NonNull
    protected abstract SocialNetworkType getSocialNetworkType();

    /**
     * Serves two roles: the number of friends-search ticks before scraping ends, and the seconds
     * the dialog ring takes to fill. The two match in time only when getScrollIntervalMs is 1000.
     */
    protected abstract int getMaxProgressTimeSec();

    /**
     * @return whether the user is already known, so the friends search can start right away
     */
    protected abstract boolean hasExistingUser();

    /**
     * @return whether the user search is done and the friends search can start
     */
    protected abstract boolean isUserSearchComplete();

    @IdRes
    protected abstract int getToolbarResId();

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * May return null; the dialog then keeps showing the network icon.
     */
    protected abstract String getUserPhotoUrl();

    /**
     * Called after setContentView and before the toolbar is looked up, so the layout's views
     * already exist.
     */
    protected abstract void initViews();

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showScrapeDialog() {
        // Simply returns if the activity is destroyed or not yet resumed; nothing here schedules a
        // later attempt.
        if (ThemeUtils.isActivityDestroyed(this))
            return;

        boolean atLeastResumed = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (!atLeastResumed)
            return;

        if (scrapeDialog.isAdded() && scrapeDialog.isVisible())
            return;

        // Synchronously removes any fragment already holding the tag, such as one restored after
        // recreation, so show does not add a second dialog.
        ScrapeFriendsDialogFragment scrapeFriendsDialogFragment = (ScrapeFriendsDialogFragment) getSupportFragmentManager().findFragmentByTag(ScrapeFriendsDialogFragment.FRAGMENT_TAG);
        if (scrapeFriendsDialogFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(scrapeFriendsDialogFragment).commitNow();
        }

        scrapeDialog = new ScrapeFriendsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ScrapeFriendsDialogFragment.ARG_SOCIAL_NETWORK_NAME, getSocialNetworkType().getNetworkName());
        args.putString(ScrapeFriendsDialogFragment.ARG_SOCIAL_USER_PHOTO, getUserPhotoUrl());
        // Assumes the network's resources implement INoAccessResources; any other type throws
        // ClassCastException here.
        args.putInt(ScrapeFriendsDialogFragment.ARG_SOCIAL_NETWORK_ICON, ((INoAccessResources) getSocialNetworkType().socialNetworkResources).getVectorDrawableIcon());
        args.putInt(ScrapeFriendsDialogFragment.ARG_MAX_PROGRESS_TIME_SEC, getMaxProgressTimeSec());
        scrapeDialog.setArguments(args);

        try {
            scrapeDialog.show(this, ScrapeFriendsDialogFragment.FRAGMENT_TAG);
        } catch (IllegalStateException exception) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (ThemeUtils.isActivityDestroyed(BaseLoginScrapeActivity.this))
                    return;
                scrapeDialog.show(BaseLoginScrapeActivity.this, ScrapeFriendsDialogFragment.FRAGMENT_TAG);
            }, 150);
        }
    }

    private void showProgressDialog() {
        if (ThemeUtils.isActivityDestroyed(this))
            return;

        progressDialog = ProgressDialog.show(this, null, getString(R.string.please_wait_));
        Window window = progressDialog.getWindow();
        if (window != null) {
            // Nearly opaque dim, so the WebView behind is mostly hidden while waiting.
            window.setDimAmount(0.95f);
        }
    }

    /**
     * Shows the spinner and dismisses it after timeMillis from a Timer thread. Each call
     * overwrites loadingTimeoutTimer, so onDestroy cancels only the latest one.
     */
    private void showProgressDialogFor(long timeMillis) {
        showProgressDialog();
        loadingTimeoutTimer = new Timer();
        loadingTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ThemeUtils.isActivityDestroyed(BaseLoginScrapeActivity.this))
                    return;

                hideProgressDialog();
            }
        }, timeMillis);
    }

    /**
     * initialized scraping. loads current html from view
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreateWithAllPermissionsGiven(@Nullable Bundle savedInstanceState) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        //noinspection ResourceAsColor
        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false);
        setContentView(getLayoutResId());

        initViews();

        Toolbar toolbar = findViewById(getToolbarResId());
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        openFriendsDirectly = getIntent().getBooleanExtra("extra_open_friends_directly", false);

        WebViewContainer webViewContainer = findViewById(R.id.layout_web_view_container);
        // Uses the WebView owned by the container view rather than creating one.
        webView = webViewContainer.webView;

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // JavaScript must be on, because every HTML dump is a javascript: URL that calls
        // console.log.
        settings.setJavaScriptEnabled(true);

        webView.setVerticalScrollBarEnabled(true);
        // The subclass hook runs before both clients are set below, so any client it installs is
        // replaced.
        setupWebView(webView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                if (msg.message().startsWith("MAGIC")) {
                    // Skips the 5-character MAGIC marker, leaving only the outerHTML.
                    final String html = msg.message().substring(5);
                    try {
                        messageExecutor.execute(() ->
                        {
                            if (isScrapingEnabled()) {
                                // Length stands in for content: a same-length dump counts as
                                // unchanged. stableCount only grows in SEARCH_FRIENDS mode.
                                if (html.length() == lastMessageLength) {
                                    if (mode == ScrapeMode.SEARCH_FRIENDS) {
                                        stableCount++;
                                        // Worked case with max 20 on a paginated list. At 10 equal
                                        // reads the friends URL reloads and halfwayReached is set.
                                        // From 15 to 20 each equal read loads the end-of-list URL.
                                        // At 21 scraping finishes, on the executor thread.
                                        if (stableCount > getMaxPageCount()) {
                                            onScrapeFinished();
                                        } else if (isPaginated() && !halfwayReached) {
                                            if (!halfwayReached && stableCount >= getMaxPageCount() / 2) {
                                                loadUrlOnUiThread(getFriendsUrl());
                                                halfwayReached = true;
                                            }
                                        } else if (isPaginated()) {
                                            if (halfwayReached && stableCount >= getMaxPageCount() - 5) {
                                                loadUrlOnUiThread(getEndOfListUrl());
                                            }
                                        }
                                    }
                                } else {
                                    // A changed length restarts the count and becomes the new
                                    // baseline.
                                    stableCount = 0;
                                    lastMessageLength = html.length();
                                }
                            }

                            parseHtml(html);
                        });
                    } catch (RejectedExecutionException ignore) {
                        // the executor is shut down in onDestroy()
                    }

                    // True tells the WebView the message was handled; other console messages fall
                    // through to default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //don't continue working if the activity is destroyed
                if (ThemeUtils.isActivityDestroyed(BaseLoginScrapeActivity.this))
                    return;

                // The first finished page decides whether the login page is showing.
                if (mode == null && isLoginUrl(url))
                    mode = ScrapeMode.LOGIN;
                // Not a login page yet, so the initial spinner from onCreate is dismissed.
                if (mode == null)
                    hideProgressDialog();

                // Until friends search starts, every finished page reloads the friends URL when
                // scraping is enabled. startLoadingExistingUser ignores calls after its first run.
                if (openFriendsDirectly && mode != ScrapeMode.SEARCH_FRIENDS) {
                    if (isScrapingEnabled())
                        view.loadUrl(getFriendsUrl());

                    startLoadingExistingUser();
                } else if (isAutoNavigateEnabled() && mode == ScrapeMode.LOGIN && !loginHandled) {
                    startUserSearch();
                    view.loadUrl(getFriendsUrl());
                    loginHandled = true;
                } else if (mode == ScrapeMode.LOGIN && isReadyUrl(url)) {
                    startUserSearch();
                } else if (mode == null) {
                    // A first non-login page still moves to LOGIN, so the next finished page can
                    // take the branches above.
                    mode = ScrapeMode.LOGIN;
                }

                // Every finished page dumps its HTML through the console, feeding the chrome
                // client above.
                String javascript = "javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);";
                view.loadUrl(javascript);
            }
        });

        if (openFriendsDirectly && isScrapingEnabled()) {
            webView.loadUrl(getFriendsUrl());
        }
        else {
            webView.loadUrl(getInitialUrl());
        }

        // The spinner stays up until a non-login first page finishes or the user search replaces
        // it.
        showProgressDialog();
    }

    protected void setupWebView(WebView aWebView) { }

    @Override
    protected void onDestroy() {
        // Cancels both timers so no tick touches the WebView afterwards. shutdownNow drops queued
        // HTML, and later console messages hit the RejectedExecutionException path.
        super.onDestroy();

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (loadingTimeoutTimer != null) {
            loadingTimeoutTimer.cancel();
            loadingTimeoutTimer = null;
        }

        if (!messageExecutor.isShutdown()) {
            messageExecutor.shutdownNow();
        }

        hideProgressDialog();
    }

    private void startFriendsSearch() {
        // Returns at once if already running, so duplicate posts from the user-search timer do
        // nothing.
        if (mode == ScrapeMode.SEARCH_FRIENDS)
            return;

        mode = ScrapeMode.SEARCH_FRIENDS;

        // Stops the 500 ms user-search poll so only one timer drives the WebView.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        hideProgressDialog();
        showScrapeDialog();

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen height in pixels, so each scroll moves about one screen.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Runnable pollRunnable = () -> {
            // Scrolls only on middle ticks: with a max of 60, ticks 5 to 54 scroll, while the
            // first and last few only read. Each tick then dumps the HTML.
            if (isScrollRequired() && scrollCount >= 5 && (getMaxProgressTimeSec() - 5) > scrollCount) {
                webView.scrollBy(0, metrics.heightPixels);
            }

            String javascript = "javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);";
            webView.loadUrl(javascript);
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                scrollCount++;
                // Runs on the timer thread, so onScrapeFinished is not called on the UI thread
                // here.
                if (scrollCount >= getMaxProgressTimeSec()) {
                    onScrapeFinished();
                } else {
                    runOnUiThread(pollRunnable);
                }
            }
        };

        pollTimer = new Timer();
        // First tick fires immediately, then every getScrollIntervalMs.
        pollTimer.scheduleAtFixedRate(timerTask, 0, getScrollIntervalMs());
    }

    private void startLoadingExistingUser() {
        // Only runs from null or LOGIN. It then jumps straight to friends search for a known user,
        // or starts the user search otherwise.
        if ((mode != ScrapeMode.LOADING_EXISTING_USER) && (mode != ScrapeMode.SEARCH_FRIENDS) && (mode != ScrapeMode.SEARCH_USER)) {
            mode = ScrapeMode.LOADING_EXISTING_USER;

            if (hasExistingUser()) {
                startFriendsSearch();
            } else {
                startUserSearch();
            }
        }
    }

    private void startUserSearch() {
        // Never restarts or steps back from a search that has already begun.
        if (mode == ScrapeMode.SEARCH_USER || mode == ScrapeMode.SEARCH_FRIENDS)
            return;

        // Shows a spinner for 3 seconds.
        showProgressDialogFor(3000);
        mode = ScrapeMode.SEARCH_USER;

        // Only one poll timer is created, even if this is reached again.
        if (pollTimer == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable scrapeLoad = () ->
            {
                String javascript = "javascript:console.log('MAGIC'+document.getElementsByTagName('html')[0].outerHTML);";
                webView.loadUrl(javascript);
            };

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    pollCount++;
                    // Checked on the timer thread every 500 ms. Once true, friends search starts
                    // on the UI thread and cancels this timer.
                    if (isUserSearchComplete()) {
                        runOnUiThread(BaseLoginScrapeActivity.this::startFriendsSearch);
                    } else {
                        // Otherwise requests another HTML dump on the main thread, so the subclass
                        // can keep looking for the user.
                        handler.post(scrapeLoad);
                    }
                }
            };

            pollTimer = new Timer();
            pollTimer.scheduleAtFixedRate(timerTask, 0, 500L);
        }
    }

    /**
     * Sends the photo to whichever dialog instance is current.
     */
    protected void setUserPhoto(@Nullable String photoUrl) {
        scrapeDialog.loadUserPhoto(photoUrl);
    }

    /**
     * Lets executor-thread code such as the length check navigate. A null URL or a missing WebView
     * is ignored.
     */
    protected void loadUrlOnUiThread(@Nullable String url) {
        if (webView != null && url != null)
            runOnUiThread(() -> webView.loadUrl(url));
    }

    /**
     * Phases in the order the activity moves through them; mode only moves forward.
     */
    public enum ScrapeMode {
        LOGIN,
        LOADING_EXISTING_USER,
        SEARCH_USER,
        SEARCH_FRIENDS
    }

    /**
     * A non-cancelable dialog with a percentage ring that fills on a timer over the configured
     * seconds, independent of the actual scraping.
     */
    public static class ScrapeFriendsDialogFragment extends BaseDialogFragment {
        public static final String FRAGMENT_TAG = ScrapeFriendsDialogFragment.class.getCanonicalName();
        final static String ARG_SOCIAL_NETWORK_ICON = "arg_social_network_icon";
        final static String ARG_SOCIAL_NETWORK_NAME = "arg_social_network_name";
        final static String ARG_SOCIAL_USER_PHOTO = "arg_social_user_photo";
        final static String ARG_MAX_PROGRESS_TIME_SEC = "arg_max_progress_time_sec";
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ProgressBar progressBar;
        private TextView percentageText;
        private CircularContactView photoView;
        private AsyncTask<Void, Void, Bitmap> avatarLoadTask;
        /**
         * Both values are in milliseconds. progress starts at 1, and maxProgressMs comes from the
         * arguments.
         */
        private int progress = 1, maxProgressMs;
        private int photoSizePx;

        /**
         * Fetches the photo as a photoSizePx square in the background. It is applied only if the
         * activity still exists and a bitmap came back.
         */
        private void loadUserPhoto(@Nullable String imageURL) {
            if (imageURL == null)
                return;

            avatarLoadTask = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... voids) {
                    return ImageAccessHelper.INSTANCE.getBitmap(imageURL, photoSizePx, photoSizePx, true, true, true, true);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (ThemeUtils.isActivityDestroyed(getActivity()))
                        return;

                    if (result != null)
                        photoView.setImageBitmap(result);
                }
            }.execute();
        }

        private final Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                // Growth done, let's finalize
                if (progress >= maxProgressMs)
                    return;

                // Adds 100 ms every 100 ms, so the ring tracks real time. With 60 seconds, after
                // 300 runs progress is 30001, or 50%.
                progress += 100;
                progressBar.setProgress(progress);
                // Capped at 100 because the last step can overshoot maxProgressMs.
                float percentage = Math.min((float) progress / maxProgressMs * 100, 100);
                percentageText.setText(getString(R.string.scrape_friends_progress_dialog_percentage, (int) percentage));

                handler.postDelayed(this, 100);
            }
        };

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_dialog_scrape_friends, container, false);
            Dialog dialog = getDialog();

            // Back presses and outside touches are blocked on both the fragment and its dialog.
            setCancelable(false);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // requestFeature must run before the dialog's content is set, which DialogFragment
            // does after onCreateView returns.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setDimAmount(0.95f);

            Bundle arguments = getArguments();
            // Without arguments the dialog dismisses itself and shows no view.
            if (arguments == null) {
                dismiss();
                return null;
            }

            // Converts seconds to milliseconds; this is also the progress bar's maximum.
            maxProgressMs = (int) TimeUnit.SECONDS.toMillis(arguments.getInt(ARG_MAX_PROGRESS_TIME_SEC));

            // Holds a dimension resource id, which is turned into pixels below.
            int profilePhotoSizeDP = R.dimen.frag_dialog_scrape_friends;

            Resources resources = getResources();
            photoSizePx = resources.getDimensionPixelSize(profilePhotoSizeDP);

            progressBar = rootView.findViewById(R.id.circular_progress_bar);
            progressBar.setProgress(progress);
            progressBar.setMax(maxProgressMs);
            progressBar.setProgressDrawable(resources.getDrawable(R.drawable.circular_progress_shape));

            percentageText = rootView.findViewById(R.id.txt_percentage);
            photoView = rootView.findViewById(R.id.ccv_profilePhotoImage);

            percentageText.setText(getString(R.string.scrape_friends_progress_dialog_percentage, 1));

            // The network icon, tinted with the primary color, is shown until the user photo
            // loads.
            photoView.setImageResource(arguments.getInt(ARG_SOCIAL_NETWORK_ICON), AppComponentsHelperKt.getColorCompat(getContext(), R.color.colorPrimary));

            TextView title = rootView.findViewById(R.id.txt_title);
            title.setText(getString(R.string.scrape_friends_progress_dialog_title, getArguments().getString(ARG_SOCIAL_NETWORK_NAME, null)));

            String imageUrl = arguments.getString(ARG_SOCIAL_USER_PHOTO);
            if (imageUrl != null)
                loadUserPhoto(imageUrl);

            // Runs the first step now; it then keeps posting itself every 100 ms.
            progressUpdater.run();

            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // Cancels the photo load and the progress loop so neither touches views after they are
            // destroyed.
            if (avatarLoadTask != null && !avatarLoadTask.isCancelled()) {
                avatarLoadTask.cancel(true);
            }

            handler.removeCallbacks(progressUpdater);
        }
    }
}
