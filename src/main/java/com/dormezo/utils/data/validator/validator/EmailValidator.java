package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validator for email string format validation
 *
 */
public class EmailValidator extends AbstractValidator {
    private String mDomainName;

    public EmailValidator(@NonNull final Context context) {
        super(context);

        mDomainName = "";
    }

    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_email);
    }

    /**
     * Validate the given string format
     *
     * @return @true if string is an email string, @false otherwise
     */
    public boolean isValid(final Object input) {
        final String value = (String) input;

        // Empty text passes, so pair this with NotEmptyValidator when the address is required.
        if (value.length() > 0) {
            final Pattern pattern;
            Matcher matcher;

            // With a domain set, the text must end in "@" plus that domain, read as regex syntax.
            // A null or empty domain uses the generic pattern.
            if (mDomainName != null && mDomainName.length() > 0) {
                pattern = Pattern.compile(".+@" + mDomainName);
            } else {
                pattern = Pattern.compile(".+@.+\\.[a-z]+");
            }
            matcher = pattern.matcher(value);
            return matcher.matches();
        } else {
            return true;
        }
    }

    /**
     * Set the domain name that a valid email must have
     *
     * @param value The domain name, or empty for any domain
     */
    public void setDomainName(final String value) {
        mDomainName = value;
    }
}
