/*
 * Formats trace start and completion events and free-form messages into single text lines and
 * hands each one to mt0.b. The methods keep no state, so they can be called in any order.
 */
package unnamed;

import ads_mobile_sdk.gd3;
import ads_mobile_sdk.mt0;
import ads_mobile_sdk.pu0;
import ads_mobile_sdk.s82;

import com.google.common.base.Splitter;

import java.util.Objects;
import java.util.UUID;

import kotlin.time.Duration;

/** A default logging implementation for traces. */
public abstract class TraceLogger {

    public static void logTraceStarted(pu0 traceId, UUID timeoutId) {
        Objects.requireNonNull(traceId);
        Objects.requireNonNull(timeoutId);
        Splitter splitter = mt0.a;
        mt0.b("Trace " + traceId.name() + " started.");
    }

    public static void logTraceCompleted(s82 traceInfo, gd3 event) {
        Objects.requireNonNull(traceInfo);
        Objects.requireNonNull(event);
        // traceInfo.m chooses the outcome word. The duration from traceInfo.c() is cut to whole
        // milliseconds, so 1.9 ms prints as "1ms".
        String outcome = traceInfo.m ? "successfully" : "unsuccessfully";
        Splitter splitter = mt0.a;
        mt0.b("Trace " + traceInfo.c.name() + " completed " + outcome + " in "
                + Duration.getInWholeMilliseconds_impl(traceInfo.c()) + "ms.");
    }

    public static void logMessage(String message, int level) {
        Objects.requireNonNull(message);
        Splitter splitter = mt0.a;
        // The level prints as its raw number, so level 3 with "ready" gives "3: ready".
        mt0.b(level + ": " + message);
    }
}
