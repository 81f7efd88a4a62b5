/*
 * Builds the multipart form for uploading a card, made of optional image and thumbnail file parts
 * plus a "params" text part holding the MeCardEntity serialized to JSON by Gson.
 */
package com.dormezo.entities.request;

import com.google.gson.Gson;
import com.dormezo.entities.MeCardEntity;
import unnamed.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class DCUploadMeCardRequest implements IDCMultipartRequest{
	private MeCardEntity mMeCard;
	private File mImage, mimageThumbnail;
	public DCUploadMeCardRequest(MeCardEntity meCard, File image, File thumbnail) {
		mImage = image;
		mimageThumbnail = thumbnail;
		mMeCard = meCard;
	}
	@Override
	public ArrayList<MultiPart<?>> getParts() {
		ArrayList<MultiPart<?>> result = new ArrayList<MultiPart<?>>();
		// Each file part is added only when its File is non-null, so a card without images sends
		// params alone.
		if (mImage != null){
			result.add(new MultiPart<FileBody>("userImage", new FileBody(mImage)));
		}
		if (mimageThumbnail != null){
			result.add(new MultiPart<FileBody>("userThumbnail", new FileBody(mimageThumbnail)));
		}
		// If the StringBody constructor throws, the error is logged and the list is returned
		// without the params part.
		try {
			result.add(new MultiPart<StringBody>("params", new StringBody(new Gson().toJson(mMeCard),Charset.defaultCharset())));
		} catch (UnsupportedEncodingException e) {
			Logger.log(e);
		}
		return result;
	}

}
