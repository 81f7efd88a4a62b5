package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of an included progress container: a FrameLayout that holds a progress indicator.
 */
public final class ProgressContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ProgressContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressContainerBinding bind(@NonNull View rootView) {
    return new ProgressContainerBinding((FrameLayout) rootView);
  }
}
