/*
 * Exposes the birthdate slot of a SyncFieldsContainer as an ISyncFieldExtractor. Code that handles
 * fields generically can read or replace it without knowing the container's own getter and setter
 * names.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.BirthdateSyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

public class BirthdateSyncFieldExtractor implements ISyncFieldExtractor<BirthdateSyncField> {
    @Nullable
    @Override
    public BirthdateSyncField getValue(@NonNull SyncFieldsContainer sfCont) {
        return sfCont.getBirthdate();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer sfCont, @Nullable BirthdateSyncField value) {
        sfCont.setBirthdate(value);
    }
}
