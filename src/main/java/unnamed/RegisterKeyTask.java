/*
 * Task that, unless the host's closed flag is set, registers a KeyHandler for the lower-cased key
 * in the host's permission store. It then posts a RunnableTask for that key; with no permission
 * store, nothing happens.
 */
package unnamed;

import android.content.Context;

public final class RegisterKeyTask extends BaseTask {
    public final KeyRegistry host;
    public final String key;
    public final Context context;
    public final KeyCallback callback;
    public final BaseTask parent;

    public RegisterKeyTask(KeyRegistry host, String key, Context context, KeyCallback callback, BaseTask parent) {
        this.host = host;
        this.key = key;
        this.context = context;
        this.callback = callback;
        this.parent = parent;
    }

    @Override
    public final void execute() {
        if (!host.closed.get()) {
            // Uses the default locale; the handler and the posted task share this lower-cased key.
            String key2 = key.toLowerCase();
            PermissionStore permissionStore = host.permissionStore;
            if (permissionStore != null) {
                permissionStore.handlers.put(key2, new KeyHandler(key2));
                EventBus2.post(new RunnableTask(this, key2));
            }
        }
    }
}
