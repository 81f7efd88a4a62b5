/*
 * Runs a Facebook manager for logins made without the SDK, marked by a stored flag that drives
 * isActive and the token state. One shared instance keeps the signed-in user and friends in the
 * inherited cache manager. loginAndWait opens the login activity and blocks until onActivityResult
 * releases its waiter. addWebViewFriends merges incoming friends into the full and web-view lists
 * on a background thread, and getFriends merges those lists back for callers. logout saves the
 * user's id and photo so setUser can restore the photo on the next login.
 */
package com.dormezo.sn_managers.no_access_fb;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.activities.fb.NoAccessFacebookLoginActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.general.objects.NetworkObject;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.base.api.INoAccessManager;
import com.dormezo.sn_managers.base.api.IServerRestorable;
import com.dormezo.sn_managers.base.no_access.NoAccessManagerCommon;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.utils.analytics.FireBaseAnalytics;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.CollectionUtils;
import unnamed.DateUtils2;
import unnamed.Logger;
import unnamed.FacebookFriendConverter;
import unnamed.LoginWaiter;
import unnamed.PrefsStore;
import unnamed.SocialNetworkConverter;
import unnamed.SocialNetworkManagers;

public class NoAccessFBManager extends FBManager implements IServerRestorable, INoAccessManager {
    public final static String FACEBOOK_FRIENDS_URL = "https://www.facebook.com/me/friends";
    public final static String FACEBOOK_FALLBACK_FRIENDS_URL = "https://m.facebook.com/friends/center/friends";
    public final static String LOGIN_URL = FACEBOOK_FRIENDS_URL;

    /**
     * The constructor is private, so this eager instance is the only one; init is called on it
     * when the cache manager is still missing.
     */
    public final static NoAccessFBManager INSTANCE = new NoAccessFBManager();

    /**
     * Replaced by each loginAndWait call and released by onActivityResult; it stays set after the
     * login finishes.
     */
    private LoginWaiter mWaitNotifier;
    /**
     * Serializes the background merges in addWebViewFriends so two overlapping batches cannot read
     * the same cached lists and overwrite each other's result.
     */
    private final Object mFriendsMergeLock = new Object();

    private NoAccessFBManager() {
    }

    @Override
    public boolean isActive() {
        return PrefsStore.INSTANCE.getLoggedInWithoutSdk();
    }

    public void setUser(@NonNull FBCurrentUser user) {

        if (getCacheManager() == null) // the cache manager may not be initialized yet
        {
            NoAccessFBManager.INSTANCE.init();
        }

        try {
            // The restore runs only when the incoming user has neither picture and its id matches
            // the one saved by logout; the saved small photo URL then fills both the small and big
            // fields.
            if (user.getSmallImageUrl() == null && user.getBigImageUrl() == null) {
                final String currentUserId = user.getSocialNetworkId();

                if (currentUserId != null && currentUserId.equals(PrefsStore.INSTANCE.getOldFacebookUserId())) {
                    if (PrefsStore.INSTANCE.getOldFacebookUserSmallPhotoUrl() != null) {
                        user.setSmallImageUrl(PrefsStore.INSTANCE.getOldFacebookUserSmallPhotoUrl());
                        user.setBigImageUrl(PrefsStore.INSTANCE.getOldFacebookUserSmallPhotoUrl());
                    }
                }
            }
        } catch (Exception e) {
            // A failure during the restore is only logged, so the user is still cached and the
            // login event still fires.
            Logger.logThrowable(e);
        }

        getCacheManager().putToLightCache("GET_CURRENT_USER_KEY", user);

        // Dispatched after the cache write, carrying this manager.
        new SNManagerEventLogIn().setManager(this).dispatch();
    }

