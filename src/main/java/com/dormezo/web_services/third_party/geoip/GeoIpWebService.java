/*
 * Declares one parameterless remote GET call that returns geolocation data as a DCGeoIpResponse.
 */
package com.dormezo.web_services.third_party.geoip;

import com.dormezo.web_services.third_party.geoip.response.DCGeoIpResponse;
import com.lanverel.a_2;
import com.lanverel.annotations.HttpRequestMethod;
import com.lanverel.annotations.Path;

public interface GeoIpWebService {
	/**
	 * No address is passed in, and any failure reaches the caller as a checked Exception.
	 */
	@HttpRequestMethod(a_2.GET)
	@Path(value = "https://geoip.nekudo.com/api", isFull = true)
	DCGeoIpResponse getLocation() throws Exception;
}
