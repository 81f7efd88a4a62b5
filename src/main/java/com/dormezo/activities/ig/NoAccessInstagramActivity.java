/*
 * Lets a user sign in to Instagram in a WebView and collects that account's profile and following
 * list, with no SDK involved. The scraping base class drives the page and calls parseHtml on a
 * worker thread. In SEARCH_USER mode, the page HTML fills currentIgUser, which is stored in the
 * manager once. In SEARCH_FRIENDS mode, the WebView cookie is used to request the following list
 * page by page. Each page goes to the manager, and the UI thread adds it to friendUsers.
 * finishScraping then stores the user if still needed, hands over the collected friends, reports a
 * size bucket to analytics and finishes with RESULT_OK.
 */
package com.dormezo.activities.ig;

import android.app.Activity;
import android.webkit.CookieManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.ig.NoAccessIgManager;
import com.dormezo.sn_managers.ig.converter.DCGetFriendsResponseToIGFriendUserConverter;
import com.dormezo.sn_managers.ig.entities.IGCurrentUser;
import com.dormezo.sn_managers.ig.entities.IGFriendUser;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.web_services.third_party.instagram.response.DCGetFriendsResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import unnamed.CollectionUtils;
import unnamed.DebugLogEvent;
import unnamed.EntryPointAccess;
import unnamed.SpacingType;
import unnamed.Logger13;
import unnamed.TextUtils3;

public class NoAccessInstagramActivity extends BaseLoginScrapeActivity {
    /**
     * A HashSet, so a friend returned on more than one page is counted once. It is only changed on
     * the UI thread through addFriends.
     */
    public final Set<IGFriendUser> friendUsers = new HashSet<>();
    public IGUser currentIgUser = new IGUser();
    /**
     * Set once parseHtml has stored the user, so neither parseHtml nor finishScraping stores it a
     * second time.
     */
    public boolean userSaved = false;
    public final Gson gson = new Gson();
    public final Object syncLock = new Object();
    public final ArrayList<String> collectedStrings = new ArrayList<>();

    @Override
    public boolean isLoggedInUrl(@NonNull String url) {
        return !url.contains("login");
    }

    @Override
    public boolean canSubmitLogin() {
        return false;
    }

    @Override
    public boolean shouldScrollFriends() {
        return false;
    }

    @Override
    public boolean isUserFound() {
        // The user counts as found once an id string has been parsed; a null or empty id means not
        // yet.
        return !TextUtils3.isNullOrEmptyLegacy(currentIgUser.getIdStr());
    }

    @Override
    public boolean isVerificationUrl(@NonNull String url) {
        return url.contains("challenge");
    }

    @Override
    public boolean isExistingUser() {
        // An already stored user replaces the in-memory profile, so later calls work with the
        // saved id.
        IGCurrentUser user = NoAccessIgManager.INSTANCE.getCurrentUser();

        if(user != null) {
            currentIgUser = user;
            return true;
        }

        return false;
    }

