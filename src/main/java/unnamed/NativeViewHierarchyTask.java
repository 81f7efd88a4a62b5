/*
 * Subclass of h whose doInBackground returns d.toString(). onPostExecute then walks the entries of
 * o6.c.a and calls y22.a.a with "setNativeViewHierarchy", that string and the entry's state value
 * a, and finally calls the superclass. The Object overload casts its argument and forwards to the
 * String one.
 */
package unnamed;

import ads_mobile_sdk.h;
import ads_mobile_sdk.j63;
import ads_mobile_sdk.n6;
import ads_mobile_sdk.o6;
import ads_mobile_sdk.p6;
import ads_mobile_sdk.y22;

import android.webkit.WebView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class NativeViewHierarchyTask extends h {

    public NativeViewHierarchyTask(j63 service, HashSet adSessionIds, JSONObject viewHierarchy, long timestamp) {
        super(service, adSessionIds, viewHierarchy, timestamp);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        return d.toString();
    }

    @Override
    public final void onPostExecute(String hierarchyJson) {
        // When o6.c is null nothing is sent, but the superclass hook still runs.
        o6 registryInstance = o6.c;
        if (registryInstance != null) {
            // Iterates an unmodifiable view, so entries cannot be removed through this iterator.
            Iterator it = Collections.unmodifiableCollection(registryInstance.a).iterator();
            while (it.hasNext()) {
                n6 sessionData = (n6) it.next();
                // Only entries whose g is in this task's set c are considered.
                if (this.c.contains(sessionData.g)) {
                    p6 sessionState = sessionData.d;
                    // Requires e to be at least the state's d. Setting c to 3 before the call
                    // means a state already at 3 is skipped on later runs.
                    if (e >= sessionState.d && sessionState.c != 3) {
                        sessionState.c = 3;
                        y22.a.a((WebView) sessionState.b.get(), "setNativeViewHierarchy", hierarchyJson, sessionState.a);
                    }
                }
            }
        }
        super.onPostExecute(hierarchyJson);
    }

    @Override
    public final void onPostExecute(Object str) {
        onPostExecute((String) str);
    }
}
