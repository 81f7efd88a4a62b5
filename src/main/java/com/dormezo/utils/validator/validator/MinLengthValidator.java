/*
 * Checks that a string has at least a set number of characters. The limit is fixed at construction
 * and also passed into the error message.
 */
package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.tools.StringService;
import com.dormezo.utils.validator.AbstractValidator;

/**
 * Min Length validator class. Check Min Length from value.
 */
public class MinLengthValidator extends AbstractValidator {

    final int mMinLengthAllowed;

    public MinLengthValidator(Context ctx, int minLengthAllowed) {
        super(ctx);
        mMinLengthAllowed = minLengthAllowed;
    }

    @Override
    public boolean isValid(Object value) {
        // Example: with a limit of 3, "ab" fails and "abc" passes.
        return StringService.length((String) value) >= mMinLengthAllowed;
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_min_length, mMinLengthAllowed);
    }
}
