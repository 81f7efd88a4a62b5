package unnamed

import android.telecom.CallAudioState
import android.telecom.CallEndpoint

/**
 * The audio routes the call screen offers, with their platform values: CallEndpoint types (API 34
 * and later) and the older CallAudioState route flags.
 */
enum class AudioRouteType {
    Earpiece,
    Speaker,
    Bluetooth,
    Headphones,
    WiredOrEarpiece,
    Unknown;

    /**
     * Inverse of the endpoint mapping in AudioRouteMapper: streaming endpoints map to
     * WiredOrEarpiece there, so WiredOrEarpiece maps back to the streaming type.
     */
    fun toCallEndpointType(): Int = when (this) {
        Earpiece -> CallEndpoint.TYPE_EARPIECE
        Speaker -> CallEndpoint.TYPE_SPEAKER
        Bluetooth -> CallEndpoint.TYPE_BLUETOOTH
        Headphones -> CallEndpoint.TYPE_WIRED_HEADSET
        WiredOrEarpiece -> CallEndpoint.TYPE_STREAMING
        Unknown -> CallEndpoint.TYPE_UNKNOWN
    }

    /**
     * An unknown route asks for wired-or-earpiece, which lets the platform pick whichever of the
     * two is present.
     */
    fun toCallAudioStateType(): Int = when (this) {
        Earpiece -> CallAudioState.ROUTE_EARPIECE
        Speaker -> CallAudioState.ROUTE_SPEAKER
        Bluetooth -> CallAudioState.ROUTE_BLUETOOTH
        Headphones -> CallAudioState.ROUTE_WIRED_HEADSET
        WiredOrEarpiece, Unknown -> CallAudioState.ROUTE_WIRED_OR_EARPIECE
    }
}
