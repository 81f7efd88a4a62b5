package unnamed;

import com.dormezo.services.ICEDuringCallService;

/** Injects the members of {@link ICEDuringCallService}; implemented by the component that owns it. */
public interface ICEDuringCallServiceComponent {
  void injectICEDuringCallService(ICEDuringCallService iCEDuringCallService);
}
