package unnamed

/**
 * Interface for checking if a VoIP package is enabled.
 */
interface VoipPackageChecker {
    /**
     * Checks if the given VoIP package is enabled.
     *
     * @param packageName The package name of the VoIP app to check
     * @return true if the package is enabled, false otherwise
     */
    fun isVoipPackageEnabled(packageName: String): Boolean

    companion object {
        /**
         * A default implementation that always returns true.
         */
        val default: VoipPackageChecker = object : VoipPackageChecker {
            // packageName is ignored, so every package, including any that is not installed, is
            // reported as enabled.
            override fun isVoipPackageEnabled(packageName: String): Boolean = true
        }
    }
}
