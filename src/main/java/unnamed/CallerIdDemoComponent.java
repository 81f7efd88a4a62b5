package unnamed;

import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity;

/** Injects the members of {@link CallerIdDemoActivity}; implemented by the component that owns it. */
public interface CallerIdDemoComponent {
  void injectActivity(CallerIdDemoActivity callerIdDemoActivity);
}
