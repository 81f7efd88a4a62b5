/*
 * Instagram manager that is shared process-wide. It initializes its cache and login helper once,
 * fetches the signed-in user over the network and stores it in the light cache, and serves friends
 * and cache timestamps from the cache manager that the base class creates. init must run before
 * loginAndWait or logout, because the login helper is only created there. Several operations
 * return fixed results: prefetching does nothing, basic user lookups return an empty list and the
 * token state is always VALID.
 */
package com.dormezo.sn_managers.ig;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.ig.api.IIGCachableMethods;
import com.dormezo.sn_managers.ig.api.IIGMethods;
import com.dormezo.sn_managers.ig.cache.IGCacheManager;
import com.dormezo.sn_managers.ig.entities.IGCurrentUser;
import com.dormezo.sn_managers.ig.entities.IGFriendUser;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.sn_managers.ig.helpers.IGManagerLoginHelper;
import com.dormezo.sn_managers.ig.limitations.IGRequestManager;
import com.dormezo.sn_managers.ig.requests.custom.IGRequestGetUser;
import com.dormezo.sn_managers.ig.resources.IGMnagerResources;
import com.dormezo.sn_managers.ig.responses.custom.IGResponseGetUser;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.GsonConverter;
import unnamed.PrefsStore;
import unnamed.SocialNetworkManagers;

public class IGManager extends SMSNManager<IGCacheManager, IIGCachableMethods, IGMnagerResources> implements IIGMethods {
    /**
     * Eagerly created shared instance; a subclass's own singleton is a separate object with its
     * own fields.
     */
    public static final IGManager INSTANCE = new IGManager();
    private static final int MAX_REQUESTS_ALLOWED = 30;

    private IGManagerLoginHelper mIGManagerLoginHelper;
    private boolean mIsInitialized;

    @Override
    public IIGCachableMethods getCache() {
        return getCacheManager();
    }

    @Override
    public IGCurrentUser getCurrentUser() {
        IGCurrentUser result = null;
        try {
            // Requests the user "self" synchronously, then converts its payload into
            // IGCurrentUser, passing the big image size as a string argument to the converter.
            IGRequestGetUser userRequest = new IGRequestGetUser("self");
            IGResponseGetUser responseWithUser = (IGResponseGetUser) IGRequestManager.INSTANCE.executeAndWait(userRequest);
            result = new GsonConverter(true).convert(responseWithUser.getData().getUser(), IGCurrentUser.class, Integer.toString(getManagerResources().getImageSizeBig()));

            // A null conversion is returned as is, without falling back to the cache, and is not
            // cached.
            if (result != null) {
                getCacheManager().putToLightCache("GET_CURRENT_USER_KEY", result);
            }

            return result;
        } catch (Exception e) {
            return getCache().getCurrentUser();
        }
    }

    @Nullable
    @Override
    public Long getCurrentUserCacheTime() {
        return getCache().getCurrentUserCacheTime();
    }

    @Override
    public synchronized ArrayList<IGFriendUser> getFriends() {
        // Returns an empty list instead of failing when the cache manager does not exist yet.
        if (getCache() == null) return new ArrayList<>();

        return getCache().getFriends();
    }

    @Nullable
    @Override
    public Long getFriendsCacheTime() {
        return getCache().getFriendsCacheTime();
    }

    @Override
    public IGMnagerResources getManagerResources() {
        return super.getManagerResources();
    }

    @NotNull
    @Override
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.INSTAGRAM;
    }

    @Override
    public boolean isActive() {
        // Active only means an access token is stored; its validity is not checked here.
        return PrefsStore.INSTANCE.getInstagramAccessToken() != null;
    }

    @Override
    public synchronized void init() {
        // The guard makes repeated calls a no-op, and synchronized keeps two threads from both
        // creating a helper.
        if (mIsInitialized) return;

        super.init();
        mIGManagerLoginHelper = new IGManagerLoginHelper();
        mIsInitialized = true;
    }

    @WorkerThread
    @Override
    public void loginAndWait(@NonNull FragmentActivity fragmentActivity, int resultCodeForActivityResult) {
        // Both parameters are ignored; the helper is only set by init, so init must already have
        // run.
        mIGManagerLoginHelper.loginAndWait();
    }

    @WorkerThread
    @Override
    public synchronized void logout() {
        // Logs out through the helper first, then drops all cached data so nothing of the previous
        // user remains.
        mIGManagerLoginHelper.logOut();

        getCacheManager().clearData();
    }

    @WorkerThread
    @Override
    public synchronized void prefetchCachableData(SocialNetworkManagers.PrefetchDataType... dataTypes) {
    }

    @Override
    public List<IGUser> getBasicDataForIGUsers(List<String> instagramUserIds) {
        return new ArrayList<>();
    }

    @Override
    public TokenState getAccessTokenState() {
        return TokenState.VALID;
    }

    public IGManagerLoginHelper getIGManagerLoginHelper() {
        return mIGManagerLoginHelper;
    }

    @NonNull
    @Override
    public IGCacheManager createCacheManager() {
        return new IGCacheManager();
    }

    @NonNull
    @Override
    public IGMnagerResources createResources() {
        return new IGMnagerResources();
    }

    @UiThread
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }
}
