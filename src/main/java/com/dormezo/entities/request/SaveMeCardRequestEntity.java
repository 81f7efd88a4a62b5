/*
 * Gson body pairing a MeCardEntity under "data" with the access token under ACCESS_TOKEN, plus the
 * base application fields.
 */
package com.dormezo.entities.request;

import com.google.gson.annotations.SerializedName;
import com.dormezo.entities.MeCardEntity;

public class SaveMeCardRequestEntity extends JSONRequestEntity {

	@SerializedName("ACCESS_TOKEN")
	private String mAccessToken;
	@SerializedName("data")
	private MeCardEntity mMeCard;
	public SaveMeCardRequestEntity(MeCardEntity meCard, String access) {
		this.mMeCard = meCard;
		this.mAccessToken = access;
	}
	
	

}
