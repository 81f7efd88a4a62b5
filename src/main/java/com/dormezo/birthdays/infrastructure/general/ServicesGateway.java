/*
 * Hands out service instances by class. FacebookService.INSTANCE and one GeneralSmartCloudService,
 * created with the gateway, are kept in a list and returned whenever their exact class is
 * requested. GreetingCardService and EmoticonService are constructed anew on each request. Any
 * other type yields null.
 */
package com.dormezo.birthdays.infrastructure.general;

import com.dormezo.birthdays.smartcloud.services.EmoticonService;
import com.dormezo.birthdays.smartcloud.services.GeneralSmartCloudService;
import com.dormezo.birthdays.smartcloud.services.GreetingCardService;
import com.dormezo.birthdays.social.services.FacebookService;

import java.util.ArrayList;

public class ServicesGateway {
	public static final ServicesGateway INSTANCE = new ServicesGateway();

	private final ArrayList<BaseService> mSingeltonServices;

	public ServicesGateway() {
		mSingeltonServices = new ArrayList<BaseService>();
		// Services in this list are shared; every request for one of these classes returns the
		// same object.
		mSingeltonServices.add(FacebookService.INSTANCE);
		mSingeltonServices.add(new GeneralSmartCloudService());
	}

	public <T extends BaseService> T getService(Class<T> type) {
		BaseService service = getIfSingelton(type);
		if (service == null) {
			if (type.getName().equals(GreetingCardService.class.getName()))
				service = new GreetingCardService();
			else if (type.getName().equals(EmoticonService.class.getName()))
				service = new EmoticonService();
		}
		return (T) service;
	}

	@SuppressWarnings("unchecked")
	private <T> T getIfSingelton(Class<T> type) {
		for (BaseService serv : mSingeltonServices) {
			if (serv.getClass().getName().equals(type.getName()))
				return (T) serv;
		}
		return null;
	}
}
