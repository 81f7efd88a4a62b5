/*
 * Stop callback that keeps a listener, a context and launch options, and posts an SdkInitializer
 * task built from itself when it is stopped.
 */
package unnamed;

import android.content.Context;

public final class BackgroundTaskLauncher implements StopCallback {
    public final TaskListener listener;
    public final boolean force;
    public final Context context;
    public final boolean showDialog;
    public final String message;
    public final boolean retry;

    public BackgroundTaskLauncher(TaskListener listener1, boolean force2, Context context2, boolean showDialog2, String message2, boolean retry2) {
        this.listener = listener1;
        this.force = force2;
        this.context = context2;
        this.showDialog = showDialog2;
        this.message = message2;
        this.retry = retry2;
    }

    @Override
    public final void onStop() {
        // The launcher passes itself, so the posted task can reach all six captured values.
        EventBus2.postTask(new SdkInitializer(this));
    }
}
