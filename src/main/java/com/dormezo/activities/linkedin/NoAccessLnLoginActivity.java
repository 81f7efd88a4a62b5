/*
 * Scrapes LinkedIn through the login WebView of BaseLoginScrapeActivity, supplying the URLs, user
 * agent, limits and page parsing for the base's hooks. In SEARCH_USER mode, page HTML fills the
 * signed-in user until an id and first name are present, and the user is then stored once in
 * NoAccessLnManager. In SEARCH_FRIENDS mode, each sample adds parsed connections to a set, pushes
 * them to the manager and reports progress against the total read from the page. parseHtml runs on
 * a worker thread under a lock and posts UI updates back. finishScraping saves the user, records
 * analytics bucketed by connection count and closes with RESULT_OK.
 */
package com.dormezo.activities.linkedin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.ln.LNHtmlParser;
import com.dormezo.sn_managers.ln.NoAccessLnManager;
import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNFriendUser;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.syncmeapp.App;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile;
import com.dormezo.utils.analytics.FireBaseAnalytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import unnamed.DeviceInfo;
import unnamed.SpacingType;
import unnamed.TextUtils3;
import unnamed.PrefsStore;
import unnamed.DebugLogEvent;
import unnamed.Logger12;
import unnamed.Logger13;
import unnamed.LogTag;
import unnamed.DimensionUtils2;

