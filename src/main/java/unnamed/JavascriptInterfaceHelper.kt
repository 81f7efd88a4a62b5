/*
 * Adds a JavaScript interface to a WebView, catching any throwable from the call and reporting it
 * to the crash helper instead of letting it propagate.
 */
package unnamed

import android.annotation.SuppressLint
import android.webkit.WebView

@SuppressLint("JavascriptInterface")
fun WebView.addJavascriptInterfaceSafely(javascriptInterfaceObject: Any, interfaceName: String) {
    runCatching {
        addJavascriptInterface(javascriptInterfaceObject, interfaceName)
    }.onFailure {
        CrashlyticsHelper.recordError("Failed to add JavaScript interface: $interfaceName", it)
    }
}
