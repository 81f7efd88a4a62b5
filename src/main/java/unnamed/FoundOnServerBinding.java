package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CircularContactView;

/**
 * View binding for {@code res/layout/activity_dialer__found_on_server_item.xml}.
 */
public final class FoundOnServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularContactView photoImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView descTextView;

  @NonNull
  public final ImageView callPersonButton;

  private FoundOnServerBinding(@NonNull ConstraintLayout rootView, @NonNull CircularContactView photoImageView, @NonNull TextView titleTextView, @NonNull TextView descTextView, @NonNull ImageView callPersonButton) {
    this.rootView = rootView;
    this.photoImageView = photoImageView;
    this.titleTextView = titleTextView;
    this.descTextView = descTextView;
    this.callPersonButton = callPersonButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoundOnServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoundOnServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dialer__found_on_server_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoundOnServerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.photoImageView;
      CircularContactView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.descTextView;
      TextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.callPersonButton;
      ImageView callPersonButton = ViewBindings.findChildViewById(rootView, id);
      if (callPersonButton == null) {
        break missingId;
      }

      return new FoundOnServerBinding((ConstraintLayout) rootView, photoImageView, titleTextView, descTextView, callPersonButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
