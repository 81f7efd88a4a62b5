package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.validator.AbstractValidator;

import java.util.regex.Pattern;

/**
 * Num validator class. Check symbols. Valid symbols: 0-9.
 */
public class NumValidator extends AbstractValidator {

    /**
     * '*' rather than '+' lets the empty string pass, unlike AlnumValidator. Signs, decimal points
     * and spaces fail, as in '-1' or '1.5'.
     */
    private final static Pattern pattern = Pattern.compile("^[0-9]*$");

    private final int mErrorMessage = R.string.validator_num;

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public NumValidator(Context ctx) {
        super(ctx);
    }

    /**
     * Check valid.
     *
     * @param value Value for checking
     * @return boolean true if value is valid
     */
    public boolean isValid(Object value) {
        return pattern.matcher((String) value).matches();
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_num);
    }
}
