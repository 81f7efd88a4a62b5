/*
 * Singleton manager for the VK social network: it answers profile, friend and best-friend queries
 * with blocking requests through VKRequestManager and assembles the responses into entity objects.
 * Successful friend and user results are written to a cache manager, and when a live request
 * throws, the cached copy is returned instead. init() must run once before the login, logout and
 * wall-post calls, because those delegate to helpers that init creates. prefetchCachableData warms
 * the cache in a fixed order, so that friends are refreshed before best friends are computed from
 * them.
 */
package com.dormezo.sn_managers.vk;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.vk.api.IVKCachableMethods;
import com.dormezo.sn_managers.vk.api.IVKMethods;
import com.dormezo.sn_managers.vk.assemblers.VKCurrentUserDataAssembler;
import com.dormezo.sn_managers.vk.assemblers.VKFriendUserDataAssembler;
import com.dormezo.sn_managers.vk.assemblers.VKUserDataAssembler;
import com.dormezo.sn_managers.vk.cache.VKCacheManager;
import com.dormezo.sn_managers.vk.entities.VKCurrentUser;
import com.dormezo.sn_managers.vk.entities.VKFriendUser;
import com.dormezo.sn_managers.vk.entities.VKUser;
import com.dormezo.sn_managers.vk.exceptions.VKErrorCode;
import com.dormezo.sn_managers.vk.exceptions.VKRequestException;
import com.dormezo.sn_managers.vk.gson_models.VKGsonUserModel;
import com.dormezo.sn_managers.vk.helpers.VKBestFriendsCalculator;
import com.dormezo.sn_managers.vk.helpers.VKManagerLoginHelper;
import com.dormezo.sn_managers.vk.helpers.VKManagerWallPostHelper;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetAppUsersFriendsIds;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetFriends;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetMultipleUsers;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestGetUser;
import com.dormezo.sn_managers.vk.requests.custom.VKRequestSendMessage;
import com.dormezo.sn_managers.vk.resources.VKManagerResources;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetAppUsersFriendsIds;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetFriends;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetMultipleUsers;
import com.dormezo.sn_managers.vk.responses.custom.VKResponseGetUser;
import com.dormezo.utils.analytics.FireBaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.CollectionUtils;
import unnamed.PrefsStore;
import unnamed.SocialNetworkManagers.PrefetchDataType;

public class VKManager extends SMSNManager<VKCacheManager, IVKCachableMethods, VKManagerResources> implements IVKMethods {
    /**
     * Created eagerly, and the constructor is private, so this is the only instance; the
     * synchronized methods all lock on it.
     */
    public static final VKManager INSTANCE = new VKManager();
    /**
     * Set only at the end of init(), so a second init() returns at once.
     */
    private boolean mIsInitialized;
    /**
     * Null until init() runs; loginAndWait and logout use it without a null check.
     */
    private VKManagerLoginHelper mVKManagerLoginHelper;
    private VKManagerWallPostHelper mVKManagerWallPostHelper;

    private VKManager() {
    }

    @NonNull
    @Override
    public VKCacheManager createCacheManager() {
        return new VKCacheManager(SocialNetworkType.VK);
    }

    @NonNull
    @Override
    public VKManagerResources createResources() {
        return new VKManagerResources();
    }

    @NonNull
    @Override
    public TokenState getAccessTokenState() {
        // The stored user id is used only to send one authenticated request, and the token is
        // judged by whether that request fails.
        long userId = PrefsStore.INSTANCE.getVkUserId();

        VKRequestGetUser vkRequestGetUser = new VKRequestGetUser(userId);
        VKResponseGetUser vkResponseGetUser = (VKResponseGetUser) VKRequestManager.INSTANCE.executeAndWait(vkRequestGetUser);
        VKRequestException error = vkResponseGetUser.getError();
        if (error == null) {
            return TokenState.VALID;
        } else {
            // Only the authorization-failed code gives INVALID. A network error or any other VK
            // error gives UNKNOWN, so a token is not called invalid unless VK says so.
            if (error.getErrorCode() == VKErrorCode.USER_AUTHORIZATION_FAILED.errorCode) {
                return TokenState.INVALID;
            } else {
                return TokenState.UNKNOWN;
            }
        }
    }

