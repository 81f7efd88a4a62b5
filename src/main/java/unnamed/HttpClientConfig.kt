/*
 * Holds timeouts, both defaulting to 100000, and hooks that receive HTTPS or HTTP connections,
 * which default to doing nothing.
 */
package unnamed

import java.net.HttpURLConnection

import javax.net.ssl.HttpsURLConnection

class HttpClientConfig : EngineConfig() {
    var connectTimeout: Int = 100_000
    var readTimeout: Int = 100_000

    var httpsConfigurator: (HttpsURLConnection) -> Unit = {}
    var httpConfigurator: (HttpURLConnection) -> Unit = {}
}
