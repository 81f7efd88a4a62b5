/*
 * Handles VK OAuth2 login and logout through ScribeJava and holds the VKRequestExecutor used for
 * authenticated calls. The constructor builds an executor from a token already saved in
 * PrefsStore, if there is one. loginAndWait opens VKLoginActivity with the authorization URL and
 * registers a NetworkLoginWaiter callback for the verifier. The verifier is exchanged for a token
 * on a background thread, then the token and user id are stored, the executor is rebuilt and a
 * login event is dispatched. The caller blocks on a LoginWaiter that each outcome releases; logOut
 * clears cookies, the executor and stored credentials, then dispatches a logout event.
 */
package com.dormezo.sn_managers.vk.helpers;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.scribejava.apis.VkontakteApi;
import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.oauth.OAuth20Service;
import com.dormezo.activities.vk.VKLoginActivity;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogOut;
import com.dormezo.sn_managers.events.sn.vk.VKEventType;
import com.dormezo.sn_managers.vk.VKManager;
import com.dormezo.sn_managers.vk.cache.IVKPrivateCacheProvider;
import com.dormezo.sn_managers.vk.resources.VKManagerResources;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.ILogInWaiter;
import com.dormezo.utils.NetworkLoginWaiter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.ConfigKeys;
import unnamed.CookieCleaner;
import unnamed.EventBase;
import unnamed.EventBus;
import unnamed.LoginWaiter;
import unnamed.PrefsStore;
import androidx.core.util.Consumer;
import java.util.concurrent.atomic.AtomicReference;

public class VKManagerLoginHelper {
    /**
     * The same redirect target goes to the service builder and to the login activity, so the two
     * always agree.
     */
    private final String OAUTH_CALLBACK_URL = "https://oauth.vk.com/blank.html";
    @NonNull
    private final VKManagerResources mManagerResources;
    /**
     * Stays null until a token exists and is set back to null on logout, so getVKRequestExecutor
     * can return null.
     */
    @Nullable
    private VKRequestExecutor mVKRequestExecutor;
    private OAuth20Service mAuth20Service;

    public VKManagerLoginHelper(@NonNull VKManagerResources managerResources, @NonNull IVKPrivateCacheProvider cacheProvider) {
        mManagerResources = managerResources;
        OAuth2AccessToken tokens = PrefsStore.INSTANCE.getVkAccessToken();
        mVKRequestExecutor = tokens != null ? createVkRequestExecutor(tokens) : null;
    }

    /**
     * Builds the service on first use and reuses it afterwards; the key and secret come from
     * ConfigKeys and the scope from mManagerResources.
     */
    private OAuth20Service createOuthService() {
        if (mAuth20Service == null) {
            mAuth20Service =
                    new ServiceBuilder(ConfigKeys.INSTANCE.getQuaternaryConfig())
                            .apiKey(ConfigKeys.INSTANCE.getQuaternaryConfig())
                            .apiSecret(ConfigKeys.INSTANCE.getQuinaryConfig()).
                            callback(OAUTH_CALLBACK_URL)
                            .defaultScope(mManagerResources.getPermissions())
                            .build(VkontakteApi.instance());
        }
        return mAuth20Service;
    }

    private VKRequestExecutor createVkRequestExecutor(@NonNull OAuth2AccessToken accessToken) {
        return new VKRequestExecutor(accessToken, createOuthService());
    }

    private void startLoginActivity() {
        Intent intent = new Intent(App.INSTANCE.getApplicationContext(), VKLoginActivity.class);
        // Casting null to Map selects the getAuthorizationUrl overload that takes extra
        // parameters, with none passed.
        VKLoginActivity.putLoginExtras(intent, createOuthService().getAuthorizationUrl((Map<String, String>) null), OAUTH_CALLBACK_URL);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.INSTANCE.getApplicationContext().startActivity(intent);
    }

    private void startLoginProcess(LoginWaiter loginWaiter) {
        try {
            // Runs on the token-exchange thread. A null token means the exchange failed, so the
            // waiter is released without storing anything.
            final Consumer<AtomicReference<OAuth2AccessToken>> getTokenCallback = (result) -> {
                final OAuth2AccessToken tokens = result.get();
                if (tokens == null) {
                    Logger.logFormatted("VK login Canceled");
                    loginWaiter.release();
                    return;
                }

                // user_id is read from the raw token JSON; if parsing fails, the id stays 0 but
                // the token is still stored and the login event is still sent.
                long userId = 0L;
                try {
                    JSONObject jsonObject = new JSONObject(tokens.getRawResponse());
                    userId = jsonObject.getLong("user_id");
                } catch (JSONException e) {
                    Logger.logThrowable(e);
                }

                PrefsStore.INSTANCE.setVkAccessToken(tokens);
                PrefsStore.INSTANCE.setVkUserId(userId);
                mVKRequestExecutor = createVkRequestExecutor(tokens);

                new SNManagerEventLogIn().setManager(VKManager.INSTANCE).dispatch();
                loginWaiter.release();
            };

            ILogInWaiter logInWaiter = new ILogInWaiter() {
                @Override
                public int getWaitFor() {
                    return 20;
                }

                @Override
                public void logInDone(Object verifierObject) {
                    // Unregisters before handling, so this waiter handles only one verifier.
                    NetworkLoginWaiter.INSTANCE.unRegister(this);
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            AtomicReference<OAuth2AccessToken> authTokenOperation = new AtomicReference<>();
                            try {
                                OAuth2AccessToken accessToken = createOuthService().getAccessToken((String) verifierObject);
                                authTokenOperation.set(accessToken);
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }
                            getTokenCallback.accept(authTokenOperation);
                        }
                    };

                    // A null verifier means no code came back, so the wait ends without a token
                    // exchange.
                    if (verifierObject != null) {
                        t.start();
                    } else {
                        loginWaiter.release();
                    }
                }
            };
            NetworkLoginWaiter.INSTANCE.registerWaiter(logInWaiter);

            startLoginActivity();

        } catch (Exception e) {
            // A failure while registering or starting the activity would otherwise leave
            // loginAndWait blocked, so the waiter is released here.
            Logger.logThrowable(e);
            loginWaiter.release();
        }
    }


    public VKRequestExecutor getVKRequestExecutor() {
        return mVKRequestExecutor;
    }

    public void logOut() {
        CookieCleaner.clearCookies(App.INSTANCE.getApplicationContext());
        mVKRequestExecutor = null;
        PrefsStore.INSTANCE.setVkAccessToken(null);
        PrefsStore.INSTANCE.setVkUserId(0L);
        new SNManagerEventLogOut().setManager(VKManager.INSTANCE).dispatch();
    }

    public void loginAndWait() {
        final LoginWaiter loginWaiter = new LoginWaiter();

        startLoginProcess(loginWaiter);
        // If the login activity reports that it was cancelled or closed, this listener releases
        // the waiter so await returns, and it removes itself on the first event it gets.
        EventBus.addListener(new EventBus.EventListener() {
            @Override
            public void onEventDispatched(@NonNull EventBase event) {
                EventBus.removeListener(this);
                loginWaiter.release();
            }
        }, VKEventType.VK_ACTIVITY_CANCELED_CLOSED);
        loginWaiter.await();
    }

}
