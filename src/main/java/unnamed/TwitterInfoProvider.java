/*
 * Supplies Twitter data to the social network sync layer: basic profiles for a set of ids, and the
 * friends list. Both are fetched through the Twitter manager obtained from SocialNetworkManagers
 * and converted to SocialNetwork records stamped with server time. getFriends first waits for
 * prefetch work, then chooses between a live fetch and the manager's cache based on the cache's
 * age.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.api.IManagerInfoProvider;
import com.dormezo.sn_managers.tw.NoAccessTWManager;
import com.dormezo.sn_managers.tw.entities.TWUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwitterInfoProvider implements IManagerInfoProvider {

    /**
     * Get basic data for provided ids
     *
     * @param ids - given ids
     * @return - read {@link List} or empty
     */
    @NonNull
    @Override
    public List<SocialNetwork> doBasicInfoForIDs(@NonNull HashMap<String, Integer> ids, @Nullable Map<String, DCGetNetworksByPhoneResponse.NetworkBasicObject> map) {
        // Only the keys of ids are sent for lookup. The manager is cast to NoAccessTWManager, so
        // any other manager type throws ClassCastException.
        List<TWUser> twUsers = ((NoAccessTWManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.TWITTER))
                .getBasicDataForTWUsers(new ArrayList<>(ids.keySet()));
        if (CollectionUtils.isCollectionNullOrEmpty(twUsers)) {
            return Collections.emptyList();
        }

        List<SocialNetwork> result = new ArrayList<>();
        // The server-time stamp is computed once before the loop, so every converted user shares
        // the same timestamp.
        TwitterUserConverter converter = new TwitterUserConverter(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()));
        for (TWUser twUser : twUsers) {
            result.add(converter.convertFirst(twUser));
        }

        return result;
    }

    /**
     * Get friends list
     *
     * @return - read {@link List} or empty
     */
    @NonNull
    @Override
    public List<SocialNetwork> getFriends() {
        final SocialNetworkManagers managers = SocialNetworkManagers.INSTANCE;
        // Blocks until the prefetch threads for this network type finish, before the cache is
        // examined.
        managers.awaitPrefetchThreads(getNetworkType());

        NoAccessTWManager manager = (NoAccessTWManager) managers.getManager(SocialNetworkType.TWITTER);

        Long friendsCacheTime = manager.getCache().getFriendsCacheTime();
        // Live data is used when there is no cache time, or when the cache lies more than
        // AppConfig.PREMIUM_LIMIT minutes from now; seconds are scaled to milliseconds first. For
        // example, with a limit of 60, a cache from 90 minutes ago is refetched and one from 30
        // minutes ago is reused. The distance is absolute, so a cache time in the future counts
        // too.
        if (friendsCacheTime == null || DateUtils2.absoluteDurationIn(ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds()) * 1000L, friendsCacheTime * 1000L, DateUtils2.LegacyTimeUnit.MINUTES) > AppConfig.PREMIUM_LIMIT) {
            final TWFriendConverter converter = new TWFriendConverter(
                    ServerClock.INSTANCE.toServerTime(DeviceInfo.currentTimeSeconds())
            );
            return converter.convertFirst(manager.getFriends());
        } else {
            // Cached friends are stamped with the cache time instead of the current server time.
            final TWFriendConverter converter = new TWFriendConverter(
                    friendsCacheTime
            );
            return converter.convertFirst(manager.getCache().getFriends());
        }
    }

    /**
     * Get actual snt
     *
     * @return - read {@link SocialNetworkType}
     */
    @NonNull
    @Override
    public SocialNetworkType getNetworkType() {
        return SocialNetworkType.TWITTER;
    }
}
