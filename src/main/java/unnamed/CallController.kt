/*
 * Answers or ends phone calls in one of two ways, chosen by API level, and keeps no state between
 * calls. On newer releases it calls TelecomManager once the needed permission is granted. On older
 * ones, answerCall injects a headset-hook key event through a shell command and falls back to
 * ordered MEDIA_BUTTON broadcasts. On those releases, endCall reaches the internal telephony
 * service through reflection. hasAudioHeadset decides whether the HTC headset-plug broadcast
 * surrounds the key injection.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.telecom.TelecomManager
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import java.io.IOException
import java.util.Locale

@Suppress("DEPRECATION")
object CallController {
    @SuppressLint("ObsoleteSdkInt")
    fun answerCall(context: Context): Boolean {
        // From API 26 the result only reports whether the accept request could be issued: true
        // when either permission is granted, false otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val telecomManager = ContextCompat.getSystemService(context.applicationContext, TelecomManager::class.java)!!
            val canAnswerCall = ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) ==
                    PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED
            if (canAnswerCall) {
                telecomManager.acceptRingingCall()
                return true
            }
            return false
        }

        val manufacturer = Build.MANUFACTURER.lowercase(Locale.US)
        // True only on HTC devices with no wired or Bluetooth output detected by hasAudioHeadset.
        // Such devices get a HEADSET_PLUG broadcast both before and after the key event.
        val fakeHtcHeadset = "htc" == manufacturer && !hasAudioHeadset(context)

        if (fakeHtcHeadset) {
            sendHeadsetPlug(context, false)
        }

        // Below API 26: simulate a headset hook key press
        try {
            // exec starts the shell command without waiting for it. Only a failure to start the
            // process (IOException) reaches the broadcast fallback.
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_HEADSETHOOK)
        } catch (e: IOException) {
            val downIntent = Intent("android.intent.action.MEDIA_BUTTON")
                .putExtra("android.intent.extra.KEY_EVENT", KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))
            val upIntent = Intent("android.intent.action.MEDIA_BUTTON")
                .putExtra("android.intent.extra.KEY_EVENT", KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK))

            // Down and up events are sent separately, each in its own try, so a failed down
            // broadcast still sends the up event. Receivers must hold CALL_PRIVILEGED.
            try {
                context.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED")
            } catch (e1: Throwable) {
                Logger13.logThrowable(e1)
            }

            try {
                context.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED")
            } catch (e1: Throwable) {
                Logger13.logThrowable(e1)
            }
        }

        if (fakeHtcHeadset) {
            sendHeadsetPlug(context, false)
        }

        // The pre-API-26 path returns false whichever branch ran, so callers cannot learn from it
        // whether the call was answered.
        return false

    }

    fun sendHeadsetPlug(context: Context, connected: Boolean) {
        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to dynamically registered receivers. The
        // state extra is 1 for connected and 0 for disconnected.
        val intent = Intent("android.intent.action.HEADSET_PLUG").addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY).putExtra("state", if (connected) 1 else 0).putExtra("name", "mysms")
        try {
            // Any exception from sending is swallowed without logging.
            context.sendOrderedBroadcast(intent, null as String?)
        } catch (e: Exception) {
        }
    }


    @SuppressLint("PrivateApi")
    fun endCall(context: Context): Boolean {
        // From API 28 ending a call requires ANSWER_PHONE_CALLS, and the method returns false
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val telecomManager = ContextCompat.getSystemService(context.applicationContext, TelecomManager::class.java)!!
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                telecomManager.endCall()
                return true
            }
            return false
        }

        try {
            // Reflection chain: the first nested class of ITelephony is taken as its stub.
            // ServiceManagerNative.asInterface wraps a dummy Binder to get an object for
            // getService("phone"). The returned binder goes through the stub's asInterface, and
            // endCall is invoked on that result. Any exception along the way is logged and gives
            // false.
            val serviceManagerClass = Class.forName("com.android.internal.telephony.ITelephony")
            val telephonyStubClass = serviceManagerClass.classes[0]
            val serviceManagerNativeClass = Class.forName("android.os.ServiceManager")
            val serviceManagerNativeStubClass = Class.forName("android.os.ServiceManagerNative")
            val getService = serviceManagerNativeClass.getMethod("getService", String::class.java)
            val tempInterfaceMethod = serviceManagerNativeStubClass.getMethod(
                "asInterface",
                IBinder::class.java
            )
            val tempBinder = Binder()
            tempBinder.attachInterface(null, "fake")
            val serviceManagerObject = tempInterfaceMethod.invoke(null, tempBinder)
            val phoneBinder = getService.invoke(serviceManagerObject, "phone") as IBinder
            val telephonyStub = telephonyStubClass.getMethod("asInterface", IBinder::class.java).invoke(null, phoneBinder)

            serviceManagerClass.getMethod("endCall").invoke(telephonyStub)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Logger13.logThrowable(e)
            return false
        }
    }

    /**
     * Returns true at the first output device that is wired headphones, Bluetooth A2DP or
     * Bluetooth SCO; an empty device list gives false.
     */
    fun hasAudioHeadset(context: Context): Boolean {
        val audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        var hasHeadset = false

        for (i in devices.indices) {
            if (devices[i].type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || devices[i].type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || devices[i].type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                hasHeadset = true
                break
            }
        }

        return hasHeadset
    }
}
