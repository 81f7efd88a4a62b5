/*
 * Holds the single private SharedPreferences file used by the caller ID SDK.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

internal object CallerIdPreferences {
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("me.sync.caller_id_sdk", Context.MODE_PRIVATE)
}
