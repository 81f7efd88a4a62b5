/*
 * Downloads a URL and, when the response is usable, stores the content and a fetch timestamp under
 * a cache key, then posts a FetchResultTask carrying the callback, key and content. execute reads
 * the connectivity monitor's flag under the monitor's lock. It goes through addPendingWrite and
 * registers a PendingFetchListener when the device is offline, or when a failed request or
 * exception finds the monitor's c() returning false. A 403 or 404 on a URL containing a certain
 * marker goes back to ConfigFetcher.fetch for another try. Other failures end without calling the
 * callback, some after an error report.
 */
package unnamed;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ironsource.adqualitysdk.sdk.receivers.ufb82;

import java.nio.charset.Charset;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches content from a URL, stores it together with a timestamp and notifies the callback on success.
 */
public final class CacheFetchTask extends BaseTask {
    public final ConfigFetcher deps;
    public final String url;
    public final FetchRequest entry;
    public final String cacheKey;
    public final FetchCallback callback;

    public CacheFetchTask(ConfigFetcher deps, String url, FetchRequest inquiry, String cacheKey, FetchCallback callback) {
        this.deps = deps;
        this.url = url;
        this.entry = inquiry;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public final void execute(){
        final String url = this.url;
        final FetchRequest inquiry = this.entry;
        final String cacheKey = this.cacheKey;
        final FetchCallback callback = this.callback;

        ufb82 networkReceiver = deps.connectivity.monitor;
        boolean isConnected;
        synchronized (networkReceiver) {
            isConnected = networkReceiver.b;
        }
        if (!isConnected) {
            addPendingWrite(inquiry, callback);
            return;
        }

        try {
            Event call = HttpFetcher.get(url);
            // A null result or any status other than 200 goes to the else-if chain; extractContent
            // may throw JSONException, which lands in the catch block.
            if (call != null && call.status.code == 200) {
                String content = extractContent(call.body);

                // Content that the named charset cannot fully encode is reported and dropped, so
                // neither cache entry is written and the callback is not called.
                if (!Charset.forName(StringFog.decrypt("", "")).newEncoder().canEncode(content)) {
                    ErrorReporter.report(
                            StringFog.decrypt("", ""),
                            StringFog.decrypt("", "") + url + StringFog.decrypt("", ""),
                            null, false);
                    return;
                }

                // An empty extracted string ends the method silently: nothing is cached and no
                // result is posted.
                if (!TextUtils.isEmpty(content)) {
                    MainThreadPoster poster = deps.poster;
                    poster.put(cacheKey, content);
                    String prefix = TrackingConstants.PREFIX;
                    // The timestamp is stored under the cache key plus a fixed suffix, after the
                    // content, as decimal milliseconds since the epoch.
                    poster.put(cacheKey + StringFog.decrypt("", ""), Long.toString(Calendar.getInstance().getTimeInMillis()));

                    EventBus2.post(new FetchResultTask(callback, cacheKey, content));
                    return;
                }
            } else if (!deps.connectivity.monitor.c()) {
                addPendingWrite(inquiry, callback);
                return;
            } else if (call != null && (call.status.code == 403 || call.status.code == 404) && url.contains(StringFog.decrypt("", ""))) {
                // The request is marked as no longer a first attempt before it is resubmitted with
                // the same callback.
                inquiry.firstAttempt = false;
                deps.fetch(inquiry, callback);
                return;
            }
        } catch (Exception e) {
            if (!deps.connectivity.monitor.c()) {
                addPendingWrite(inquiry, callback);
            } else {
                ErrorReporter.report(
                        StringFog.decrypt("", ""),
                        TextConcat.join("", "", new StringBuilder(), url),
                        e, false);
            }
        }
    }

    /**
     * Extract content from server JSON if needed.
     */
    public static String extractContent(String serverResponse) throws JSONException {
        // A body that is not a JSON object throws JSONException. If the content field is absent or
        // empty, the raw body is returned unchanged; otherwise that field is decoded with
        // CONTENT_KEY and two companion fields.
        JSONObject obj = new JSONObject(serverResponse);
        String contentToEncrypt = obj.optString(StringFog.decrypt("", ""));
        if (TextUtils.isEmpty(contentToEncrypt)) {
            return serverResponse;
        }
        String checksum = obj.optString(StringFog.decrypt("", ""));
        String timeStampField = obj.optString(StringFog.decrypt("", ""));
        return TrackingConstants.decode(contentToEncrypt, ConfigFetcher.CONTENT_KEY, checksum, timeStampField);
    }

    // Registers a listener with the connectivity monitor so the fetch can run later.
    public final void addPendingWrite(FetchRequest entry, FetchCallback baseTaskCallback) {
        ufb82 networkReceiver = deps.connectivity.monitor;

        PendingFetchListener networkStateListener = new PendingFetchListener(this, entry, baseTaskCallback);

        synchronized (networkReceiver) {
            // Each call adds a new listener object, under the same lock that execute holds while
            // reading the connection flag.
            networkReceiver.c.add(networkStateListener);
        }
    }
}
