package com.dormezo.sn_managers.ln;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.activities.linkedin.NoAccessLnLoginActivity;
import com.dormezo.general.objects.NetworkObject;
import com.dormezo.sn_managers.base.api.INoAccessManager;
import com.dormezo.sn_managers.base.api.IServerRestorable;
import com.dormezo.sn_managers.base.no_access.NoAccessManagerCommon;
import com.dormezo.sn_managers.events.sn.ln.LNEventType;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn;
import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNFriendUser;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.utils.analytics.FireBaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginWaiter;
import unnamed.LNFriendConverter;
import unnamed.CollectionUtils;
import unnamed.DateUtils2;
import unnamed.EventType;
import unnamed.EventBase;
import unnamed.PrefsStore;
import unnamed.SocialNetworkConverter;
import unnamed.SocialNetworkManagers.PrefetchDataType;
import unnamed.Logger13;

/**
 * Login with webview, logout the same as others.
 * Once the current user is set from web we also set the flag that we were logged in without access, so we can get this result on future logins.
 */
public class NoAccessLnManager extends LNManager implements IServerRestorable, INoAccessManager {
    /**
     * Separate from LNManager.INSTANCE. Each singleton has its own init flag.
     */
    public static final NoAccessLnManager INSTANCE = new NoAccessLnManager();
    /**
     * Replaced on every loginAndWait call and signalled by onActivityResult.
     */
    private LoginWaiter mWaitNotifier;
    /**
     * Guards the read-merge-write of the saved friends list.
     */
    private final Object mFriendsLock = new Object();

    public static final String LOGIN_URL = "https://www.linkedin.com/uas/login?session_redirect=https%3A%2F%2Fwww%2Elinkedin%2Ecom%2Fmwlite%2Fme&fromSignIn=true&trk=uno-reg-join-mobile-sign-in";
    public static final String FRIENDS_URL = "https://www.linkedin.com/mynetwork/invite-connect/connections/";

    private NoAccessLnManager() {
    }

    public void setUser(LNCurrentUser user) {
        if (getCacheManager() == null) {
            // INSTANCE is this object, since the constructor is private.
            INSTANCE.init();
        }

        getCacheManager().putToLightCache("GET_CURRENT_USER_KEY", user);

        // Dispatched after the user is stored, so listeners that read the current user see it.
        new SNManagerEventLogIn()
                .setManager(this)
                .dispatch();
    }

    public void addWebViewFriends(final ArrayList<LNFriendUser> friends) {
        addWebViewFriends(friends, false);
    }

    /**
     * Save the friends from webview/friend update
     *
     * @param shouldUpdateImageUrls - if true, an already saved friend is replaced by the new one when the saved image url is missing or the new one has an image url.
     */
    public void addWebViewFriends(final ArrayList<LNFriendUser> friends, final boolean shouldUpdateImageUrls) {
        // A null or empty list returns before the re-get timer is reset.
        if (CollectionUtils.isCollectionNullOrEmpty(friends)) {
            return;
        }

        //reset RE-get timer
        PrefsStore.INSTANCE.setLinkedinLastTimeFriendsUpdated(System.currentTimeMillis());

        // The merge and the save run off the calling thread, so the method returns before the
        // cache changes. The timer is reset even if nothing ends up saved.
        new Thread() {
            @Override
            public void run() {
                synchronized (mFriendsLock) {
                ArrayList<LNFriendUser> currentFriends = getCache().getFriends();
                //copy into a modifiable list so we can save on it
                ArrayList<LNFriendUser> modifiableFriends = new ArrayList<>();
                if (!CollectionUtils.isCollectionNullOrEmpty(currentFriends)) {
                    modifiableFriends.addAll(currentFriends);
                }

                List<LNFriendUser> usersWereNotFound = new ArrayList<>();

                for (LNFriendUser newFriend : friends) {
                    LNFriendUser foundFriend = null;
                    boolean isNewFriendFound = false;

                    for (LNFriendUser modifiableFriend : modifiableFriends) {
                        // Matching is by id, so every incoming friend needs a non-null id.
                        if (newFriend.getId().equals(modifiableFriend.getId())) {
                            foundFriend = modifiableFriend;
                            isNewFriendFound = true;
                            break;
                        }
                    }

                    if (isNewFriendFound) {
                        //if we need to re-update this contact image url, update it if the old one is missing or the new user has one
                        if (shouldUpdateImageUrls && (foundFriend.getSmallImageUrl() == null || newFriend.getSmallImageUrl() != null)) {
                            //remove the old friend
                            modifiableFriends.remove(foundFriend);
                            // The replacement is appended at the end, so the friend's position in
                            // the list moves.
                            usersWereNotFound.add(newFriend);
                        }
                        // A match that is not replaced keeps the saved entry, and the incoming one
                        // is dropped.
                        continue;
                    }

                    // Incoming friends are checked only against saved ones, so two incoming
                    // entries with the same new id are both added.
                    usersWereNotFound.add(newFriend);
                }
                //nothing to save
                if (CollectionUtils.isCollectionNullOrEmpty(usersWereNotFound)) {
                    return;
                }

                //friends were updated
                modifiableFriends.addAll(usersWereNotFound);
                // Saved and announced only when at least one friend was added or replaced.
                getCacheManager().putToHeavyCache("GET_FRIENDS_KEY", modifiableFriends);

                new LnFriendsUpdatedEvent().dispatch();
                }
            }
        }.start();

    }

