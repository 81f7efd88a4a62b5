package com.dormezo.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.helpshift.Helpshift;
import com.dormezo.syncmeapp.config.provider.ConfigProvider.AppConfig;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        //if user is logged in then do the code below, else do nothing.
        if (TextUtils.isEmpty(AppConfig.getInstance().getAccessToken()) && !AppConfig.getInstance().isLoggedIn())
        {
            // Returns early only when there is no access token and the user is also not logged in;
            // either one alone lets the message through.
            completeWakefulIntent(intent);
            return;
        }

        //check if message is from helpshift
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            String origin = bundle.getString("origin");
            if ("helpshift".equals(origin))
            {
                // Helpshift pushes are handled here and never reach GCMService.
                Helpshift.handlePush(context, intent);
                completeWakefulIntent(intent);
                return;
            }
        }

        //start intent service to run the receiver in background thread
        Intent gcmIntent = new Intent(context, GCMService.class);
        // The received intent is passed on whole, so the service can read its "type" and "data"
        // extras.
        gcmIntent.putExtra(GCMService.EXTRA_INTENT, intent);
        // Keeps a wake lock until GCMService calls completeWakefulIntent with this intent.
        startWakefulService(context, gcmIntent);
    }
}
