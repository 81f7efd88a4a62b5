/*
 * Tracks connectivity. The receiver registers itself on construction using the application
 * context, and hands each broadcast to a background task on the event bus instead of processing it
 * on the receiving thread. The connected flag is written through the static setter and read
 * through c(), both guarded by the receiver's own monitor. The listener set is guarded by the same
 * monitor.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashSet;

import unnamed.TrackingLogger;
import unnamed.NetworkListener;
import unnamed.NetworkChangeTask;
import unnamed.EventBus2;

public final class ufb82 extends BroadcastReceiver {
    public static final String d = StringFog.decrypt("", "");
    public final Context a;
    public boolean b = false;
    public final HashSet c = new HashSet<>();

    public ufb82(Context context) {
        // The application context is kept, so the registration made below is not tied to the
        // lifetime of the caller's context.
        this.a = context.getApplicationContext();
        TrackingLogger.debug(d, StringFog.decrypt("", ""));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringFog.decrypt("", ""));
        a.registerReceiver(this, intentFilter);
    }

    public static void b(ufb82 receiver, boolean connected) {
        synchronized (receiver) {
            receiver.b = connected;
        }
    }

    // Returns true when the given context reports an active, connected network.
    public static boolean d(ufb82 receiver, Context context) {
        NetworkInfo activeNetworkInfo;
        // A null context yields no network info, so the method returns false.
        if (context != null) {
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringFog.decrypt("", ""))).getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            TrackingLogger.info(d, StringFog.decrypt("", "") + activeNetworkInfo.getTypeName() + StringFog.decrypt("", ""));
            return true;
        }
        return false;
    }

    /**
     * This is a synchronized instance method, so it locks the same object as the static setter and
     * sees its latest write.
     */
    public final synchronized boolean c() {
        return this.b;
    }

    public final void a() {
        HashSet hashSet;
        synchronized (this) {
            // The set is copied under the lock so the loop can run without holding it, and
            // listeners added or removed meanwhile don't disturb iteration.
            hashSet = new HashSet<>(this.c);
        }
        for (NetworkListener listener : (HashSet<NetworkListener>) hashSet) {
            // only a null check is left of each listener notification
            listener.getClass();
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(final Context context, final Intent intent) {
        EventBus2.postToBackground(new NetworkChangeTask(this, intent, context));
    }
}
