/*
 * Turns the platform's three descriptions of call audio output into one AudioRouteEndpoint of
 * route type, display name and drawable id: a bare CallAudioState route constant, a
 * CallAudioState, or, on API 34, a CallEndpoint. Each converter runs three parallel when-blocks on
 * the same key. Any value they don't list falls back to the Unknown type with the phone label and
 * earpiece icon. audioRouteInfo differs from legacyRouteInfo only in asking
 * getActiveBluetoothDeviceName for a device name on the Bluetooth route. iconForRoute and
 * routeLabel work back from the common type, so UI code needn't know which API produced the
 * endpoint.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.CallAudioState
import android.telecom.CallEndpoint
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.bralero.call.master.dial.contacts.R

/**
 * Reads the active Bluetooth device's name only on API 28 and up with BLUETOOTH_CONNECT granted.
 * Otherwise, or if the call throws, runCatching turns the outcome into null, so callers only ever
 * need a fallback label. The lint suppression rests on this runtime check.
 */
@SuppressLint("MissingPermission")
fun CallAudioState.getActiveBluetoothDeviceName(context: Context): String? {
    return runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activeBluetoothDevice?.name
        } else null
    }.getOrDefault(null)
}

/**
 * Maps a single route constant without a state object, so Bluetooth always gets the generic label.
 * Example: ROUTE_SPEAKER gives Speaker, the speaker label and ic_speaker. A value that isn't
 * exactly one of the four constants, such as a supported-route mask with two bits set, gives
 * Unknown with the phone label and earpiece icon.
 */
fun Int.legacyRouteInfo(context: Context): AudioRouteEndpoint {
    val type = when (this) {
        CallAudioState.ROUTE_EARPIECE -> AudioRouteType.Earpiece
        CallAudioState.ROUTE_SPEAKER -> AudioRouteType.Speaker
        CallAudioState.ROUTE_BLUETOOTH -> AudioRouteType.Bluetooth
        CallAudioState.ROUTE_WIRED_HEADSET -> AudioRouteType.Headphones
        else -> AudioRouteType.Unknown
    }
    val name = when (this) {
        CallAudioState.ROUTE_EARPIECE -> context.getString(R.string.audio_route_phone)
        CallAudioState.ROUTE_SPEAKER -> context.getString(R.string.audio_route_speaker)
        CallAudioState.ROUTE_BLUETOOTH -> context.getString(R.string.audio_route_bluetooth)
        CallAudioState.ROUTE_WIRED_HEADSET -> context.getString(R.string.audio_route_headphones)
        else -> context.getString(R.string.audio_route_phone)
    }
    val icon = when (this) {
        CallAudioState.ROUTE_EARPIECE -> (R.drawable.ic_earpiece)
        CallAudioState.ROUTE_SPEAKER -> (R.drawable.ic_speaker)
        CallAudioState.ROUTE_BLUETOOTH -> (R.drawable.ic_bluetooth)
        CallAudioState.ROUTE_WIRED_HEADSET -> (R.drawable.ic_headphones)
        else -> (R.drawable.ic_earpiece)
    }
    return AudioRouteEndpoint(type, name, icon)
}

fun CallAudioState.audioRouteInfo(context: Context): AudioRouteEndpoint {
    val route = this.route
    val type = when (route) {
        CallAudioState.ROUTE_EARPIECE -> AudioRouteType.Earpiece
        CallAudioState.ROUTE_SPEAKER -> AudioRouteType.Speaker
        CallAudioState.ROUTE_BLUETOOTH -> AudioRouteType.Bluetooth
        CallAudioState.ROUTE_WIRED_HEADSET -> AudioRouteType.Headphones
        else -> AudioRouteType.Unknown
    }
    val name = when (route) {
        CallAudioState.ROUTE_EARPIECE -> context.getString(R.string.audio_route_phone)
        CallAudioState.ROUTE_SPEAKER -> context.getString(R.string.audio_route_speaker)
        // Prefers the connected device's own name; a null from the lookup, for example without the
        // permission, falls back to the generic Bluetooth label.
        CallAudioState.ROUTE_BLUETOOTH ->
            getActiveBluetoothDeviceName(context)
                ?: context.getString(R.string.audio_route_bluetooth)

        CallAudioState.ROUTE_WIRED_HEADSET -> context.getString(R.string.audio_route_headphones)
        else -> context.getString(R.string.audio_route_phone)
    }
    val icon = when (route) {
        CallAudioState.ROUTE_EARPIECE -> (R.drawable.ic_earpiece)
        CallAudioState.ROUTE_SPEAKER -> (R.drawable.ic_speaker)
        CallAudioState.ROUTE_BLUETOOTH -> (R.drawable.ic_bluetooth)
        CallAudioState.ROUTE_WIRED_HEADSET -> (R.drawable.ic_headphones)
        else -> (R.drawable.ic_earpiece)
    }
    return AudioRouteEndpoint(type, name, icon)
}

