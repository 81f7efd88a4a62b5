/*
 * Rebuilds each page of a successful history result so that extra items sit at the indexes where
 * ExtraListItem.getExtraListItemType asks for them, and extras that are no longer expected are
 * removed. The work runs inside withIoContext, and each page list is copied before it is edited.
 * The rebuilt pages are returned in a new Success together with the unchanged contact data, and a
 * null input returns null.
 */
package com.dormezo.activities.main_activity.fragment_history.domain

import com.dormezo.activities.main_activity.extra_list_item.ExtraListItem
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment
import com.dormezo.activities.main_activity.fragment_history.HistoryListItem
import com.dormezo.activities.main_activity.fragment_history.HistoryListItemType
import com.dormezo.activities.main_activity.fragment_history.RecentResult
import com.dormezo.tools.Application
import com.dormezo.utils.withIoContext
import java.util.EnumMap
import java.util.EnumSet
import javax.inject.Inject

class UpdateExtraItemsUseCase @Inject constructor(val app: Application) {

    /**
     * Only APP_PROMOTION is mapped, so any other extra type looks up null and that position
     * expects an ordinary item.
     */
    private val extraItemTypeToItemTypeMap = hashMapOf(
            ExtraListItem.ExtraListItemType.APP_PROMOTION to HistoryListItemType.APP_PROMOTION
    )

    suspend operator fun invoke(currentResult: RecentResult.Success?, allowShowingAppPromotionBanner: Boolean): RecentResult? {
        if (currentResult == null) {
            return null
        }

        return withIoContext {
            val resultMap = EnumMap<HistoryFragment.HistoryFragmentPage, ArrayList<HistoryListItem>>(HistoryFragment.HistoryFragmentPage::class.java)
            // HEADER and CONTACT are the ordinary types, and any other item must match the extra
            // expected at its index or it is dropped.
            val defaultPositions = EnumSet.of(HistoryListItemType.HEADER, HistoryListItemType.CONTACT)

            currentResult.historyFragmentPageToListItemsMap.forEach { (currentPage, listItems) ->
                var countPromotionsAdd = 0L

                val currentMutableList = ArrayList(listItems)
                resultMap[currentPage] = currentMutableList

                // Inserts extra items at the positions that expect them and drops items that are no longer expected
                var index = 0
                // The loop reads size on every pass because the list grows and shrinks. For
                // example, [HEADER, CONTACT] with APP_PROMOTION expected at index 1 becomes
                // [HEADER, AppPromotion(0), CONTACT], and the CONTACT is then checked at index 2.
                while (index < currentMutableList.size) {
                    val currItem = currentMutableList[index]
                    val extraItemType = ExtraListItem.getExtraListItemType(app.context, index, allowShowingAppPromotionBanner)
                    val currentType = extraItemTypeToItemTypeMap[extraItemType]
                    val currItemType = currItem.itemType
                    when {
                        (currentType == null && currItemType in defaultPositions) || currentType == currItemType -> {
                            index++
                        }

                        // An extra is inserted only in front of an ordinary item, so an extra due
                        // just past the end of the list is not appended.
                        currentType != null && currentType !in defaultPositions && currItemType in defaultPositions -> {
                            when (currentType) {
                                HistoryListItemType.APP_PROMOTION -> {
                                    currentMutableList.add(index, HistoryListItem.AppPromotion(countPromotionsAdd++))
                                    index++
                                }
                                else -> {
                                    //nothing to do
                                }
                            }
                        }

                        else -> {
                            // The index stays the same after a removal, so the item that shifts
                            // into this position is checked next.
                            currentMutableList.removeAt(index)
                        }
                    }
                }
            }

            return@withIoContext RecentResult.Success(resultMap, currentResult.allContactsIdsEntities, currentResult.idToContactMap)
        }
    }
}
