/*
 * Singleton LinkedIn manager built on SMSNManager: it creates its own cache manager and resources,
 * and answers current-user and friends queries by reading that cache. Being active depends only on
 * a stored LinkedIn access token. Logout clears the cached data and saves the light cache, and
 * prefetch only reads the requested cached items. Login and activity-result handling do nothing
 * here. The init, logout, prefetch and getFriends methods synchronize on the instance, and init
 * runs the base setup once per instance.
 */
package com.dormezo.sn_managers.ln;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.ln.api.ILNCachableMethods;
import com.dormezo.sn_managers.ln.api.ILNMethods;
import com.dormezo.sn_managers.ln.cache.LNCacheManager;
import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNFriendUser;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sn_managers.ln.resources.LNMnagerResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.PrefsStore;
import unnamed.SocialNetworkManagers.PrefetchDataType;

public class LNManager extends SMSNManager<LNCacheManager, ILNCachableMethods, LNMnagerResources> implements ILNMethods {
    public static final LNManager INSTANCE = new LNManager();

    /**
     * Set after the first init so that later calls skip super.init(); it is only touched inside
     * the synchronized init.
     */
    private boolean mIsInitialized;

    @Override
    @NonNull
    public LNCacheManager createCacheManager() {
        return new LNCacheManager(getNetworkType());
    }

    @Override
    @NonNull
    public LNMnagerResources createResources() {
        return new LNMnagerResources();
    }

    @NotNull
    @Override
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.LINKEDIN;
    }

    @Override
    public synchronized void init() {
        if (mIsInitialized) {
            return;
        }

        super.init();
        mIsInitialized = true;
    }

    @Override
    public boolean isActive() {
        // Only the presence of a stored token counts; its validity is not checked here.
        return PrefsStore.INSTANCE.getLinkedinAccessToken() != null;
    }

    @Override
    public TokenState getAccessTokenState() {
        // Always UNKNOWN, since this class never inspects the token.
        return TokenState.UNKNOWN;
    }

    @Override
    @WorkerThread
    public void loginAndWait(@NonNull final FragmentActivity fragmentActivity, final int requestCode) {
    }

    @Override
    @UiThread
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
    }

    @Override
    @WorkerThread
    public synchronized void logout() {
        // Nothing is cleared when no token is stored.
        if (!isActive()) {
            return;
        }

        final LNCacheManager cache = getCacheManager();
        cache.clearData();
        // The forced save runs after the clear, so the stored light cache matches the cleared
        // data.
        cache.forceSaveLightCache();
    }

    @Override
    @WorkerThread
    public synchronized void prefetchCachableData(final PrefetchDataType... dataTypes) {
        if(!isActive()){
            return;
        }

        // Prefetching is just calling the cache getters and discarding their results. For example,
        // (ME, FRIENDS) calls getCurrentUser and then getFriends, while no arguments prefetch
        // nothing.
        List<PrefetchDataType> asList = Arrays.asList(dataTypes);

        if (asList.contains(PrefetchDataType.ME)) {
            getCurrentUser();
        }

        if (asList.contains(PrefetchDataType.FRIENDS)) {
            getFriends();
        }
    }

    @Override
    public ILNCachableMethods getCache() {
        // The cache manager itself serves as the ILNCachableMethods view, so the getters below all
        // delegate to it.
        return getCacheManager();
    }

    @Override
    public LNCurrentUser getCurrentUser() {
        return getCache().getCurrentUser();
    }

    @Nullable
    @Override
    public Long getCurrentUserCacheTime() {
        return getCache().getCurrentUserCacheTime();
    }

    @Override
    public synchronized ArrayList<LNFriendUser> getFriends() {
        return getCache().getFriends();
    }

    @Nullable
    @Override
    public Long getFriendsCacheTime() {
        return getCache().getFriendsCacheTime();
    }

    @Override
    public List<LNUser> getBasicDataForLNUsers(List<String> peopleIds) {
        //not a real implementation, always returns an empty list
        return new ArrayList<>();
    }
}
