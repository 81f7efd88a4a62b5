package unnamed;

import com.dormezo.activities.SplashActivity;

/** Injects the members of {@link SplashActivity}; implemented by the component that owns it. */
public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
