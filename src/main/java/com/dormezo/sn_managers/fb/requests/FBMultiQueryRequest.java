/*
 * Batches several FQL queries into one GET to the /fql Graph endpoint. Queries are added with
 * addFQLRequest, each call to getRequest rebuilds the request from the current query list, and
 * parseResponse maps each result set back to the query at the same index. Each query then builds
 * its own FBResponse from its Gson-parsed model. The results are collected in mResponseList, which
 * the multi response wraps.
 */
package com.dormezo.sn_managers.fb.requests;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import unnamed.Logger;
import com.dormezo.sn_managers.fb.responses.FBMultiQueryResponse;
import com.dormezo.sn_managers.fb.responses.FBResponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * facebook FQL multi request
 */
public class FBMultiQueryRequest extends FBRequest<FBMultiQueryResponse, ArrayList<FBResponse>>{

	private ArrayList<FBFQLRequest> mQueryList = new ArrayList<FBFQLRequest>();
	private ArrayList<FBResponse> mResponseList = new ArrayList<FBResponse>();	
	//region C'tor
	public FBMultiQueryRequest() {
		super();
		// At this point mQueryList is still empty, but getRequest rebuilds the request, so queries
		// added later still reach it.
		setRequest(createFacebookRequest());
	}


	//region Add FQL Request
	public FBMultiQueryRequest addFQLRequest(FBFQLRequest FBFQLRequest) {
		mQueryList.add(FBFQLRequest);
		return this;
	}

	@Override
	protected GraphRequest createFacebookRequest() {
		Bundle params = new Bundle();
		
		JSONObject multiqueryJson = new JSONObject();
		try {
			// Keys run query1000000, query1000001 and so on, giving each query a distinct name in
			// the order it was added.
			int index = 1000000;
			for(FBFQLRequest FBFQLRequest : mQueryList)
				multiqueryJson.put("query"+(index++), FBFQLRequest.getFQLQueryExposed());
		} catch(JSONException jsonException) {
			Logger.logException(jsonException);
		}
		// The whole name-to-query object goes in the q parameter, for example {"query1000000":
		// "SELECT ..."}.
		params.putString("q", multiqueryJson.toString());
		
		return new GraphRequest(AccessToken.getCurrentAccessToken(), "/fql",params, HttpMethod.GET,null);
	}
	
	@Override
	public GraphRequest getRequest() {
		// Each call builds a new GraphRequest from the current query list and access token.
		return createFacebookRequest();
	}

	@Override
	public FBMultiQueryResponse parseResponse(JSONObject err) {
		mResponseList = new ArrayList<FBResponse>();
		try {
			
			// Entry i is paired with the i-th added query; if there are more entries than queries,
			// get(i) throws and the outer catch stops parsing, keeping the responses gathered so
			// far.
			final JSONArray jsonArray = err.getJSONArray("data");
			for(int i=0; i<jsonArray.length(); i++) {

				final FBFQLRequest fqlRequest = mQueryList.get(i);

				Serializable gsonObject;
				try {
					// Only the first row of each fql_result_set is parsed; an empty set or a
					// missing key throws JSONException, and that query gets a response built from
					// a null model.
					final JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONArray("fql_result_set").getJSONObject(0);
					gsonObject = (Serializable) mGson.fromJson(jsonObject.toString(), fqlRequest.getGsonModelClassExposed());
				} catch(JSONException jsonParsingException) {
					Logger.logException(jsonParsingException);
					gsonObject = null;
				}

				mResponseList.add(fqlRequest.createResponseClassInstanceExposed(gsonObject));
			}
			
		} catch (Exception e) {Logger.logException(e);}

		return createResponseClassInstance(mResponseList);
	}


	@Override
	protected Class getGsonModelClass() {throw new UnsupportedOperationException(); }

	@Override
	protected FBMultiQueryResponse createResponseClassInstance(ArrayList<FBResponse> data) {
		// Wraps mResponseList rather than the data argument; parseResponse passes that same list,
		// so the two are the same there.
		return new FBMultiQueryResponse(this, mResponseList);
	}

}
