/*
 * Abstract checked exception that every request failure in this package extends. Subclasses must
 * word their own message through getMessage. All the other Throwable methods overridden here are
 * final and only delegate to Exception, so no subclass can change how causes, stack traces,
 * cloning or finalization behave.
 */
package com.dormezo.sn_managers.base.exceptions;

import androidx.annotation.NonNull;

public abstract class SMRequestException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Abstract so each concrete error supplies its text; the final getLocalizedMessage reaches it
     * through Throwable's default.
     */
    @Override
    public abstract String getMessage();

    @Override
    public final String getLocalizedMessage() {
        return super.getLocalizedMessage();
    }

    @Override
    public final void printStackTrace() {
        super.printStackTrace();
    }

    @Override
    @NonNull
    public final Throwable initCause(Throwable throwable) {
        return super.initCause(throwable);
    }

    @Override
    public final Throwable getCause() {
        return super.getCause();
    }

    @Override
    @NonNull
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void setStackTrace(@NonNull StackTraceElement[] elements) {
        super.setStackTrace(elements);
    }

    @Override
    @NonNull
    public final Throwable fillInStackTrace() {
        return super.fillInStackTrace();
    }
}
