package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.validator.AbstractValidator;
import com.dormezo.utils.validator.ValidatorException;

import java.util.regex.Pattern;

/**
 * Regexp validator class. Check symbols by Regexp.
 */
public class RegExpValidator extends AbstractValidator {

    private Pattern mPattern;

    private final int mErrorMessage = R.string.validator_regexp;

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public RegExpValidator(Context ctx) {
        super(ctx);
    }

    /**
     * Set pattern for check in isValid().
     *
     * @param regexp Regexp pattern
     */
    public void setPattern(String regexp) {
        // A malformed regex throws PatternSyntaxException here, at setup, not during validation.
        mPattern = Pattern.compile(regexp);
    }

    /**
     * Check valid.
     *
     * @param value Value for checking
     * @return boolean true if value is valid
     */
    public boolean isValid(Object value) throws ValidatorException {
        // setPattern must be called first, otherwise every check throws ValidatorException.
        if (mPattern != null) {
            // matches() needs the whole value to match, so patterns need no anchors.
            return mPattern.matcher((String) value).matches();
        } else {
            throw new ValidatorException("You can set Regexp Pattern first");
        }
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_regexp);
    }
}
