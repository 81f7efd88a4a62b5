/*
 * Adds one sync field's values to a ContentProviderOperation builder that already exists, rather
 * than creating a new one.
 */
package com.dormezo.device.update;

import android.content.ContentProviderOperation;

import com.dormezo.sync.sync_model.SyncField;

public interface ISupportAggregationUpdater<T extends SyncField> {

    void addFieldToExistingBuilder(ContentProviderOperation.Builder existingBuilder, T field);
}
