/*
 * Wraps construction of a telecom CallAttributes.Builder, passing the phone account, call
 * direction, display name and address straight through without any checks.
 */
package unnamed;

import android.net.Uri;
import android.telecom.CallAttributes;
import android.telecom.PhoneAccountHandle;

public final class CallAttributesFactory {
    public static CallAttributes.Builder createBuilder(PhoneAccountHandle phoneAccountHandle, int callDirection, CharSequence displayName, Uri address) {
        return new CallAttributes.Builder(phoneAccountHandle, callDirection, displayName, address);
    }
}
