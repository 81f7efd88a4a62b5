package com.dormezo.utils.data.validator.validator;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dormezo.syncmeapp.R;
import com.dormezo.utils.data.validator.AbstractValidator;
import com.dormezo.utils.data.validator.ValidatorException;

import java.util.Date;

import unnamed.DateUtils2;

public class BirthDateValidator extends AbstractValidator {
    public BirthDateValidator(@NonNull Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getMessage() {
        return mContext.getString(R.string.com_dormezo_validator_birthdate);
    }

    /**
     * Test if the value of the text field is a valid birth date.
     * Birth date value must be before now in order to be valid.
     *
     * @return true if the date is before now
     */
    @Override
    public boolean isValid(Object value) throws ValidatorException {
        Date birthDate = (Date) value;
        // A missing date counts as valid, so a required birth date needs another validator.
        if (birthDate == null) return true;

        // Only a result below zero passes, so a date the helper ranks equal to now is rejected.
        return DateUtils2.compareDatePart(birthDate, new Date()) < 0;
    }

}
