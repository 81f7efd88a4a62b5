package unnamed;

import com.dormezo.sn_managers.ig.entities.IGUser;

/**
 * Converts the Instagram user to the sync model.
 */
public class InstagramUserConverter extends InstagramUserConverter2<IGUser> {
    public InstagramUserConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
