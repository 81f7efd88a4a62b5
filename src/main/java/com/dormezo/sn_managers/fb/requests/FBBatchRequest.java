/*
 * Collects FBRequest objects and runs them as one synchronous Graph API batch. Each returned
 * GraphResponse is paired with the request at the same index, so that request parses its own
 * result or builds an error response. The request list is the shared state: addRequest, addAll and
 * setRequestList fill it, executeAndWait rebuilds the underlying GraphRequestBatch from it on
 * every call, and getRequestList exposes the live list.
 */
package com.dormezo.sn_managers.fb.requests;

import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.dormezo.sn_managers.base.requests.SMBatchRequest;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.FBResponse;
import unnamed.Logger;

import java.util.ArrayList;
import java.util.List;

public final class FBBatchRequest extends SMBatchRequest<FBRequest> {
    private final GraphRequestBatch mBatch;
    private ArrayList<FBRequest> mRequestList;

    public FBBatchRequest() {
        mBatch = new GraphRequestBatch();
        mRequestList = new ArrayList<>();
    }

    @Override
    public SMBatchRequest<FBRequest> addRequest(FBRequest request) {
        mRequestList.add(request);
        return this;
    }

    @Override
    public FBBatchResponse executeAndWait() {
        //add all request to batch
        mBatch.clear();
        // The batch is cleared just above, so repeated executeAndWait calls do not stack duplicate
        // GraphRequests. The order of the adds fixes the order of the responses.
        for (FBRequest currRequest : mRequestList) {
            mBatch.add(currRequest.getRequest());
        }

        //execute
        List<GraphResponse> responseList = mBatch.executeAndWait();

        FBBatchResponse result = new FBBatchResponse();

        //handle all responses and error
        for (int i = 0; i < responseList.size(); i++) {
            GraphResponse currentGraphResponse = responseList.get(i);

            FBResponse parsedResult;

            // An errored item still yields a response object, so the result keeps one entry per
            // returned response instead of dropping failures.
            if (currentGraphResponse.getError() != null) {
                Logger.log(currentGraphResponse.getError().toString());
                // Indexing mRequestList by i assumes the responses come back in the same count and
                // order as the requests were added.
                parsedResult = mRequestList.get(i).createErrorResponse(currentGraphResponse.getError());
            } else {
                parsedResult = mRequestList.get(i).parseResponse(currentGraphResponse.getJSONObject());
            }

            result.addResponse(parsedResult); //todo: add batch parsing here
        }

        return result;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what the next
     * executeAndWait sends.
     */
    public ArrayList<FBRequest> getRequestList() {
        return mRequestList;
    }

    public void setRequestList(ArrayList<FBRequest> requestList) {
        mRequestList = requestList;
    }

    /**
     * Appends in order and returns this so the call can be chained after the constructor, as done
     * when a large batch is split into chunks.
     */
    public FBBatchRequest addAll(List<FBRequest> list) {
        mRequestList.addAll(list);
        return this;
    }
}
