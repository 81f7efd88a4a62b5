/*
 * Provides a default method that reports volumeState's d and c to container.a as a JSON object
 * tagged "volume". It then stores value on container.b and, only when config.c0 is set, adds a new
 * v83 child pinned to the container's top center.
 */
package unnamed

import ads_mobile_sdk.a2
import ads_mobile_sdk.oi
import ads_mobile_sdk.tf0
import ads_mobile_sdk.v83
import ads_mobile_sdk.zw0

import android.view.Gravity
import android.widget.FrameLayout

import com.google.gson.JsonObject

interface VolumeAdSync {
    val volumeState: oi

    suspend fun syncVolumeAndShow(container: zw0, config: a2, value: tf0) {
        // Report the app's mute and volume state
        container.a.a(JsonObject().apply {
            // Both values go out as strings through toString, so true is sent as "true".
            addProperty("app_muted", volumeState.d.toString())
            addProperty("app_volume", volumeState.c.toString())
        }, "volume")

        container.b = value

        // Add the extra view on top, centered at the top edge, when enabled
        if (config.c0) {
            v83(container.context).also {
                container.addView(it, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                ))
                container.bringChildToFront(it)
            }
        }
    }
}
