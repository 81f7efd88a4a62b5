package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for alnum (alphabet + number) string format validation
 *
 */
public class AlnumValidator extends AbstractValidator {
    /**
     * Only ASCII letters and digits, at least one of them: "abc123" passes, while "", "a b" and
     * "é" fail.
     */
    private static final Pattern mPattern = Pattern.compile("^[A-Za-z0-9]+$");

    /**
     * AlnumValidator constructor
     *
     * @param context
     */
    public AlnumValidator(@NonNull final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_alnum);
    }

    /**
     * Validate the given string format
     *
     * @return true if string is an alnum string, false otherwise
     */
    @Override
    public boolean isValid(final Object value) {
        // The value must be a String; null or another type throws here instead of returning false.
        final Matcher matcher = mPattern.matcher((String)value);
        return matcher.matches();
    }
}
