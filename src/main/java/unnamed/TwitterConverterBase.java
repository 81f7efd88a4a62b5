package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.tw.entities.TWUser;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;

/**
 * Converts a Twitter (X) user, as scraped, to the sync model. Only this direction is used.
 */
public abstract class TwitterConverterBase<T extends TWUser> extends AbstractSocialNetworkConverter<T> {

    public TwitterConverterBase(long serverTimestamp) {
        super(serverTimestamp);
    }

    @NonNull
    @Override
    public SocialNetwork convertFirst(@NonNull T user) {
        SocialNetwork result = super.convertFirst(user);
        result.setType(SocialNetworkType.TWITTER);
        result.setId(user.getIdStr());
        result.setUserName(user.getUserName());
        result.setFirstName(user.getFirstName());
        result.setMiddleName(user.getMiddleName());
        result.setLastName(user.getLastName());
        result.setSmallImageUrl(user.getSmallImageUrl());
        if (!TextUtils3.isNullOrEmptyLegacy(user.getUserName())) {
            result.setProfileUrl("https://x.com/" + user.getUserName());
        }
        String bigPictureUrl = TextUtils3.isNullOrEmptyLegacy(user.getBigPictureUrl()) ? user.getSmallImageUrl() : user.getBigPictureUrl();
        if (!TextUtils3.isNullOrEmptyLegacy(bigPictureUrl)) {
            result.setBigPhoto(new PhotoSyncField(true, DataSource.TWITTER, bigPictureUrl));
        }
        return result;
    }

    @NonNull
    @Override
    public T convertSecond(@NonNull SocialNetwork input) {
        throw new UnsupportedOperationException("not in use");
    }
}
