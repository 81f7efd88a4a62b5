package unnamed;

import androidx.annotation.Nullable;

/**
 * A social network profile as the screens show and open it: its network, id, name, picture and
 * profile page.
 */
public interface SocialNetworkWebPageDetails {

    @Nullable
    String getSocialNetworkTypeStr();

    @Nullable
    String getSocialNetworkId();

    /** Which version of the network's id scheme the id follows. */
    int getAPILevel();

    @Nullable
    String getSmallImageUrl();

    @Nullable
    String getSocialNetworkUserName();

    @Nullable
    String getSocialNetworkProfileUrl();

    @Nullable
    String getFirstName();

    @Nullable
    String getMiddleName();

    @Nullable
    String getLastName();

    @Nullable
    String getPhoneNumber();

    /** True for a person's profile, false for a page or group. */
    boolean isProfile();
}
