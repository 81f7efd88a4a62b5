package com.dormezo.sn_managers.fb.requests.custom;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.dormezo.sn_managers.fb.gson_models.FBGsonSearchModel;
import com.dormezo.sn_managers.fb.requests.FBRequest;
import com.dormezo.sn_managers.fb.responses.custom.FBSearchResponse;

import java.util.ArrayList;

public class FBSearchRequest extends FBRequest<FBSearchResponse,FBGsonSearchModel>{	
	private String mSearchName;
	private String mType;
	private ArrayList<String> mFields;
	private int mSmallImageSize;

	public FBSearchRequest(String searchName, String type, int smallImageSize){
		mSearchName = searchName;
		mType = type;
		mSmallImageSize = smallImageSize;
		
		mFields = new ArrayList<String>();
		mFields.add("first_name");
		mFields.add("last_name");
		// Asks for a square picture, e.g. a size of 50 gives "picture.height(50).width(50)".
		mFields.add("picture.height("+smallImageSize+").width("+smallImageSize+")");
		mFields.add("link");
		
        // Fields and size must be set first, because the request is built from them.
        setRequest(createFacebookRequest());
	}
	
	@Override
	protected GraphRequest createFacebookRequest() {
		
		Bundle params = new Bundle();
		
		StringBuilder fieldsBuilder = new StringBuilder();
		
		// Joins with commas and no trailing comma: "first_name,last_name,picture...,link".
		for(int i = 0; i<mFields.size(); i++){
			fieldsBuilder.append(mFields.get(i));
			
			if(i<mFields.size()-1){
				fieldsBuilder.append(",");
			}
		}
		
		// The name is sent wrapped in literal double quotes.
		params.putString("q", "\""+mSearchName+"\"");
		params.putString("type", mType);
		params.putString("fields", fieldsBuilder.toString());
		// Always at most 100 results, with no offset.
		params.putString("limit", "100");
		
		return new GraphRequest(AccessToken.getCurrentAccessToken(), "/search", params,
				HttpMethod.GET, null);
	}

	@Override
	protected Class<FBGsonSearchModel> getGsonModelClass() {
		return FBGsonSearchModel.class;
	}

	@Override
	protected FBSearchResponse createResponseClassInstance(FBGsonSearchModel data) {
		return new FBSearchResponse(this, data);
	}

}
