package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

/** Told when a bound service connects. */
public interface ServiceConnectionHandler {
    void onServiceConnected(ComponentName name, IBinder binder);
}
