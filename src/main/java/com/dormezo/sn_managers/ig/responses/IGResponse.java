/*
 * Generic IG response that pairs an IGRequest with its serializable result data, fixes the error
 * type to IGRequestException and carries the IGManagedResponse tag; its constructor just hands
 * both values to SMResponse.
 */
package com.dormezo.sn_managers.ig.responses;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.ig.exceptions.IGRequestException;
import com.dormezo.sn_managers.ig.limitations.IGRequestManager;
import com.dormezo.sn_managers.ig.requests.IGRequest;

import java.io.Serializable;

/**
 * Base IG response
 */
public class IGResponse<T extends Serializable, R extends IGRequest<?, ?>> extends SMResponse<T, R, IGRequestException> implements IGRequestManager.IGManagedResponse {
    public IGResponse(final R request, final T responseData) {
        super(request, responseData);
    }
}
