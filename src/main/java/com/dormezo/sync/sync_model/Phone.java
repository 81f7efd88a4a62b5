/*
 * Pairs a phone number string with a PhoneType and defines equality through libphonenumber's
 * PhoneNumberUtil, so differently written forms of one number can be equal; the type never affects
 * equality.
 */
package com.dormezo.sync.sync_model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.dormezo.utils.types.PhoneTypeUtils;

import java.io.Serializable;

public class Phone implements Serializable {
    private static final long serialVersionUID = 5058929345562081201L;

    @SerializedName("number")
    private String mNumber;

    @SerializedName("type")
    private PhoneTypeUtils.PhoneType mPhoneType;

    public Phone(final String number, @NonNull final PhoneTypeUtils.PhoneType phoneType) {
        mNumber = number;
        mPhoneType = phoneType;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof Phone)) {
            return false;
        }

        final Phone otherPhone = (Phone) o;

        // getInstance returns the library's shared instance, so no new util object is built for
        // each comparison.
        final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        final PhoneNumberUtil.MatchType matchType = phoneUtil.isNumberMatch(this.mNumber, otherPhone.getNumber());

        // EXACT_MATCH, NSN_MATCH and SHORT_NSN_MATCH all count as equal; NO_MATCH and
        // NOT_A_NUMBER, the latter for a string that cannot be parsed as a number, do not.
        return matchType != PhoneNumberUtil.MatchType.NO_MATCH && matchType != PhoneNumberUtil.MatchType.NOT_A_NUMBER;
    }

    public String getNumber() {
        return mNumber;
    }

    public PhoneTypeUtils.PhoneType getType() {
        return mPhoneType;
    }

    @Override
    public int hashCode() {
        if (mNumber != null) {
            // Numbers that compare equal may differ in formatting or be partial matches, so all
            // numbers share one hash code.
            return 0;
        }

        // With a null number the identity hash from Object is used.
        return super.hashCode();
    }

    /**
     * Replacing the number changes equality but, while the number stays non-null, not the hash
     * code.
     */
    public void setPhoneNumber(final String number) {
        mNumber = number;
    }

    public void setPhoneType(final PhoneTypeUtils.PhoneType phoneType) {
        mPhoneType = phoneType;
    }

    @NonNull
    @Override
    public String toString() {
        return "Phone{" +
               "mNumber='" + mNumber + '\'' +
               ", mPhoneType=" + mPhoneType +
               '}';
    }
}
