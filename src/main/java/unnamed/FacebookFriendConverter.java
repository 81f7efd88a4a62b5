package unnamed;

import com.dormezo.sn_managers.fb.entities.FBFriendUser;

/**
 * Converts the Facebook friends to the sync model.
 */
public class FacebookFriendConverter extends FacebookSocialNetworkConverter<FBFriendUser> {
    public FacebookFriendConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
