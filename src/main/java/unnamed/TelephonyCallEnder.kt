/*
 * Tries to hang up the current phone call as a Condition check and reports the outcome. On Android
 * P and later it calls TelecomManager.endCall, but only when ANSWER_PHONE_CALLS has been granted.
 * Earlier versions reach the internal telephony interface through reflection. Both paths log their
 * progress under the same tag.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import javax.inject.Inject
import me.sync.common.debug.Debug

class TelephonyCallEnder @Inject constructor(
    private val context: Context
) : Condition {
    @SuppressLint("PrivateApi", "MissingPermission")
    override fun isSatisfied(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // use standard TelecomManager API
            var isSucceeded = false
            val tm = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            // Without the permission nothing is attempted and the method returns false.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                try {
                    Debug.Logger.logVerbose(TAG, "endCall")
                    tm.endCall()
                    Debug.Logger.logVerbose(TAG, "endCall : called")
                } catch (e: Throwable) {
                    logError(e)
                }
                // The result depends only on the permission check. A throw from endCall is logged
                // and does not change it.
                isSucceeded = true
            }
            return isSucceeded
        } else {
            // Reflection for backwards compatibility
            var isSucceeded = false
            try {
                val classTelephony = Class.forName("com.android.internal.telephony.ITelephony")
                val telephonyClasses = classTelephony.classes
                // The first nested class of the interface supplies the static asInterface used
                // below to turn the raw binder into a callable object.
                val telephonyClass = telephonyClasses[0]
                val serviceManagerClass = Class.forName("android.os.ServiceManager")
                val serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative")
                val getServiceMethod =
                    serviceManagerClass.getMethod("getService", String::class.java)
                val tempInterfaceMethod =
                    serviceManagerNativeClass.getMethod("asInterface", IBinder::class.java)
                // A local Binder with a null interface is handed to asInterface to get a
                // service-manager object. Its getService then looks up the "phone" binder.
                val tmpBinder = Binder()
                tmpBinder.attachInterface(null, "fake")
                val serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder)
                val retbinder = getServiceMethod.invoke(serviceManagerObject, "phone") as IBinder
                val serviceMethod = telephonyClass.getMethod("asInterface", IBinder::class.java)
                val telephonyObject = serviceMethod.invoke(null, retbinder)
                // endCall is looked up on the outer interface and invoked on the object returned
                // by the nested class.
                classTelephony.getMethod("endCall").invoke(telephonyObject)
                Debug.Logger.logVerbose(TAG, "endCall via reflection")
                isSucceeded = true
            } catch (ex: Exception) {
                Debug.Logger.logError("Error", "Error", ex)
                Debug.Logger.logVerbose(TAG, "endCall error : $ex")
                isSucceeded = false
            }

            return isSucceeded
        }
    }

    companion object {
        private const val TAG = "TelephonyHelper"
    }
}
