package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for Hex
 *
 */
public class HexValidator extends AbstractValidator {
    /**
     * An optional leading '#' and then one or more hex digits: "#1aF" and "1aF" pass, while "#"
     * and "" fail.
     */
    private static final Pattern mPattern = Pattern.compile("^(#|)[0-9A-Fa-f]+$");

    public HexValidator(@NonNull final Context context) {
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
     * @return true if string is a hex string, false otherwise
     */
    @Override
    public boolean isValid(final Object value) {
        // Throws on null or a non-String value.
        final Matcher matcher = mPattern.matcher((String)value);
        return matcher.matches();
    }
}
