/*
 * Converts an Instagram user entity into a SocialNetwork sync record. Only that direction works,
 * because convertSecond throws UnsupportedOperationException. convertFirst starts from the base
 * class result, tags it INSTAGRAM, and copies the user name, the three name parts, the id string
 * and the small image URL. photoField and websiteFields build the photo and website entries, and
 * both return null when there is no usable text, so callers get null rather than an empty field.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.Website;
import com.dormezo.sync.sync_model.WebsiteSyncField;
import com.dormezo.utils.types.WebsiteTypeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class InstagramUserConverter2<T extends IGUser> extends AbstractSocialNetworkConverter<T> {

    public InstagramUserConverter2(long lastSyncTime) {
        super(lastSyncTime);
    }

    @Override
    @NonNull
    public T convertSecond(@NonNull SocialNetwork data) {
        throw new UnsupportedOperationException(
                "not in use"
        );
    }

    @NonNull
    public SocialNetwork convertFirst(@NonNull T value) {
        var result = super.convertFirst(value);
        result.setType(
                SocialNetworkType.INSTAGRAM
        );
        result.setUserName(value.getUserName());
        result.setBigPhoto(photoField(value));
        result.setFirstName(value.getFirstName());
        result.setLastName(value.getLastName());
        result.setMiddleName(value.getMiddleName());
        result.setId(
                value.getIdStr()
        );
        result.setSmallImageUrl(value.getSmallImageUrl());
        result.setWebsites(
                websiteFields(value.getWebsite())
        );
        return result;
    }

    @Nullable
    public final PhotoSyncField photoField(T value) {
        var bigPictureUrl = ((IGUser) value).getBigPictureUrl();
        // The small image URL is the fallback. Example: big URL "" with small URL "u" gives a
        // photo field for "u"; when both are empty the result is null.
        if (TextUtils3.isNullOrEmptyLegacy(bigPictureUrl)) bigPictureUrl = ((IGUser) value).getSmallImageUrl();

        if (TextUtils3.isNullOrEmptyLegacy(bigPictureUrl)) {
            return null;
        }
        return new PhotoSyncField(
                true,
                DataSource.INSTAGRAM,
                bigPictureUrl
        );
    }

    @Nullable
    public final List<WebsiteSyncField> websiteFields(String value) {
        // The whole string becomes one website of type OTHER without being split, so the list
        // holds at most one entry.
        if (!TextUtils3.isNullOrEmptyLegacy(value)) {
            final WebsiteSyncField syncField = new WebsiteSyncField(
                    true,
                    DataSource.INSTAGRAM,
                    new Website(
                            value,
                            WebsiteTypeUtils.WebsiteType.OTHER
                    )
            );
            final ArrayList<WebsiteSyncField> fields = new ArrayList<>();
            fields.add(syncField);
            return fields;
        }

        return null;
    }
}
