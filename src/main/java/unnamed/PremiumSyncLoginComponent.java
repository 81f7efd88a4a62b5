package unnamed;

import com.dormezo.activities.premium_sync_login.PremiumSyncLoginActivity;

/** Injects the members of {@link PremiumSyncLoginActivity}; implemented by the component that owns it. */
public interface PremiumSyncLoginComponent {
  void injectPremiumSyncLoginActivity(PremiumSyncLoginActivity premiumSyncLoginActivity);
}
