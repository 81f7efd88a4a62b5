/*
 * Binder proxy for the IGetInstallReferrerService interface, passing that descriptor to ko.
 */
package unnamed;

import ads_mobile_sdk.ko;

import android.os.IBinder;

public final class InstallReferrerServiceProxy extends ko implements InstallReferrerService {
    public InstallReferrerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
