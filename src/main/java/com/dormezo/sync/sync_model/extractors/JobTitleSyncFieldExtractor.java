/*
 * Exposes the job title slot of a SyncFieldsContainer as an ISyncFieldExtractor. Reads and writes
 * go straight to the container, and a null value is handed through unchanged.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.JobTitleSyncField;
import com.dormezo.sync.sync_model.SyncFieldsContainer;

public class JobTitleSyncFieldExtractor implements ISyncFieldExtractor<JobTitleSyncField> {
    @Nullable
    @Override
    public JobTitleSyncField getValue(@NonNull SyncFieldsContainer sfCont) {
        return sfCont.getJobTitle();
    }

    @Override
    public void setValue(@NonNull SyncFieldsContainer sfCont, @Nullable JobTitleSyncField value) {
        sfCont.setJobTitle(value);
    }
}
