package unnamed;

import com.bralero.call.master.dial.contacts.presentation.customization.dialer.DialerCustomizationActivity;

/** Injects the members of {@link DialerCustomizationActivity}; implemented by the component that owns it. */
public interface DialerCustomizationComponent {
  void inject(DialerCustomizationActivity dialerCustomizationActivity);
}
