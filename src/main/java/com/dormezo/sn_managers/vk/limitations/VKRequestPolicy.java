/*
 * Base policy whose two execute methods only throw UnsupportedOperationException, so a subclass
 * must override whichever path it is used for; VKBatchRequestPolicy overrides only the batch path.
 */
package com.dormezo.sn_managers.vk.limitations;

import com.dormezo.sn_managers.base.limitations.SMRequestPolicy;
import com.dormezo.sn_managers.vk.requests.VKBatchRequest;
import com.dormezo.sn_managers.vk.requests.VKRequest;
import com.dormezo.sn_managers.vk.responses.VKBatchResponse;
import com.dormezo.sn_managers.vk.responses.VKResponse;

public abstract class VKRequestPolicy extends SMRequestPolicy<VKResponse, VKRequest, VKBatchRequest, VKBatchResponse> {
  @Override
  public VKResponse executeAndWait(VKRequest request) {
    throw new UnsupportedOperationException();
  }

  @Override
  public VKBatchResponse executeBatchAndWait(VKBatchRequest request) {
    throw new UnsupportedOperationException();
  }
}
