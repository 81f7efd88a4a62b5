package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.CallerNameTextView;

/**
 * Binding for view_full_search_contact_item. All five child views are required, so bind() produces
 * either a complete binding or no binding at all.
 */
public final class FullSearchContactItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView phoneCallButton;

  @NonNull
  public final AppCompatTextView phoneTextView;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final AppCompatImageView socialNetworkIndicator;

  @NonNull
  public final CallerNameTextView titleTextView;

  public FullSearchContactItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView phoneCallButton, @NonNull AppCompatTextView phoneTextView,
      @NonNull AppCompatImageView photoImageView,
      @NonNull AppCompatImageView socialNetworkIndicator,
      @NonNull CallerNameTextView titleTextView) {
    this.root = root;
    this.phoneCallButton = phoneCallButton;
    this.phoneTextView = phoneTextView;
    this.photoImageView = photoImageView;
    this.socialNetworkIndicator = socialNetworkIndicator;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FullSearchContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the item root itself is returned rather than the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_full_search_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullSearchContactItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any lookup that finds nothing breaks out with id still holding that view's id. The lookup
    // order decides which view is reported when several are missing.
    missingId: {
      id = R.id.phoneCallButton;
      AppCompatImageView phoneCallButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallButton == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      AppCompatTextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.socialNetworkIndicator;
      AppCompatImageView socialNetworkIndicator = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworkIndicator == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      CallerNameTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FullSearchContactItemBinding((ConstraintLayout) rootView, phoneCallButton,
          phoneTextView, photoImageView, socialNetworkIndicator, titleTextView);
    }
    // Reports the id by resource name, in the form package:id/name, rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullPointerThrower.throwWithMessage("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
