/*
 * Runnable that keeps a component name and binder and, when run, passes them to the handler's
 * onServiceConnected, so the callback runs wherever the task is executed.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceConnectedTask implements Runnable
{
    public final ServiceConnectionHandler handler;
    public final ComponentName name;
    public final IBinder binder;
    
    public ServiceConnectedTask(final ServiceConnectionHandler handler, final ComponentName name, final IBinder binder) {
        this.handler = handler;
        this.name = name;
        this.binder = binder;
    }
    
    public final void run() {
        this.handler.onServiceConnected(this.name, this.binder);
    }
}
