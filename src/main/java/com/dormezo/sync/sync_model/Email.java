/*
 * Pairs an email address with its EmailType; equality and hashing look only at the address,
 * trimmed and compared ignoring case, so the type never affects equality.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dormezo.utils.types.EmailTypeUtils;

import java.io.Serializable;

public class Email implements Serializable {
    private static final long serialVersionUID = -933819494294517245L;

    @SerializedName("type")
    private EmailTypeUtils.EmailType mType;

    @SerializedName("address")
    private String mAddress;

    public Email(@NonNull final EmailTypeUtils.EmailType type, @NonNull final String address) {
        mType = type;
        mAddress = address;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Email)) {
            return false;
        }

        final Email other = (Email) o;

        // Two null addresses are equal and a null against a non-null is not; " AB " equals "ab".
        if (mAddress != null && other.getAddress() != null) {
            return mAddress.trim().equalsIgnoreCase(other.getAddress().trim());
        } else {
            return mAddress == null && other.getAddress() == null;
        }
    }

    @Nullable
    public String getAddress() {
        return mAddress;
    }

    public EmailTypeUtils.EmailType getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        if (mAddress != null) {
            // Hashes the trimmed address, ignoring case, to match equals.
            final String address = mAddress.trim();
            int hash = 0;
            for (int i = 0; i < address.length(); i++) {
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(address.charAt(i)));
            }
            return hash;
        }

        // A null address hashes to 0, consistent with two null addresses being equal.
        return 0;
    }

    /**
     * Nothing is normalized on set; trimming and case folding happen only inside equals and
     * hashCode.
     */
    public void setAddress(final String address) {
        mAddress = address;
    }

    public void setType(final EmailTypeUtils.EmailType type) {
        mType = type;
    }

    @NonNull
    @Override
    public String toString() {
        // Object.toString combines the class name with the hex form of hashCode, so the text
        // changes only with the normalized address.
        return super.toString();
    }
}
