package unnamed;

import com.dormezo.sn_managers.ig.entities.IGFriendUser;

/**
 * Converts the Instagram friends to the sync model.
 */
public class InstagramFriendConverter extends InstagramUserConverter2<IGFriendUser> {
    public InstagramFriendConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
