/*
 * Pairs an FBMultiQueryRequest with an ArrayList of FBResponse objects, so one response carries
 * others as its data.
 */
package com.dormezo.sn_managers.fb.responses;

import com.dormezo.sn_managers.fb.requests.FBMultiQueryRequest;

import java.util.ArrayList;

public class FBMultiQueryResponse extends FBResponse<ArrayList<FBResponse>, FBMultiQueryRequest> {

    public FBMultiQueryResponse(FBMultiQueryRequest request, ArrayList<FBResponse> data) {
        super(request, data);
    }

}
