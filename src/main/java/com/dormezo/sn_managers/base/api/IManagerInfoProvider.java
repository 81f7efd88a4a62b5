/*
 * Contract for a per-network data source. It reports its network type and a non-null friends list,
 * and it resolves basic profile info for a map of ids, optionally using network basic objects,
 * returning null when it has no result.
 */
package com.dormezo.sn_managers.base.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IManagerInfoProvider {
    @NonNull
    SocialNetworkType getNetworkType();

    @NonNull
    List<SocialNetwork> getFriends();

    @Nullable
    List<SocialNetwork> doBasicInfoForIDs(@NonNull final HashMap<String, Integer> ids,
                                          @Nullable final Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> networksBasicObjects);
}