public class NoAccessLnLoginActivity extends BaseLoginScrapeActivity {
    /**
     * Cap on stable iterations handed to the base: 40 on a low-memory device and 20 otherwise,
     * evaluated once when the class loads.
     */
    public static final int maxPageSize = DeviceInfo.isLowMemoryDevice(App.INSTANCE) ? 40 : 20;
    /**
     * Every connection parsed so far. Being a set, a connection seen again on a later sample is
     * held once when LNFriendUser equality matches it.
     */
    public final Set<LNFriendUser> friends = new HashSet<>();
    public LNUser user = new LNUser();
    /**
     * Set once the user has been handed to NoAccessLnManager, so parseHtml and finishScraping
     * together store it only once.
     */
    public boolean userStored = false;
    /**
     * Stays -1 until a page reports a positive total, and the first such value is kept after that.
     */
    public int totalFriendsCount = -1;
    /**
     * Guards parseHtml so samples parsed on worker threads update friends, user and
     * totalFriendsCount one at a time.
     */
    public final Object lock = new Object();

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.activity_no_access_ln_login;
    }

    @IdRes
    @Override
    public int getToolbarId() {
        return R.id.activity_manual_ln_match__toolbar;
    }

    @NotNull
    @Override
    public SocialNetworkType getSocialNetworkType() {
        return SocialNetworkType.LINKEDIN;
    }

    @Override
    public void applyInsetsToContent() {
        applyWindowInsets(
                findViewById(R.id.appBarLayout),
                findViewById(R.id.web_view),
                SpacingType.Padding,
                SpacingType.Padding);
    }

    @Override
    public boolean isExistingUser() {
        // A previously saved user replaces the blank one, so later isUserFound checks and the
        // photo URL read from it.
        LNCurrentUser currentUser = NoAccessLnManager.INSTANCE.getCurrentUser();
        if (currentUser != null) {
            this.user = currentUser;
            return true;
        }
        return false;
    }

    @Override
    public boolean isUserFound() {
        // A user counts as found only with both an id and a first name, so a page giving just the
        // id keeps SEARCH_USER parsing going.
        return !TextUtils3.isNullOrEmptyLegacy(user.getuId()) && !TextUtils3.isNullOrEmptyLegacy(user.getFirstName());
    }

    @Override
    public boolean shouldScrollFriends() {
        return true;
    }

    @Override
    public boolean canSubmitLogin() {
        return false;
    }

    @NotNull
    @Override
    public String getLoginUrl() {
        return "https://www.linkedin.com/uas/login?session_redirect=https%3A%2F%2Fwww%2Elinkedin%2Ecom%2Fmwlite%2Fme&fromSignIn=true&trk=uno-reg-join-mobile-sign-in";
    }

    @NotNull
    @Override
    public String getFriendsUrl() {
        return "https://www.linkedin.com/mynetwork/invite-connect/connections/";
    }

    @Override
    public String getUserPhotoUrl() {
        return user.getSmallImageUrl();
    }

    @Override
    public boolean shouldInterceptUrl(@Nullable String url) {
        // Links to Google account sign-in are flagged for override, and handleUrlOverride below
        // shows a notice and returns true for them.
        return url != null && url.contains("accounts.google");
    }

    @Override
    public int getSampleDelayMs() {
        return 1000;
    }

    @Override
    public void onFriendsSearchStarted(WebView webView) {
        final ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        final ViewGroup.LayoutParams newLayoutParams;
        if (layoutParams == null) {
            // With no layout params yet, the WebView gets full width and a 2000dp height. Each
            // later call adds 500dp, so the height goes from 2000 to 2500 to 3000dp.
            newLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimensionUtils2.convertDpToPixels(this, 2000.0F));
        } else {
            layoutParams.height += (int) DimensionUtils2.convertDpToPixels(this, 500.0F);
            newLayoutParams = layoutParams;
        }

        webView.setLayoutParams(newLayoutParams);
    }

    @Override
    @UiThread
    public void onWebViewConfigured(@NotNull WebView webView) {
        // Every request from this WebView uses a fixed mobile Chrome user agent instead of the
        // WebView default.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 8.0.0; Nexus 5X Build/OPR4.170623.006) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36");
    }

    @Override
    public int getMaxFriendsSamples() {
        // Remote config gives the default cap. Once the total is known, the cap becomes the total
        // divided down to whole tens, times six. For example, 257 gives 25 * 6 = 150, and any
        // total below 10 gives 0.
        int maxScrape = ConfigsRemoteFile.INSTANCE.getMaxScrapeSamplesLinkedin();
        if (totalFriendsCount > 0) {
            maxScrape = (totalFriendsCount / 10) * 6;
        }
        final int finalMaxScrape = maxScrape;
        Logger12.logMessage(LogTag.CONTACTS, () -> "getMaxSampleForFetchingFriends() - " + finalMaxScrape);
        return maxScrape;
    }

    @Override
    public int getMaxStableIterations() {
        return maxPageSize;
    }

    @Override
    @WorkerThread
    public void parseHtml(@NotNull String html) {
        synchronized (lock) {
            try {
                if (mode == ScrapeMode.SEARCH_FRIENDS) {
                    // Only the first page with a positive total sets totalFriendsCount, and later
                    // totals are ignored.
                    final LNHtmlParser.ConnectionsParseResult connectionsResults = LNHtmlParser.findFriendsAndTotalCount(html);
                    if (totalFriendsCount < 0 && connectionsResults.getTotalCount() > 0) {
                        totalFriendsCount = connectionsResults.getTotalCount();
                    }

                    final Set<LNFriendUser> foundFriends = connectionsResults.getFriends();
                    // Record if we found any friends
                    if (!foundFriends.isEmpty()) {
                        // Check if friends were found after the fallback page load
                        if (fallbackLoaded) {
                            FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_REDIRECT_FALLBACK_HELPED, null, 0L);
                        }
                        // Save the friends found
                        friends.addAll(foundFriends);
                        // Each sample's batch goes to the manager right away, so the manager
                        // receives connections before finishScraping runs.
                        NoAccessLnManager.INSTANCE.addWebViewFriends(new ArrayList<>(foundFriends), true);
                        if (totalFriendsCount > 0) {
                            final int friendsCount = friends.size();
                            // Count and total are copied into locals so the UI-thread lambda shows
                            // this sample's values, not ones a later sample has changed.
                            final int totalCount = totalFriendsCount;
                            runOnUiThread(() -> updateFriendsProgress(friendsCount, totalCount));
                        }
                    }
                    // Store the last update time
                    PrefsStore.INSTANCE.setLinkedinLastTimeFriendsUpdated(System.currentTimeMillis());
                } else if (mode == ScrapeMode.SEARCH_USER && !isUserFound()) {
                    // Fields found on this page are merged into the same user object, so details
                    // can accumulate across several samples.
                    LNHtmlParser.findAndAddUserDetails(html, user);
                    if (!userStored && !TextUtils3.isNullOrEmptyLegacy(user.getuId()) && !TextUtils3.isNullOrEmptyLegacy(user.getFirstName())) {
                        NoAccessLnManager.INSTANCE.setUser(new LNCurrentUser(user));
                        userStored = true;
                        // The larger photo is shown only on the sample that first stores the user.
                        final String bigPictureUrl = user.getBigPictureUrl();
                        if (bigPictureUrl != null) {
                            runOnUiThread(() -> loadBigPicture(bigPictureUrl));
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure is tracked and logged, and that sample is dropped instead of
                // ending the worker. Leaving the synchronized block still releases the lock.
                FireBaseAnalytics.INSTANCE.trackException("LinkedInRegexFindUser", e);
                Logger13.logThrowable(e);
            }
        }
    }

    public final void loadBigPicture(String url) {
        updateSearchDialogUrl(url);
    }

    @Override
    public void initViews() {
        FireBaseAnalytics.INSTANCE.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_SDK_LN_LOGIN_STARTED);
    }

    @Override
    public boolean isSearchingFriends() {
        return true;
    }

    @UiThread
    @Override
    public boolean isFriendsListEmpty() {
        // Read on the UI thread, while parseHtml adds to the same set on a worker thread.
        return friends.isEmpty();
    }

    @UiThread
    @Override
    public int getFriendsCount() {
        return friends.size();
    }

    @Override
    public boolean handleUrlOverride(@Nullable String url) {
        // Shows a notice whose single OK button only dismisses it. Returning true marks the URL as
        // handled here.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.twitter_block_google_login_message);
        builder.setPositiveButton(R.string.com_dormezo_dialog_option_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return true;
    }

    @UiThread
    @Override
    public void finishScraping() {
        // An id alone is enough here, unlike isUserFound, so a user still missing a first name is
        // saved at the end, the timestamp is refreshed and RESULT_OK is set.
        if (!TextUtils3.isNullOrEmptyLegacy(user.getuId())) {
            if (!userStored) {
                NoAccessLnManager.INSTANCE.setUser(new LNCurrentUser(user));
            }
            PrefsStore.INSTANCE.setLinkedinLastTimeFriendsUpdated(System.currentTimeMillis());
            setResult(RESULT_OK);
        }
        if (!friends.isEmpty()) {
            DebugLogEvent event = DebugLogEvent.ON_ACTIVITY_CREATED;
            // The whole set is sent again in one call, on top of the batches already sent by each
            // sample.
            NoAccessLnManager.INSTANCE.addWebViewFriends(new ArrayList<>(friends), true);
            final long friendsSize = friends.size();
            FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_SUCCESS, null, friendsSize);
            // Each run logs LN_LOGIN_SUCCESS plus one bucket. For example, 75 connections falls in
            // the 51 to 100 bucket, and anything above 300 lands in the 300-plus event.
            if (friendsSize >= 1 && friendsSize <= 50) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_SUCCESS_1_TO_50, null, friendsSize);
            } else if (friendsSize >= 51 && friendsSize <= 100) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_SUCCESS_51_TO_100, null, friendsSize);
            } else if (friendsSize >= 101 && friendsSize <= 200) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_SUCCESS_101_TO_200, null, friendsSize);
            } else if (friendsSize >= 201 && friendsSize <= 300) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_SUCCESS_201_TO_300, null, friendsSize);
            } else {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_SUCCESS_300_PLUS, null, friendsSize);
            }
        } else {
            FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.LN_LOGIN_FRIENDS_NOT_FOUND, null, 0L);
        }

        // RESULT_OK is set whatever was found, so a scrape with no user and no connections still
        // closes as a success.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called from the UI-thread lambda in parseHtml with the set size and the page total.
     */
    public final void updateFriendsProgress(int progress, int max) {
        // Update the search dialog with the progress of the friend search
        updateSearchProgress(progress, max);
    }
}