    /**
     * Currently assumes only from webview source
     */
    @Override
    public void addWebViewFriends(@NonNull final ArrayList<FBFriendUser> pList) {
        // An empty batch returns at once, without touching the last-update time or firing the
        // friends-updated event.
        if (pList.isEmpty()) {
            return;
        }

        // Recorded on the calling thread before the merge starts, so getUpdateIntentIfNeeded
        // measures its 14-day window from when the batch arrived.
        PrefsStore.INSTANCE.setFacebookLastTimeFriendsUpdated(System.currentTimeMillis());

        // The merge runs on a new thread, so the caller returns before the cache is updated; the
        // friends-updated event fires after the lock is released.
        new Thread() {
            @Override
            public void run() {
                synchronized (mFriendsMergeLock) {
                ArrayList<FBFriendUser> cachedFacebookFriends = getCache().getFriends();
                ArrayList<FBFriendUser> allFriendsInCache = new ArrayList<>();
                if (!CollectionUtils.isCollectionNullOrEmpty(cachedFacebookFriends)) {
                    allFriendsInCache.addAll(cachedFacebookFriends);
                }

                List<FBFriendUser> friendsToAddToCache = new ArrayList<FBFriendUser>();
                //merge with current search data to remove duplicates
                boolean allFriendsContainsCurrent = false;
                // Keeps only incoming friends whose id is not already in the cached full list,
                // e.g. cached ids A,B and incoming B,C leave only C to add. The full list is not
                // updated during the loop, so an id repeated within the batch is added each time.
                for (FBFriendUser webViewFriend : pList) {
                    allFriendsContainsCurrent = false;

                    for (FBFriendUser facebookFriend : allFriendsInCache) {
                        if (webViewFriend.getId().equals(facebookFriend.getId())) {
                            allFriendsContainsCurrent = true;
                            break;
                        }
                    }

                    if (!allFriendsContainsCurrent) {
                        friendsToAddToCache.add(webViewFriend);
                    }
                }

                allFriendsInCache.addAll(friendsToAddToCache);
                ArrayList<FBFriendUser> webViewFriendsMerged = new ArrayList<>();
                // Starts from the current web-view list and appends the same new friends, so both
                // lists gain exactly the entries that were new to the full list.
                ArrayList<FBFriendUser> currentWebViewCache = getCacheManager().getWebViewFriends();
                if (!CollectionUtils.isCollectionNullOrEmpty(currentWebViewCache)) {
                    webViewFriendsMerged.addAll(currentWebViewCache);
                }

                webViewFriendsMerged.addAll(friendsToAddToCache);

                // Photos from the incoming batch are copied onto every matching friend in both
                // lists, including ones already cached, overwriting their URLs even when the
                // incoming ones are null.
                updatePhotos(webViewFriendsMerged, pList);
                updatePhotos(allFriendsInCache, pList);

                getCacheManager().putToHeavyCache("WEBVIEW_FRIENDS_KEY", webViewFriendsMerged);


                getCacheManager().putToHeavyCache("GET_FRIENDS_KEY", allFriendsInCache);
                }

                // notify that the friends list was updated
                new FBManager.FacebookFriendsUpdatedEvent().dispatch();
            }
        }.start();
    }

    /**
     * Every pair is compared by getId, so the cost grows as dest size times src size; if src holds
     * the same id twice, the later entry's URLs win.
     */
    private void updatePhotos(List<FBFriendUser> dest, List<FBFriendUser> src){
        // copy the photo urls from src to the friends in dest that have the same id
        for (FBFriendUser friendWithoutPhoto : dest){
            for (FBFriendUser friendWithPhotoFromWebview : src){
                if (friendWithoutPhoto.getId().equals(friendWithPhotoFromWebview.getId())){
                    friendWithoutPhoto.setSmallImageUrl(friendWithPhotoFromWebview.getSmallImageUrl());
                    friendWithoutPhoto.setBigImageUrl(friendWithPhotoFromWebview.getBigImageUrl());
                }
            }
        }
    }

