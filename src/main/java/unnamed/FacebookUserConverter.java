/*
 * Narrows the Facebook social-network converter to FBUser inputs and adds no behavior of its own.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sync.sync_model.SocialNetwork;

/**
 * converter for {@link FBUser}
 */
public class FacebookUserConverter extends FacebookSocialNetworkConverter<FBUser>{
    /**
     * syncTime goes unchanged to the base converter.
     */
    public FacebookUserConverter(long syncTime) {
        super(syncTime);
    }

    @NonNull
    @Override
    public SocialNetwork convertFirst(@NonNull FBUser input) {
        return super.convertFirst(input);
    }
}
