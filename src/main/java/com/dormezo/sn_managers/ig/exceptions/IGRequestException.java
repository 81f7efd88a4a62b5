/*
 * An SMRequestException carrying an integer error code and a message, both fixed at construction.
 */
package com.dormezo.sn_managers.ig.exceptions;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;

public class IGRequestException extends SMRequestException {

    private static final long serialVersionUID = 1L;

    private final String mErrorMsg;
    private final int mErrorCode;

    public IGRequestException(int code, String msg) {
        mErrorMsg = msg;
        mErrorCode = code;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The constructor hands nothing to the superclass, so this override is what makes getMessage
     * report the message passed in.
     */
    @Override
    public String getMessage() {
        return mErrorMsg;
    }
}
