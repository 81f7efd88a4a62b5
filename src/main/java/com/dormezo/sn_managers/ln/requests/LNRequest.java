/*
 * Base for LinkedIn API calls. executeAndWait looks up the LinkedIn manager and sends the
 * subclass's getUri through the login helper's executor. It parses the body to JSON, then uses
 * Gson to turn it into the subclass's model class. createResponseClassInstance wraps the result.
 * Subclasses supply only the URL, the model class and the response factory. An LNRequestException
 * becomes a response carrying the error with a null model. Any other failure is logged and yields
 * null.
 */
package com.dormezo.sn_managers.ln.requests;

import com.github.scribejava.core.model.Response;
import com.google.gdata.client.authn.oauth.OAuthException;
import com.google.gson.Gson;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.requests.SMRequest;
import com.dormezo.sn_managers.ln.LNManager;
import com.dormezo.sn_managers.ln.exceptions.LNRequestException;
import com.dormezo.sn_managers.ln.helpers.LNUrlBuilderHelper;
import com.dormezo.sn_managers.ln.responses.LNResponse;
import unnamed.ErrorReporter;
import org.apache.commons.lang3.StringUtils;

import unnamed.SocialNetworkManagers;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LNRequest<R extends LNResponse, M extends Serializable> extends SMRequest<M, R> {

	protected final LNUrlBuilderHelper mLNUrlBuilderHelper;

	private final Gson mGson;

	public LNRequest() {
		mLNUrlBuilderHelper = new LNUrlBuilderHelper();

		mGson = new Gson();
	}

	/**
	 * The response is built with a null model, so callers must check the error before reading the
	 * model.
	 */
	private R createExceptionResponse(LNRequestException ex) {
		R response = createResponseClassInstance(null);
		response.setError(ex);
		return response;
	}

	/**
	 * Returns null for an empty body; failures while sending or parsing are thrown to the
	 * caller.
	 */
	private JSONObject sendRequest() throws OAuthException, LNRequestException, JSONException {
		JSONObject lnResponse = null;
		try {
			// The cast expects the registry to return an LNManager for LINKEDIN. A
			// ClassCastException is wrapped by the last catch, and executeAndWait then returns
			// null.
			LNManager smManager = (LNManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.LINKEDIN);
			Response ok = smManager.getLNManagerLoginHelper().getLNRequestExecutor().sendRequest(getUri());


			// A null response or empty body leaves lnResponse null. parseResponse then yields a
			// response with a null model and no error, not a failure.
			if (ok != null && !StringUtils.isEmpty(ok.getBody())) {
				lnResponse = new JSONObject(ok.getBody());
			}
		} catch (LNRequestException | OAuthException | JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return lnResponse;
	}

	protected R parseResponse(JSONObject json) {
		// Gson reads from text, so the JSONObject is turned back into a string first.
		M model = json != null ? mGson.fromJson(json.toString(), getGsonModelClass()) : null;
		return createResponseClassInstance(model);
	}

	protected abstract R createResponseClassInstance(M model);

	protected abstract Class<M> getGsonModelClass();

	protected abstract String getUri();

	@Override
	public R executeAndWait() {
		try {
			return parseResponse(sendRequest());
		} catch (LNRequestException e) {
			ErrorReporter.logException(e);
			return createExceptionResponse(e);
		} catch (Exception e) {
			ErrorReporter.logException(e);
			// Callers get null here, unlike the LNRequestException case, which still returns a
			// response object.
			return null;
		}
	}

}
