/*
 * Receives a geolocation result: the response on success, or a bare failure call.
 */
package unnamed;

import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse;

public interface GeoLocationCallback {
    void onFailure();

    void onLocationReceived(DCGetGeoLocationResponse dCGetGeoLocationResponse);
}
