/*
 * Phone entry pairing a numeric type with a number; equality compares only the number's last seven
 * digits, so differently formatted numbers can match.
 */
package com.dormezo.general.objects;

import com.google.gson.annotations.SerializedName;

import unnamed.TextUtils3;

public class PhoneObject {

    @SerializedName("TYPE")
    private final int mType;
    @SerializedName("NUMBER")
    private final String mNumber;

    public PhoneObject(int type, String number) {
        this.mType = type;
        this.mNumber = number;
    }

    public String getNumber() {
        return mNumber;
    }

    /**
     * Strips every non-digit, then compares the last seven digits: "+1 (555) 123-4567" becomes
     * 15551234567 and "555-123-4567" becomes 5551234567, both ending 1234567, so they are equal.
     * The type is ignored, and numbers with fewer than seven digits never match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PhoneObject)) {
            return false;
        }
        PhoneObject phoneObject = (PhoneObject) obj;
        if (TextUtils3.isNullOrEmptyLegacy(phoneObject.getNumber()) || TextUtils3.isNullOrEmptyLegacy(mNumber)) {
            return false;
        }

        String number1 = phoneObject.getNumber().replaceAll("[^0-9]", "").trim();
        String number2 = mNumber.replaceAll("[^0-9]", "").trim();

        if (number1.length() < 7 || number2.length() < 7) {
            return false;
        }

        return number1.substring(number1.length() - 7).equals(number2.substring(number2.length() - 7));
    }

    /**
     * Hashes the same seven-digit suffix that equals compares, so equal objects share a hash;
     * shorter numbers hash all their digits.
     */
    @Override
    public int hashCode() {
        String phoneNumber = mNumber == null ? "" : mNumber.replaceAll("[^0-9]", "").trim();

        if (phoneNumber.length() > 7) {
            return phoneNumber.substring(phoneNumber.length() - 7).hashCode();
        } else {
            return phoneNumber.hashCode();
        }
    }

}
