package com.dormezo.utils.data.validator.validator;

import android.content.Context;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;

import unnamed.TextUtils3;

/**
 * Validator for url string format validation
 *
 */
public class UrlValidator extends AbstractValidator {
    public UrlValidator(@NonNull final Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_url);
    }

    /**
     * Validate the given string format
     *
     * @return true if string is an url string, false otherwise
     */
    public boolean isValid(final Object value) {
        final String url = (String) value;

        // Null and empty are rejected before URLUtil is asked, unlike EmailValidator, which
        // accepts empty text.
        if (TextUtils3.isNullOrEmptyLegacy(url)) {
            return false;
        }

        return URLUtil.isValidUrl(url);
    }

}
