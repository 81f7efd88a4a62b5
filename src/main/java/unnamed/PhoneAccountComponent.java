package unnamed;

import com.bralero.call.master.dial.contacts.presentation.phone_account.PhoneAccountActivity;

/** Injects the members of {@link PhoneAccountActivity}; implemented by the component that owns it. */
public interface PhoneAccountComponent {
  void inject(PhoneAccountActivity phoneAccountActivity);
}
