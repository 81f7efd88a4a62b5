/*
 * Manages Instagram login state: it builds an OAuth authorize URL from a config value and, at
 * construction, restores a request executor from a saved access token. loginAndWait registers a
 * one-shot callback with NetworkLoginWaiter, opens the login activity, also listens for the
 * canceled/closed event, then waits on a LoginWaiter until one of these paths releases it. When
 * the callback gets a non-empty token, it saves the token, rebuilds the executor and dispatches a
 * login event. logOut clears cookies, drops the executor and the saved token, and dispatches a
 * logout event, so the executor field is null whenever no token is held.
 */
package com.dormezo.sn_managers.ig.helpers;

import android.content.Intent;

import com.dormezo.activities.ig.IGLoginActivity;
import com.dormezo.sn_managers.events.sn.ig.IGEventType;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogIn;
import com.dormezo.sn_managers.events.sn.managers.SNManagerEventLogOut;
import com.dormezo.sn_managers.ig.IGManager;
import com.dormezo.syncmeapp.App;
import com.dormezo.utils.ILogInWaiter;
import com.dormezo.utils.NetworkLoginWaiter;

import org.jetbrains.annotations.NotNull;

import unnamed.CookieCleaner;
import unnamed.ConfigKeys;
import unnamed.EventBase;
import unnamed.EventBus;
import unnamed.LoginWaiter;
import unnamed.Logger13;
import unnamed.PrefsStore;
import unnamed.TextUtils3;

public class IGManagerLoginHelper {

    private final String OAUTH_URL;
    private final String OAUTH_CALLBACK_URL = "https://oauth.instagram.com/blank.html";

    private IGRequestExecutor mIGRequestExecutor;

    public IGManagerLoginHelper() {
        // response_type=token asks for the OAuth implicit flow, so the access token comes back
        // with the redirect to OAUTH_CALLBACK_URL instead of being exchanged from a code.
        OAUTH_URL = "https://instagram.com/oauth/authorize/?client_id=" + ConfigKeys.INSTANCE.getPrimaryConfig() + "&redirect_uri=" + OAUTH_CALLBACK_URL + "&response_type=token";

        String accessToken = PrefsStore.INSTANCE.getInstagramAccessToken();
        // A null or empty saved token leaves the executor null until a login succeeds.
        if (!TextUtils3.isNullOrEmptyLegacy(accessToken)) {
            mIGRequestExecutor = createIGRequestExecutor(accessToken);
        } else {
            mIGRequestExecutor = null;
        }
    }

    private IGRequestExecutor createIGRequestExecutor(String accessToken) {
        return new IGRequestExecutor(accessToken);
    }

    private void startLoginActivity() {
        Intent intent = new Intent(App.INSTANCE.getApplicationContext(), IGLoginActivity.class);
        IGLoginActivity.putLoginExtras(intent, OAUTH_URL, OAUTH_CALLBACK_URL);
        // The activity is started from the application context, not from an activity, so Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.INSTANCE.getApplicationContext().startActivity(intent);
    }

    private void startLoginProcess(LoginWaiter loginWaiter) {
        try {
            ILogInWaiter iLogInWaiter = new ILogInWaiter() {
                @Override
                public int getWaitFor() {
                    return 40;
                }

                @Override
                public void logInDone(Object result) {
                    // Unregistering first means a later result cannot reach this waiter a second
                    // time.
                    NetworkLoginWaiter.INSTANCE.unRegister(this);
                    String accessToken = (String) result;

                    // A null or empty result counts as a cancel, and the waiter is still released
                    // so the caller resumes without a token.
                    if (TextUtils3.isNullOrEmptyLegacy(accessToken)) { //means that we canceled
                        Logger13.logFormatted("IG login Canceled");
                        loginWaiter.release();
                    } else { //login success
                        // The token is stored and the executor rebuilt before the login event goes
                        // out, so listeners that react to the event already get a non-null
                        // executor.
                        PrefsStore.INSTANCE.setInstagramAccessToken(accessToken);
                        mIGRequestExecutor = createIGRequestExecutor(accessToken);
                        new SNManagerEventLogIn().setManager(IGManager.INSTANCE).dispatch();

                        loginWaiter.release();
                    }
                }
            };
            NetworkLoginWaiter.INSTANCE.registerWaiter(iLogInWaiter);

            startLoginActivity();
        } catch (Exception e) {
            Logger13.logThrowable(e);
            loginWaiter.release();
        }
    }

    /**
     * Returns a request executor to help connect to IG API
     */
    public IGRequestExecutor getIGRequestExecutor() {
        // Null until a token is saved or a login succeeds, and null again after logOut.
        return mIGRequestExecutor;
    }

    public void logOut() {
        CookieCleaner.clearCookies(App.INSTANCE.getApplicationContext());
        mIGRequestExecutor = null;
        // Clearing the saved token too means a helper built later also starts with a null
        // executor.
        PrefsStore.INSTANCE.setInstagramAccessToken(null);

        //notify all listeners
        new SNManagerEventLogOut().setManager(IGManager.INSTANCE).dispatch();
    }

    public void loginAndWait() {
        final LoginWaiter loginWaiter = new LoginWaiter();
        startLoginProcess(loginWaiter);

        //register in case the user cancels
        EventBus.register(new EventBus.EventListener() {
            @Override
            public void onEventDispatched(@NotNull EventBase event) {
                EventBus.unregister(this);
                loginWaiter.release();
            }
        }, IGEventType.IG_ACTIVITY_CANCELED_CLOSED);

        // Returns after success, cancel, a failed launch or the canceled/closed event, whichever
        // releases the waiter first.
        loginWaiter.await();
    }
}
