/*
 * Collects contact data and produces one MeCardEntity. Scalar values such as names, birthday,
 * company and image go straight into the entity when set, each with a source string. Phones,
 * emails, websites and addresses are held in lists that run in parallel with their source lists,
 * and only build hands them to the entity. The copy constructor seeds both kinds from an existing
 * entity; the other constructor starts with social network accounts only. build returns the same
 * entity object on every call, and the scalar setters keep writing into it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.entities.MeCardEntity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.ui.rows.Address;
import com.dormezo.ui.rows.MultiValueProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * This class is a builder that helps in constructing a {@link MeCardEntity}.
 */
public class MeCardBuilder {
    /**
     * Created once and never replaced; build returns this object.
     */
    public final MeCardEntity entity = new MeCardEntity();
    /**
     * Not final, because the copy constructor replaces it with the source entity's list.
     * applySocialNetworks skips it when that list is null.
     */
    public ArrayList<MultiValueProperty.SocialNetworkObject> socialNetworks = new ArrayList<>();
    /**
     * Each value list is paired by index with its source list; for example, the i-th phone came
     * from phoneSources.get(i). The add methods keep each pair in step.
     */
    public final ArrayList<MultiValueProperty<String>> phones = new ArrayList<>();
    public final ArrayList<String> phoneSources = new ArrayList<>();
    public final ArrayList<MultiValueProperty<String>> emails = new ArrayList<>();
    public final ArrayList<String> emailSources = new ArrayList<>();
    public final ArrayList<MultiValueProperty<String>> websites = new ArrayList<>();
    public final ArrayList<String> websiteSources = new ArrayList<>();
    public final ArrayList<MultiValueProperty<Address>> addresses = new ArrayList<>();
    public final ArrayList<String> addressSources = new ArrayList<>();

    /**
     * A null argument gives an empty builder. Each list property, with its sources, is copied only
     * when its value list is non-empty, and only then is that property's metadata read.
     */
    public MeCardBuilder(@Nullable MeCardEntity entityCopy) {
        if (entityCopy != null) {
            socialNetworks = entityCopy.getSocialNetworks();
            ArrayList<MultiValueProperty<String>> emails = entityCopy.getEmails();
            MeCardEntity.PropertiesMetaData propertiesMetaData = entityCopy.getPropertiesMetaData();
            // Whenever any property below is present, propertiesMetaData is used without a null
            // check.
            if (!CollectionUtils.isCollectionNullOrEmpty(emails)) {
                this.emails.addAll(emails);
                // The value list and the source list stay aligned only if the metadata holds
                // exactly one source per value.
                this.emailSources.addAll(propertiesMetaData.getEmailsMetaData().getSources());
            }
            ArrayList<MultiValueProperty<Address>> addresses = entityCopy.getAddresses();
            if (!CollectionUtils.isCollectionNullOrEmpty(addresses)) {
                this.addresses.addAll(addresses);
                this.addressSources.addAll(propertiesMetaData.getAddressesMetaData().getSources());
            }
            ArrayList<MultiValueProperty<String>> phones = entityCopy.getPhones();
            if (!CollectionUtils.isCollectionNullOrEmpty(phones)) {
                this.phones.addAll(phones);
                this.phoneSources.addAll(propertiesMetaData.getPhonesMetaData().getSources());
            }
            ArrayList<MultiValueProperty<String>> websites = entityCopy.getWebsites();
            if (!CollectionUtils.isCollectionNullOrEmpty(websites)) {
                this.websites.addAll(websites);
                this.websiteSources.addAll(propertiesMetaData.getWebsitesMetaData().getSources());
            }
            Date birthday = entityCopy.getBirthday();
            if (birthday != null) {
                // Scalar properties take only their first metadata source, so get(0) needs at
                // least one recorded source whenever the value is set.
                this.entity.setBirthday(birthday, propertiesMetaData.getBirthdayMetaData().getSources().get(0));
            }
            String jobTitle = entityCopy.getJobTitle();
            if (!TextUtils3.isNullOrEmptyLegacy(jobTitle)) {
                this.entity.setJobTitle(jobTitle, propertiesMetaData.getJobTitleMetaData().getSources().get(0));
            }
            String company = entityCopy.getCompany();
            if (!TextUtils3.isNullOrEmptyLegacy(company)) {
                this.entity.setCompany(company, propertiesMetaData.getCompanyMetaData().getSources().get(0));
            }
            String firstName = entityCopy.getFirstName();
            if (!TextUtils3.isNullOrEmptyLegacy(firstName)) {
                this.entity.setFirstName(firstName, propertiesMetaData.getFirstNameMetaData().getSources().get(0));
            }
            String lastName = entityCopy.getLastName();
            if (!TextUtils3.isNullOrEmptyLegacy(lastName)) {
                this.entity.setLastName(lastName, propertiesMetaData.getLastNameMetaData().getSources().get(0));
            }
            String photoId = entityCopy.getImageId();
            // Unlike the text fields, the image is copied whenever the ID is non-null, even when
            // it is empty.
            if (photoId != null) {
                ArrayList<String> socialNetworkTypes = propertiesMetaData.getImageUriMetaData().getSources();
                String imageIdOwnerType;
                // With no recorded image source, the MECARD type string becomes the owner, so the
                // image ID and URI always get an owner type.
                if (CollectionUtils.isCollectionNullOrEmpty(socialNetworkTypes)) {
                    imageIdOwnerType = SocialNetworkType.MECARD.getSocialNetworkTypeStr();
                } else {
                    imageIdOwnerType = socialNetworkTypes.get(0);
                }
                this.entity.setImageId(photoId, imageIdOwnerType);
                // The URI is stored under the same owner type as the ID, even when the URI is
                // null.
                this.entity.setImageUri(entityCopy.getImageUri(), imageIdOwnerType);
            }
        }
    }

