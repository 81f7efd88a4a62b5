/*
 * Performs one deferred registration for a parent RegisterKeyTask, taking the host, context, key,
 * callback and parent from it. run logs this task's key and calls host.register. If that throws,
 * it posts a FAILED PermissionEvent when a permission store exists, records the text of the
 * innermost cause in the host's error map, and reports the full exception with the key.
 */
package unnamed;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashMap;

public final class RunnableTask extends BaseTask {

    public final String key;

    public final RegisterKeyTask parent;

    @Override
    public final void run() {
        var innerHost = parent.host;
        // The check comes before logging and registering, so a stopped host gets no work and no
        // error records from this task.
        if (innerHost.stopped.get()) return;
        TrackingLogger.log(
                StringFog.decrypt(
                        "",
                        ""
                ),
                StringFog.decrypt(
                        "",
                        ""
                ) + key
        );
        try {
            var host = this.parent.host;
            var innerContext = parent.context;
            var permission = parent.key;
            var key = this.key;
            var innerCallback = parent.callback;
            var innerHost1 = parent.parent;

            host.register(innerContext, permission, key, innerCallback, innerHost1);
        } catch (Throwable e) {
            var permissionStore = this.parent.host.permissionStore;
            if (permissionStore != null) {
                EventBus2.post(new PermissionEvent(permissionStore, key, ErrorStatus.FAILED));
            }
            HashMap errors = ErrorTracker.getErrors(this.parent.host);
            // report the innermost cause
            Throwable rootCause = e;
            while (rootCause.getCause() != null) {
                rootCause = rootCause.getCause();
            }
            // The entry is keyed by the parent's key, not this task's key, so tasks that share a
            // parent overwrite the same entry.
            errors.put(this.parent.key, rootCause.toString());
            ErrorReporter.report(
                    StringFog.decrypt(
                            "",
                            ""
                    ),
                    StringFog.decrypt(
                            "",
                            ""
                    ) + key,
                    e,
                    true,
                    true,
                    true
            );
        }
    }

    public RunnableTask(RegisterKeyTask parent, String key) {
        this.parent = parent;
        this.key = key;
    }

}
