/*
 * Multipart request holding a text part "extra_data" and a file part "file". The access token has
 * a getter and setter but is not added to the parts.
 */
package com.dormezo.entities.request;

import unnamed.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class DCUploadRequest implements IDCMultipartRequest {
	private String mAccessToken;
	private File mFile;
	private String mExtraData;
	
	public String getAccessToken() {
		return mAccessToken;
	}
	public void setAccessToken(String accessToken) {
		this.mAccessToken = accessToken;
	}
	public File getFile() {
		return mFile;
	}
	public void setFile(File file) {
		this.mFile = file;
	}
	public String getExtraData() {
		return mExtraData;
	}
	public void setExtraData(String extraData) {
		this.mExtraData = extraData;
	}
	
	@Override
	public ArrayList<MultiPart<?>> getParts() {
		ArrayList<MultiPart<?>> result = new ArrayList<MultiPart<?>>();
		// The text part is added before the file part; if it fails to encode, extra_data is
		// dropped but the file part is still added.
		try {
			result.add(new MultiPart<StringBody>("extra_data", new StringBody(mExtraData,Charset.defaultCharset())));
		} catch (UnsupportedEncodingException e) {
			Logger.log(e);
		}
		// Unlike the optional files in DCUploadMeCardRequest, mFile is passed here without a null
		// check.
		result.add(new MultiPart<FileBody>("file", new FileBody(mFile)));
		return result;
	}
	

}
