/*
 * Reads, replaces and appends the website list held by a SyncFieldsContainer through getWebsites
 * and setWebsites. addValue is built on getValue and setValue: it fetches the current list, starts
 * an empty one when none exists, appends the new entries and writes the result back.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.SyncFieldsContainer;
import com.dormezo.sync.sync_model.WebsiteSyncField;

import java.util.ArrayList;
import java.util.List;

public class WebsiteSyncFieldExtractor implements ISyncFieldCollectionExtractor<WebsiteSyncField> {

    @Override
    public void addValue(@NonNull SyncFieldsContainer syncFieldsContainer, @NonNull List<WebsiteSyncField> fieldsToAdd) {
        List<WebsiteSyncField> currentFieldValues = getValue(syncFieldsContainer);
        // A null list means no websites are stored yet, so a fresh ArrayList keeps addAll from
        // throwing.
        if(currentFieldValues == null) {
            currentFieldValues = new ArrayList<>();
        }

        currentFieldValues.addAll(fieldsToAdd);

        // Writing back is needed for the null case, where the new list exists only in this method.
        setValue(syncFieldsContainer, currentFieldValues);
    }

    @Override
    @Nullable
    public List<WebsiteSyncField> getValue(@NonNull SyncFieldsContainer syncFieldsContainer) {
        return syncFieldsContainer.getWebsites();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer syncFieldsContainer, @Nullable List<WebsiteSyncField> value) {
        syncFieldsContainer.setWebsites(value);
    }
}
