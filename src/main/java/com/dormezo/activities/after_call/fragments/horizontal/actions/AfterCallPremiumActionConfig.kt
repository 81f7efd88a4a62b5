/*
 * Pairs the premium action's label and position. fromRemoteConfig reads both from the remote
 * config file on each call. Each raw value is mapped through its enum's from, so unknown or
 * missing values fall back to a default.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

data class AfterCallPremiumActionConfig(
    val label: AfterCallPremiumActionLabel,
    val position: AfterCallPremiumActionPosition
) {
    companion object {
        fun fromRemoteConfig(): AfterCallPremiumActionConfig {
            return AfterCallPremiumActionConfig(
                label = AfterCallPremiumActionLabel.from(ConfigsRemoteFile.getAfterCallPremiumActionLabel()),
                position = AfterCallPremiumActionPosition.from(ConfigsRemoteFile.getAfterCallPremiumActionPosition())
            )
        }
    }
}
