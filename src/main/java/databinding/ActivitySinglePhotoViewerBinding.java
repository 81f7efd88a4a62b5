package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.activities.custom_views.TouchImageView;
import com.dormezo.syncmeapp.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding for {@code res/layout/activity_single_photo_viewer.xml}.
 */
public final class ActivitySinglePhotoViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView lowQualityImageView;

  @NonNull
  public final TouchImageView touchImageView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySinglePhotoViewerBinding(@NonNull FrameLayout rootView, @NonNull ImageView lowQualityImageView, @NonNull TouchImageView touchImageView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.lowQualityImageView = lowQualityImageView;
    this.touchImageView = touchImageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySinglePhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySinglePhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_single_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySinglePhotoViewerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lowQualityImageView;
      ImageView lowQualityImageView = ViewBindings.findChildViewById(rootView, id);
      if (lowQualityImageView == null) {
        break missingId;
      }
      id = R.id.touchImageView;
      TouchImageView touchImageView = ViewBindings.findChildViewById(rootView, id);
      if (touchImageView == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new ActivitySinglePhotoViewerBinding((FrameLayout) rootView, lowQualityImageView, touchImageView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
