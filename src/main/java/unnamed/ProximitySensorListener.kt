/*
 * Turns proximity readings into near or far flags sent to a channel: near when the first value is
 * below the sensor's maximum range, sent non-blocking.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlinx.coroutines.channels.SendChannel

class ProximitySensorListener(
    private val channel: SendChannel<Boolean>
) : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            val isNear = it.values[0] < it.sensor.maximumRange
            channel.trySend(isNear)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
