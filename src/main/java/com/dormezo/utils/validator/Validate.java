/*
 * Checks one text view against an ordered list of rules, stopping at the first rule that fails and
 * keeping its message for getMessages.
 */
package com.dormezo.utils.validator;

import android.widget.TextView;

import java.util.ArrayList;

public class Validate extends AbstractValidate {

    protected ArrayList<AbstractValidator> _validators;

    protected TextView _source;

    protected String _message;

    public Validate(TextView view) {
        _validators = new ArrayList<AbstractValidator>();
        _message = new String();
        _source = view;

    }

    @Override
    public void addValidator(AbstractValidator v) {
        _validators.add(v);
    }

    @Override
    public TextView getSource() {
        return _source;
    }

    /**
     * Later rules are skipped after a failure: with rules A then B both failing, only A's message
     * is kept. An empty rule list always passes.
     */
    @Override
    public boolean isValid(String validate) {
        // resetting state
        _message = new String();

        // validate
        for(AbstractValidator validator : _validators) {

            // A ValidatorException counts as a failure, and its message becomes the error shown on
            // the field.
            try {
                if (!validator.isValid(validate)) {
                    _message = validator.getMessage();
                    return false;
                }
            } catch (ValidatorException e) {
                System.err.println(e.getMessage());
                System.err.println(e.getStackTrace());
                _message = e.getMessage();
                return false;
            }
        }

        return true;
    }

    @Override
    public String getMessages() {
        return _message;
    }
}
