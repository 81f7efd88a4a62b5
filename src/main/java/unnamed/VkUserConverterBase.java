package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.general.enums.Gender;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.vk.entities.VKUser;
import com.dormezo.sync.sync_model.BirthdateSyncField;
import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;

/**
 * Converts a VK user to the sync model: names, photos, birthday, company and gender. Only this
 * direction is used.
 */
public abstract class VkUserConverterBase<T extends VKUser> extends AbstractSocialNetworkConverter<T> {

    public VkUserConverterBase(long serverTimestamp) {
        super(serverTimestamp);
    }

    @NonNull
    @Override
    public SocialNetwork convertFirst(@NonNull T user) {
        SocialNetwork result = super.convertFirst(user);
        result.setType(SocialNetworkType.VK);
        result.setId(user.getUid());
        result.setFirstName(user.getFirstName());
        result.setLastName(user.getLastName());
        result.setSmallImageUrl(user.getSmallImageUrl());
        if (user.getUid() != null) {
            result.setProfileUrl("https://vk.com/id" + user.getUid());
        }
        String bigImageUrl = TextUtils3.isNullOrEmptyLegacy(user.getBigImageUrl()) ? user.getSmallImageUrl() : user.getBigImageUrl();
        if (!TextUtils3.isNullOrEmptyLegacy(bigImageUrl)) {
            result.setBigPhoto(new PhotoSyncField(true, DataSource.VK, bigImageUrl));
        }
        if (user.getBirthDate() != null) {
            result.setBirthdate(new BirthdateSyncField(true, DataSource.VK, user.getBirthDate()));
        }
        if (!TextUtils3.isNullOrEmptyLegacy(user.getCompany())) {
            result.setCompany(new CompanySyncField(true, DataSource.VK, user.getCompany()));
        }
        if (user.getGender() == VKUser.VKGender.MALE) {
            result.setGender(Gender.MALE);
        } else if (user.getGender() == VKUser.VKGender.FEMALE) {
            result.setGender(Gender.FEMALE);
        }
        return result;
    }

    @NonNull
    @Override
    public T convertSecond(@NonNull SocialNetwork input) {
        throw new UnsupportedOperationException("not in use");
    }
}