@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
fun CallEndpoint.endpointRouteInfo(context: Context): AudioRouteEndpoint {
    val type = when (endpointType) {
        CallEndpoint.TYPE_EARPIECE -> AudioRouteType.Earpiece
        CallEndpoint.TYPE_SPEAKER -> AudioRouteType.Speaker
        CallEndpoint.TYPE_BLUETOOTH -> AudioRouteType.Bluetooth
        CallEndpoint.TYPE_WIRED_HEADSET -> AudioRouteType.Headphones
        // Streaming endpoints map to WiredOrEarpiece with their own endpoint name and the
        // ic_stream icon; Bluetooth endpoints also show the name the platform reports.
        CallEndpoint.TYPE_STREAMING -> AudioRouteType.WiredOrEarpiece
        else -> AudioRouteType.Unknown
    }
    val name = when (endpointType) {
        CallEndpoint.TYPE_EARPIECE -> context.getString(R.string.audio_route_phone)
        CallEndpoint.TYPE_SPEAKER -> context.getString(R.string.audio_route_speaker)
        CallEndpoint.TYPE_BLUETOOTH -> endpointName.toString()
        CallEndpoint.TYPE_WIRED_HEADSET -> context.getString(R.string.audio_route_headphones)
        CallEndpoint.TYPE_STREAMING -> endpointName.toString()
        else -> context.getString(R.string.audio_route_phone)
    }
    val icon = when (endpointType) {
        CallEndpoint.TYPE_EARPIECE -> (R.drawable.ic_earpiece)
        CallEndpoint.TYPE_SPEAKER -> (R.drawable.ic_speaker)
        CallEndpoint.TYPE_BLUETOOTH -> (R.drawable.ic_bluetooth)
        CallEndpoint.TYPE_WIRED_HEADSET -> (R.drawable.ic_headphones)
        CallEndpoint.TYPE_STREAMING -> (R.drawable.ic_stream)
        else -> (R.drawable.ic_earpiece)
    }
    return AudioRouteEndpoint(type, name, icon)
}

/**
 * WiredOrEarpiece and Unknown both land in else, so a streaming endpoint drawn through this
 * function shows the earpiece icon, not the ic_stream it got from endpointRouteInfo.
 */
fun AudioRouteType.iconForRoute(): Int = when (this) {
    AudioRouteType.Earpiece -> (R.drawable.ic_earpiece)
    AudioRouteType.Speaker -> (R.drawable.ic_speaker)
    AudioRouteType.Bluetooth -> (R.drawable.ic_bluetooth)
    AudioRouteType.Headphones -> (R.drawable.ic_headphones)
    else -> (R.drawable.ic_earpiece)
}

/**
 * Only Bluetooth keeps the endpoint's stored name. Every other type is relabelled from a resource,
 * so a streaming endpoint named by the platform is labelled as the phone here.
 */
fun AudioRouteEndpoint.routeLabel(): ButtonLabel = when (type) {
    AudioRouteType.Earpiece -> R.string.audio_route_phone.toDescription()
    AudioRouteType.Speaker -> R.string.audio_route_speaker.toDescription()
    AudioRouteType.Bluetooth -> name.toDescription()
    AudioRouteType.Headphones -> R.string.audio_route_headphones.toDescription()
    else -> R.string.audio_route_phone.toDescription()
}
