package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sync.sync_model.SocialNetwork;

/**
 * The part of a Facebook user's conversion that every Facebook converter shares: identity, names
 * and the thumbnail.
 */
public abstract class SocialNetworkConverterBase<T extends FBUser> extends AbstractSocialNetworkConverter<T> {

    public SocialNetworkConverterBase(long serverTimestamp) {
        super(serverTimestamp);
    }

    @NonNull
    protected SocialNetwork convertCommon(@NonNull T user) {
        SocialNetwork result = super.convertFirst(user);
        result.setId(user.getUid());
        result.setFirstName(user.getFirstName());
        result.setMiddleName(user.getMiddleName());
        result.setLastName(user.getLastName());
        result.setSmallImageUrl(user.getSmallImageUrl());
        result.setProfileUrl(user.getProfileLink());
        return result;
    }
}
