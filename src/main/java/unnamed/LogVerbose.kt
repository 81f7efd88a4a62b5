/*
 * Wraps Log.v as a (tag, text) -> Int function with one shared instance.
 */
package unnamed

import android.util.Log

class LogVerbose : (String, String) -> Int {
    override fun invoke(tag: String, text: String): Int = Log.v(tag, text)

    companion object {
        @JvmField
        val verbose: LogVerbose = LogVerbose()
    }

}
