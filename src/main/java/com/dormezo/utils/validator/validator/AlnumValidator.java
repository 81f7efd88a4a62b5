package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.validator.AbstractValidator;

import java.util.regex.Pattern;

/**
 * Alnum validator class. Check symbols. Valid symbols: a-z A-Z 0-9.
 */
public class AlnumValidator extends AbstractValidator {

    /**
     * The + with both anchors makes an empty string fail; spaces, punctuation and letters outside
     * ASCII also fail.
     */
    private final static Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");

    private final int mErrorMessage = R.string.validator_alnum;

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public AlnumValidator(Context ctx) {
        super(ctx);
    }

    /**
     * Check valid.
     *
     * @param value Value for checking
     * @return boolean true if value is valid
     */
    public boolean isValid(Object value) {
        // The value must be a String, or the cast throws.
        return pattern.matcher((String) value).matches();
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_alnum);
    }
}
