/*
 * Turns a Facebook user entity into the shared SocialNetwork contact model. convertFirst starts
 * from the base class's common conversion, marks the result as Facebook, and fills addresses,
 * photo, birthdate, company, job title, websites, gender and API level through the field helpers.
 * Each helper returns null when its source data is absent, and every field it builds is tagged
 * with DataSource.FACEBOOK. The reverse conversion is not supported.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.Gender;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.fb.entities.FBUser;
import com.dormezo.sync.sync_model.Address;
import com.dormezo.sync.sync_model.AddressSyncField;
import com.dormezo.sync.sync_model.BirthdateSyncField;
import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.JobTitleSyncField;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.Website;
import com.dormezo.sync.sync_model.WebsiteSyncField;
import com.dormezo.utils.types.AddressTypeUtils;
import com.dormezo.utils.types.WebsiteTypeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FacebookSocialNetworkConverter<T extends FBUser> extends SocialNetworkConverterBase<T> {

    public FacebookSocialNetworkConverter(long value) {
        super(value);
    }

    @NonNull
    public SocialNetwork convertFirst(@NonNull T independentUser) {
        // convertCommon fills the fields shared with other networks; the setters below add the
        // Facebook-specific ones, passing null for any value the user lacks.
        SocialNetwork snConvertedContact = super.convertCommon(independentUser);
        final SocialNetworkType facebook = SocialNetworkType.FACEBOOK;
        snConvertedContact.setType(facebook);
        snConvertedContact.setAddresses(addressFields(independentUser));
        snConvertedContact.setBigPhoto(photoField(independentUser));
        snConvertedContact.setBirthdate(birthdateField(independentUser));
        snConvertedContact.setCompany(companyField(independentUser));
        snConvertedContact.setJobTitle(jobTitleField(independentUser));
        snConvertedContact.setWebsites(websiteFields(independentUser));
        snConvertedContact.setGender(Gender.getTypeByStr(independentUser.getGender()));
        snConvertedContact.setAPILevel(independentUser.getAPILevel());
        return snConvertedContact;
    }

    @Override
    @NonNull
    public T convertSecond(@NonNull SocialNetwork input) {
        // Only the user-to-contact direction exists; this always throws.
        throw new UnsupportedOperationException("not in use");
    }

    @Nullable
    public final List<AddressSyncField> addressFields(final FBUser fbUser) {
        if (fbUser.getLocation() == null) {
            return null;
        }
        // The location becomes one HOME address built from city, state and country, with null as
        // the first Address argument; Arrays.asList yields a fixed-size one-element list.
        return Arrays.asList(new AddressSyncField(
                false,
                DataSource.FACEBOOK,
                new Address(
                        null,
                        fbUser.getLocation().getCity(),
                        fbUser.getLocation().getState(),
                        fbUser.getLocation().getCountry(),
                        AddressTypeUtils.AddressType.HOME
                )
        ));
    }

    @Nullable
    public final PhotoSyncField photoField(final FBUser fbUser) {
        String mPhotoUrl = fbUser.getBigImageUrl();

        // A null or empty URL gives no photo; the photo field is the only one built with true as
        // its first flag, all others pass false.
        if (TextUtils3.isNullOrEmptyLegacy(mPhotoUrl)) {
            return null;
        }

        return new PhotoSyncField(true, DataSource.FACEBOOK, mPhotoUrl);
    }

    @Nullable
    public final BirthdateSyncField birthdateField(final FBUser fbUser) {
        if (fbUser.getBirthday() == null) {
            return null;
        }

        return new BirthdateSyncField(false, DataSource.FACEBOOK, fbUser.getBirthday());
    }

    @Nullable
    public final CompanySyncField companyField(final FBUser fbUser) {
        // Only the first work entry is used; the checks run in order so get(0) is never reached on
        // a null or empty list, and a null entry or blank employer gives no company.
        if (fbUser.getWorkList() == null || fbUser.getWorkList().isEmpty() || fbUser.getWorkList().get(0) == null || TextUtils3.isNullOrEmptyLegacy(fbUser.getWorkList().get(0).getEmployer())) {
            return null;
        }

        return new CompanySyncField(false, DataSource.FACEBOOK, fbUser.getWorkList().get(0).getEmployer());
    }

    @Nullable
    public final JobTitleSyncField jobTitleField(final FBUser fbUser) {
        // Same guards as companyField, applied to the first entry's position.
        if (fbUser.getWorkList() == null || fbUser.getWorkList().isEmpty() || fbUser.getWorkList().get(0) == null || TextUtils3.isNullOrEmptyLegacy(fbUser.getWorkList().get(0).getPosition())) {
            return null;
        }

        return new JobTitleSyncField(false, DataSource.FACEBOOK, fbUser.getWorkList().get(0).getPosition());
    }

    @Nullable
    public final List<WebsiteSyncField> websiteFields(final FBUser fbUser) {
        // A null website list gives null, but an empty one gives an empty list; each URL becomes a
        // HOME website, in source order.
        if (fbUser.getWebsite() == null) {
            return null;
        }

        List<WebsiteSyncField> websiteSyncFields = new ArrayList<>();
        for (String website : fbUser.getWebsite()) {
            websiteSyncFields.add(new WebsiteSyncField(false, DataSource.FACEBOOK, new Website(website, WebsiteTypeUtils.WebsiteType.HOME)));
        }
        return websiteSyncFields;
    }
}
