/*
 * Contract for starting a Service class from a Context, with lazily built Intent and running
 * check, and stopping it by class.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.content.Intent

interface ServiceLauncher {
    fun <T: Service> startService(
        context: Context,
        serviceClass: Class<T>,
        intent: () -> Intent,
        isServiceRunning: () -> Boolean
    )

    fun <T: Service>stopService(serviceClass: Class<T>)
}
