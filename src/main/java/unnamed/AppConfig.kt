/*
 * Holds app-wide settings: a base URL from ApiEndpoint, a premium webview URL built on it, and a
 * user-agent string.
 */
package unnamed

import kotlin.jvm.JvmField

object AppConfig {

    fun getBaseUrl() = ApiEndpoint.getEndpointUrl()

    fun getPremiumWebviewUrl() = getBaseUrl() + "/premium/webview"

    const val APP_NAME = "Dialbook Android"

    @JvmField
    val PREMIUM_LIMIT = 5L

    @JvmField
    val USER_AGENT = "$APP_NAME ${PrefsStore.versionName}"
}
