/*
 * Wraps a request failure as an exception under SMRequestException, carrying the numeric error
 * code, read by getErrorCode, and the message text given to the constructor.
 */
package com.dormezo.sn_managers.vk.exceptions;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;

public class VKRequestException extends SMRequestException {

    private static final long serialVersionUID = 1L;
    private final String mErrorMsg;
    private final int mErrorCode;

    public VKRequestException(final int aErrorCode, final String aErrorMsg) {
        mErrorMsg = aErrorMsg;
        mErrorCode = aErrorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The superclass is built through its no-argument constructor, so this override is what
     * reports the stored text as the message.
     */
    @Override
    public String getMessage() {
        return mErrorMsg;
    }
}
