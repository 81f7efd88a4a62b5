/*
 * Defines a typed read and write pair for one field of a SyncFieldsContainer, so callers can treat
 * every field kind alike.
 */
package com.dormezo.sync.sync_model.extractors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sync.sync_model.SyncFieldsContainer;

public interface ISyncFieldExtractor<T> {
    @Nullable
    T getValue(@NonNull SyncFieldsContainer sfCont);

    void setValue(@NonNull SyncFieldsContainer sfCont, @Nullable T value);
}
