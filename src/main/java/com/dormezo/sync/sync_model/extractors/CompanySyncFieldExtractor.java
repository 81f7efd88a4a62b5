/*
 * Exposes the company slot of a SyncFieldsContainer as an ISyncFieldExtractor. Reads and writes go
 * straight to the container, and a null value is handed through unchanged.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

public class CompanySyncFieldExtractor implements ISyncFieldExtractor<CompanySyncField> {
    @Nullable
    @Override
    public CompanySyncField getValue(@NonNull SyncFieldsContainer sfCont) {
        return sfCont.getCompany();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer sfCont, @Nullable CompanySyncField value) {
        sfCont.setCompany(value);
    }
}
