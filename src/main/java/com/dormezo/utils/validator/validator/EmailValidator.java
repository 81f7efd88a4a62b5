/*
 * Checks a string as an email address, with empty input always counted as valid. With no domain
 * set, the text must be something, an @, something, a dot, and lowercase letters. setDomainName
 * switches the check to any text followed by @ and that domain, so it must be called before
 * isValid to take effect.
 */
package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.validator.AbstractValidator;

import java.util.regex.Pattern;

/**
 * Email validator class. Check Email string.
 */
public class EmailValidator extends AbstractValidator {

    private final int mErrorMessage = R.string.validator_email;

    private String mDomainName = "";

    public EmailValidator(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean isValid(Object value) {
        boolean result = true;

        String strValue = (String) value;
        // Empty input skips both patterns and returns true; a null value fails here on length().
        if (strValue.length() > 0) {
            String email = strValue;
            if (mDomainName != null && mDomainName.length() > 0) {
                // The domain is put into the regex as given, so its characters keep their regex
                // meaning.
                Pattern spcifiedDomain = Pattern.compile(".+@" + mDomainName);
                result = spcifiedDomain.matcher(email).matches();
            } else {
                Pattern emailRegEx = Pattern.compile(".+@.+\\.[a-z]+");
                result = emailRegEx.matcher(email).matches();
            }
        }

        return result;
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_email);
    }

    /**
     * Set Domain name.
     *
     * @param domainName domain the email must belong to, used as part of a regular expression
     */
    public void setDomainName(String domainName) {
        mDomainName = domainName;
    }
}
