package com.dormezo.sn_managers.ln.exceptions;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;

/**
 * LinkedIn request exception
 */
public class LNRequestException extends SMRequestException {

    private static final long serialVersionUID = 1L;

    private LNError mLnError;

    /**
     * The passed exception is not stored, so mLnError stays null and getMessage returns null.
     */
    public LNRequestException(Exception e) {
    }

    public LNRequestException(LNError error) {
        mLnError = error;
    }

    public LNError getError() {
        return mLnError;
    }

    @Override
    public String getMessage() {
        // A parsed error body's message takes priority.
        return mLnError != null ? mLnError.getMessage() : null;
    }
}
