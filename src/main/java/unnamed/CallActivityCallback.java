/*
 * Hands a CallActivity to an implementer through bindActivity.
 */
package unnamed;

import com.bralero.call.master.dial.contacts.presentation.call.CallActivity;

public interface CallActivityCallback {
    void bindActivity(CallActivity callActivity);
}
