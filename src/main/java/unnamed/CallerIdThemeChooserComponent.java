package unnamed;

import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity;

/** Injects the members of {@link CallerIdThemeChooserActivity}; implemented by the component that owns it. */
public interface CallerIdThemeChooserComponent {
  void injectActivity(CallerIdThemeChooserActivity callerIdThemeChooserActivity);
}
