/*
 * On each start intent, takes the current action from the shared flow provider on the worker
 * thread and runs it, doing nothing when none is set.
 */
package com.dormezo.flow;

import android.app.IntentService;
import android.content.Intent;

public class FlowService extends IntentService {

    public FlowService() {
        super(FlowService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final FlowAction action = FlowProvider.instance.getAction();

        if (action != null) {
            action.execute();
        }
    }
}
