/*
 * Base for a single Graph API call. A subclass builds the GraphRequest, names a Gson model class
 * and wraps that model in its response type. executeAndWait runs the stored GraphRequest on the
 * calling thread and then either parses the JSON body through Gson or, on error, builds a response
 * with a null model plus an FBRequestException. Batch execution reuses parseResponse and
 * createErrorResponse for each item, so single and batched calls produce the same response types.
 */
package com.dormezo.sn_managers.fb.requests;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.fb.exceptions.FBRequestException;
import com.dormezo.sn_managers.fb.responses.FBResponse;
import unnamed.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class FBRequest<R extends FBResponse, M extends Serializable> extends SMRequest<M, R> {

    public static final String ME_UID = "me";

    protected Gson mGson = new Gson();

    /**
     * Every subclass shown fills this in its constructor through
     * setRequest(createFacebookRequest()). If it is left null, executeAndWait and batching fail.
     */
    private GraphRequest mRequest;

    /**
     * Creates a FacebookRequest object which is later executed (separately or inside a batch request)
     */
    protected abstract GraphRequest createFacebookRequest();

    protected abstract Class<M> getGsonModelClass();

    protected abstract R createResponseClassInstance(M gsonModel);

    protected R parseResponse(JSONObject jsonObject) {
        // A null JSON body yields a null model, which is still passed to
        // createResponseClassInstance, so subclasses must accept null.
        M smModel = jsonObject != null ? mGson.fromJson(jsonObject.toString(), getGsonModelClass()) : null;
        return createResponseClassInstance(smModel);
    }

    //creates an error response object
    final R createErrorResponse(FacebookRequestError facebookError) {
        // Error responses are built with a null model, so they carry no data, only the error set
        // below.
        R result = createResponseClassInstance(null);

        //create the error-object
        FBRequestException smException = new FBRequestException(facebookError);

        result.setError(smException);
        return result;
    }

    @Override
    public R executeAndWait() {
        R result;

        // Blocks the calling thread until the Graph API call completes.
        GraphResponse response = getRequest().executeAndWait();
        if (response.getError() != null) {
            Logger.log(response.getError().toString());
            result = createErrorResponse(response.getError());
        } else {
            result = parseResponse(response.getJSONObject());
        }

        return result;
    }

    public GraphRequest getRequest() {
        return mRequest;
    }

    public void setRequest(GraphRequest request) {
        mRequest = request;
    }
}
