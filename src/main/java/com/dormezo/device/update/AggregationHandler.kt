/*
 * Routes field types whose values are written together to one shared updater. COMPANY and
 * JOB_TITLE both map to updater type 1, whose single OrganizationFieldUpdater is kept in a
 * SparseArray keyed by type.
 */
package com.dormezo.device.update

import android.util.SparseArray

import com.dormezo.sync.sync_model.SyncFieldType

import unnamed.CollectionUtils

class AggregationHandler {
    private val mTypesToUpdaterMap = SparseArray<AggregatedFieldUpdater>()
    private val mFieldToUpdaterTypeMap = HashMap<SyncFieldType, Int>()

    init {
        // 1 is the organization updater type
        mFieldToUpdaterTypeMap[SyncFieldType.COMPANY] = 1
        mFieldToUpdaterTypeMap[SyncFieldType.JOB_TITLE] = 1
        mTypesToUpdaterMap.put(1, OrganizationFieldUpdater())
    }

    val allUpdaters: Collection<AggregatedFieldUpdater>
        get() = CollectionUtils.toList(mTypesToUpdaterMap).orEmpty()

    /**
     * Throws for a type with no mapping, so callers check shouldBeAggregated first.
     */
    fun getUpdater(syncFieldType: SyncFieldType) : AggregatedFieldUpdater? = mTypesToUpdaterMap[mFieldToUpdaterTypeMap[syncFieldType]!!]

    fun shouldBeAggregated(syncFieldType: SyncFieldType) = mFieldToUpdaterTypeMap.containsKey(syncFieldType)
}
