/*
 * Builds an ei1 task, passing each argument through and putting TaskDefaults.create() into the
 * second constructor slot.
 */
package unnamed;

import ads_mobile_sdk.ei1;
import ads_mobile_sdk.hq0;
import ads_mobile_sdk.kv0;
import ads_mobile_sdk.wt2;

public final class AdRequestTask extends ei1 {

    public AdRequestTask(wt2 taskContext, kv0 taskConfig, CoroutineContextProvider coroutineContextProvider, hq0 taskHandler) {
        super(taskContext, TaskDefaults.create(), taskConfig, coroutineContextProvider, taskHandler);
    }
}
