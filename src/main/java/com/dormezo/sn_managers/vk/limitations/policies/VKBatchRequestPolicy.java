/*
 * Sends a batch through VKRequestManager, splitting it into sub-batches of at most 20 requests
 * when it holds more than 20. The sub-batches run one after another, each blocking on the manager.
 * Their responses are appended in order into one VKBatchResponse. If any sub-batch returns null,
 * the whole result is null and the later sub-batches are not sent. Single requests are not
 * overridden and still throw.
 */
package com.dormezo.sn_managers.vk.limitations.policies;

import com.dormezo.sn_managers.base.responses.SMResponse;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.limitations.VKRequestPolicy;
import com.dormezo.sn_managers.vk.requests.VKBatchRequest;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.VKBatchResponse;

import java.util.ArrayList;
import java.util.List;

public class VKBatchRequestPolicy extends VKRequestPolicy {
  public VKBatchRequestPolicy() {
    super();
  }

  private VKBatchResponse assembleFinalBatchResponse(ArrayList<VKBatchRequest> batchRequestsList) {
    VKBatchResponse response = new VKBatchResponse();

    for (VKBatchRequest batchRequest : batchRequestsList) {
      VKBatchResponse batchResponse = VKRequestManager.INSTANCE.executeBatchAndWait(batchRequest);
      // Responses already collected from earlier sub-batches are dropped here.
      if (batchResponse == null) {
        return null;
      }
      for (SMResponse batchResponseResponse : batchResponse.getResponseList()) {
        response.addResponse(batchResponseResponse);
      }
    }
    return response;
  }

  private ArrayList<VKBatchRequest> breakDownIntoSeveralBatches(VKBatchRequest batchRequest) {
    // Example: 45 requests give ceil(45/20F) = 3 batches of 20, 20 and 5; the float divisor keeps
    // the division from truncating to 2.
    int numBatches = (int) Math.ceil(batchRequest.getRequestList().size() / 20F);

    ArrayList<VKBatchRequest> batchRequestsList = new ArrayList<>();
    for (int i = 0; i < numBatches; i++) {
      int startIndex = i * 20;
      int endIndex = Math.min((i + 1) * 20, batchRequest.getRequestList().size());

      // subList is a view backed by the original list, so the original list must not be
      // structurally changed while the sub-batches are in use.
      List<VKRequest> subList = batchRequest.getRequestList().subList(startIndex, endIndex);

      batchRequestsList.add(new VKBatchRequest(subList));
    }
    return batchRequestsList;
  }

  @Override
  public VKBatchResponse executeBatchAndWait(VKBatchRequest request) {
    // Batches of exactly 20 or fewer go straight to the manager as a single call.
    if (request.getRequestList().size() > 20) {
      ArrayList<VKBatchRequest> batchRequestsList = breakDownIntoSeveralBatches(request);
      return assembleFinalBatchResponse(batchRequestsList);
    }
    return VKRequestManager.INSTANCE.executeBatchAndWait(request);
  }
}
