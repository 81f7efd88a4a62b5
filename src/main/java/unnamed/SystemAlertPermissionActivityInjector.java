package unnamed;

import com.dormezo.activities.system_alert_permission.SystemAlertPermissionActivity;

/** Injects the members of {@link SystemAlertPermissionActivity}; implemented by the component that owns it. */
public interface SystemAlertPermissionActivityInjector {
  void injectSystemAlertPermissionActivity(SystemAlertPermissionActivity systemAlertPermissionActivity);
}
