/*
 * Posts form parameters to the greetings API: registerUser returns the parsed DCSmartCloud reply,
 * while confirmPostOperation sends its confirmation and drops the reply.
 */
package com.dormezo.birthdays.smartcloud.services;

import com.dormezo.birthdays.annotations.RetryRequired;
import com.dormezo.birthdays.dc.response.DCSmartCloud;
import com.dormezo.birthdays.infrastructure.general.BaseSmartCloudService;

import java.util.List;

import org.apache.http.NameValuePair;

public class GeneralSmartCloudService extends BaseSmartCloudService {
	@RetryRequired(Delay = 1000, Retries = 2)
	public DCSmartCloud registerUser(List<NameValuePair> params) {
		String url = "https://api.example/api/greetings/register.php";
		DCSmartCloud response = doPost(url, DCSmartCloud.class, params);
		return response;
	}

	/**
	 * Unlike registerUser it carries no RetryRequired annotation, and the parsed result is
	 * discarded.
	 */
	public void confirmPostOperation(List<NameValuePair> params) {
        String url = "https://api.example/api/greetings/confirm_post.php";
        doPost(url, DCSmartCloud.class, params);
    }
}
