package unnamed;

import com.dormezo.sn_managers.tw.entities.TWFriendUser;

/**
 * Converts the Twitter friends to the sync model.
 */
public class TWFriendConverter extends TwitterConverterBase<TWFriendUser> {
    public TWFriendConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
