/*
 * Runs one fetch step for a SendExtrasTask. It records the payload in the controller's store,
 * derives a request key from the request prefix and a cookie value taken from the ad config, and
 * hands a RequestTask to a new single-thread executor. Where the cookie value comes from depends
 * on whether the ConfigManager instance reports itself disabled. The request is dropped with a log
 * entry when the key is empty or the call config is stopped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class ConfigFetchTask extends BaseTask {
    public final SendExtrasTask parentTask;
    public final JSONObject payload;

    public ConfigFetchTask(SendExtrasTask parentTask, JSONObject payload) {
        this.parentTask = parentTask;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        String cookieValue;
        ResultCallback2 callback = this.parentTask.listener;
        JSONObject data = this.payload;
        CallController2 controller = callback.controller;
        controller.store.record(data);
        CallConfig callConfig = controller.config;
        RequestInfo requestInfo = controller.requestInfo;
        // When not disabled, the cached JSON is read under the adConfig lock and a nested section
        // is looked up. The cookie key is the fallback both when that section is absent and when
        // it lacks the entry.
        if (!((ConfigImpl) ConfigManager.getInstance()).disabled) {
            AdConfig adConfig = controller.getAdConfig();
            JSONObject cache;
            synchronized (adConfig) {
                cache = adConfig.cache;
            }
            JSONObject section = cache.optJSONObject(StringFog.decrypt("", ""));
            if (section != null) {
                cookieValue = section.optString(StringFog.decrypt("", ""), adConfig.cookieKey);
            } else {
                cookieValue = adConfig.cookieKey;
            }
        } else {
            cookieValue = controller.getAdConfig().getStringValue();
        }
        String prefix = requestInfo.prefix;
        if (prefix == null) {
            prefix = "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(StringFog.decrypt("", ""));
        sb.append(cookieValue != null ? cookieValue : "");
        // A null prefix or cookie value contributes nothing, so the key never contains the text
        // "null".
        String requestKey = sb.toString();
        RequestOptions requestOptions = controller.dependencies.requestOptions;
        Context context = controller.context;
        ConfigImpl configImpl = (ConfigImpl) ConfigManager.getInstance();
        // True only when the config is allowed and its stored limit differs from the current
        // getLimit() value.
        boolean limitChanged = configImpl.isAllowed() && configImpl.limit != configImpl.getLimit();
        OwnerTask ownerTask = new OwnerTask(callback);
        if (callConfig == null) {
            throw null;
        }
        if (TextUtils.isEmpty(requestKey)) {
            TrackingLogger.logWarning(CallConfig.TAG, CallConfig.TAG, StringFog.decrypt("", ""), true);
            return;
        }
        RequestTask requestTask = new RequestTask(data, requestKey, requestOptions, context, limitChanged);
        if (callConfig.stopped) {
            TrackingLogger.log(CallConfig.TAG, StringFog.decrypt("", ""));
            return;
        }
        ExecutionTask executionTask = new ExecutionTask(callConfig, ownerTask, requestTask);
        String tag = TrackingConstants.TAG;
        try {
            // Each call creates its own executor. A failure to submit is reported without being
            // rethrown, so execute still returns normally.
            Executors.newSingleThreadExecutor().execute(executionTask);
        } catch (Throwable error) {
            ErrorReporter.report(TrackingConstants.TAG, StringFog.decrypt("", ""), error, false);
        }
    }
}
