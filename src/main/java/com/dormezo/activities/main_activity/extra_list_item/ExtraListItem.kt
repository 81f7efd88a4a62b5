package com.dormezo.activities.main_activity.extra_list_item

import android.content.Context

import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.analytics.FireBaseAnalytics

import java.util.concurrent.ThreadLocalRandom

import unnamed.FeatureFlags
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PrefsStore

object ExtraListItem {

    private const val PREMIUM_OR_FREE_GIFT_LIST_ITEM_POS = 0
    private var preferredPremiumOrFreeGiftExtraListItemType = ExtraListItemType.NONE

    enum class ExtraListItemType {
        NONE,
        PREMIUM,
        FREE_GIFT,
        APP_PROMOTION,
        INVITE
    }

    fun getExtraListItemType(
        context: Context,
        nonHeaderNormalItemsSoFar: Int,
        allowAppPromotionBanners: Boolean
    ): ExtraListItemType {
        // This is checked before the premium and ads-removed tests, so the promotion at count 4
        // shows even for paying users.
        if (allowAppPromotionBanners && nonHeaderNormalItemsSoFar == 4)
            return ExtraListItemType.APP_PROMOTION

        if (nonHeaderNormalItemsSoFar != PREMIUM_OR_FREE_GIFT_LIST_ITEM_POS)
            return ExtraListItemType.NONE

        if (FeatureFlags.isPremium() || FeatureFlags.isAdsRemoved())
            return ExtraListItemType.NONE

        // These users always get the premium item, and the stored random choice is neither used
        // nor changed.
        if (!PrefsStore.hasSynced
            || FeatureFlags.isTrialActive()
            || !PermissionManager.hasPermissionGroup(context, PermissionGroup.CONTACTS)
        ) {
            return ExtraListItemType.PREMIUM
        }

        // The choice between free gift and premium is made once and kept until the next randomization
        if (preferredPremiumOrFreeGiftExtraListItemType == ExtraListItemType.NONE) {
            // nextDouble is in [0, 1), so a chance of 0.3 picks the gift about 30% of the time.
            // The event fires once per draw.
            if (ThreadLocalRandom.current().nextDouble() <= ConfigsRemoteFile.freeGiftExtraItemChance) {
                preferredPremiumOrFreeGiftExtraListItemType = ExtraListItemType.FREE_GIFT
                FireBaseAnalytics.trackFreeGiftViaSmsEvent(
                    FireBaseAnalytics.FreeGiftViaSmsEvent.FREE_GIFT_BANNER_CHOSEN_TO_BE_SHOWN
                )
            } else {
                preferredPremiumOrFreeGiftExtraListItemType = ExtraListItemType.PREMIUM
            }
        }

        return preferredPremiumOrFreeGiftExtraListItemType
    }

    /**
     * The row a list places at [extraItemPos] among [itemsCount] rows: none when the list is too
     * short for it; the invite row while [allowInvite] and the user has neither dismissed nor
     * followed it; else the premium row, but not for premium or ads-free users.
     */
    @JvmStatic
    fun getExtraListItemType(allowInvite: Boolean, itemsCount: Int, extraItemPos: Int): ExtraListItemType {
        if (itemsCount <= extraItemPos)
            return ExtraListItemType.NONE

        if (allowInvite && !PrefsStore.inviteListItemDismissed && !PrefsStore.inviteListItemClicked)
            return ExtraListItemType.INVITE

        if (FeatureFlags.isPremium() || FeatureFlags.isAdsRemoved())
            return ExtraListItemType.NONE

        return ExtraListItemType.PREMIUM
    }

    /**
     * Clears the stored choice so the next eligible call draws again.
     */
    fun randomizeItemsIfPossible() {
        preferredPremiumOrFreeGiftExtraListItemType = ExtraListItemType.NONE
    }
}