    /**
     * Builds one SocialNetworkObject per account from its UID and its type string; every other
     * property starts empty. An account with a null type throws NullPointerException at getType().
     */
    public MeCardBuilder(@NonNull Collection<SocialNetwork> socialNetworks) {
        for (SocialNetwork socialNetwork : socialNetworks) {
            MultiValueProperty.SocialNetworkObject socialNetworkObject = new MultiValueProperty.SocialNetworkObject();
            socialNetworkObject.setUid(socialNetwork.getUId());
            socialNetworkObject.setType(socialNetwork.getType().getSocialNetworkTypeStr());
            this.socialNetworks.add(socialNetworkObject);
        }
    }

    public void setBirthday(@NonNull Date birthday, @NonNull String source) {
        entity.setBirthday(birthday, source);
    }

    public void setCompany(String company, @NonNull String source) {
        entity.setCompany(company, source);
    }

    public void setFirstName(String firstName, String source) {
        entity.setFirstName(firstName, source);
    }

    public void setImageId(@Nullable String photoId, @NonNull String source) {
        entity.setImageId(photoId, source);
    }

    public void setImageUri(@Nullable String photoUri, @NonNull String source) {
        entity.setImageUri(photoUri, source);
    }

    public void setJobTitle(String jobTitle, @NonNull String source) {
        entity.setJobTitle(jobTitle, source);
    }

    public void setLastName(String lastName, String source) {
        entity.setLastName(lastName, source);
    }

    public void setMiddleName(String middleName, @NonNull String source) {
        entity.setMiddleName(middleName, source);
    }

    /**
     * Appends the value and its source together, so the two lists stay aligned by index.
     */
    public void addAddress(@NonNull MultiValueProperty<Address> address, @NonNull String source) {
        addresses.add(address);
        addressSources.add(source);
    }

    public void addEmail(@NonNull MultiValueProperty<String> email, @NonNull String source) {
        this.emails.add(email);
        this.emailSources.add(source);
    }

    public void addPhone(@NonNull MultiValueProperty<String> phone, @NonNull String source) {
        this.phones.add(phone);
        this.phoneSources.add(source);
    }

    public void addWebsite(@NonNull MultiValueProperty<String> website, @NonNull String source) {
        this.websites.add(website);
        this.websiteSources.add(source);
    }

    /**
     * Hands each buffered list, with its sources, to the entity and then returns the entity.
     * Calling build again applies the current lists to the same object once more.
     */
    @NonNull
    public MeCardEntity build() {
        applySocialNetworks();
        applyPhones();
        applyEmails();
        applyWebsites();
        applyAddresses();

        return entity;
    }

    public final void applyAddresses() {
        entity.setAddresses(addresses, addressSources);
    }

    public final void applyEmails() {
        entity.setEmails(emails, emailSources);
    }

    public final void applySocialNetworks() {
        // When null, the entity's social networks are not set at all.
        if (socialNetworks != null) {
            entity.setSocialNetworks(socialNetworks);
        }
    }

    public final void applyPhones() {
        entity.setPhones(phones, phoneSources);
    }

    public final void applyWebsites() {
        entity.setWebsites(websites, websiteSources);
    }
}
