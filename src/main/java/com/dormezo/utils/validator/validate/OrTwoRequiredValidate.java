/*
 * Passes when a NotEmptyValidator accepts the text of either of two fields, and reports errors on
 * the first field. It ignores the string it is given and any added validators, and reads both
 * fields itself on each call.
 */
package com.dormezo.utils.validator.validate;

import android.content.Context;
import android.widget.TextView;

import unnamed.TextUtils3;
import com.dormezo.utils.validator.AbstractValidate;
import com.dormezo.utils.validator.AbstractValidator;
import com.dormezo.utils.validator.Validate;
import com.dormezo.utils.validator.validator.NotEmptyValidator;

/**
 * Valid when at least one of field1 and field2 is not empty; if both are empty, the error of field1 is reported.
 */
public class OrTwoRequiredValidate extends AbstractValidate {

    private final TextView source;

    private final Context mContext;

    private String _errorMessage;

    private final TextView _field1;

    private final TextView _field2;

    public OrTwoRequiredValidate(TextView field1, TextView field2) {
        _field1 = field1;
        _field2 = field2;

        // Because field1 is the source, validate and Form put focus and the error message on
        // field1 only.
        source = _field1;
        mContext = source.getContext();
    }

    @Override
    public void addValidator(AbstractValidator validator) {

    }

    @Override
    public boolean isValid(String s) {

        Validate validateField1 = new Validate(_field1);
        validateField1.addValidator(new NotEmptyValidator(mContext));

        Validate validateField2 = new Validate(_field2);
        validateField2.addValidator(new NotEmptyValidator(mContext));

        // The || short-circuits, so field2 is checked only when field1 fails; for example, field1
        // "a" passes at once.
        if (validateField1.isValid(TextUtils3.nullToEmpty(_field1.getText())) || validateField2.isValid(TextUtils3.nullToEmpty(_field2.getText())))
            return true;

        // _errorMessage stays null until the first failing check, and a later pass does not clear
        // it.
        _errorMessage = validateField1.getMessages();
        return false;
    }

    @Override
    public String getMessages() {
        return _errorMessage;
    }

    @Override
    public TextView getSource() {
        return source;
    }

}
