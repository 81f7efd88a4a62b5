/*
 * Starts a social-network relogin as soon as the activity is created, driven by the network-type
 * string passed in the launching intent. onCreate stamps the current time as that network's last
 * relogin notification date, logs an analytics event, then runs a ReloginTask given this activity
 * and the raw string. The task handle is kept so onDestroy can cancel it, and both an activity
 * result and the back button close the screen.
 */
package com.dormezo.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.aw;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActivity;

public class ReLoginActivity extends TrackableBaseActivity {

    /**
     * network type of the user who needs to re-login
     */
    public static String networkTypeExtraKey = "extra_network_type";
    private AsyncTask<Void, Void, Void> reloginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String socialNetworkTypeStr = getIntent().getStringExtra(networkTypeExtraKey);

        NetworkType networkType = NetworkType.getNetworkTypeFromNetworkTypeStr(socialNetworkTypeStr);
        // Saved before the task starts, in epoch milliseconds, so the time is recorded even if the
        // user backs out at once.
        networkType.getNetworkLogic().saveLastReloginNotificationDate(System.currentTimeMillis());

        AnalyticsService.INSTANCE.trackEvent("Social Login", "started", null, 0);

        // execute() returns the same task object, so the field holds the running task for
        // onDestroy to cancel.
        reloginTask = new ReloginTask(this, socialNetworkTypeStr).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the background work; a task that is already cancelled is left
        // alone.
        if (reloginTask != null && !reloginTask.isCancelled()) {
            reloginTask.cancel(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        aw fb = aw.j();

        //forward the result to the Facebook SDK
        fb.a(this, requestCode, resultCode, data);
        // Closes the activity after any result, whether the login succeeded or was cancelled.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
