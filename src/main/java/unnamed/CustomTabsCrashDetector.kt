package unnamed

/**
 * Recognizes the crash of a broken Custom Tabs provider: a throwable, or one of its causes, thrown
 * from CustomTabsClient.newSession.
 */
object CustomTabsCrashDetector {
    private const val CLIENT_CLASS = "androidx.browser.customtabs.CustomTabsClient"
    private const val NEW_SESSION = "newSession"

    fun isCustomTabsCrash(e: Throwable): Boolean {
        var current: Throwable? = e
        val seen = HashSet<Throwable>()
        while (current != null && seen.add(current)) {
            if (current.stackTrace.any { it.className.startsWith(CLIENT_CLASS) && it.methodName == NEW_SESSION }) {
                return true
            }
            current = current.cause
        }
        return false
    }
}
