package unnamed

import android.content.Context
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import kotlin.jvm.JvmStatic

/**
 * Removes every cookie held by the WebView CookieManager, after first creating the
 * CookieSyncManager instance for the given context.
 */
object CookieCleaner {
    @JvmStatic
    fun clearCookies(context: Context?) {
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().removeAllCookie()
    }
}
