package unnamed

import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Starts the app's call services: a service that is not running yet is started as a foreground
 * service (it must call startForeground promptly), a running one just receives the new intent.
 */
@Singleton
class ForegroundServiceLauncher @Inject constructor(
    private val context: Context,
) : ServiceLauncher {

    override fun <T : Service> startService(
        context: Context,
        serviceClass: Class<T>,
        intent: () -> Intent,
        isServiceRunning: () -> Boolean
    ) {
        val startIntent = intent()
        if (startIntent.component == null) {
            startIntent.setClass(context, serviceClass)
        }
        if (isServiceRunning()) {
            context.startService(startIntent)
        } else {
            ContextCompat.startForegroundService(context, startIntent)
        }
    }

    override fun <T : Service> stopService(serviceClass: Class<T>) {
        context.stopService(Intent(context, serviceClass))
    }
}
