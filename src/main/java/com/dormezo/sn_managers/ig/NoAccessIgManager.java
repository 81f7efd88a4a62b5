/*
 * Instagram manager variant that works without API access: the user and friends come from an
 * in-app web view screen and are kept only in the cache. loginAndWait launches that screen and
 * then blocks a worker thread until onActivityResult releases the waiter. setUser and
 * addWebViewFriends are the entry points that store the screen's data. Friend lists are merged
 * into the heavy cache on a background thread, and a preference flag, not a token, marks the
 * account as logged in. getUpdateIntentIfNeeded asks for a friends refresh once 30 days have
 * passed.
 */
package com.dormezo.sn_managers.ig;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.activities.ig.NoAccessInstagramActivity;
import com.dormezo.general.objects.NetworkObject;
import com.dormezo.sn_managers.base.api.INoAccessManager;
import com.dormezo.sn_managers.base.api.IServerRestorable;
import com.dormezo.sn_managers.base.no_access.NoAccessManagerCommon;
import com.dormezo.sn_managers.events.sn.ig.IGEventType;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn;
import com.dormezo.sn_managers.ig.entities.IGCurrentUser;
import com.dormezo.sn_managers.ig.entities.IGFriendUser;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.utils.analytics.FireBaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBase;
import unnamed.EventType;
import unnamed.InstagramFriendConverter;
import unnamed.LoginWaiter;
import unnamed.CollectionUtils;
import unnamed.DateUtils2;
import unnamed.Logger13;
import unnamed.PrefsStore;
import unnamed.SocialNetworkConverter;
import unnamed.SocialNetworkManagers;
import unnamed.TextUtils3;

public class NoAccessIgManager extends IGManager implements IServerRestorable, INoAccessManager {
    public static final NoAccessIgManager INSTANCE = new NoAccessIgManager();
    /**
     * Replaced on each login so every blocked call waits on its own waiter; onActivityResult
     * releases whichever waiter is current.
     */
    private LoginWaiter mWaitNotifier;
    /**
     * Serializes friend merges so that two concurrent updates cannot both read the old list and
     * overwrite each other's additions.
     */
    private final Object mFriendsMergeLock = new Object();

    private NoAccessIgManager() {
    }

    public void setUser(IGCurrentUser user) {
        //init if we need to
        if (getCacheManager() == null) INSTANCE.init();

        getCacheManager().putToLightCache("GET_CURRENT_USER_KEY", user);
        // The login event is dispatched only after the user is cached, so listeners that read the
        // current user see the new one.
        new SNManagerEventLogIn().setManager(this).dispatch();
    }

    public void addWebViewFriends(ArrayList<IGFriendUser> friends) {
        // Incremental update: a friend whose id is already cached is never replaced; only unknown
        // ids are appended.
        addWebViewFriends(friends, false);
    }

    private void addWebViewFriends(final ArrayList<IGFriendUser> friends, final boolean isFullUpdate) {
        if (CollectionUtils.isCollectionNullOrEmpty(friends)) return;

        // The stamp is written before the merge and even if every entry is later skipped, so any
        // non-empty input restarts the 30-day refresh timer.
        PrefsStore.INSTANCE.setInstagramLastTimeFriendsUpdated(System.currentTimeMillis());

        Thread t = new Thread() {
            @Override
            public void run() {
                synchronized (mFriendsMergeLock) {
                //fill the current array with cached friends
                ArrayList<IGFriendUser> allFriends = getCache().getFriends();
                // Works on a copy so that removals and additions leave the cached list untouched
                // until the merged result is written back.
                ArrayList<IGFriendUser> newFriendsList = new ArrayList<>();
                if (!CollectionUtils.isCollectionNullOrEmpty(allFriends)) {
                    newFriendsList.addAll(allFriends);
                }

                //update the current array according to new input
                List<IGFriendUser> updatedFriends = new ArrayList<>();
                for (IGFriendUser currentFriend : friends) {
                    if (TextUtils3.isNullOrEmptyLegacy(currentFriend.getUserName()) && TextUtils3.isNullOrEmptyLegacy(currentFriend.getFirstName())) {
                        //skip entries with neither user name nor first name
                        continue;
                    }

                    boolean isAllFriendsContainsCurrentFriend = false;
                    IGFriendUser oldFriend = null;
                    for (IGFriendUser friendFromArray : newFriendsList) {
                        // Friends are matched by id, and the first match is taken.
                        if (currentFriend.getId().equals(friendFromArray.getId())) {
                            isAllFriendsContainsCurrentFriend = true;
                            oldFriend = friendFromArray;
                            break;
                        }
                    }

                    //replace a known friend only on full update, and not when it would lose its image
                    if (isAllFriendsContainsCurrentFriend) {
                        // Example: if the cached entry has an image and the new one has none, the
                        // old entry is kept; if the cached entry has no image, the new one
                        // replaces it even when it lacks one too.
                        if (isFullUpdate && (oldFriend.getSmallImageUrl() == null || currentFriend.getSmallImageUrl() != null)) {
                            newFriendsList.remove(oldFriend);
                            updatedFriends.add(currentFriend);
                        }
                    } else {
                        updatedFriends.add(currentFriend);
                    }
                }

                // If nothing is new or replaced, the cache is left as is and no event fires.
                if (CollectionUtils.isCollectionNullOrEmpty(updatedFriends)) return;

                // Updated entries are appended at the end, so a replaced friend moves to a later
                // position in the list.
                newFriendsList.addAll(updatedFriends);
                getCacheManager().putToHeavyCache("GET_FRIENDS_KEY", newFriendsList);

                // Fired only after the merged list has been stored.
                new IGFriendsUpdatedEvent().dispatch();
                }
            }
        };

        t.start();
    }

