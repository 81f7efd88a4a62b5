package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import com.bralero.call.master.dial.contacts.R

@Stable
internal data class AudioRouteEndpoint(
    val type: CallAudioRoute,
    val name: String,
    @DrawableRes val icon: Int,
) {
    companion object {
        /**
         * Placeholder for an unknown route: empty name and the earpiece icon.
         */
        val EMPTY = AudioRouteEndpoint(
            type = CallAudioRoute.Unknown,
            name = "",
            icon = R.drawable.ic_earpiece,
        )
    }
}
