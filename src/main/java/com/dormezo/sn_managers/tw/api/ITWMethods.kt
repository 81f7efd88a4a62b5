/*
 * Adds to ITWCachableMethods a lookup from public social IDs to TWUser objects.
 */
package com.dormezo.sn_managers.tw.api

import com.dormezo.sn_managers.tw.entities.TWUser

interface ITWMethods : ITWCachableMethods {
    fun getBasicDataForTWUsers(publicSocialIds: List<String>): List<TWUser>
}
