/*
 * Checks that a value is a mobile phone number by handing it to PhoneHelper, and supplies the
 * localized error text for a failed check.
 */
package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import unnamed.PhoneHelper;

/**
 * A validator for Phone number validation
 *
 */
public class MobilePhoneNumberValidator extends AbstractValidator {
    public MobilePhoneNumberValidator(@NonNull final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_mobile_phone_number);
    }

    @Override
    public boolean isValid(final Object value) {
        // The value is cast to String, so any other input type throws ClassCastException before
        // PhoneHelper sees it.
        return PhoneHelper.isValidMobileNumber((String) value);
    }

}
