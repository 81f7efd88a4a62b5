package unnamed;

import com.bralero.call.master.dial.contacts.service.AppInCallService;

/** Injects the members of {@link AppInCallService}; implemented by the component that owns it. */
public interface AppInCallComponent {
  void inject(AppInCallService appInCallService);
}