    @NonNull
    @Override
    public List<VKUser> getBasicDataForVKUsers(List<String> usersIds) {
        VKRequestGetMultipleUsers vkRequestGetMultipleUsers = new VKRequestGetMultipleUsers(usersIds);
        VKResponseGetMultipleUsers vkResponseGetMultipleUsers = (VKResponseGetMultipleUsers) VKRequestManager.INSTANCE.executeAndWait(vkRequestGetMultipleUsers);

        List<VKUser> usersList = new ArrayList<>();
        // A null response or null data gives an empty list rather than null. The users come back
        // in the order the response lists them, and the list cannot be modified.
        if (vkResponseGetMultipleUsers != null && vkResponseGetMultipleUsers.getData() != null) {
            List<VKGsonUserModel> usersModelsList = vkResponseGetMultipleUsers.getData().getFriends();
            for (VKGsonUserModel model : usersModelsList) {
                VKUserDataAssembler assembler = new VKUserDataAssembler(model, false);
                VKUser user = assembler.assemble();
                usersList.add(user);
            }
        }

        return Collections.unmodifiableList(usersList);
    }

    @NonNull
    @Override
    public ArrayList<VKFriendUser> getBestFriends() {
        // A cached list counts as a hit even when it is empty; the network is used only when the
        // cache returns null.
        ArrayList<VKFriendUser> friendsList = getCache().getFriends();
        if (friendsList == null) {
            // getFriends refreshes the heavy cache, and if its request fails it falls back to the
            // cache again, which may still be null.
            friendsList = getFriends();
        }
        ArrayList<VKFriendUser> bestFriends = new VKBestFriendsCalculator(friendsList).calculateBestFriends();

        // Only a non-empty result is cached, so an empty calculation never overwrites best friends
        // stored earlier.
        if (!CollectionUtils.isCollectionNullOrEmpty(bestFriends)) {
            getCacheManager().putToHeavyCache(IVKCachableMethods.GET_BEST_FRIENDS_KEY, bestFriends);
        }
        return bestFriends;
    }

    @Override
    public IVKCachableMethods getCache() {
        // The cache manager itself serves as the read-only cache view.
        return getCacheManager();
    }

    @Nullable
    @Override
    public VKCurrentUser getCurrentUser() {
        // Any exception thrown while building the user, including a failed or empty response,
        // falls back to the cached current user, which may be null.
        try {
            long userId = PrefsStore.INSTANCE.getVkUserId();

            VKRequestGetUser vkRequestGetUser = new VKRequestGetUser(userId);
            VKResponseGetUser vkResponseGetUser = (VKResponseGetUser) VKRequestManager.INSTANCE.executeAndWait(vkRequestGetUser);

            VKCurrentUserDataAssembler assembler = new VKCurrentUserDataAssembler(vkResponseGetUser.getData(), true);
            VKCurrentUser vkUser = assembler.assemble();

            // The profile goes to the light cache; both friend lists use the heavy cache.
            getCacheManager().putToLightCache("GET_CURRENT_USER_KEY", vkUser);

            return vkUser;
        } catch (Exception e) {
            return getCache().getCurrentUser();
        }
    }

    @Nullable
    @Override
    public Long getCurrentUserCacheTime() {
        return getCache().getCurrentUserCacheTime();
    }

    /**
     * Synchronized on the singleton, so a fetch cannot overlap init, logout, prefetch or another
     * fetch.
     */
    @Override
    public synchronized ArrayList<VKFriendUser> getFriends() {
        try {
            VKRequestGetFriends vkRequestGetFriends = new VKRequestGetFriends();
            VKRequestGetAppUsersFriendsIds vkRequestGetAppUsersFriendsIds = new VKRequestGetAppUsersFriendsIds();

            VKRequestManager vkRequestManager = VKRequestManager.INSTANCE;
            VKResponseGetFriends vkResponseGetFriends = (VKResponseGetFriends) vkRequestManager.executeAndWait(vkRequestGetFriends);
            // The two requests run one after the other, and the assembler gets both responses to
            // build each friend.
            VKResponseGetAppUsersFriendsIds vkResponseGetAppUsersFriendsIds = (VKResponseGetAppUsersFriendsIds) vkRequestManager.executeAndWait(vkRequestGetAppUsersFriendsIds);

            VKFriendUserDataAssembler vkFriendUserAssembler = new VKFriendUserDataAssembler(vkResponseGetFriends, vkResponseGetAppUsersFriendsIds);
            ArrayList<VKFriendUser> vkUsers = vkFriendUserAssembler.assemble();

            // An empty or null result leaves the cached friends untouched but is still returned.
            if (!CollectionUtils.isCollectionNullOrEmpty(vkUsers)) {
                getCacheManager().putToHeavyCache("GET_FRIENDS_KEY", vkUsers);
            }
            return vkUsers;
        } catch (Exception e) {
            return getCache().getFriends();
        }
    }

