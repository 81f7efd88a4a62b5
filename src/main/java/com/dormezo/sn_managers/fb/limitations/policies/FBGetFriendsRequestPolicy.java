/*
 * A policy for friend-list requests that sends single requests through the shared FBRequestManager
 * singleton and refuses batch execution. A private helper merges the friend lists from the pages
 * of a batch response into one response.
 */
package com.dormezo.sn_managers.fb.limitations.policies;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.fb.limitations.FBRequestManager;
import com.dormezo.sn_managers.fb.limitations.FBRequestPolicy;
import com.dormezo.sn_managers.fb.requests.FBBatchRequest;
import com.dormezo.sn_managers.fb.requests.custom.FBRequestGetFriends;
import com.dormezo.sn_managers.fb.responses.FBBatchResponse;
import com.dormezo.sn_managers.fb.responses.custom.FBResponseGetFriends;

public class FBGetFriendsRequestPolicy extends FBRequestPolicy<FBResponseGetFriends, FBRequestGetFriends> {

    @Override
    public FBResponseGetFriends executeAndWait(FBRequestGetFriends request) {
        // The cast holds because FBRequestManager.executeAndWait returns whatever the request's
        // own executeAndWait builds, and FBRequestGetFriends always creates an
        // FBResponseGetFriends, both on success and on error.
        return (FBResponseGetFriends) FBRequestManager.INSTANCE.executeAndWait(request);
    }

    //tries to assemble a batch response
    private FBResponseGetFriends assembleBatchResponse(FBBatchResponse smBatchResponse) {
        // The first page's response object becomes the result and is mutated in place. An empty
        // response list throws IndexOutOfBoundsException here.
        FBResponseGetFriends result = transformResponse(smBatchResponse.getResponseList().get(0));

        //adds the friends from all following pages to the first friend list
        for (int i = 1; i < smBatchResponse.getResponseList().size(); i++) {
            SMResponse smResponse = smBatchResponse.getResponseList().get(i);
            FBResponseGetFriends fbResponseGetFriends = transformResponse(smResponse);

            // Friends are appended in page order. For example, pages with 3, 2 and 4 friends leave
            // the first response holding 9.
            result.getData().getFriends().addAll(fbResponseGetFriends.getData().getFriends());
        }

        return result;
    }

    private FBResponseGetFriends transformResponse(SMResponse smResponse) {
        // This is an unchecked downcast, so any other response type in the batch throws
        // ClassCastException.
        return (FBResponseGetFriends) smResponse;
    }

    @Override
    public FBBatchResponse executeBatchAndWait(FBBatchRequest request) {
        // Friend requests cannot be batched through this policy. Callers must send each one singly
        // through executeAndWait.
        throw new UnsupportedOperationException();
    }
}
