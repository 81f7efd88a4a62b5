package unnamed;

import com.dormezo.sn_managers.gp.entities.GPFriendUser;

/**
 * Converts the Google contacts to the sync model.
 */
public class GoogleFriendConverter extends GooglePlusUserConverter<GPFriendUser> {
    public GoogleFriendConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
