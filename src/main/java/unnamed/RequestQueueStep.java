/*
 * Takes one step through a queue of paired callbacks and keys. It pops the head pair and posts a
 * task that registers it, passing along the rest of the queue as the task to run next.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class RequestQueueStep extends BaseTask {
    public final QueueState state;
    public RequestQueueStep(QueueState queueState) {
        this.state = queueState;
    }
    @Override
    public final void execute() {
        QueueState queueState = this.state;
        Host host = queueState.host;
        Context context = queueState.context;
        ArrayList<Callback> items = queueState.callbacks;
        ArrayList<String> keys = queueState.keys;
        ParentTask parentTask = queueState.parent;
        String tag = Host.TAG;
        // An empty queue ends the chain here, and the parent task is not posted.
        if (items.isEmpty()) {
            return;
        }
        Callback item = items.remove(0);
        String key = keys.remove(0);
        BaseTask state;
        // The callbacks and keys lists are paired by index and must stay the same length. After
        // the last pair, the chain goes on to the parent task instead.
        if (!items.isEmpty()) {
            state = new QueueState(host, context, items, keys, parentTask);
        } else {
            state = parentTask;
        }
        EventBus2.post(new RegisterKeyTask(host, key, context, item, state));
    }
}
