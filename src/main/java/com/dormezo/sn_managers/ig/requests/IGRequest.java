/*
 * Base for typed Instagram API calls. A subclass supplies the endpoint path, the Gson model class,
 * a factory that wraps a parsed model in its response type and, optionally, a pagination cursor.
 * executeAndWait fetches JSON through the login helper's current executor, parses it into M and
 * wraps it. Any exception is logged and turned into a response of the same type that carries an
 * IGRequestException. execute lets IGRequestManager run the request on its throttling thread.
 */
package com.dormezo.sn_managers.ig.requests;

import com.github.scribejava.core.exceptions.OAuthException;
import com.google.gson.Gson;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.ig.IGManager;
import com.dormezo.sn_managers.ig.exceptions.IGRequestException;
import com.dormezo.sn_managers.ig.limitations.IGRequestManager;
import com.dormezo.sn_managers.ig.responses.IGResponse;

import java.io.Serializable;

import org.json.JSONException;

import unnamed.Logger13;
import unnamed.TextUtils3;

//R = IGResponse class
//M = Gson Model class
public abstract class IGRequest<R extends IGResponse, M extends Serializable> extends SMRequest<M, R> implements IGRequestManager.IGManagedRequest {
    private final Gson mGson = new Gson();

    @Override
    public IGRequestManager.IGManagedResponse execute() {
        return executeAndWait();
    }

    @SuppressWarnings("unchecked")
    private R createExceptionResponse(Exception e) {
        // The factory is called with a null model here, and also when there is no body, so
        // subclasses must accept null.
        R response = createResponseClassInstance(null);
        // An IGRequestException keeps its API error code; any other exception, such as a Gson
        // parse error, gets code 0.
        response.setError(new IGRequestException(e instanceof IGRequestException ? ((IGRequestException) e).getErrorCode() : 0, e.getMessage()));
        return response;
    }

    /**
     * Sends the request and parses its response
     */
    @Override
    public R executeAndWait() {
        try {
            // A null from sendRequest does not throw: parseResponse wraps a null model.
            return parseResponse(sendRequest());
        } catch (Exception e) {
            Logger13.logThrowable(e);
            return createExceptionResponse(e);
        }
    }

    public abstract String getCode();

    public abstract R createResponseClassInstance(M gsonResponseModel);

    public abstract Class<M> getGsonModelClass();

    private String sendRequest() throws OAuthException, IGRequestException, JSONException {
        // The executor is looked up on the IGManager singleton at each call, so a login or logout
        // between requests changes the token used.
        String responseString = IGManager.INSTANCE.getIGManagerLoginHelper().getIGRequestExecutor().sendRequest(getCode(), getPaginationNexCursor());
        // An empty body is treated like null.
        if (responseString != null && !TextUtils3.isNullOrEmptyLegacy(responseString)) {
            return responseString;
        } else {
            return null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public String getPaginationNexCursor() {
        // By default no cursor is sent; paginated subclasses override this.
        return null;
    }

    @SuppressWarnings("unchecked")
    public R parseResponse(String responseString) {
        M gsonResponse;
        if (responseString != null) {
            // The same JSON already checked as a base model by the executor is parsed again into
            // this request's own model class.
            gsonResponse = mGson.fromJson(responseString, getGsonModelClass());
        } else {
            gsonResponse = null;
        }

        return createResponseClassInstance(gsonResponse);
    }

}
