package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.validator.AbstractValidator;

import java.util.regex.Pattern;

/**
 * Hex validator class.
 */
public class HexValidator extends AbstractValidator {

    /**
     * An optional leading '#' then at least one hex digit: '#fff' and 'FF00' pass, '#' alone and
     * empty fail. There is no length limit.
     */
    private final static Pattern pattern = Pattern.compile("^(#|)[0-9A-Fa-f]+$");

    private final int mErrorMessage = R.string.validator_alnum;

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public HexValidator(Context ctx) {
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
        return mContext.getString(R.string.validator_alnum);
    }
}
