package com.dormezo.sn_managers.base;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentActivity;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.listeners.ViralActionListener;
import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager;
import com.dormezo.sn_managers.base.resources.SMSNManagerResources;
import com.dormezo.syncmeapp.App;

import javax.annotation.Nonnull;

import unnamed.SocialNetworkManagers;

/**
 * SMSN manager stands for Social Network Manager
 * it implements the basic functionality of SMSN manager like sign in, init etc...
 *
 * Each Manager must override and implement.
 *
 */
public abstract class SMSNManager<C extends SNAbstractCacheManager,
        M extends ISMSNCachableMethods,
        R extends SMSNManagerResources> {

    /**
     * Token States holder
     */
    public static enum TokenState {
        VALID,          // valid access token
        INVALID,        // no access token / invalid token
        UNKNOWN,        // could not ascertain validity of token
    }

    /**
     * The Resources of this manger including: local name, icon etc...
     */
    private R mManagerResources;

    /**
     * The cache manager used to store and retrieve data
     */
    private C mCacheManager;

    /**
     * Returns the network type of this SN
     * @return
     */
    @Nonnull
    public abstract SocialNetworkType getNetworkType();

    /** @return true if this social network requires the user to response for a viral friend contact to be added to the network
     * and if the user has defined this to work per network (applies only for friend settings).
     */
    public boolean isViralAfterLogin(){
        // The base returns false. Only subclasses that need the viral prompt override this.
        return false;
    }

    /**
     *
     * @return true if query should be made only using the social network profile id (not a phone number)
     */
    public boolean isChild() {
        // The base returns false, so lookups by phone number are allowed unless a subclass
        // overrides this.
        return false;
    }

    /**
     * @return true if the management is active
     */
    public abstract boolean isActive();

    /**
     * Fetches the cache of the manager
     * @return
     */
    public abstract M getCache();

    /**
     * Creates the resources condtainer
     * @return a resouces item to use
     */
    @NonNull
    public abstract R createResources();

    /**
     * Creates the cache manager for this manager to be used
     * @return
     */
    @NonNull
    public abstract C createCacheManager();

    /**
     * Returns the resources of this manager
     * @return resources
     */
    public R getManagerResources() {
        // Null until init() has run.
        return mManagerResources;
    }

    /**
     * Returns the cache manager of this manager
     * @return cache manager
     */
    public C getCacheManager() {
        // Null until init() has run.
        return mCacheManager;
    }

    /**
     * Initializes the manager
     */
    public void init() {
        // Order matters here. Both objects are created first, then the cache manager is
        // initialized with the application context. Calling init again replaces both with new
        // instances.
        mManagerResources = createResources();
        mCacheManager = createCacheManager();
        mCacheManager.init(App.INSTANCE);
    }

    @UiThread
    /**
     * special thread handling to activity result given to this manger
     */
    public abstract void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    /**
     * Get the current state of the token
     * This method may block the thread!!! - don't use with the UI thread
     * @return The token state see TokenState
     */
    @WorkerThread
    public abstract TokenState getAccessTokenState();

    /**
     * Marked as a worker-thread method, so keep it off the UI thread.
     */
    @WorkerThread
    public abstract void logout();

    /**
     * Marked as a worker-thread method and may block until login completes, so never call it from
     * the UI thread.
     */
    @WorkerThread
    public abstract void loginAndWait(@NonNull FragmentActivity context, final int requestCode);

    /**
     * Cleans the cached data that is stored
     */
    public void cleanCache(){
        // Requires init() to have run first, otherwise the cache manager is null and this throws
        // NullPointerException.
        getCacheManager().clearData();
    }

    /**
     * Varargs, so a call with no types passes an empty array, never null.
     */
    @WorkerThread
    /**
     * Add the given list of items to prefetch/notify cache
     */
    public abstract void prefetchCachableData(SocialNetworkManagers.PrefetchDataType... dataTypes);

    /**
     * Opens this network's invite-friends dialog and tells the listener whether invites were sent.
     * A network that offers no invite dialog reports at once that none were sent.
     */
    @UiThread
    public void showInviteFriendsDialog(@NonNull Activity activity, @NonNull ViralActionListener listener, int requestCode) {
        listener.onViralActionDone(false);
    }
}
