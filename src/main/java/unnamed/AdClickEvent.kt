/*
 * Click event pairing an ad provider configuration with optional parameters.
 */
package unnamed

internal data class AdClickEvent(val component: AdProviderConfig, val params: Map<String, Any>?) : AdEvent()
