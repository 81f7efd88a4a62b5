/*
 * Supplies SocialNetwork lists for SocialNetworkType.INSTAGRAM from the IGManager registered in
 * SocialNetworkManagers.INSTANCE. getFriends serves cached friends while their cache time is
 * recent enough and fetches fresh ones otherwise. The other conversion methods turn profile data
 * for given ids or server records into SocialNetwork entries. isNoAccessMode reports whether that
 * manager is a NoAccessIgManager.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.api.INoAccessManagerInfoProvider;
import com.dormezo.sn_managers.ig.IGManager;
import com.dormezo.sn_managers.ig.NoAccessIgManager;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InstagramNoAccessInfoProvider implements INoAccessManagerInfoProvider {
    @Override
    @NonNull
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.INSTAGRAM;
    }

    @NonNull
    @Override
    public List<SocialNetwork> getFriends() {
        // Called before the manager and its cache are read, so any wait it performs happens first.
        SocialNetworkManagers.INSTANCE.awaitPrefetchThreads(getNetworkType());

        IGManager mgr = (IGManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.INSTAGRAM);

        // Treated as seconds, like currentTimeSeconds(); a null value skips the cache and forces a
        // fresh fetch.
        final Long cacheExpirationTime = mgr.getCache().getFriendsCacheTime();

        // Both times become milliseconds and the gap is taken in MINUTES: now at 10,000 s and a
        // cache time of 9,400 s give 10 minutes, so the cache serves only if PREMIUM_LIMIT is at
        // least 10. Cached friends are stamped with the cache time, fresh ones with the current
        // server time.
        if (cacheExpirationTime != null &&
                DateUtils2.absoluteDurationIn(
                        ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()) * 1000L,
                        cacheExpirationTime * 1000L,
                        DateUtils2.LegacyTimeUnit.MINUTES
                ) <= AppConfig.PREMIUM_LIMIT
        ) {
            return new InstagramFriendConverter(cacheExpirationTime)
                    .convertFirst(mgr.getCache().getFriends());
        } else {
            return new InstagramFriendConverter(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()))
                    .convertFirst(mgr.getFriends());
        }

    }

    /**
     * Looks up the keys of profileIDs; any exception ends the work and returns the users converted
     * so far, possibly none.
     */
    @Override
    @NonNull
    public List<SocialNetwork> doBasicInfoForIDs(@NonNull HashMap<String, Integer> profileIDs, @Nullable Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> basicInfo) {
        List<SocialNetwork> friendsList = new ArrayList<>();
        try {
            IGManager igManager = (IGManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.INSTAGRAM);

            List<IGUser> resultList = igManager.getBasicDataForIGUsers(new ArrayList<>(profileIDs.keySet()));

            // One converter, stamped with the current server time, serves every user in the batch.
            InstagramUserConverter converter = new InstagramUserConverter(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()));

            for (IGUser user : resultList) {
                friendsList.add(converter.convertFirst(user));
            }
        } catch (Exception e) {
        }

        return friendsList;
    }

    /**
     * Each record gets a new NetworkBasicObjectConverter; the combined list is stamped with time
     * 0, in the map's unspecified iteration order.
     */
    @Override
    public List<SocialNetwork> getUpdatedData(HashMap<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> networkBasicInformationMap) {
        List data = new ArrayList<>();
        Set<Map.Entry<String, DCGetNetworksByPhoneResponse.NetworkBasicObject>> entries =
                networkBasicInformationMap.entrySet();

        for (Map.Entry<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> entry : entries) {
            final DCGetNetworksByPhoneResponse.NetworkBasicObject nbo = entry.getValue();
            data.add(new NetworkBasicObjectConverter().convertFirst(nbo));
        }

        return new InstagramFriendConverter(0L).convertFirst(data);
    }

    @Override
    public boolean isNoAccessMode() {
        return SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.INSTAGRAM) instanceof NoAccessIgManager;
    }
}
