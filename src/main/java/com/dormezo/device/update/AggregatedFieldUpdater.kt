/*
 * Contract for updaters that collect sync fields through addField, build insert or update
 * operations for raw contacts, and report through shouldRun whether to run.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation

import com.dormezo.sync.sync_model.SyncField

interface AggregatedFieldUpdater {
    fun getInsertOperation(rawContactIds: ContactUpdater.RawContactIds): List<ContentProviderOperation>
    fun getUpdateOperation(rawContactIds: ContactUpdater.RawContactIds): List<ContentProviderOperation>
    fun addField(syncField: SyncField)
    fun shouldRun(): Boolean
}
