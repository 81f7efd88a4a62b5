/*
 * Reads, replaces and appends the address list held by a SyncFieldsContainer through its
 * getAddresses and setAddresses accessors. addValue is built on getValue and setValue: it fetches
 * the current list, starts an empty one when none exists, appends the new entries and writes the
 * result back.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.AddressSyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

import java.util.ArrayList;
import java.util.List;

public class AddressSyncFieldExtractor implements ISyncFieldCollectionExtractor<AddressSyncField> {

    @Override
    public void addValue(@NonNull SyncFieldsContainer syncFieldsContainer, @NonNull List<AddressSyncField> fieldsToAdd) {
        List<AddressSyncField> currentFieldValues = getValue(syncFieldsContainer);
        // A null list means the container holds no addresses yet, so a fresh ArrayList keeps
        // addAll from throwing.
        if(currentFieldValues == null) {
            currentFieldValues = new ArrayList<>();
        }

        currentFieldValues.addAll(fieldsToAdd);

        // Writing back is needed for the null case, where the new list exists only in this method.
        setValue(syncFieldsContainer, currentFieldValues);
    }

    @Override
    @Nullable
    public List<AddressSyncField> getValue(@NonNull SyncFieldsContainer syncFieldsContainer) {
        return syncFieldsContainer.getAddresses();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer syncFieldsContainer, @Nullable List<AddressSyncField> value) {
        syncFieldsContainer.setAddresses(value);
    }
}
