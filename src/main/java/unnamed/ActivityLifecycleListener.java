/*
 * Contract notified when an activity is created or destroyed.
 */
package unnamed;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onActivityDestroyed(Activity activity);

    void onActivityCreated(Activity activity);
}
