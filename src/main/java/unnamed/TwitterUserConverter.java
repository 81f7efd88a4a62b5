package unnamed;

import com.dormezo.sn_managers.tw.entities.TWUser;

/**
 * Converts the Twitter user to the sync model.
 */
public class TwitterUserConverter extends TwitterConverterBase<TWUser> {
    public TwitterUserConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
