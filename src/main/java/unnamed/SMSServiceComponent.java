package unnamed;

import com.dormezo.services.SMSService;

/** Injects the members of {@link SMSService}; implemented by the component that owns it. */
public interface SMSServiceComponent {
  void injectSMSService(SMSService sMSService);
}
