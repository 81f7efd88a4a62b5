/*
 * Looks up per-signal settings in two JSON objects keyed by the signal's number as a string. A
 * flag-supplied map is tried first, then a default map. getSignalTimeout reads the timeouts map
 * from a flag, with hq0.C as that flag's default, and passes hq0.C again as the second map. When
 * eq.a() reports PRODUCTION, a value missing from both maps gives the fallback; in any other
 * environment it throws.
 */
package unnamed;

import ads_mobile_sdk.do_;
import ads_mobile_sdk.hq0;
import ads_mobile_sdk.j43;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class SignalTimeouts {
    public static long getSignalTimeout(hq0 flags, ads_mobile_sdk.vu0 signal) {
        flags.getClass();
        signal.getClass();
        flags.getClass();
        JsonObject jsonObject = hq0.C;
        jsonObject.getClass();
        // The flag value stands in for the defaults as a whole, so hq0.C is also passed below to
        // cover signals that the flag's object lacks.
        JsonObject jsonObject2 = (JsonObject) flags.a("gads:signal_source_timeouts_ms", jsonObject, do_.i);
        return resolveTimeout(jsonObject2, jsonObject, signal, j43.MEDIUM.a);
    }

    public static long resolveTimeout(JsonObject jsonObject, JsonObject jsonObject2, ads_mobile_sdk.vu0 signal, long fallback) {
        try {
            try {
                Duration.Companion companion = Duration.Companion;
                // A missing key gives null, and the getClass call then throws, as does a value
                // getAsLong cannot read. Either case moves on to the default map. For example,
                // signal number 7 looks up the key "7".
                JsonElement jsonElement = jsonObject.get(String.valueOf(signal.getNumber()));
                jsonElement.getClass();
                // The long returned is the Kotlin Duration's internal form, so callers should read
                // it as a Duration rather than as a count of milliseconds.
                return DurationKt.toDuration(jsonElement.getAsLong(), DurationUnit.MILLISECONDS);
            } catch (Exception unused) {
                try {
                    Duration.Companion companion2 = Duration.Companion;
                    JsonElement jsonElement2 = jsonObject2.get(String.valueOf(signal.getNumber()));
                    jsonElement2.getClass();
                    return DurationKt.toDuration(jsonElement2.getAsLong(), DurationUnit.MILLISECONDS);
                } catch (Exception unused2) {
                    // Outside production a missing default is treated as an error.
                    if (ads_mobile_sdk.eq.a() == ads_mobile_sdk.fq.PRODUCTION) {
                        return fallback;
                    }
                    throw new Exception("No default value for signal: " + signal);
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the checked Exception from the non-production branch, or any other
            // throwable, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same two-map lookup as resolveTimeout, but for a boolean. A value that getAsBoolean cannot
     * read counts as missing, and in production the last resort is false.
     */
    public static boolean resolveFlag(JsonObject jsonObject, JsonObject jsonObject2, ads_mobile_sdk.vu0 signal) {
        try {
            try {
                JsonElement jsonElement = jsonObject.get(String.valueOf(signal.getNumber()));
                jsonElement.getClass();
                return jsonElement.getAsBoolean();
            } catch (Exception unused) {
                try {
                    JsonElement jsonElement2 = jsonObject2.get(String.valueOf(signal.getNumber()));
                    jsonElement2.getClass();
                    return jsonElement2.getAsBoolean();
                } catch (Exception unused2) {
                    if (ads_mobile_sdk.eq.a() == ads_mobile_sdk.fq.PRODUCTION) {
                        return false;
                    }
                    throw new Exception("No default value for signal: " + signal);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
