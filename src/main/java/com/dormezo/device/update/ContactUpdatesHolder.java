package com.dormezo.device.update;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dormezo.sync.sync_model.SyncField;
import com.dormezo.sync.sync_model.SyncFieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * <p>
 * A class to hold the list of updates for a contact.
 */
public class ContactUpdatesHolder implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored Java-serialized holders readable. Changing it makes
     * deserialization of existing data fail.
     */
    private static final long serialVersionUID = 4835834433185779261L;

    /**
     * These JSON keys are the stored format, because the holder is kept under "lastUpdates" in
     * DeviceCustomData. Renaming a key, rather than the field, stops data that is already stored
     * from matching.
     */
    @SerializedName("updates")
    private final List<SyncField> mFieldsToUpdate = new ArrayList<>();

    @SerializedName("added")
    private final List<SyncField> mFieldsToAdd = new ArrayList<>();

    @SerializedName("collectionsUpdates")
    private final List<List<SyncField>> mNewCollections = new ArrayList<>();

    @SerializedName("deletes")
    private final List<SyncField> mFieldsToDelete = new ArrayList<>();

    @SerializedName("collectionsToDelete")
    private final List<List<SyncField>> mCollectionsToDelete = new ArrayList<>();

    @SerializedName("notAllowedUpdates")
    private final List<SyncField> mNotAllowedToBeSavedUpdates = new ArrayList<>();

    @SerializedName("collectionsNotAllowedUpdates")
    private final List<List<SyncField>> mNotAllowedToBeUpdatedCollections = new ArrayList<>();

    /**
     * <p>
     * Adds a collection (that is represented by a list of {@link com.dormezo.sync.sync_model.SyncField}) that should be deleted from the device.
     */
    public void addCollectionToDelete(@NonNull List<SyncField> col) {
        mCollectionsToDelete.add(col);
    }

    /**
     * <p>
     * Adds a {@link com.dormezo.sync.sync_model.SyncField} that should be deleted from the device.
     */
    public void addDelete(@NonNull SyncField field) {
        mFieldsToDelete.add(field);
    }

    /**
     * <p>
     * Adds a new {@link com.dormezo.sync.sync_model.SyncField} to be saved to db as a new field for current contact.
     */
    public void addNew(@NonNull SyncField field) {
        mFieldsToAdd.add(field);
    }

    /**
     * <p>
     * Adds a {@link com.dormezo.sync.sync_model.SyncField} that should not be save to db.
     */
    public void addNotAllowedField(@NonNull SyncField field) {
        mNotAllowedToBeSavedUpdates.add(field);
    }

    public void addNotAllowedToBeUpdatedCollections(@NonNull List<SyncField> col) {
        mNotAllowedToBeUpdatedCollections.add(col);
    }

    /**
     * <p>
     * Adds a new {@link com.dormezo.sync.sync_model.SyncField} that should be saved to db as an update of current contact.
     */
    public void addUpdate(@NonNull SyncField field) {
        mFieldsToUpdate.add(field);
    }

    /**
     * @return The current list of fields from server that should be save as a new items for current contact.
     */
    @NonNull
    public List<SyncField> getAdded() {
        // All getters return the live lists, not copies. removeUpdate relies on this when it
        // removes entries through their iterators.
        return mFieldsToAdd;
    }

    @NonNull
    public List<SyncField> getAllUpdates() {
        // Returns a new list on every call. Order: updates, added, not-allowed fields, new
        // collections, not-allowed collections, then deletes and deleted collections.
        List<SyncField> allUpdates = getAllUpdatesWithoutDelete();

        allUpdates.addAll(mFieldsToDelete);

        for (List<SyncField> collectionToDelete : mCollectionsToDelete) {
            allUpdates.addAll(collectionToDelete);
        }

        return allUpdates;
    }

    @NonNull
    public ArrayList<SyncField> getAllUpdatesWithoutDelete() {
        // Collections are flattened, so their grouping is lost. A field held in several lists
        // appears once per list.
        ArrayList<SyncField> allUpdates = new ArrayList<>();

        allUpdates.addAll(mFieldsToUpdate);
        allUpdates.addAll(mFieldsToAdd);
        allUpdates.addAll(mNotAllowedToBeSavedUpdates);

        for (List<SyncField> newCollection : mNewCollections) {
            allUpdates.addAll(newCollection);
        }

        for (List<SyncField> newCollection : mNotAllowedToBeUpdatedCollections) {
            allUpdates.addAll(newCollection);
        }

        return allUpdates;
    }

    /**
     * @return The current list of collections from server that should be save into db.
     */
    @NonNull
    public List<List<SyncField>> getCollectionUpdates() {
        return mNewCollections;
    }

    /**
     * @return the list of collections that should be deleted from db
     */
    @NonNull
    public List<List<SyncField>> getCollectionsToDelete() {
        return mCollectionsToDelete;
    }

    /**
     * @return the list of fields that should be deleted from db
     */
    @NonNull
    public List<SyncField> getDeletes() {
        return mFieldsToDelete;
    }

    @NonNull
    public List<List<SyncField>> getNewNotAllowedToBeUpdatedCollections() {
        return mNotAllowedToBeUpdatedCollections;
    }

    @NonNull
    public List<SyncField> getNotAllowedFields() {
        return mNotAllowedToBeSavedUpdates;
    }

    /**
     * @return The current list of fields from server that should be save to existing fields in db for current contact.
     */
    @NonNull
    public List<SyncField> getUpdates() {
        return mFieldsToUpdate;
    }

    public boolean isAnyChange() {
        // isCollectionNullOrEmpty also accepts null lists. Not-allowed fields and deletions count
        // as a change here, just like real updates.
        return !CollectionUtils.isCollectionNullOrEmpty(mFieldsToUpdate)
                || !CollectionUtils.isCollectionNullOrEmpty(mNewCollections)
                || !CollectionUtils.isCollectionNullOrEmpty(mFieldsToDelete)
                || !CollectionUtils.isCollectionNullOrEmpty(mFieldsToAdd)
                || !CollectionUtils.isCollectionNullOrEmpty(mNotAllowedToBeSavedUpdates)
                || !CollectionUtils.isCollectionNullOrEmpty(mNotAllowedToBeUpdatedCollections)
                || !CollectionUtils.isCollectionNullOrEmpty(mCollectionsToDelete);
    }

    /**
     * Checks if a field wil be updated.
     *
     * @return true if found a field that should be updated, false otherwise
     */
    public boolean isFieldUpdated(@NonNull SyncFieldType type) {
        // Deletions count too, so a PHOTO field that is only being deleted still returns true. The
        // full flattened list is rebuilt on every call.
        List<SyncField> fieldsToDelete = getAllUpdates();
        for (SyncField fieldToDelete : fieldsToDelete) {
            if (fieldToDelete.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the update for the given {@link SyncFieldType}. <br>
     * This method should be used when we are not able to update the data on the device. (i.e. when downloading image was failed)
     *
     * @param typeToRemove the <b>if present</b>, it will be removed from the added and updated fields
     */
    public void removeUpdate(@NonNull SyncFieldType typeToRemove) {
        // Only the added and updates lists are pruned. Collections, not-allowed lists and delete
        // lists keep fields of that type, so isFieldUpdated can still return true afterwards.
        // Iterator.remove avoids ConcurrentModificationException.
        for (Iterator<SyncField> it = getAdded().iterator(); it.hasNext(); ) {
            SyncField f = it.next();
            if (f.getType() == typeToRemove) {
                it.remove();
            }
        }
        for (Iterator<SyncField> it = getUpdates().iterator(); it.hasNext(); ) {
            SyncField f = it.next();
            if (f.getType() == typeToRemove) {
                it.remove();
            }
        }
    }

    /**
     * Adds a collection of fields that should be saved together.
     */
    public void addUpdate(@NonNull List<SyncField> col) {
        // This overload is picked by argument type. A list goes to mNewCollections, not to
        // mFieldsToUpdate.
        mNewCollections.add(col);
    }
}
