package unnamed;

import com.bralero.call.master.dial.contacts.presentation.customization.callscreen.CallScreenChooserActivity;

/** Injects the members of {@link CallScreenChooserActivity}; implemented by the component that owns it. */
public interface CallScreenChooserComponent {
  void inject(CallScreenChooserActivity callScreenChooserActivity);
}
