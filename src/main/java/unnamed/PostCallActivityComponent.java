package unnamed;

import com.dormezo.post_call.PostCallActivity;

/** Injects the members of {@link PostCallActivity}; implemented by the component that owns it. */
public interface PostCallActivityComponent {
  void injectPostCallActivity(PostCallActivity postCallActivity);
}
