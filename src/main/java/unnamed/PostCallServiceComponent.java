package unnamed;

import com.dormezo.post_call.PostCallService;

/** Injects the members of {@link PostCallService}; implemented by the component that owns it. */
public interface PostCallServiceComponent {
  void injectPostCallService(PostCallService postCallService);
}
