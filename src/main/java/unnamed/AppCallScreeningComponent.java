package unnamed;

import com.bralero.call.master.dial.contacts.service.AppCallScreeningService;

/** Injects the members of {@link AppCallScreeningService}; implemented by the component that owns it. */
public interface AppCallScreeningComponent {
  void inject(AppCallScreeningService appCallScreeningService);
}
