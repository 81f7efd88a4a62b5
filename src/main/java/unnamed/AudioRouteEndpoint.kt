package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import com.bralero.call.master.dial.contacts.R

@Stable
data class AudioRouteEndpoint(
    val type: AudioRouteType,
    val name: String,
    @DrawableRes val icon: Int,
) {
    companion object {
        /**
         * Placeholder for an unknown route: empty name and the earpiece icon.
         */
        val empty = AudioRouteEndpoint(
            type = AudioRouteType.Unknown,
            name = "",
            icon = R.drawable.ic_earpiece,
        )
    }
}

/** The same audio route under the name the call lists sort it by. */
typealias CallItem = AudioRouteEndpoint
