/*
 * Builds a request through requestBuilder, passing includeAll and false for its other two flags,
 * adds the extras array under a key from StringFog.decrypt, and posts a ConfigFetchTask carrying
 * this task and the request to EventBus2. If adding the extras throws, the error is logged through
 * TrackingLogger and the request is posted without them.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SendExtrasTask extends BaseTask {
    public final boolean includeAll;
    public final ResultCallback2 listener;
    public final JSONArray extras;
    public final RequestBuilder3 requestBuilder;

    public SendExtrasTask(RequestBuilder3 requestBuilder, boolean z, JSONArray extras, ResultCallback2 listener) {
        super();
        this.requestBuilder = requestBuilder;
        this.includeAll = z;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public final void perform() throws JSONException {
        JSONObject request = this.requestBuilder.build(null, this.includeAll, false, false);
        try {
            request.put(StringFog.decrypt("", ""), this.extras);
        } catch (JSONException e) {
            String decrypt = StringFog.decrypt("", "");
            TrackingLogger.logException(decrypt, decrypt, StringFog.decrypt("", ""), e, null, false);
        }
        EventBus2.post(new ConfigFetchTask(this, request));
    }
}
