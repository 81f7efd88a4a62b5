/*
 * Builds a battery snapshot from each received intent as a fresh JSON object. It then publishes
 * that object as the shared device-state battery info, replacing the previous one under the
 * DeviceState class lock.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

import unnamed.DeviceState;
import unnamed.TrackingLogger;

public final class ue46 extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        JSONObject batteryInfo = new JSONObject();
        if (intent != null) {
            try {
                // Missing extras fall back to -1, so both keys are still written, holding that
                // sentinel.
                int scale = -1;
                int state = intent.hasExtra(StringFog.decrypt("", "")) ? intent.getIntExtra(StringFog.decrypt("", ""), -1) : -1;
                batteryInfo.put(DeviceState.batteryStateKey, state);
                int level = intent.hasExtra(StringFog.decrypt("", "")) ? intent.getIntExtra(StringFog.decrypt("", ""), -1) : -1;
                if (intent.hasExtra(StringFog.decrypt("", ""))) {
                    scale = intent.getIntExtra(StringFog.decrypt("", ""), -1);
                }
                // The percentage is computed in float before rounding, e.g. level 45 with scale 50
                // gives 4500 / 50 = 90.
                batteryInfo.put(DeviceState.batteryPercentKey, Math.round((level * 100.0f) / scale));
            } catch (Throwable e) {
                TrackingLogger.error(DeviceState.tag, StringFog.decrypt("", "") + e.getLocalizedMessage());
            }
        }
        // This runs even for a null intent or after a caught failure, so readers may see an empty
        // or partly filled object.
        synchronized (DeviceState.class) {
            DeviceState.batteryInfo = batteryInfo;
        }
    }
}
