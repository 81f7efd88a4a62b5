package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells its listeners once the phone-state permission is granted, so that the notification module
 * can start listening to call states. The grant has no broadcast, so it checks once a second
 * from [startWatching] until the permission is there.
 */
@Singleton
class PhoneStateWatcher @Inject constructor(@ApplicationContext private val context: Context) {

    fun interface Listener {
        fun onPhoneGranted()
    }

    private val listeners = CopyOnWriteArraySet<Listener>()
    private val handler = Handler(Looper.getMainLooper())
    private var watching = false

    private val check = object : Runnable {
        override fun run() {
            if (isGranted()) {
                watching = false
                listeners.forEach { it.onPhoneGranted() }
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    fun isGranted(): Boolean =
        context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

    fun startWatching() {
        if (!watching && !isGranted()) {
            watching = true
            handler.postDelayed(check, 1000L)
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }
}
