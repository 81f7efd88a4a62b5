package unnamed;

import com.dormezo.sn_managers.ln.entities.LNFriendUser;

/**
 * Converts the LinkedIn connections to the sync model.
 */
public class LNFriendConverter extends CurrentUserConverter<LNFriendUser> {
    public LNFriendConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
