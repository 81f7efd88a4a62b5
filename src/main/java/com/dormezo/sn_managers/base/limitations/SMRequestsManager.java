/*
 * Abstract executor for one social network. Subclasses supply how a single request or a batch is
 * run and return its response; the type parameters fix which request and batch classes a manager
 * accepts.
 */
package com.dormezo.sn_managers.base.limitations;

import com.dormezo.sn_managers.base.requests.SMBatchRequest;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.base.responses.SMBatchResponse;
import com.dormezo.sn_managers.base.responses.SMResponse;

/**
 * Executes requests and batch requests against a social network API.
 */
public abstract class SMRequestsManager<T extends SMRequest<?, ?>, B extends SMBatchRequest<?>> {
    public abstract SMResponse executeAndWait(T request);

    public abstract SMBatchResponse executeBatchAndWait(B batchRequest);
}
