/*
 * Maps provider strings to entries; a string matching no entry, or null, yields null.
 */
package com.dalvetec.me.adssdk

enum class AdProvider(val providerStr: String) {
	Google("google"),
	AppLovin("applovin"),
	Meta("meta");

	companion object {
		fun findByProviderStr(providerStr: String?): AdProvider? {
			return entries.find { it.providerStr == providerStr }
		}
	}
}
