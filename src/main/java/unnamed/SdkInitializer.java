/*
 * Background task that starts ad quality SDK initialization at most once per coordinator. Under
 * the coordinator's lock it returns if initialization has already completed, and queues the
 * callback if it has already started. Otherwise it logs the SDK version and posts a
 * RegisterKeyTask, which is handed the next task of a chain ending in an InitCompletionTask. The
 * started flag set at the end sends later runs down the queued path.
 */
package unnamed;

import android.content.Context;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SdkInitializer extends BaseTask {
    public final BackgroundTaskLauncher initParams;

    public SdkInitializer(BackgroundTaskLauncher initParams) {
        this.initParams = initParams;
    }

    @Override
    public final void execute() {
        BackgroundTaskLauncher params = initParams;
        // Nothing happens unless force is set on the launch parameters.
        if (params.force) {
            final SdkInitCoordinator handler = params.listener.coordinator;
            final Context context = params.context;
            final InitCallback observer = new InitCallback(this);
            // Holding the coordinator's monitor makes the completed and started checks and the
            // final started = true act as one step. Two runs on the same coordinator therefore
            // cannot both post registration.
            synchronized (handler) {
                if (handler.completed.get()) {
                    return;
                }
                if (handler.started) {
                    EventBus2.post(new PendingCallbackTask(observer));
                    return;
                }
                final String str = StringFog.decrypt("", "");
                SdkLogger.log(str, str,
                        StringFog.decrypt("", "") +
                                IronSourceAdQuality.getSDKVersion() + StringFog.decrypt("", ""), true);
                final InitCompletionTask completionTask = new InitCompletionTask(handler, observer, context);
                BaseTask next = completionTask;
                if (handler.useAdapterChain()) {
                    final String rtb_key = SdkKeys.DEFAULT_KEY;
                    List<BaseAdapter> ids = Arrays.asList(new PrimaryAdapter(), new SecondaryAdapter(), new TertiaryAdapter());
                    // Adapters and keys are paired by position. Copies are taken because
                    // Arrays.asList does not support remove, and so that CHAIN_KEYS is left
                    // unchanged. The first pair is registered now, and the rest go to an
                    // AdapterChainTask placed ahead of the completion task.
                    List<BaseAdapter> ids_af_copy = new ArrayList<>(ids);
                    List<String> copyOf_keys = SdkKeys.CHAIN_KEYS;
                    List<String> keys = new ArrayList<>(copyOf_keys);
                    // Register the first adapter now; the remaining ones are chained after it
                    if (!ids_af_copy.isEmpty()) {
                        BaseAdapter remove = ids_af_copy.remove(0);
                        String key = keys.remove(0);
                        // With only one adapter, the completion task would follow the registration
                        // directly.
                        if (!ids_af_copy.isEmpty()) {
                            next = new AdapterChainTask(handler, context, ids_af_copy, keys, next);
                        }
                        EventBus2.post(new RegisterKeyTask(handler, key, context, remove, next));
                    }
                } else {
                    // Without the chain, a single DefaultAdapter registers under DEFAULT_KEY and
                    // is followed by the completion task.
                    EventBus2.post(new RegisterKeyTask(handler, SdkKeys.DEFAULT_KEY, context, new DefaultAdapter(), next));
                }
                // Set only after posting; each early return above leaves it untouched.
                handler.started = true;
            }
        }
    }
}
