/*
 * Binder-backed client for the prewarm service; it passes the remote binder and the service's
 * interface descriptor to the base proxy.
 */
package unnamed;

import ads_mobile_sdk.ko;

import android.os.IBinder;

public final class PrewarmServiceProxy extends ko implements PrewarmService {
    public PrewarmServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.prewarm.protocol.IPrewarmService");
    }
}
