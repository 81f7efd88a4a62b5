/*
 * Wraps one Email as a sync field of type EMAIL, comparing fields by their wrapped Email and
 * treating a missing or blank address as no data.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class EmailSyncField extends SyncField {
    private static final long serialVersionUID = 6243484904631590256L;

    /**
     * Gson maps this to the JSON key "email"; the no-argument constructor leaves it null.
     */
    @SerializedName("email")
    private Email mEmail;

    public EmailSyncField() {
    }

    public EmailSyncField(boolean isPrimary, DataSource source, Email email) {
        super(isPrimary, source);
        mEmail = email;
    }

    public Email getEmail() {
        return mEmail;
    }

    @Override
    public boolean isBetterThan(SyncField syncField) {
        // Returns false for every argument, so this field never ranks above another.
        return false;
    }

    @NonNull
    @Override
    public SyncFieldType getType() {
        return SyncFieldType.EMAIL;
    }

    @Override
    public boolean isEquals(SyncField anotherSyncField) {
        if (!(anotherSyncField instanceof EmailSyncField)) {
            return false;
        }

        Email anotherEmail = ((EmailSyncField) anotherSyncField).getEmail();
        // Two null emails count as equal; otherwise Email.equals decides.
        return (mEmail != null) ? (mEmail.equals(anotherEmail)) : (anotherEmail == null);
    }

    @Override
    public boolean isDataEmpty() {
        // An address of "  " counts as empty, since isBlank ignores whitespace.
        return mEmail == null || mEmail.getAddress() == null || mEmail.getAddress().isBlank();
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