    @Nullable
    @Override
    public Long getFriendsCacheTime() {
        return getCache().getFriendsCacheTime();
    }

    @Override
    public VKManagerResources getManagerResources() {
        return super.getManagerResources();
    }

    @NotNull
    @Override
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.VK;
    }

    public VKManagerLoginHelper getVKManagerLoginHelper() {
        return mVKManagerLoginHelper;
    }

    @Override
    public synchronized void init() {
        // Makes repeated calls harmless, so callers may call init() freely.
        if (mIsInitialized) {
            return;
        }

        super.init();

        // Both helpers are made here, so init() must run before any method that uses them.
        mVKManagerLoginHelper = new VKManagerLoginHelper(getManagerResources(), getCacheManager());
        mVKManagerWallPostHelper = new VKManagerWallPostHelper();

        mIsInitialized = true;
    }

    @Override
    public void inviteVKFriendsToUseDormeZo(Collection<VKFriendUser> friendsToInvite, String inviteMsg) {
        // One uid per friend, kept in iteration order, with no removal of duplicates. An empty
        // collection still sends the request with an empty list, and the response is ignored.
        List<String> uidList = new ArrayList<>();
        for (VKFriendUser friendUser : friendsToInvite) {
            uidList.add(friendUser.getUid());
        }
        VKRequestSendMessage vkSendMessageToMultipleUsersRequest = new VKRequestSendMessage(uidList, inviteMsg);
        VKRequestManager.INSTANCE.executeAndWait(vkSendMessageToMultipleUsersRequest);
    }

    @Override
    public boolean isActive() {
        // Active needs both a stored access token and a non-zero user id; either one alone is not
        // enough.
        return PrefsStore.INSTANCE.getVkAccessToken() != null && PrefsStore.INSTANCE.getVkUserId() != 0L;
    }

    @Override
    @WorkerThread
    public void loginAndWait(@NonNull FragmentActivity activity, int requestCode) {
        // The activity and request code are not used here; the helper handles the whole login.
        mVKManagerLoginHelper.loginAndWait();
    }

    @Override
    @WorkerThread
    public synchronized void logout() {
        // The session is logged out before the cache is cleared, and analytics is recorded last.
        mVKManagerLoginHelper.logOut();
        getCacheManager().clearData();
        FireBaseAnalytics.INSTANCE.trackVKLogout();
    }

    /**
     * Left empty, so no login result is read from here.
     */
    @Override
    @UiThread
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void postMessageAndPhotoOnWall(String message, String title, String imageUrl) {
        // Needs init() first, since the wall-post helper is created there.
        mVKManagerWallPostHelper.postMessageAndPhotoOnWall(message, title, imageUrl);
    }

    @Override
    @WorkerThread
    public synchronized void prefetchCachableData(PrefetchDataType... prefetchDataTypes) {
        // Without a token and user id, nothing is fetched.
        if (!isActive()) {
            return;
        }

        // Steps run in the fixed order ME, FRIENDS, BEST_FRIENDS whatever order the arguments come
        // in, and a type passed twice runs once. For example, (BEST_FRIENDS, FRIENDS) fetches
        // friends first, then computes best friends from the newly cached list. No arguments means
        // no requests.
        List<PrefetchDataType> dataTypes = Arrays.asList(prefetchDataTypes);

        if (dataTypes.contains(PrefetchDataType.ME)) {
            getCurrentUser();
        }

        if (dataTypes.contains(PrefetchDataType.FRIENDS)) {
            getFriends();
        }

        if (dataTypes.contains(PrefetchDataType.BEST_FRIENDS)) {
            getBestFriends();
        }
    }
}
