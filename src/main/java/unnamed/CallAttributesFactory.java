package unnamed;

import android.net.Uri;
import android.telecom.CallAttributes;
import android.telecom.PhoneAccountHandle;

public final class CallAttributesFactory {
    public static CallAttributes.Builder createBuilder(PhoneAccountHandle phoneAccountHandle, int i, CharSequence charSequence, Uri uri) {
        return new CallAttributes.Builder(phoneAccountHandle, i, charSequence, uri);
    }
}
