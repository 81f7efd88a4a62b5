package unnamed

/**
 * Entry point through which services and receivers that Hilt does not inject reach the service
 * launcher.
 */
interface ServiceRegistry {
    fun getServiceController(): ServiceLauncher
}
