/*
 * Lets a field type add its values to an existing content provider operation builder.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import com.dormezo.sync.sync_model.SyncField

interface SupportAggregationUpdater<T: SyncField> {

    fun addFieldToExistingBuilder(builder: ContentProviderOperation.Builder, syncField: T)

}
