/*
 * Inflates and binds one list-item layout with a name text, a phone text and a photo image under a
 * ConstraintLayout root. inflate creates the view and then calls bind. bind looks up the three
 * children by ID in a fixed order. The first one missing stops the lookup, its resource name is
 * logged as a warning, and null is returned instead of a binding.
 */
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

public final class ExclusionListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final AppCompatTextView phoneView;

  @NonNull
  public final AppCompatImageView photoView;

  public ExclusionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView phoneView,
      @NonNull AppCompatImageView photoView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.phoneView = phoneView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExclusionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the returned view is the item root, not the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_missed_call_assistant_exclusion_list__list_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExclusionListItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it identifies exactly which child was
    // missing.
    int id;
    missingId: {
      id = R.id.nameTextView;
      AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      AppCompatTextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      AppCompatImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // Reached only when all three children were found. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ExclusionListItemBinding((ConstraintLayout) rootView, nameView, phoneView, photoView);
    }
    // Reached only through a break. The integer ID is turned into its resource name so the warning
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.logWarning("Missing required view with ID: ".concat(missingId));
    // Returns null for a layout missing a required child, so callers must check the result.
    return null;
  }
}
