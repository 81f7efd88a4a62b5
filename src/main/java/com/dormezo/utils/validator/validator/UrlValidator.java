package com.dormezo.utils.validator.validator;

import android.content.Context;
import android.webkit.URLUtil;

import com.dormezo.syncmeapp.R;
import unnamed.TextUtils3;
import com.dormezo.utils.validator.AbstractValidator;

/**
 * Url validator class. Check on a non-empty, valid URL.
 */
public class UrlValidator extends AbstractValidator {

    private final int mErrorMessage = R.string.validator_url;

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public UrlValidator(Context ctx) {
        super(ctx);
    }

    /**
     * Check valid.
     *
     * @param value Value for checking
     * @return boolean true if value is valid
     */
    public boolean isValid(Object value) {
        String url = (String) value;
        // Empty input fails here, unlike EmailValidator. URLUtil.isValidUrl checks for a known
        // scheme prefix rather than fully parsing the address.
        return !TextUtils3.isNullOrEmptyLegacy(url) && URLUtil.isValidUrl(url);
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_url);
    }
}
