/*
 * Collects requests through addRequest, which returns a batch so calls can chain, and executes
 * them into a non-null batch response.
 */
package com.dormezo.sn_managers.base.requests;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.responses.SMBatchResponse;

public abstract class SMBatchRequest<T extends SMRequest> {

    @NonNull
    public abstract SMBatchResponse executeAndWait();

    @NonNull
    public abstract SMBatchRequest<T> addRequest(@NonNull T smRequest);
}
