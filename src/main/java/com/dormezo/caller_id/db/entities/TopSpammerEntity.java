/*
 * ORMLite row for the top_spammers table holding a phone number, a name, an integer
 * reported_as_spam value and a blocked flag.
 */
package com.dormezo.caller_id.db.entities;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "top_spammers")
public class TopSpammerEntity implements Serializable {

    private static final long serialVersionUID = 1813676040004800878L;

    public static final String ID_COLUMN = "_id";
    public static final String NAME_COLUMN = "name";
    public static final String PHONE_NUMBER_COLUMN = "phone_number";
    public static final String REPORTED_AS_SPAM_COLUMN = "reported_as_spam";
    /**
     * This column name ends in _column, unlike the others; changing the string changes the stored
     * column name.
     */
    public static final String IS_BLOCKED_COLUMN = "is_blocked_column";

    /**
     * The key is generated by the database on insert, so the phone number is not the key and the
     * same number can appear in more than one row.
     */
    @DatabaseField(generatedId = true, columnName = ID_COLUMN)
    public long _id;
    @DatabaseField(columnName = NAME_COLUMN)
    public String name;
    /**
     * The index speeds up lookups by number but is not unique.
     */
    @DatabaseField(index = true, columnName = PHONE_NUMBER_COLUMN)
    public String phoneNumber;
    @DatabaseField(columnName = REPORTED_AS_SPAM_COLUMN)
    public int reportedAsSpam;
    @DatabaseField(columnName = IS_BLOCKED_COLUMN)
    public boolean isBlocked;


    /**
     * Builds a debug string of all five persisted fields, with the name and number in quotes.
     */
    @NonNull
    @Override
    public String toString() {
        return "TopSpammerEntity{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", reportedAsSpam=" + reportedAsSpam +
                ", isBlocked=" + isBlocked +
                '}';
    }
}
