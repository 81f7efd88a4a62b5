/*
 * Lifecycle callbacks; by default the config-taking onCreate ignores the config and calls the
 * no-argument onCreate.
 */
package unnamed

interface ServiceLifecycleListener {
    fun onCreate()
    fun onDestroy()
    fun onCreate(service: CidNotificationListenerConfig) {
        onCreate()
    }
}
