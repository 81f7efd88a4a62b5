/*
 * Binder stub base for the prewarm service. asInterface returns null for a null binder, returns
 * the local object when it lives in this process and implements PrewarmService, and otherwise
 * wraps the binder in a PrewarmServiceProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PrewarmServiceStub extends BaseBinder implements PrewarmService {
    public static PrewarmService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.prewarm.protocol.IPrewarmService");
        return queryLocalInterface instanceof PrewarmService ? (PrewarmService) queryLocalInterface : new PrewarmServiceProxy(iBinder);
    }

    protected PrewarmServiceStub() {
        super(null);
    }
}
