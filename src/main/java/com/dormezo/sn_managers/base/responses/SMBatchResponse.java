/*
 * Serializable holder that keeps individual responses in the order they are added. getResponseList
 * returns the live list itself, so a caller's changes affect this batch. The type parameters tie
 * each response's data and error types to the batch.
 */
package com.dormezo.sn_managers.base.responses;

import com.dormezo.sn_managers.base.exceptions.SMRequestException;
import com.dormezo.sn_managers.base.requests.SMRequest;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class SMBatchResponse<T extends Serializable, R extends SMRequest<Serializable, ?>, E extends SMRequestException> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected final ArrayList<SMResponse<T, ?, E>> mResponseList = new ArrayList<>();

    public void addResponse(SMResponse<T, ?, E> smResponse) {
        mResponseList.add(smResponse);
    }

    public ArrayList<SMResponse<T, ?, E>> getResponseList() {
        return mResponseList;
    }
}
