/*
 * Connects one social network to the shared SMSNManager base by supplying its own cache manager
 * and resources through the overridden create methods. It also exposes that cache manager as the
 * network's cachable-methods view. The invite action shows no dialog and hands control straight to
 * the caller's callback.
 */
package com.dormezo.sn_managers.gp;

import android.app.Activity;

import com.dormezo.activities.invite.InviteFriendsCallback;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.caching.CachableDataContainer;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.gp.api.IGPCachableMethods;
import com.dormezo.sn_managers.gp.api.IGPMethods;
import com.dormezo.sn_managers.gp.cache.GPCacheManager;
import com.dormezo.sn_managers.gp.entities.GPCurrentUser;
import com.dormezo.sn_managers.gp.entities.GPFriendUser;
import com.dormezo.sn_managers.gp.entities.GPUser;
import com.dormezo.sn_managers.gp.resources.GPManagerResources;

import java.util.List;

public class GPManager extends SMSNManager<GPCacheManager, IGPCachableMethods, GPManagerResources> implements IGPMethods {

    @Override
    public GPCurrentUser getCurrentUser() {
        return null;
    }

    @Override
    public List<GPFriendUser> getFriends() {
        return null;
    }

    @Override
    public List<GPFriendUser> getBestFriends() {
        return null;
    }

    @Override
    public List<GPUser> getBasicDataForGPUsers(List<String> ids) {
        return null;
    }

    @Override
    public void loginAndWait(Activity activity) {

    }

    /**
     * A null callback makes this a no-op; otherwise invite() runs at once on the calling thread,
     * before this method returns.
     */
    @Override
    public void showInviteFriendsDialog(Activity activity, InviteFriendsCallback inviteFriendsCallback) {
        if (inviteFriendsCallback != null) {
            inviteFriendsCallback.invite();
        }
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    protected GPCacheManager createCacheManager() {
        return new GPCacheManager();
    }

    @Override
    protected GPManagerResources createResources() {
        return new GPManagerResources();
    }

    /**
     * The object returned by getCacheManager is handed out as IGPCachableMethods, so
     * GPCacheManager must implement that interface for this return to compile.
     */
    @Override
    public IGPCachableMethods getCache() {
        return getCacheManager();
    }

    @Override
    public void prefetchCachableData(CachableDataContainer.CachableData... cachableDatas) {

    }


    @Override
    public Long getCurrentUserCacheTime() {
        return null;
    }

    @Override
    public Long getFriendsCacheTime() {
        return null;
    }

    @Override
    public boolean isReloginRequired() {
        return false;
    }

    @Override
    public NetworkType getNetworkType() {
        return null;
    }

    @Override
    public TokenState getAccessTokenState() {
        return null;
    }
}
