/*
 * Combines several VKRequest scripts into one call and splits the reply back per request. Each
 * request's code is wrapped as an object keyed "request<index>", and the objects are joined into
 * an array string. That string is sent through the login helper's request executor, and the
 * "response" array of the reply is read. Entry i is looked up under "request"+i and parsed by the
 * request at position i, so the reply's order must match mRequestList.
 */
package com.dormezo.sn_managers.vk.requests;

import androidx.annotation.NonNull;

import com.github.scribejava.core.model.Response;
import com.dormezo.sn_managers.base.requests.SMBatchRequest;
import com.dormezo.sn_managers.vk.VKManager;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.responses.VKBatchResponse;
import com.dormezo.sn_managers.vk.responses.VKResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger13;
import unnamed.TextUtils3;

public class VKBatchRequest extends SMBatchRequest<VKRequest> implements VKRequestManager.VKManagedRequest {
  /**
   * May be a list supplied by the caller, including a subList view; addRequest modifies that list
   * directly.
   */
  @NonNull
  private final List<VKRequest> mRequestList;

  public VKBatchRequest() {
    mRequestList = new ArrayList<>();
  }

  public VKBatchRequest(@NonNull List<VKRequest> requestList) {
    mRequestList = requestList;
  }

  private JSONArray prepareBatchCode() {
    List<String> codeList = new ArrayList<>();

    for (int indexInBatch = 0; indexInBatch < mRequestList.size(); indexInBatch++) {
      // Example: two requests with codes A and B produce [{"request0":A},{"request1":B}].
      codeList.add("{\"request" + indexInBatch + "\":" + mRequestList.get(indexInBatch).getCode() + "}");
    }

    String code = "[" + StringUtils.join(codeList, ",") + "]";

    return sendRequest(code);
  }

  /**
   * Returns null for a null response, an empty body, or any exception, including a body without a
   * "response" array.
   */
  private JSONArray sendRequest(@NonNull String code) {
    try {
      Response response = VKManager.INSTANCE.getVKManagerLoginHelper().getVKRequestExecutor().sendRequest(code);
      if (response != null && !TextUtils3.isNullOrEmptyLegacy(response.getBody())) {
        JSONObject jResult = new JSONObject(response.getBody());
        return jResult.getJSONArray("response");
      }
    } catch (Exception e) {
      Logger13.logThrowable(e);
    }

    return null;
  }

  @Override
  public VKRequestManager.VKManagedResponse execute() {
    // Called by VKRequestManager on its scheduler thread.
    return executeAndWait();
  }

  @Override
  @NonNull
  public VKBatchResponse executeAndWait() {
    VKBatchResponse batchResponse = new VKBatchResponse();

    JSONArray responseArray = prepareBatchCode();
    // A null array leaves the batch response empty rather than null.
    for (int i = 0; responseArray != null && i < responseArray.length(); i++) {
      try {
        JSONObject objectInArray = responseArray.getJSONObject(i);
        JSONObject response = objectInArray.getJSONObject("request" + i);
        VKResponse vkResponse = mRequestList.get(i).parseResponse(response);
        batchResponse.addResponse(vkResponse);
      } catch (JSONException | NullPointerException e) {
        Logger13.logThrowable(e);
      }
    }

    return batchResponse;
  }

  @NonNull
  public List<VKRequest> getRequestList() {
    return mRequestList;
  }

  @Override
  @NonNull
  public String toString() {
    return "VKBatchRequest [mRequestList=" + mRequestList + "]";
  }

  @Override
  @NonNull
  public VKBatchRequest addRequest(@NonNull VKRequest request) {
    mRequestList.add(request);
    return this;
  }

}
