/*
 * Turns a raw IBinder into an object of the implementer's choosing.
 */
package unnamed;

import android.os.IBinder;

public interface BinderConverter {
    Object fromBinder(IBinder iBinder);
}
