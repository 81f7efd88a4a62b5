package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo

/**
 * True for a debuggable build of the app.
 */
fun Context.isDebuggable(): Boolean = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