    @WorkerThread
    @Override
    public void parseHtml(@NotNull final String html) {
        // Serializes overlapping calls, so two samples cannot both see userSaved false or start
        // fetching friends at the same time.
        synchronized (syncLock) {
            try {
                if (mode == ScrapeMode.SEARCH_USER && !isUserFound()) {
                    // Fills currentIgUser in place, so isUserFound() turns true as soon as an id
                    // is parsed.
                    IGHtmlParser.findAndAddUserDetails(html, currentIgUser);

                    if (!userSaved && !TextUtils3.isNullOrEmptyLegacy(currentIgUser.getIdStr())) {
                        // The stored object is a new IGCurrentUser built from the parsed profile,
                        // not the mutable currentIgUser itself.
                        IGCurrentUser noAccessIgCurrentUser = new IGCurrentUser(currentIgUser);
                        NoAccessIgManager.INSTANCE.setUser(noAccessIgCurrentUser);
                        userSaved = true;

                        // Posted to the UI thread because parseHtml runs on a worker thread.
                        runOnUiThread(this::loadProfilePicture);
                    }
                } else if (mode == ScrapeMode.SEARCH_FRIENDS) {
                    try {
                        // Takes the session cookie from the WebView login and sends it with every
                        // following-list request.
                        String cookie = CookieManager.getInstance().getCookie("https://www.instagram.com/graphql/query");
                        String url = String.format(Locale.US, "https://i.instagram.com/api/v1/friendships/%1$s/following/", currentIgUser.getIdStr());
                        String followingResponse = EntryPointAccess.get(this).getServices().getInstagramWebServiceWithHeader(cookie).sendRequest(url);
                        DCGetFriendsResponse getFriendsResponse = gson.fromJson(followingResponse, DCGetFriendsResponse.class);

                        // Continues only when the reply parsed and its status equals "ok",
                        // ignoring case. Otherwise nothing is added and finishScraping is not
                        // called from here.
                        if (getFriendsResponse != null && getFriendsResponse.status.equalsIgnoreCase("ok")) {
                            ArrayList<IGFriendUser> friendUsersList = DCGetFriendsResponseToIGFriendUserConverter.convert(getFriendsResponse.users);
                            NoAccessIgManager.INSTANCE.addWebViewFriends(friendUsersList);
                            // The list is handed to the manager on this thread, while the
                            // activity's own set is updated on the UI thread.
                            runOnUiThread(() -> addFriends(friendUsersList));

                            // Request the following pages until no further cursor is returned
                            String nextPageUrl = getFriendsResponse.nextMaxId;
                            // Follows the cursor: each nextMaxId becomes the max_id query value of
                            // the next request, until a reply has none.
                            while(nextPageUrl != null) {
                                url = String.format(Locale.US, "https://i.instagram.com/api/v1/friendships/%1$s/following/?max_id=%2$s", currentIgUser.getIdStr(), nextPageUrl);
                                followingResponse = EntryPointAccess.get(this).getServices().getInstagramWebServiceWithHeader(cookie).sendRequest(url);
                                getFriendsResponse = gson.fromJson(followingResponse, DCGetFriendsResponse.class);
                                ArrayList<IGFriendUser> pageFriendsList = DCGetFriendsResponseToIGFriendUserConverter.convert(getFriendsResponse.users);
                                NoAccessIgManager.INSTANCE.addWebViewFriends(pageFriendsList);
                                // Each page has its own list variable, so every posted lambda adds
                                // exactly the page it was created for.
                                runOnUiThread(() -> addFriends(pageFriendsList));
                                nextPageUrl = getFriendsResponse.nextMaxId;
                            }

                            // Posted after all the addFriends tasks, so with the UI thread running
                            // them in order the set is complete before finishing.
                            runOnUiThread(this::finishScraping);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Failures outside the friends request, such as in HTML parsing, are reported to
                // analytics and logged.
                FireBaseAnalytics.INSTANCE.trackException("IG find user", e);

                Logger13.logThrowable(e);
            }
        }
    }

    @Override
    public void applyInsetsToContent() {
        applyWindowInsets(findViewById(R.id.appBarLayout), findViewById(R.id.web_view), SpacingType.Padding, SpacingType.Padding);
    }

    public final void loadProfilePicture() {
        updateSearchDialogUrl(currentIgUser.getBigPictureUrl());
    }

    public final void addFriends(ArrayList<IGFriendUser> friendUsersList) {
        friendUsers.addAll(friendUsersList);
        
        int newCount = friendUsers.size();
    }

    @Override
    public void initViews() {
        FireBaseAnalytics.INSTANCE.trackSyncEvent(FireBaseAnalytics.SyncEvent.NO_SDK_IG_LOGIN_STARTED);
    }

    @UiThread
    @Override
    public void finishScraping() {
        // Covers the case where an id was parsed but parseHtml never stored the user.
        if(!TextUtils3.isNullOrEmptyLegacy(currentIgUser.getIdStr()) && !userSaved) {
            IGCurrentUser noAccessIgCurrentUser = new IGCurrentUser(currentIgUser);
            NoAccessIgManager.INSTANCE.setUser(noAccessIgCurrentUser);
        }

        if(!CollectionUtils.isCollectionNullOrEmpty(friendUsers)) {
            DebugLogEvent event = DebugLogEvent.ON_ACTIVITY_CREATED;
            // Passes a copy of the whole collected set, so the manager gets a list separate from
            // friendUsers.
            NoAccessIgManager.INSTANCE.addWebViewFriends(new ArrayList<>(friendUsers));
            long friendsCount = friendUsers.size();

            FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_SUCCESS, null, friendsCount);

            // The set is non-empty here, so the count is at least 1. For example, 75 gives
            // 51_TO_100, 300 gives 201_TO_300 and 301 falls to 300_PLUS.
            if(friendsCount >= 1 && friendsCount <= 50) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_SUCCESS_1_TO_50, null, friendsCount);
            } else if(friendsCount >= 51 && friendsCount <= 100) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_SUCCESS_51_TO_100, null, friendsCount);
            } else if(friendsCount >= 101 && friendsCount <= 200) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_SUCCESS_101_TO_200, null, friendsCount);
            } else if(friendsCount >= 201 && friendsCount <= 300) {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_SUCCESS_201_TO_300, null, friendsCount);
            } else {
                FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_SUCCESS_300_PLUS, null, friendsCount);
            }
        } else {
            // An empty result is still reported, with a count of 0.
            FireBaseAnalytics.INSTANCE.trackNoAccessLoginEvent(FireBaseAnalytics.NoAccessLoginEvent.IG_LOGIN_FRIENDS_NOT_FOUND, null, 0L);
        }

        // The result is RESULT_OK whether or not any friends were found.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @UiThread
    @Override
    public boolean isFriendsListEmpty() {
        return friendUsers.isEmpty();
    }

    @NotNull
    @Override
    public String getFriendsUrl() {
        return "https://www.instagram.com";
    }

    @Override
    public String getUserPhotoUrl() {
        return currentIgUser.getSmallImageUrl();
    }

    @Override
    public int getSampleDelayMs() {
        return 1000;
    }

    @Override
    public boolean isSearchingFriends() {
        return true;
    }

    @LayoutRes
    @Override
    public int getLayoutResId() {
        return R.layout.no_access_instagram_login_activity;
    }

    @NotNull
    @Override
    public String getLoginUrl() {
        return "https://www.instagram.com/accounts/login";
    }

    @Override
    public int getMaxFriendsSamples() {
        // The sample limit comes from remote configuration rather than a fixed value.
        return ConfigsRemoteFile.INSTANCE.getIgMaxScrapeSamples();
    }

    @Override
    public int getMaxStableIterations() {
        return 0;
    }

    @NotNull
    @Override
    public SocialNetworkType getSocialNetworkType() {
        return SocialNetworkType.INSTAGRAM;
    }

    @IdRes
    @Override
    public int getToolbarId() {
        return R.id.activity_manual_instagram_match__toolbar;
    }
}
