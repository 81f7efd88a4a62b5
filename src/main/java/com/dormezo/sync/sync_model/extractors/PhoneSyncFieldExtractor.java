/*
 * Reads, replaces and appends the phone list held by a SyncFieldsContainer through getPhones and
 * setPhones. addValue uses getValue and setValue: it fetches the current list, starts an empty one
 * when it is null, appends the new entries and stores the result.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

import java.util.ArrayList;
import java.util.List;

public class PhoneSyncFieldExtractor implements ISyncFieldCollectionExtractor<PhoneSyncField> {

    @Override
    public void addValue(@NonNull SyncFieldsContainer syncFieldsContainer, @NonNull List<PhoneSyncField> fieldsToAdd) {
        List<PhoneSyncField> currentFieldValues = getValue(syncFieldsContainer);
        // With no phones stored yet the container returns null, and a fresh ArrayList keeps addAll
        // from throwing.
        if(currentFieldValues == null) {
            currentFieldValues = new ArrayList<>();
        }

        currentFieldValues.addAll(fieldsToAdd);

        // Storing the list is what makes a newly created list visible in the container.
        setValue(syncFieldsContainer, currentFieldValues);
    }

    @Override
    @Nullable
    public List<PhoneSyncField> getValue(@NonNull SyncFieldsContainer syncFieldsContainer) {
        return syncFieldsContainer.getPhones();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer syncFieldsContainer, @Nullable List<PhoneSyncField> value) {
        syncFieldsContainer.setPhones(value);
    }
}
