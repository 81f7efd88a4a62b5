/*
 * Gson body sending MeCardEntity.SocialNetworkObject entries under "data" with the access token.
 * The caller's list is stored as given, so later changes to it appear in the serialized body.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.MeCardEntity;

import java.util.ArrayList;

public class FindMeCardByNetworkRequestEntity extends JSONRequestEntity {
	@SerializedName("ACCESS_TOKEN")
	private String mAccessToken;
	@SerializedName("data")
	private ArrayList<MeCardEntity.SocialNetworkObject> mNetworks;
	
	public FindMeCardByNetworkRequestEntity(String access, ArrayList<MeCardEntity.SocialNetworkObject> networks){
		this.mAccessToken = access;
		this.mNetworks = networks;
	}
	

}
