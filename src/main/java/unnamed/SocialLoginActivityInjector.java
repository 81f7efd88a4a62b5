/*
 * Injection contract that fills in a SocialNetworkLoginOrLogoutActivity's dependencies.
 */
package unnamed;

import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity;

public interface SocialLoginActivityInjector {
    void injectActivity(SocialNetworkLoginOrLogoutActivity activity);
}
