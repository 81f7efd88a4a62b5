package com.dormezo.utils.validator.validator;

import android.content.Context;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.DateHelper;
import com.dormezo.utils.validator.AbstractValidator;

import java.util.Date;

/**
 * Birth date validator class. Valid if no date is set or the date is before today.
 */
public class BirthDateValidator extends AbstractValidator {

    /**
     * Constructor.
     *
     * @param ctx Context of application resources
     */
    public BirthDateValidator(Context ctx) {
        super(ctx);
    }

    /**
     * Check valid.
     *
     * @param value Value for checking
     * @return boolean true if value is valid
     */
    public boolean isValid(Object value) {
        Date date = (Date) value;
        // Null passes, so the date stays optional. The result must be strictly below zero, so a
        // date equal to today fails.
        return date == null || DateHelper.compareDatesOnly(date, new Date()) < 0;
    }

    @Override
    public String getMessage() {
        return mContext.getString(R.string.validator_birthdate);
    }
}
