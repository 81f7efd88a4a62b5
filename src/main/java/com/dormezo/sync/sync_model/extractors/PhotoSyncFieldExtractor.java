/*
 * Exposes the photo field of a SyncFieldsContainer as an ISyncFieldExtractor. Both methods act on
 * the big-photo slot, through getBigPhoto and setBigPhoto, and pass null straight through.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

public class PhotoSyncFieldExtractor implements ISyncFieldExtractor<PhotoSyncField> {
    @Nullable
    @Override
    public PhotoSyncField getValue(@NonNull SyncFieldsContainer sfCont) {
        return sfCont.getBigPhoto();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer sfCont, @Nullable PhotoSyncField value) {
        sfCont.setBigPhoto(value);
    }
}
