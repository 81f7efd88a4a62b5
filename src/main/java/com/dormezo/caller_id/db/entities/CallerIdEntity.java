/*
 * Maps a caller-history record to the contact_id_caller_history table. It adds incoming, blocked
 * and missed flags to the columns inherited from ContactIdEntity and BaseContactIdEntity, which
 * ORMLite reads from the superclasses' annotated fields.
 */
package com.dormezo.caller_id.db.entities;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "contact_id_caller_history")
public class CallerIdEntity extends ContactIdEntity {

    public static final String IS_BLOCKED_COLUMN = "is_blocked";
    public static final String IS_INCOMING_COLUMN = "is_incoming_call";
    public static final String IS_MISSED_COLUMN = "is_missed";

    private static final long serialVersionUID = 5164203203728560207L;

    @DatabaseField(columnName = IS_INCOMING_COLUMN)
    public boolean isIncoming;

    @DatabaseField(columnName = IS_BLOCKED_COLUMN)
    public boolean isBlocked;

    @DatabaseField(columnName = IS_MISSED_COLUMN)
    public boolean isMissed;

    @NonNull
    @Override
    public String toString() {
        // Replaces the parent's short id:name:number form with a labeled dump. Photo paths, the
        // fetch-retry flag and the fields without columns are left out, so any new field must be
        // added here by hand.
        return "CallerIdEntity{" +
                "isIncoming=" + isIncoming +
                ", isBlocked=" + isBlocked +
                ", isMissed=" + isMissed +
                ", isDeviceContact=" + isDeviceContact +
                ", timestamp=" + timestamp +
                ", contactKey='" + contactKey + '\'' +
                ", _id=" + _id +
                ", name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", reportedAsSpam=" + reportedAsSpam +
                ", isBigSpammer=" + isBigSpammer +
                '}';
    }
}
