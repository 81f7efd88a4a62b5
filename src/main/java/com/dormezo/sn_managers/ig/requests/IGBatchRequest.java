/*
 * Batch form of an Instagram request. It fits both the base batch-request contract and
 * IGRequestManager's managed-request interface, but each of its three operations throws
 * NotImplementedException when called, including when IGRequestManager runs it.
 */
package com.dormezo.sn_managers.ig.requests;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.requests.SMBatchRequest;
import com.dormezo.sn_managers.ig.limitations.IGRequestManager;
import com.dormezo.sn_managers.ig.responses.IGBatchResponse;

import org.apache.commons.lang3.NotImplementedException;

public class IGBatchRequest extends SMBatchRequest<IGRequest> implements IGRequestManager.IGManagedRequest {

    @NonNull
    @Override
    public IGBatchRequest addRequest(@NonNull IGRequest request) {
        throw new NotImplementedException("Not implemented");
    }

    @Override
    public IGRequestManager.IGManagedResponse execute() {
        throw new NotImplementedException("Not implemented");
    }

    @NonNull
    @Override
    public IGBatchResponse executeAndWait() {
        throw new NotImplementedException("Not implemented");
    }
}
