package com.dormezo.device.update;

import android.content.ContentProviderOperation;

import com.dormezo.sync.sync_model.SyncField;

import java.util.List;

/**
 * Collects fields through addField, then builds their operations together for one set of raw
 * contacts.
 */
public interface IAggregatedFieldUpdater {

    void addField(SyncField pSyncField);

    /**
     * @param rawContactIds for which rawContactIds to build the operations
     * @return ops will be used to execute inserting with ContentProviders.
     */
    List<ContentProviderOperation> getInsertOperation(final ContactUpdater.RawContactIds rawContactIds);

    List<ContentProviderOperation> getUpdateOperation(final ContactUpdater.RawContactIds rawContactIds);

    boolean shouldRun();
}
