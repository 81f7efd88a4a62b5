/*
 * Declares the shared fields of stored contact-identification records and the column names they
 * map to through ORMLite annotations, so subclasses inherit one set of columns. Fields without a
 * DatabaseField annotation are held only in memory and through Java serialization, not stored in
 * the table.
 */
package com.dormezo.caller_id.db.entities;

import androidx.annotation.Nullable;

import b5.a_2;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class BaseContactIdEntity implements Serializable{

    public static final String ID_COLUMN = "_id";
    public static final String PHONE_NUMBER_COLUMN = "phone_number";
    public static final String NAME_COLUMN = "name";
    public static final String PHOTO_PATH_COLUMN = "photo_path";
    public static final String THUMBNAIL_PATH_COLUMN = "thumbnail_path";
    public static final String REPORTED_AS_SPAM_COLUMN = "reported_as_spam";
    public static final String IS_BIG_SPAMMER_COLUMN = "is_big_spammer";

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8035451086787837163L;

    /**
     * The database assigns this on insert, so a new object keeps 0 until it is created.
     */
    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    public long _id;

    @DatabaseField(columnName = PHONE_NUMBER_COLUMN, index = true)
    public String phoneNumber;

    @Nullable
    @DatabaseField(columnName = NAME_COLUMN)
    public String name;

    /**
     * Has no column, so it is lost when a row is read back from the table.
     */
    public boolean isNameSuggested;

    @DatabaseField(columnName = PHOTO_PATH_COLUMN)
    public String photoPath;

    @DatabaseField(columnName = THUMBNAIL_PATH_COLUMN)
    public String thumbnailPath;

    @DatabaseField(columnName = REPORTED_AS_SPAM_COLUMN)
    public int reportedAsSpam;

    @DatabaseField(columnName = IS_BIG_SPAMMER_COLUMN)
    public boolean isBigSpammer;

    @Nullable
    public a_2 geoLocation;

    @Nullable
    public PremiumMetadataEntity premiumMetadataEntity;

}
