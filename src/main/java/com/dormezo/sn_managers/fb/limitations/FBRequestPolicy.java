/*
 * Narrows the generic request policy to Graph API requests by fixing the batch types to
 * FBBatchRequest and FBBatchResponse, and leaves executeAndWait for each concrete policy to
 * define.
 */
package com.dormezo.sn_managers.fb.limitations;

import com.dormezo.sn_managers.base.limitations.SMRequestPolicy;
import com.dormezo.sn_managers.fb.requests.FBBatchRequest;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.FBResponse;

public abstract class FBRequestPolicy<R extends FBResponse, M extends FBRequest> extends SMRequestPolicy<R, M, FBBatchRequest, FBBatchResponse> {

    @Override
    public abstract R executeAndWait(M request);
}
