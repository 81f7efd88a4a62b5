package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import unnamed.TextUtils3;
import com.dormezo.utils.validator.AbstractValidator;

/**
 * Not empty validator class. Check on empty string.
 */
public class NotEmptyValidator extends AbstractValidator {

    private final int mErrorMessage = R.string.validator_empty;

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public NotEmptyValidator(Context ctx) {
        super(ctx);
    }

    /**
     * Check valid.
     *
     * @param value Value for checking
     * @return boolean true if value is valid
     */
    public boolean isValid(Object value) {
        // Null and empty input count as empty; blank input does not. The
        // value must be a String.
        return !TextUtils3.isNullOrEmptyLegacy((String) value);
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_empty);
    }
}
