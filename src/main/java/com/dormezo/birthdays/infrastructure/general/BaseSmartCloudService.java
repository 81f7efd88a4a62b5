/*
 * Base for services that reach the server over HTTP. Each helper hands the URL (and, for posts,
 * the name-value pairs) to the shared HttpClientEx.INSTANCE, along with the class the response
 * should be returned as.
 */
package com.dormezo.birthdays.infrastructure.general;

import com.dormezo.birthdays.helpers.HttpClientEx;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseSmartCloudService extends BaseService {
	public BaseSmartCloudService() {
	}

	protected <R> R doRequest(String url, Class<R> classType) {
		return HttpClientEx.INSTANCE.doRequest(url, classType);
	}

	protected <R> R doPost(final String postUrl, Class<R> classType, List<NameValuePair> data) {
		return HttpClientEx.INSTANCE.doPost(postUrl, classType, data);
	}

	protected <T, R> R doRequest(String url, T data, Class<R> classType) {
		return HttpClientEx.INSTANCE.doRequest(url, classType);
	}
}
