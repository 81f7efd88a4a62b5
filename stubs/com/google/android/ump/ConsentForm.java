// Stand-in for the Google User Messaging Platform (UMP): the consent form callbacks.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
