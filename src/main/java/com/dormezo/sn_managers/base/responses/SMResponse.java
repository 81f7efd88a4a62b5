package com.dormezo.sn_managers.base.responses;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;
import com.dormezo.sn_managers.base.requests.SMRequest;

import java.io.Serializable;

/**
 * Base response of a social network.
 *
 * @param <T> the data object that is wrapped by the response
 * @param <R> the request to return in response
 * @param <E> the error that was returned if applicable
 */
public abstract class SMResponse<T extends Serializable, R extends SMRequest<?, ?>, E extends SMRequestException> {
    /**
     * Data and request are fixed at construction. Only the error can change later.
     */
    final T mData; //the data wrapped by this response
    final R mRequest;
    /**
     * The error is null until setError is called. A response may carry data and an error together.
     */
    E mError;

    public SMResponse(R request, T data) {
        mRequest = request;
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public E getError() {
        return mError;
    }

    public R getRequest() {
        return mRequest;
    }

    public void setError(E error) {
        mError = error;
    }
}
