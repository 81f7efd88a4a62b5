/*
 * Wraps an Android Slice in a credential-service Action with one static call.
 */
package unnamed;

import android.app.slice.Slice;
import android.service.credentials.Action;

public final class ActionFactory {
    public static Action toAction(Slice slice) {
        return new Action(slice);
    }
}
