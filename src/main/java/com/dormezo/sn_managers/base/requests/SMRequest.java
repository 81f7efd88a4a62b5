package com.dormezo.sn_managers.base.requests;

import com.dormezo.sn_managers.base.responses.SMResponse;

import java.io.Serializable;

/**
 * Base request of a social network.
 *
 * @param <D> the data object that is wrapped by the request
 * @param <R> the response to be returned from the server when executing this request.
 */
public abstract class SMRequest<D extends Serializable, R extends SMResponse> {
    /**
     * D only constrains subclasses to a Serializable payload. This base class holds no data
     * itself.
     */
    public abstract R executeAndWait();
}