    @Override
    public boolean isActive() {
        // Replaces the token check: active means the web view login flag is set.
        return PrefsStore.INSTANCE.getInstagramLoggedInWithoutSdk();
    }

    @WorkerThread
    @Override
    public void loginAndWait(@NonNull FragmentActivity fragmentActivity, int resultCodeForActivityResult) {
        // The waiter must exist before the screen starts; otherwise an early result would find
        // nothing to release.
        mWaitNotifier = new LoginWaiter();

        Intent intent = new Intent(fragmentActivity, NoAccessInstagramActivity.class);
        fragmentActivity.startActivityForResult(intent, resultCodeForActivityResult);

        // Blocks the calling worker thread until onActivityResult, which runs on the UI thread,
        // releases the waiter.
        mWaitNotifier.await();

        // Login counts as successful only if a current user got cached while the screen was open,
        // for example through setUser.
        if (getCache().getCurrentUser() != null) {
            PrefsStore.INSTANCE.setInstagramLoggedInWithoutSdk(true);
        }
    }

    @UiThread
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (mWaitNotifier != null) {
            // Releases the waiter regardless of request or result code, so cancelling the screen
            // also unblocks the login call.
            mWaitNotifier.release();
        }
    }

    @Nullable
    @Override
    public IGCurrentUser getCurrentUser() {
        // Reads only the cache, never the network, and initializes first if the cache manager does
        // not exist yet.
        if (getCache() == null) {
            init();
        }
        return getCache().getCurrentUser();
    }

    @Override
    public ArrayList<IGFriendUser> getFriends() {
        return getCacheManager().getFriends();
    }

    @Override
    public TokenState getAccessTokenState() {
        if (PrefsStore.INSTANCE.getInstagramLoggedInWithoutSdk()) {
            return TokenState.VALID;
        } else {
            // Without the flag the state is reported as UNKNOWN, never as invalid.
            return TokenState.UNKNOWN;
        }
    }

    @WorkerThread
    @Override
    public void logout() {
        // The shared no-access logout runs first, then the flag is cleared so that isActive
        // returns false.
        NoAccessManagerCommon.logout(this);
        PrefsStore.INSTANCE.setInstagramLoggedInWithoutSdk(false);
    }

    @WorkerThread
    @Nullable
    @Override
    public List<NetworkObject> getFriendsForServer() {
        try {
            ArrayList<IGFriendUser> allFriends = getCacheManager().getFriends();
            if (allFriends != null) {
                // The current user's cache time, or 0 when there is none, is passed to the friend
                // converter.
                Long cacheTime = getCache().getCurrentUserCacheTime();
                ArrayList<SocialNetwork> socialNetworks = new InstagramFriendConverter(cacheTime == null ? 0L : cacheTime).convertFirst(allFriends);
                return new SocialNetworkConverter().convertFirst(socialNetworks);
            }
        } catch (Exception e) {
            Logger13.logThrowable(e);
            FireBaseAnalytics.INSTANCE.trackException("NoAccessIGManager::getFriendsForServer()", e);
        }

        // Null is returned when the cache holds no friends list or when conversion fails; a
        // failure is logged and reported to analytics.
        return null;
    }

    @Override
    public List<IGUser> getBasicDataForIGUsers(List<String> instagramUserIds) {
        return new ArrayList<>();
    }

    @WorkerThread
    @Override
    public void prefetchCachableData(SocialNetworkManagers.PrefetchDataType... dataTypes) {
        //there is no prefetching
    }

    @WorkerThread
    @Nullable
    @Override
    public Intent getUpdateIntentIfNeeded(@NonNull Context c) {
        long minTimeForUpdateInDays = 30;
        long currentTimeMileinMillis = System.currentTimeMillis();

        // Example: a last friends update 31 days ago gives 31 ≥ 30, so an intent that opens the
        // friends view directly is returned; 29 days returns null.
        long timeDiff = DateUtils2.absoluteDurationIn(currentTimeMileinMillis, PrefsStore.INSTANCE.getInstagramLastTimeFriendsUpdated(), DateUtils2.LegacyTimeUnit.DAYS);
        if (timeDiff >= minTimeForUpdateInDays) {
            Intent intent = new Intent(c, NoAccessInstagramActivity.class);
            intent.putExtra("extra_open_friends_directly", true);
            return intent;
        }

        return null;
    }

    /**
     * Dispatched after each merge that changes the cached friends list.
     */
    public static class IGFriendsUpdatedEvent extends EventBase {
        @NonNull
        @Override
        public EventType getType() {
            return IGEventType.FRIENDS_UPDATED;
        }
    }
}