    @NotNull
    @Override
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.FACEBOOK;
    }


    @Override
    public SMSNManager.TokenState getAccessTokenState() {
        // Follows only the stored login flag: VALID when set and UNKNOWN otherwise.
        return (PrefsStore.INSTANCE.getLoggedInWithoutSdk()) ? SMSNManager.TokenState.VALID : SMSNManager.TokenState.UNKNOWN;
    }

    /**
     * The body is empty, so calls have no effect.
     */
    @WorkerThread
    @Override
    public void prefetchCachableData(SocialNetworkManagers.PrefetchDataType... pDataTypes) {
        //toDo: support prefetch from webview
    }

    @WorkerThread
    @Override
    public void logout() {
        // The id and small photo are saved before the shared logout runs, because setUser uses
        // them to restore the photo when the same account logs in again.
        FBCurrentUser currentUser = this.getCurrentUser();
        if (currentUser != null) {
            PrefsStore.INSTANCE.setOldFacebookUserId(currentUser.getSocialNetworkId());

            // A null small photo keeps any earlier saved URL instead of clearing it.
            if (currentUser.getSmallImageUrl() != null) {
                PrefsStore.INSTANCE.setOldFacebookUserSmallPhotoUrl(currentUser.getSmallImageUrl());
            }
        }

        NoAccessManagerCommon.logout(this);
        PrefsStore.INSTANCE.setLoggedInWithoutSdk(false);
    }

    @WorkerThread
    @Override
    public void loginAndWait(@NonNull FragmentActivity pActivity, int pRequestCode) {
        // A new waiter per call; await blocks this thread until onActivityResult releases it.
        mWaitNotifier = new LoginWaiter();
        pActivity.startActivityForResult(new Intent(pActivity, NoAccessFacebookLoginActivity.class), pRequestCode);
        mWaitNotifier.await();

        // The login counts only if a current user reached the cache; otherwise the flag is left as
        // it was.
        if (getCache().getCurrentUser() != null) {
            PrefsStore.INSTANCE.setLoggedInWithoutSdk(true);
        }
    }

    @Override
    @UiThread
    public void onActivityResult(int pRequestCode, int pResultCode, @Nullable Intent data) {
        // Any activity result releases the waiter, whatever its request or result code; before the
        // first loginAndWait there is nothing to release.
        if (mWaitNotifier != null) {
            mWaitNotifier.release();
        }
    }

    /**
     * Returns a new empty list whatever uids are passed.
     */
    @NonNull
    @Override
    public List<FBUser> getBasicDataForFBUsers(@NonNull List<String> pUIdsCommaSeperated) {
        //Cannot retrieve this data from web view I suppose
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<FBUser> getBasicDataForFBUsersEx(@NonNull HashMap<String, Integer> pUIdToOffsetMap, Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> pUserIdToMockJavaDataMap) {
        // Only the map's keys are used and the second map is ignored, so the result is empty as
        // well.
        return getBasicDataForFBUsers(new ArrayList<>(pUIdToOffsetMap.keySet()));
    }

    /**
     * Synchronized on this instance, which is a different lock from the one addWebViewFriends
     * merges under.
     */
    @SuppressWarnings("UnnecessaryLocalVariableJava")
    @Nullable
    @Override
    public synchronized ArrayList<FBFriendUser> getFriends() {
        ArrayList<FBFriendUser> apiFriends = getCacheManager().getFriends();
        ArrayList<FBFriendUser> finalList;

        // With API friends present, a copy of them is merged with the web-view list; otherwise the
        // web-view list is returned as it is, possibly null.
        if (!CollectionUtils.isCollectionNullOrEmpty(apiFriends)) {
            // clone list for safety in case someone updates the list returned from the method -
            // that should not be returned
            ArrayList<FBFriendUser> clonedApiFriends = new ArrayList<FBFriendUser>(apiFriends);
            finalList = mergeWebviewFriendsWithFriends(
                    getCacheManager().getWebViewFriends(),
                    clonedApiFriends);
        } else {
            // No api friends, return what we have from webview friends
            finalList = getCacheManager().getWebViewFriends();
        }

        if (!CollectionUtils.isCollectionNullOrEmpty(finalList)) {
            // preserve the original photo links once
            if (!PrefsStore.INSTANCE.getOldPhotoLinksPreserved()) {
                for (FBUser friend : finalList) {
                    friend.setSmallImageBeforeScrapeUrl(friend.getSmallImageUrl());
                    friend.setBigImageUrlBeforeScrapeUrl(friend.getBigImageUrl());
                }
                ArrayList<FBFriendUser> webViewFriends = getCacheManager().getWebViewFriends();
                if (webViewFriends != null) {
                    for (FBUser friend : webViewFriends) {
                        friend.setSmallImageBeforeScrapeUrl(friend.getSmallImageUrl());
                        friend.setBigImageUrlBeforeScrapeUrl(friend.getBigImageUrl());
                    }
                    getCacheManager().putToHeavyCache("WEBVIEW_FRIENDS_KEY", webViewFriends);
                }
                PrefsStore.INSTANCE.setOldPhotoLinksPreserved(true);
            }
        } else {
            // The flag is set even with nothing to return, so friends that arrive later never get
            // their before-scrape URLs filled by this step.
            PrefsStore.INSTANCE.setOldPhotoLinksPreserved(true);
        }

        return finalList;
    }

    @Nullable
    @WorkerThread
    @Override
    public List<NetworkObject> getFriendsForServer() {
        try {
            // Only web-view friends are converted for the server, and a null web-view list gives
            // null.
            ArrayList<FBFriendUser> webviewFriends = getCacheManager().getWebViewFriends();

            if (webviewFriends != null) {
                Long currentUserCacheTime = getCache().getCurrentUserCacheTime();
                // The current user's cache time is passed to the converter, with 0 when no
                // timestamp exists.
                FacebookFriendConverter converter = new FacebookFriendConverter(currentUserCacheTime == null ? 0L : currentUserCacheTime.longValue());
                ArrayList<SocialNetwork> socialNetworks = converter.convertFirst(webviewFriends);
                return new SocialNetworkConverter().convertFirst(socialNetworks);
            }
        } catch (Exception e) {
            // Any conversion failure is logged and reported to analytics, and the method then
            // returns null as when no list exists.
            Logger.logThrowable(e);
            FireBaseAnalytics.INSTANCE.trackException("NoAccessFBManager::getFriendsForServer()", e);
        }
        return null;
    }


    @Nullable
    @Override
    public FBCurrentUser getCurrentUser() {
        if (getCacheManager() == null) // the cache manager may not be initialized yet
        {
            NoAccessFBManager.INSTANCE.init();
        }

        return getCache().getCurrentUser();
    }

    @Override
    public Intent getUpdateIntentIfNeeded(@NonNull Context context) {
        long oldTime = PrefsStore.INSTANCE.getFacebookLastTimeFriendsUpdated();
        // Absolute days between now and the last friends update; e.g. an update 15 days ago gives
        // 15, reaching the 14-day threshold, so an intent opening the login activity straight at
        // the friends view is returned, while 13 days gives null.
        long daysDiff = DateUtils2.absoluteDurationIn(System.currentTimeMillis(), oldTime, DateUtils2.LegacyTimeUnit.DAYS);
        if (daysDiff >= 14) {
            Intent intent = new Intent(context, NoAccessFacebookLoginActivity.class);
            intent.putExtra("extra_open_friends_directly", true);
            return intent;
        }

        return null;
    }
}
