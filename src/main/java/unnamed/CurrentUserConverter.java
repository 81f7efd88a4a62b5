package unnamed;

import androidx.annotation.NonNull;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.JobTitleSyncField;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;

/**
 * Converts a LinkedIn user to the sync model: names, photos and the current job. Only this
 * direction is used.
 */
public abstract class CurrentUserConverter<T extends LNUser> extends AbstractSocialNetworkConverter<T> {

    public CurrentUserConverter(long serverTimestamp) {
        super(serverTimestamp);
    }

    @NonNull
    @Override
    public SocialNetwork convertFirst(@NonNull T user) {
        SocialNetwork result = super.convertFirst(user);
        result.setType(SocialNetworkType.LINKEDIN);
        result.setId(user.getuId());
        result.setFirstName(user.getFirstName());
        result.setLastName(user.getLastName());
        result.setSmallImageUrl(user.getSmallImageUrl());
        if (user.getuId() != null) {
            result.setProfileUrl("https://www.linkedin.com/in/" + user.getuId());
        }
        String bigPictureUrl = TextUtils3.isNullOrEmptyLegacy(user.getBigPictureUrl()) ? user.getSmallImageUrl() : user.getBigPictureUrl();
        if (!TextUtils3.isNullOrEmptyLegacy(bigPictureUrl)) {
            result.setBigPhoto(new PhotoSyncField(true, DataSource.LINKEDIN, bigPictureUrl));
        }
        LNUser.LNUserJob job = user.getUserJob();
        if (job != null) {
            if (!TextUtils3.isNullOrEmptyLegacy(job.getCompanyName())) {
                result.setCompany(new CompanySyncField(true, DataSource.LINKEDIN, job.getCompanyName()));
            }
            if (!TextUtils3.isNullOrEmptyLegacy(job.getJobTitle())) {
                result.setJobTitle(new JobTitleSyncField(true, DataSource.LINKEDIN, job.getJobTitle()));
            }
        }
        return result;
    }

    @NonNull
    @Override
    public T convertSecond(@NonNull SocialNetwork input) {
        throw new UnsupportedOperationException("not in use");
    }
}
