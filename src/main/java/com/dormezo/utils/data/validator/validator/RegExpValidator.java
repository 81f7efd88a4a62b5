package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;
import com.dormezo.utils.data.validator.ValidatorException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for string format validation
 *
 */
public class RegExpValidator extends AbstractValidator {
    private Pattern mPattern;

    public RegExpValidator(@NonNull final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_regexp);
    }

    /**
     * Validate the given string format
     *
     * @return true if string is corresponding to the expected format, false otherwise
     */
    @Override
    public boolean isValid(final Object value) throws ValidatorException {
        // The pattern has no default, so setPattern must be called before any check.
        if (mPattern == null) {
            throw new ValidatorException("You can set Regexp Pattern first");
        }

        // matches() needs the whole text to fit the pattern, not just part of it.
        Matcher matcher = mPattern.matcher((String) value);
        return matcher.matches();
    }

    /**
     * Set the string format expected
     *
     * @param value The regular expression format full string
     */
    public void setPattern(final String value) {
        // Compiled at once, so a bad expression throws PatternSyntaxException here rather than
        // during validation.
        mPattern = Pattern.compile(value);
    }
}
