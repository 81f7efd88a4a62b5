/*
 * Extends the base contact record with a reach time, a contact key, and device-contact and
 * fetch-retry flags, shared by the entity classes listed in DERIVED_CLASSES.
 */
package com.dormezo.caller_id.db.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public abstract class ContactIdEntity extends BaseContactIdEntity{

    public static final String REACHED_AT_COLUMN = "reached_at";
    public static final String CONTACT_KEY_COLUMN = "contact_key";
    public static final String IS_DEVICE_CONTACT_COLUMN = "is_device_contact";
    public static final String IS_FETCH_RETRY_COLUMN = "is_fetch_retry";

    private static final long serialVersionUID = -539906760634799148L;

    /**
     * A raw array cast to a generic type; a new subclass is absent from it until it is added here.
     */
    public static final Class<ContactIdEntity>[] DERIVED_CLASSES = new Class[]{CallerIdEntity.class, SenderIdEntity.class, SearchEntity.class, SpamCallEntity.class};

    /**
     * Stored under the reached_at column, not one named timestamp.
     */
    @DatabaseField(columnName = REACHED_AT_COLUMN)
    public long timestamp;

    @Nullable
    public List<SocialNetworkEntity> socialNetworks;

    @Nullable
    @DatabaseField(columnName = CONTACT_KEY_COLUMN)
    public String contactKey;

    @DatabaseField(columnName = IS_DEVICE_CONTACT_COLUMN)
    public boolean isDeviceContact;

    @DatabaseField(columnName = IS_FETCH_RETRY_COLUMN)
    public boolean isFetchRetryRequired;

    public ContactIdEntity() {}

    @NonNull
    @Override
    public String toString() {
        // String concatenation prints null for a missing name; for example, _id 5, no name and
        // number 555 give 5:null:555.
        return _id + ":" + name + ":" + phoneNumber ;
    }

}
