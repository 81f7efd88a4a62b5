/*
 * Extends the info provider with a flag for no-access mode and a way to rebuild data from network
 * basic objects.
 */
package com.dormezo.sn_managers.base.api;

import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.HashMap;
import java.util.List;

public interface INoAccessManagerInfoProvider extends IManagerInfoProvider {
    boolean isNoAccessMode();
    List<SocialNetwork> getUpdatedData(HashMap<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> networksBasicObjects);
}
