/*
 * Maps a GPUser profile onto a SocialNetwork sync record typed GOOGLE, and only in that direction,
 * since convertSecond throws. convertFirst starts from the superclass result and fills each field
 * through a helper. Each helper wraps the raw value in a sync field marked DataSource.GOOGLE_PLUS
 * with the flag true, or returns null when the source value is absent. When neither a first nor a
 * last name is set, the name parts are rebuilt from the display name.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.entities.ContactNameHolder;
import com.dormezo.general.enums.Gender;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.gp.entities.GPUser;
import com.dormezo.sync.sync_model.BirthdateSyncField;
import com.dormezo.sync.sync_model.CompanySyncField;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.Email;
import com.dormezo.sync.sync_model.EmailSyncField;
import com.dormezo.sync.sync_model.JobTitleSyncField;
import com.dormezo.sync.sync_model.Phone;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.PhotoSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.Website;
import com.dormezo.sync.sync_model.WebsiteSyncField;
import com.dormezo.utils.NamesHelper;
import com.dormezo.utils.types.EmailTypeUtils;
import com.dormezo.utils.types.PhoneTypeUtils;
import com.dormezo.utils.types.WebsiteTypeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class GooglePlusUserConverter<T extends GPUser> extends AbstractSocialNetworkConverter<T> {
    public GooglePlusUserConverter(long internalId) {
        super(internalId);
    }

    /**
     * Order matters here: the display-name fallback below reads the first and last names, so it
     * must run after both are set. When it applies, it replaces both names and also sets the
     * middle name.
     */
    @NonNull
    public SocialNetwork convertFirst(@NonNull T second) {
        SocialNetwork first = super.convertFirst(second);
        first.setType(SocialNetworkType.GOOGLE);
        first.setBigPhoto(buildPhotoField(second));
        first.setBirthdate(buildBirthdateField(second));
        first.setCompany(buildCompanyField(second));
        first.setJobTitle(buildJobTitleField(second));
        first.setFirstName(getNamePart(second, 0));
        first.setLastName(getNamePart(second, 1));

        // Runs only when TextUtils3 finds both name parts null or empty and a display name exists.
        // An empty display name still passes the null check and is handed to NamesHelper.
        if (TextUtils3.isNullOrEmptyLegacy(first.getFirstName()) && TextUtils3.isNullOrEmptyLegacy(first.getLastName()) && second.getDisplayName()!=null) {
            ContactNameHolder contactName = NamesHelper.generateContactName(second.getDisplayName());
            first.setFirstName(contactName.firstName);
            first.setLastName(contactName.lastName);
            first.setMiddleName(contactName.middleName);
        }

        first.setId(second.getUid());
        first.setSmallImageUrl(second.getSmallImageUrl());
        first.setWebsites(buildWebsiteFields(second));
        first.setPhones(buildPhoneFields(second));
        first.setGender(Gender.getTypeByStr(second.getGender()));
        first.setProfileUrl(getProfileUrl(second));
        first.setInternalId(second.getInternalId());
        first.setEntityType(second.getType());
        first.setEmails(buildEmailFields(second));
        return first;
    }

    @NonNull
    @Override
    public T convertSecond(@NonNull SocialNetwork first) {
        // Always throws, so no caller may ask for the reverse mapping.
        throw new UnsupportedOperationException("not in use");
    }

    @Nullable
    public final PhotoSyncField buildPhotoField(GPUser second) {
        String bigImageUrl = second.getBigImageUrl();
        // A null or empty big image URL gives no photo field at all, rather than a field holding
        // an empty URL.
        return TextUtils3.isNullOrEmptyLegacy(bigImageUrl)?null: new PhotoSyncField(true, DataSource.GOOGLE_PLUS, bigImageUrl);
    }

    @Nullable
    public final BirthdateSyncField buildBirthdateField(GPUser second) {
        return second.getBirthday()==null?null: new BirthdateSyncField(true, DataSource.GOOGLE_PLUS, second.getBirthday());
    }

    /**
     * Only the first work entry counts. A null or empty list, a null first entry or a null or
     * empty employer gives null, and later entries are never read. buildJobTitleField applies the
     * same rule to the position.
     */
    @Nullable
    public final CompanySyncField buildCompanyField(GPUser second) {
        boolean hasCompany = second.getWorkList()!=null && !second.getWorkList().isEmpty() &&
                             second.getWorkList().get(0)!=null && !TextUtils3.isNullOrEmptyLegacy(second.getWorkList().get(0).getEmployer());

        return !hasCompany?null: new CompanySyncField(true, DataSource.GOOGLE_PLUS, second.getWorkList().get(0).getEmployer());
    }

    /**
     * A null list gives null, while an empty list gives an empty list. Null entries become empty
     * strings instead of being dropped, so each input entry yields one HOME email field: for
     * example [a, null] gives two fields, the second with an empty address.
     */
    @Nullable
    public final List<EmailSyncField> buildEmailFields(GPUser second) {
        List<String> emails = second.getEmails();
        if (emails==null) return null;

        List<EmailSyncField> emailFields = new ArrayList<>();
        for (String email : emails) {
            if (email==null) email = "";
            emailFields.add(new EmailSyncField(true, DataSource.GOOGLE_PLUS, new Email(EmailTypeUtils.EmailType.HOME, email)));
        }
        return emailFields;
    }

    @Nullable
    public final JobTitleSyncField buildJobTitleField(GPUser second) {
        boolean hasPosition = second.getWorkList()!=null && !second.getWorkList().isEmpty() &&
                              second.getWorkList().get(0)!=null && !TextUtils3.isNullOrEmptyLegacy(second.getWorkList().get(0).getPosition());

        return !hasPosition?null: new JobTitleSyncField(true, DataSource.GOOGLE_PLUS, second.getWorkList().get(0).getPosition());
    }

    /**
     * Index 0 selects the first name and any other index selects the last name. A null or empty
     * part gives null either way, so the fallback check in convertFirst treats both cases alike.
     */
    @Nullable
    public final String getNamePart(GPUser second, int namePartToRetrieve) {
        String value = null;
        if (namePartToRetrieve == 0) {
            if (!TextUtils3.isNullOrEmptyLegacy(second.getFirstName())) {
                value = second.getFirstName();
            }

        } else {
            if (!TextUtils3.isNullOrEmptyLegacy(second.getLastName())) {
                value = second.getLastName();
            }
        }
        return value;
    }

    /**
     * Follows the same pattern as buildEmailFields, except that null numbers are passed to Phone
     * unchanged; each number is typed HOME.
     */
    @Nullable
    public final List<PhoneSyncField> buildPhoneFields(GPUser second) {
        List<String> phones = second.getPhones();
        if (phones==null) return null;

        List<PhoneSyncField> phoneFields = new ArrayList<>();
        for (String phone : phones) {
            phoneFields.add(new PhoneSyncField(true, DataSource.GOOGLE_PLUS, new Phone(phone, PhoneTypeUtils.PhoneType.HOME)));
        }
        return phoneFields;
    }

    public final String getProfileUrl(GPUser second) {
        return second.getProfileUrl();
    }

    /**
     * A null list gives null; otherwise each entry, null included, becomes a HOME website field.
     */
    @Nullable
    public final List<WebsiteSyncField> buildWebsiteFields(GPUser second) {
        List<String> websites = second.getWebsite();
        if (websites==null) return null;

        List<WebsiteSyncField> websiteFields = new ArrayList<>();
        for (String website : websites) {
            websiteFields.add(new WebsiteSyncField(true, DataSource.GOOGLE_PLUS, new Website(website, WebsiteTypeUtils.WebsiteType.HOME)));
        }
        return websiteFields;
    }
}
