/*
 * Base class for single requests. A subclass supplies the script code, the Gson model class and a
 * factory for its response type. executeAndWait sends the code through the login helper's request
 * executor and takes the "response" object from the reply body. Gson maps that object into the
 * model, and the factory wraps it. JSON, OAuth and request errors are logged and turned into a
 * response that carries a VKRequestException instead of being thrown.
 */
package com.dormezo.sn_managers.vk.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.scribejava.core.exceptions.OAuthException;
import com.github.scribejava.core.model.Response;
import com.google.gson.Gson;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.vk.VKManager;
import com.dormezo.sn_managers.vk.exceptions.VKRequestException;
import com.dormezo.sn_managers.vk.limitations.VKRequestManager;
import com.dormezo.sn_managers.vk.responses.VKResponse;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger13;
import unnamed.TextUtils3;

public abstract class VKRequest<R extends VKResponse, M extends Serializable> extends SMRequest<M, R> implements VKRequestManager.VKManagedRequest {
  private final Gson mGson = new Gson();

  @Nullable
  private JSONObject sendRequest() throws OAuthException, VKRequestException, JSONException {
    try {
      String code = getCode();
      Response response = VKManager.INSTANCE.getVKManagerLoginHelper().getVKRequestExecutor().sendRequest(code);

      if (response == null) {
        return null;
      }

      String body = response.getBody();
      if (!TextUtils3.isNullOrEmptyLegacy(body)) {
        JSONObject jResult = new JSONObject(body);
        return jResult.getJSONObject("response");
      }
    } catch (JSONException | OAuthException | VKRequestException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      throw new VKRequestException(0, e.getMessage());
    }

    return null;
  }

  /**
   * Builds a response with no model and attaches the error; the error code is kept only from a
   * VKRequestException, otherwise it is 0.
   */
  private R createExceptionResponse(Exception e) {
    R response = createResponseClassInstance(null);
    response.setError(new VKRequestException(e instanceof VKRequestException ? ((VKRequestException) e).getErrorCode() : 0, e.getMessage()));

    return response;
  }

  @Override
  public VKRequestManager.VKManagedResponse execute() {
    return executeAndWait();
  }

  @Override
  public R executeAndWait() {
    R response;
    try {
      response = parseResponse(sendRequest());
    } catch (JSONException | OAuthException | VKRequestException e) {
      Logger13.logThrowable(e);
      response = createExceptionResponse(e);
    }
    return response;
  }

  /**
   * Also used by VKBatchRequest to parse its own entry of a batch reply with the same Gson
   * mapping.
   */
  public R parseResponse(JSONObject source) {
    M model = null;
    if (source != null) {
      model = mGson.fromJson(source.toString(), getGsonModelClass());
    }

    return createResponseClassInstance(model);
  }

  @NonNull
  public abstract R createResponseClassInstance(M model);

  @NonNull
  public abstract String getCode();

  @NonNull
  public abstract Class<M> getGsonModelClass();
}
