/*
 * Builds a readable device name from the build manufacturer and model.
 */
package unnamed

import android.os.Build

object DeviceNameUtils {

    fun getDeviceName(): String = buildDeviceName()

    fun buildDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // A model already prefixed by the manufacturer, compared case-sensitively, is used alone.
        return if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
    }

}
