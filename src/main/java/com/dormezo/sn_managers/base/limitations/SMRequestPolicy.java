package com.dormezo.sn_managers.base.limitations;

import com.dormezo.sn_managers.base.requests.SMBatchRequest;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.base.responses.SMBatchResponse;
import com.dormezo.sn_managers.base.responses.SMResponse;

/**
 * Sets the rules by which requests and batch requests to a social network are executed.
 */
public abstract class SMRequestPolicy<R extends SMResponse, M extends SMRequest, L extends SMBatchRequest, B extends SMBatchResponse> {
    /**
     * The type parameters tie each policy to one request type and its matching response type, for
     * single and batch calls.
     */
    public abstract R executeAndWait(M request);
    public abstract B executeBatchAndWait(L batchRequest);
}
