/*
 * Posts a Runnable to the main thread's queue after a delay.
 */
package unnamed

import android.os.Handler
import android.os.Looper

fun Runnable.runOnMainDelayed(timeMS:Long) {
    Handler(Looper.getMainLooper()).postDelayed(this,timeMS)
}
