/*
 * Connection variant that does nothing. Every status check returns false, getContext and
 * getService return null, and every callback and lifecycle method has an empty body. Callers must
 * therefore accept a null Context and a null service. The two constructor arguments are only
 * handed to the IgniteConnection constructor.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class NoOpIgniteConnection extends IgniteConnection {
    /**
     * Both arguments go to the superclass, and this class adds no state of its own.
     */
    public NoOpIgniteConnection(ConnectionOwner connectionOwner, com.fyber.inneractive.sdk.ignite.h igniteHelper) {
        super(connectionOwner, igniteHelper);
    }

    @Override
    public final boolean isConnected() {
        return false;
    }

    /**
     * connect has an empty body, so isConnected and isConnecting stay false after it is called.
     */
    @Override
    public final void connect() {
    }

    @Override
    public final boolean isConnecting() {
        return false;
    }

    @Override
    public final boolean isAuthenticated() {
        return false;
    }

    @Override
    public final Context getContext() {
        // Returns null, so any code that takes a context from this connection must check for null.
        return null;
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final IIgniteServiceAPI getService() {
        // Returns null even after connect, because no service binding ever happens here.
        return null;
    }

    @Override
    public final void disconnect() {
    }

    @Override
    public final void onCredentialsRequestFailed(String error) {
    }

    @Override
    public final void onCredentialsRequestSuccess(String result, String details) {
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public final void onPackageRemoved(String packageName) {
    }

    @Override
    public final void onPackageAdded(String packageName) {
    }

    @Override
    public final void onPackageReplaced(String packageName) {
    }

    @Override
    public final void handleServiceConnected(ComponentName componentName, IBinder iBinder) {
    }
}
