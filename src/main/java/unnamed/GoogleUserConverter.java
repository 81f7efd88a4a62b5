package unnamed;

import com.dormezo.sn_managers.gp.entities.GPUser;

/**
 * Converts the Google user to the sync model.
 */
public class GoogleUserConverter extends GooglePlusUserConverter<GPUser> {
    public GoogleUserConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
