/*
 * Defines how one list-valued field of a SyncFieldsContainer is read, replaced and appended by
 * element type, so callers need not know which field it is.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

import java.util.List;

public interface ISyncFieldCollectionExtractor<T extends SyncField> {

    /**
     * Appends to the stored list; the implementations shown create the list first when it is null.
     */
    void addValue(@NonNull SyncFieldsContainer syncFieldsContainer, @NonNull List<T> fieldsToAdd);

    @Nullable
    List<T> getValue(@NonNull SyncFieldsContainer syncFieldsContainer);

    void setValue(@NonNull SyncFieldsContainer syncFieldsContainer, @Nullable List<T> value);

}
