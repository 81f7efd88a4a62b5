/*
 * Listens for connectivity broadcasts and dispatches a ConnectivityChangedEvent only when the
 * on/off state differs from the last state it recorded. The constructor seeds that state from
 * PhoneUtil.isInternetOn, so the first broadcast fires an event only if connectivity changed after
 * construction. register creates the receiver and registers it for CONNECTIVITY_ACTION in one
 * call.
 */
package com.dormezo.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.dormezo.utils.PhoneUtil;

import com.dormezo.general.events.ConnectivityChangedEvent;

/**
 * BroadcastReceiver to wrap connectivity state change.
 */
public class ConnectivityChangedBroadcastReceiver extends BroadcastReceiver {
    private boolean internetOn;

    public ConnectivityChangedBroadcastReceiver(Context context) {
        internetOn = PhoneUtil.isInternetOn(context);
    }

    /**
     * Keep the returned receiver so that it can later be unregistered from the same context.
     */
    public static ConnectivityChangedBroadcastReceiver register(@NonNull Context context){
        ConnectivityChangedBroadcastReceiver connectivityReceiver = new ConnectivityChangedBroadcastReceiver(context);
        context.registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return connectivityReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean hasConnectivity;
        // When EXTRA_NO_CONNECTIVITY is present it decides the result, and true means offline;
        // only when it is absent is the state queried again.
        if (intent.hasExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY))
            hasConnectivity = !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        else
            hasConnectivity = PhoneUtil.isInternetOn(context);

        // dispatch an event only when the connectivity state actually changed
        if(internetOn != hasConnectivity){
            internetOn = hasConnectivity;
            ConnectivityChangedEvent event = new ConnectivityChangedEvent();
            event.hasConnectivity = hasConnectivity;
            event.dispatch();
        }
    }
}
