/*
 * Maps one VK user model onto a VKUser entity. Optional nested data such as city, country,
 * occupation and gender is copied only when present, so absent data leaves the entity's defaults.
 * Avatar URLs that exactly match a fixed set of stock placeholder images are dropped. The birth
 * date string goes through the inherited convertStringToDate, and this class overrides the base
 * assembler's full and partial birth-date patterns.
 */
package com.dormezo.sn_managers.vk.assemblers;

import androidx.annotation.NonNull;

import com.dormezo.sn_managers.base.assemblers.SMSNNetworkDataAssembler;
import com.dormezo.sn_managers.vk.entities.VKUser;
import com.dormezo.sn_managers.vk.gson_models.VKGsonIdTitleModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonOccupationModel;
import com.dormezo.sn_managers.vk.gson_models.VKGsonUserModel;

import java.util.HashSet;

public class VKUserDataAssembler extends SMSNNetworkDataAssembler<VKUser> {
    /**
     * Holds each placeholder path under both the http and https schemes. Matching is exact string
     * equality, so a URL with any other host, path or query string is kept as a real photo.
     */
    private static final HashSet<String> IMAGE_PLACEHOLDERS = new HashSet<String>();

    static {
        String[] basesPlaceholders = {"vk.com/images/camera_b.gif",
                "vk.com/images/camera_50.png",
                "vk.com/images/camera_100.png",
                "vk.com/images/camera_200.png",
                "vk.com/images/camera_400.png",
                "vk.com/images/camera_400.gif",
                "vk.com/images/camera_100.gif",
                "vk.com/images/camera_50.gif",
                "vk.com/images/deactivated_400.png",
                "vk.com/images/deactivated_100.png",
                "vk.com/images/deactivated_400.gif",
                "vk.com/images/deactivated_100.gif",
                "vk.com/images/camera_a.gif",
                "vk.com/images/camera_c.gif",
                "vk.com/images/deactivated_c.gif",
                "vk.com/images/deactivated_a.gif",
                "vk.com/images/deactivated_50.gif",
                "vk.com/images/camera_400.png?ava=1",
                "vk.com/images/camera_100.png?ava=1",
                "vk.com/images/soviet_400.png",
                "vk.com/images/soviet_100.png",
                "vk.com/images/soviet_400.gif",
                "vk.com/images/soviet_100.gif"};
        for (String base : basesPlaceholders) {
            IMAGE_PLACEHOLDERS.add("http://" + base);
            IMAGE_PLACEHOLDERS.add("https://" + base);
        }
    }

    /**
     * Copied onto every assembled user as the caller passed it; the model itself is not consulted
     * for friendship.
     */
    private final boolean mIsFriend;
    private final VKGsonUserModel mGsonUserModel;

    public VKUserDataAssembler(VKGsonUserModel gsonUser, boolean isFriend) {
        mGsonUserModel = gsonUser;
        mIsFriend = isFriend;
    }

    @NonNull
    @Override
    public VKUser assemble() {
        VKUser vkUser = new VKUser();

        // Ids are stored as decimal strings, and the friend assembler's app-user lookup depends on
        // this exact format.
        vkUser.setUid(Long.toString(mGsonUserModel.getId()));
        vkUser.setBirthDate(convertStringToDate(mGsonUserModel.getBirthDate()));

        final VKGsonIdTitleModel city = mGsonUserModel.getCity();
        // City and country stay null unless both the nested object and its title are present.
        if (city != null && city.getTitle() != null)
            vkUser.setCityName(city.getTitle());

        final VKGsonIdTitleModel country = mGsonUserModel.getCountry();
        if (country != null && country.getTitle() != null)
            vkUser.setCountryName(country.getTitle());

        vkUser.setFirstName(mGsonUserModel.getFirstName());
        vkUser.setLastName(mGsonUserModel.getLastName());
        vkUser.setFriend(mIsFriend);

        Integer genderCode = mGsonUserModel.getGenderCode();
        // A missing code keeps the entity's default NOT_SPECIFIED. Code 1 maps to FEMALE, code 2
        // to MALE, and any other value, such as 0, to NOT_SPECIFIED.
        if (genderCode != null) {
            switch (genderCode) {
                case 1:
                    vkUser.setGender(VKUser.VKGender.FEMALE);
                    break;
                case 2:
                    vkUser.setGender(VKUser.VKGender.MALE);
                    break;
                default:
                    vkUser.setGender(VKUser.VKGender.NOT_SPECIFIED);
                    break;
            }
        }

        String smallImageUrl = mGsonUserModel.getSmallImageUrl();
        // A null or placeholder avatar leaves the field null, so a stock image is never stored as
        // the user's photo.
        if (smallImageUrl != null && !IMAGE_PLACEHOLDERS.contains(smallImageUrl)) {
            vkUser.setSmallImageUrl(smallImageUrl);
        }

        String bigImageUrl = mGsonUserModel.getBigImageUrl();
        if (bigImageUrl != null && !IMAGE_PLACEHOLDERS.contains(bigImageUrl)) {
            vkUser.setBigImageUrl(bigImageUrl);
        }

        VKGsonOccupationModel occupation = mGsonUserModel.getOccupation();
        // Company is set only for an occupation of type "work"; calling equals on the literal also
        // handles a null type without throwing.
        if (occupation != null && "work".equals(occupation.getType())) {
            vkUser.setCompany(occupation.getName());
        }

		return vkUser;
	}

    @Override
    public String getFullBirthdatePattern()
    {
        // Day, month and four-digit year, for birth dates that include the year; the partial
        // pattern below has no year.
        return "dd/MM/yyyy";
    }

    @Override
    public String getPartialBirthdatePattern()
    {
        return "dd/MM";
    }
}