    @Override
    @WorkerThread
    public void logout() {
        NoAccessManagerCommon.logout(this);
        // Clearing the flag makes isActive false and the token state UNKNOWN.
        PrefsStore.INSTANCE.setLnLoggedInWithoutSdk(false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        //We're back from webview login, notify waiting thread
        if (mWaitNotifier != null) {
            // Null when no login was started, and then nothing waits.
            mWaitNotifier.release();
        }
    }

    @Override
    public TokenState getAccessTokenState() {
        // VALID rests only on the flag set after a web login. No token is checked.
        if (PrefsStore.INSTANCE.getLnLoggedInWithoutSdk()) {
            return TokenState.VALID;
        }

        return TokenState.UNKNOWN;
    }


    @Override
    public boolean isActive() {
        return PrefsStore.INSTANCE.getLnLoggedInWithoutSdk();
    }

    @Override
    @WorkerThread
    public void loginAndWait(@NonNull final FragmentActivity fragmentActivity, final int requestCode) {
        // Created before the activity starts, so onActivityResult can always find the waiter. This
        // method must run off the UI thread, because it blocks until that UI callback signals.
        mWaitNotifier = new LoginWaiter();

        fragmentActivity.startActivityForResult(new Intent(fragmentActivity, NoAccessLnLoginActivity.class), requestCode);

        //This will make us wait for the login to occur
        mWaitNotifier.await();

        // The flag is set only if the web login stored a user through setUser. A cancelled login
        // leaves the flag as it was.
        if (getCache().getCurrentUser() != null) {
            //set that we were logged in with no access to our server.
            PrefsStore.INSTANCE.setLnLoggedInWithoutSdk(true);
        }
    }

    public static class LnFriendsUpdatedEvent extends EventBase {
        @NonNull
        @Override
        public EventType getType() {
            return LNEventType.LINKEDIN_FRIENDS_UPDATED;
        }
    }

    @Override
    @WorkerThread
    public void prefetchCachableData(final PrefetchDataType... dataTypes) {
    }

    @Nullable
    @Override
    public Intent getUpdateIntentIfNeeded(@NonNull final Context context) {
        //should we ask the user here to update friends?
        if (DateUtils2.absoluteDurationIn(System.currentTimeMillis(), PrefsStore.INSTANCE.getLinkedinLastTimeFriendsUpdated(), DateUtils2.LegacyTimeUnit.DAYS) >= 20) {
            Intent intent = new Intent(context, NoAccessLnLoginActivity.class);
            intent.putExtra("extra_open_friends_directly", true);
            return intent;
        }

        return null;
    }

    @Override
    public ArrayList<LNFriendUser> getFriends() {
        return getCacheManager().getFriends();
    }

    @Nullable
    @Override
    public LNCurrentUser getCurrentUser() {
        return getCache().getCurrentUser();
    }

    @Nullable
    @Override
    public List<NetworkObject> getFriendsForServer() {
        // Returns null when no friends are cached or when conversion throws.
        List<NetworkObject> networkObjects = null;
        try {
            ArrayList<LNFriendUser> friends = getCacheManager().getFriends();

            //only friends are saved, not the current user
            if (friends != null) {
                Long currentUserCacheTime = getCache().getCurrentUserCacheTime();
                // Missing current-user cache time is passed as 0.
                LNFriendConverter lnMapper = new LNFriendConverter(currentUserCacheTime == null ? 0 : currentUserCacheTime);
                ArrayList<SocialNetwork> mappedUsers = lnMapper.convertFirst(friends);
                SocialNetworkConverter mapper = new SocialNetworkConverter();
                networkObjects = mapper.convertFirst(mappedUsers);
            }
        } catch (Exception ex) {
            // Exceptions are logged and reported, never rethrown.
            Logger13.logThrowable(ex);
            FireBaseAnalytics.INSTANCE.trackException("NoAccessLNManager::getFriendsForServer()", ex);
        }

        return networkObjects;
    }

    @Override
    public List<LNUser> getBasicDataForLNUsers(List<String> peopleIds) {
        //not a real implementation, always returns an empty list
        return new ArrayList<>();
    }
}
