/*
 * Recomputes clock offsets from the current ad configuration when run. It reads the config's JSON
 * under the config's lock and takes its timestamp. When the timestamp is missing or zero, it marks
 * the offsets as having none, falls back to the expiry time and reports an error. It then stores
 * the config's last update and expiry times and how far the timestamp lies from each.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class ClockOffsetUpdater implements StopCallback {
    public final ClockOffsets offsets;

    public ClockOffsetUpdater(ClockOffsets clockOffsets) {
        this.offsets = clockOffsets;
    }

    @Override
    public final void run() {
        AdConfig adConfig = ((SdkState) SdkRegistry.getInstance()).config;
        JSONObject json;
        synchronized (adConfig) {
            json = adConfig.json;
        }
        long timestamp = json.optLong(AdConfig.TIMESTAMP_KEY, 0L);
        ClockOffsets clockOffsets = this.offsets;
        if (timestamp == 0) {
            clockOffsets.hasTimestamp = Boolean.FALSE;
            // With this fallback, sinceExpiry comes out as zero whenever getExpiryTime returns the
            // same value on both calls.
            timestamp = adConfig.getExpiryTime();
            ErrorReporter.report(StringFog.decrypt("", ""), StringFog.decrypt("", ""), null, false);
        } else {
            clockOffsets.hasTimestamp = Boolean.TRUE;
        }
        this.offsets.lastUpdateTime = adConfig.getLastUpdateTime();
        this.offsets.expiryTime = adConfig.getExpiryTime();
        ClockOffsets clockOffsets2 = this.offsets;
        // Example: timestamp 1000, last update 400 and expiry 1200 give sinceLastUpdate 600 and
        // sinceExpiry -200.
        clockOffsets2.sinceLastUpdate = timestamp - clockOffsets2.lastUpdateTime;
        clockOffsets2.sinceExpiry = timestamp - clockOffsets2.expiryTime;
    }
}
