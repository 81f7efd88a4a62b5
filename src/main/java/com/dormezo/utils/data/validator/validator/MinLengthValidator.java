package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import unnamed.TextUtils3;

/**
 * Validator for string min length validation
 *
 */
public class MinLengthValidator extends AbstractValidator {
    final int mMinLengthAllowed;

    public MinLengthValidator(@NonNull final Context context, final int minLength) {
        super(context);
        mMinLengthAllowed = minLength;
    }

    /**
     * Validate the given string length
     *
     * @return true if string has at least the minimum length, false otherwise
     */
    @Override
    public boolean isValid(final Object input) {
        final String value = (String) input;
        // The bound is inclusive: with a minimum of 3, "abc" passes and "ab" fails. The same
        // minimum is put into the message.
        return TextUtils3.lengthOrZero(value) >= mMinLengthAllowed;
    }

    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_min_length, mMinLengthAllowed);
    }
}
