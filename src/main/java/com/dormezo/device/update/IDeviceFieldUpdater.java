/*
 * Contract for turning sync fields of one type T into ContentProviderOperation lists that delete,
 * insert or update the data rows of raw contacts. It also declares two void methods that take
 * photo fields directly, and a flag saying whether the updater is heavy.
 */
package com.dormezo.device.update;

import android.content.ContentProviderOperation;

import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SyncField;

import java.util.List;

public interface IDeviceFieldUpdater<T extends SyncField> {

    /**
     * Takes a single raw contact id, while insert and update take a RawContactIds bundle.
     */
    List<ContentProviderOperation> getDeleteOperation(long rawContactId);

    /**
     * @param rawContactIds for which rawContactIds to build the operations
     * @return operations will be used to execute inserting with ContentProviders.
     */
    List<ContentProviderOperation> getInsertOperation(final ContactUpdater.RawContactIds rawContactIds, final List<T> toInsertList, ContactUpdater.ExtraProvidedData extraProvidedData);

    List<ContentProviderOperation> getUpdateOperation(long existingDataRowId, final ContactUpdater.RawContactIds rawContactIds, final List<T> toUpdateList, ContactUpdater.ExtraProvidedData extraProvidedData);

    /**
     * The two immediate methods take PhotoSyncField lists whatever T is, and they return void, so
     * they give the caller no operations to apply.
     */
    void updateImmediately(final ContactUpdater.RawContactIds rawContactIds,
                           final List<PhotoSyncField> toUpdateList, ContactUpdater.ExtraProvidedData extraProvidedData);

    void insertImmediately(final ContactUpdater.RawContactIds rawContactIds,
                           final List<PhotoSyncField> toInsertList, ContactUpdater.ExtraProvidedData extraProvidedData);

    boolean isHeavy();
}
