package unnamed;

import com.dormezo.syncmeapp.App;

/** Injects the members of {@link App}; implemented by the component that owns it. */
public interface AppInjector {
  void injectApp(App app);
}
