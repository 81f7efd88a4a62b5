package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for int (number) string format validation
 *
 */
public class NumValidator extends AbstractValidator {
    /**
     * Digits only, and zero digits are allowed: "" passes, while "-1" and "1.5" fail. There is no
     * range check, so long digit strings pass.
     */
    private static final Pattern mPattern = Pattern.compile("^[0-9]*$");

    public NumValidator(@NonNull final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_num);
    }

    /**
     * Validate the given string format
     *
     * @return @true if string is a int string, @false otherwise
     */
    @Override
    public boolean isValid(final Object value) {
        final Matcher matcher = mPattern.matcher((String)value);
        return matcher.matches();
    }
}
