package unnamed;

import com.dormezo.sn_managers.ln.entities.LNUser;

/**
 * Converts the LinkedIn user to the sync model.
 */
public class LNUserConverter extends CurrentUserConverter<LNUser> {
    public LNUserConverter(long serverTimestamp) {
        super(serverTimestamp);
    }
}
