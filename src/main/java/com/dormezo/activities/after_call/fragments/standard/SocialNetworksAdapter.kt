/*
 * Shows a contact's premium fields and social networks. A tapped item is routed to the fragment's
 * premium or non-premium handler, depending on whether billing entitlements grant premium for the
 * fragment's contact number.
 */
package com.dormezo.activities.after_call.fragments.standard

import androidx.fragment.app.FragmentActivity
import com.dormezo.caller_id.ICEContact
import unnamed.FeatureFlags
import unnamed.SocialNetworkWebPageDetails

class SocialNetworksAdapter(
  private val fragment: StandardStyleAfterCallFragment,
  activity: FragmentActivity,
  contact: ICEContact,
) : PremiumFieldsAndSocialNetworksAdapter(activity, contact) {

  override fun onItemClick(socialNetworkWebPageDetails: SocialNetworkWebPageDetails) {
    // Items without a network type string are ignored.
    val socialNetworkTypeName = socialNetworkWebPageDetails.socialNetworkTypeStr ?: return
    // For example, type "facebook" gives the event name "socialNetwork:facebook".
    val socialNetworkEventName = socialNetworkTypeName.let { "socialNetwork:$it" }
    // Both branches report the adapter's current item count as the total number of available
    // networks.
    if (FeatureFlags.BillingEntitlementsInstance.isPremiumFor(fragment.contactPhoneNumber)) {
      fragment.handlePremiumSocialNetworkClick(
        socialNetworkTypeStr = socialNetworkTypeName,
        socialNetworkWebPageDetails = socialNetworkWebPageDetails,
        socialNetworkEventName = socialNetworkEventName,
        totalAvailableSocialNetworks = itemCount
      )
    } else {
      fragment.handleNonPremiumSocialNetworkClick(
        socialNetworkEventName = socialNetworkEventName,
        totalAvailableSocialNetworks = itemCount,
      )
    }
  }
}
