/*
 * Chooses which installed browser package should serve Custom Tabs, and can warm that browser up
 * in advance. findCustomTabsPackage first asks the Custom Tabs library for a Chrome variant from
 * CHROME_PACKAGES. If that gives nothing, it scans every app that opens web VIEW intents for ones
 * that also expose the Custom Tabs service. When several apps qualify, the default handler wins
 * unless a specialized handler exists; otherwise a fixed Chrome-variant order decides.
 * warmUpConnection uses only the library lookup, never the scan.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsClient

object CustomTabsHelper {
    /**
     * Passed with ignoreDefault set to true, so the library picks from this list rather than
     * giving the default browser priority.
     */
    @JvmField
    val CHROME_PACKAGES = listOf(
        "com.android.chrome",
        "com.chrome.beta",
        "com.chrome.dev",
        "com.google.android.apps.chrome"
    )

    fun findCustomTabsPackage(context: Context): String? {
        // Any exception from the library lookup counts as no result, so the manual scan below
        // still runs.
        val clientPackage = runCatching {
            CustomTabsClient.getPackageName(
                context,
                CHROME_PACKAGES,
                true
            )
        }.getOrNull()

        if (clientPackage != null) {
            return clientPackage
        }

        val packageManager = context.packageManager
        // The intent targets an https URL, so both queries return activities that can open web
        // pages.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"))

        val defaultViewHandlerInfo =
            packageManager.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo !== null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }
        val resolvedActivityList =
            packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs: MutableList<String?> =
            ArrayList()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService")
            serviceIntent.setPackage(info.activityInfo.packageName)
            // An app counts as a provider only if a Custom Tabs service resolves inside its own
            // package.
            if ((packageManager.resolveService(serviceIntent, 0) != null)) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // An empty list gives null and a single provider is returned as is. The default browser is
        // chosen only when it is non-empty, is itself a provider, and no app declares a
        // specialized handler for the URL.
        return when {
            packagesSupportingCustomTabs.isEmpty() -> null
            packagesSupportingCustomTabs.size == 1 -> packagesSupportingCustomTabs[0]
            !defaultViewHandlerPackageName.isNullOrEmpty()
                    && !hasSpecializedHandler(context, activityIntent)
                    && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName) -> defaultViewHandlerPackageName

            else -> {
                // Stable Chrome is taken at once; beta overrides any earlier pick,
                // the local build only fills an empty pick and dev only replaces the local build.
                var preferredPackage: String? = null
                // Example: providers [com.chrome.beta, com.chrome.dev] give beta, because dev only
                // replaces the local build. Providers [com.google.android.apps.chrome,
                // com.chrome.dev] give dev. Apps outside the four constants are never picked here,
                // so a list of only such apps yields null.
                for (packageName in packagesSupportingCustomTabs) {
                    when (packageName) {
                        BETA_PACKAGE -> preferredPackage = packageName
                        LOCAL_PACKAGE -> if (preferredPackage == null) preferredPackage = LOCAL_PACKAGE
                        STABLE_PACKAGE -> return STABLE_PACKAGE
                        DEV_PACKAGE -> if (preferredPackage == LOCAL_PACKAGE) preferredPackage = DEV_PACKAGE
                    }
                }
                preferredPackage
            }
        }
    }

    /**
     * True when some activity for the intent has a filter with both a data authority and a data
     * path, meaning it targets specific URLs rather than a whole scheme. GET_RESOLVED_FILTER is
     * what makes resolveInfo.filter available.
     */
    fun hasSpecializedHandler(context: Context, intent: Intent): Boolean {
        try {
            val packageManager = context.packageManager
            val handlers = packageManager.queryIntentActivities(
                intent,
                PackageManager.GET_RESOLVED_FILTER
            )
            if (handlers.size == 0) {
                return false
            }
            for (resolveInfo in handlers) {
                val filter = resolveInfo.filter ?: continue
                // Filters lacking either authorities or paths are broad, browser-style handlers
                // and are skipped.
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                    continue
                }
                if (resolveInfo.activityInfo == null) {
                    continue
                }
                return true
            }
        } catch (e: RuntimeException) {
            Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers")
        }
        return false
    }

    /**
     * Connects to and initializes the library-chosen package through the application context.
     * Failures in the lookup or the connection are swallowed.
     */
    fun warmUpConnection(context: Context) {
        val clientPackage = runCatching {
            CustomTabsClient.getPackageName(
                context,
                CHROME_PACKAGES,
                true
            )
        }.getOrNull()
        clientPackage?.let { packageName ->
            runCatching {
                CustomTabsClient.connectAndInitialize(
                    context.applicationContext,
                    packageName
                )
            }
        }
    }

    /**
     * These constants hold the same four package names as CHROME_PACKAGES and drive the preference
     * loop above.
     */
    private const val STABLE_PACKAGE = "com.android.chrome"
    private const val BETA_PACKAGE = "com.chrome.beta"
    private const val LOCAL_PACKAGE = "com.google.android.apps.chrome"
    private const val DEV_PACKAGE = "com.chrome.dev"
}
