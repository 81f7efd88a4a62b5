/*
 * Supplies Google contacts to the sync layer as SocialNetwork records, using the Google People
 * manager held in the SocialNetworkManagers registry. The friend list comes from the manager's
 * cache while its timestamp is recent enough, and from a fresh fetch otherwise. Basic profiles are
 * fetched by id and converted one at a time. Each converter gets a sync time: the cache time on
 * the cached path, and the current server-adjusted time everywhere else.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.api.IManagerInfoProvider;
import com.dormezo.sn_managers.gp.GooglePeopleAPIManager;
import com.dormezo.sn_managers.gp.entities.GPFriendUser;
import com.dormezo.sn_managers.gp.entities.GPUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePeopleInfoProvider implements IManagerInfoProvider {
    @Override
    public @NonNull SocialNetworkType getNetworkType() {
        return SocialNetworkType.GOOGLE;
    }

    @Override
    public @NonNull List<SocialNetwork> getFriends() {
        // Waits for this network's prefetch threads to finish before the manager's cache is read.
        SocialNetworkManagers.INSTANCE.awaitPrefetchThreads(getNetworkType());
        GooglePeopleAPIManager manager = (GooglePeopleAPIManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.GOOGLE);
        Long currentCacheTime = manager.getCache().getFriendsCacheTime();
        // Cache age is the absolute gap, in minutes, between server-adjusted now and the cache
        // time; both are seconds scaled to milliseconds. For example, a cache written 30 minutes
        // ago is used if AppConfig.PREMIUM_LIMIT is at least 30. A null cache time always forces a
        // fetch.
        boolean isCacheTimeValid = currentCacheTime != null && DateUtils2.absoluteDurationIn(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()) * 1000L, currentCacheTime * 1000L, DateUtils2.LegacyTimeUnit.MINUTES) <= AppConfig.PREMIUM_LIMIT;
        if (isCacheTimeValid) {
            return new GoogleFriendConverter(currentCacheTime).convertFirst(manager.getCache().getFriends());
        } else {
            ArrayList<GPFriendUser> friends = manager.getFriends();
            // Freshly fetched friends are stamped with the current server time in seconds.
            return new GoogleFriendConverter(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds())).convertFirst(friends);
        }
    }

    @NonNull
    @Override
    public List<SocialNetwork> doBasicInfoForIDs(@NonNull HashMap<String, Integer> socialNetworkProfilesIds, @Nullable Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> idToSocialNetworkBasicObject) {
        // Only the map keys serve as profile ids; the Integer values are not used here.
        ArrayList<String> profileIds = new ArrayList<>(socialNetworkProfilesIds.keySet());
        SocialNetworkManagers manager = SocialNetworkManagers.INSTANCE;
        GooglePeopleAPIManager googlePeopleApiManager = (GooglePeopleAPIManager) manager.getManager(SocialNetworkType.GOOGLE);
        List<GPUser> googleBasicProfilesList = googlePeopleApiManager.getBasicDataForGPUsersEx(profileIds, idToSocialNetworkBasicObject);
        ArrayList<SocialNetwork> socialNetworks = new ArrayList<>();
        // One converter, stamped once, serves every profile, so all results share the same sync
        // time.
        GoogleUserConverter converter = new GoogleUserConverter(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()));
        for (GPUser googlePeopleUser : googleBasicProfilesList) {
            socialNetworks.add(converter.convertFirst(googlePeopleUser));
        }

        return socialNetworks;
    }
}
