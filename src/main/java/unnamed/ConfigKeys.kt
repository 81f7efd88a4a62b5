/*
 * Exposes five config values as getters that call AppConstants again on every read, so nothing is
 * cached here.
 */
package unnamed

object ConfigKeys {

    val primaryConfig get() = AppConstants.primaryConfigValue()
    val secondaryConfig get() = AppConstants.secondaryConfigValue()
    val tertiaryConfig get() = AppConstants.tertiaryConfigValue()
    val quaternaryConfig get() = AppConstants.quaternaryConfigValue()
    val quinaryConfig get() = AppConstants.quinaryConfigValue()
}
