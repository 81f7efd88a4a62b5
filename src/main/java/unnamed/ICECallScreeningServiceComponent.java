package unnamed;

import com.dormezo.services.ICECallScreeningService;

/** Injects the members of {@link ICECallScreeningService}; implemented by the component that owns it. */
public interface ICECallScreeningServiceComponent {
  void injectICECallScreeningService(ICECallScreeningService iCECallScreeningService);
}
