/*
 * View binding for a dialog whose root is a LinearLayout holding three MaterialButtons: use as
 * profile photo, view profile and wrong profile. bind looks up each button by id under the given
 * root and builds the binding only when all three are found. Otherwise it reports the first id it
 * could not find through Log2.fail.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dormezo.syncmeapp.R;

public final class ChooseActionDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton useAsProfilePhotoButton;

  @NonNull
  public final MaterialButton viewProfileButton;

  @NonNull
  public final MaterialButton wrongProfileButton;

  public ChooseActionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton useAsProfilePhotoButton, @NonNull MaterialButton viewProfileButton,
      @NonNull MaterialButton wrongProfileButton) {
    this.rootView = rootView;
    this.useAsProfilePhotoButton = useAsProfilePhotoButton;
    this.viewProfileButton = viewProfileButton;
    this.wrongProfileButton = wrongProfileButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseActionDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first button that was not found, e.g. the view profile id when only that button
    // is absent.
    missingId: {
      id = R.id.choose_action_dialog_use_as_profile_photo_button;
      MaterialButton useAsProfilePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (useAsProfilePhotoButton == null) {
        break missingId;
      }

      id = R.id.choose_action_dialog_view_profile_button;
      MaterialButton viewProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileButton == null) {
        break missingId;
      }

      id = R.id.choose_action_dialog_wrong_profile_button;
      MaterialButton wrongProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (wrongProfileButton == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of any other type throws
      // ClassCastException even when all three buttons are present.
      return new ChooseActionDialogBinding((LinearLayout) rootView, useAsProfilePhotoButton,
          viewProfileButton, wrongProfileButton);
    }
    // Turns the missing numeric id into its resource name so the failure message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    Log2.fail("Missing required view with ID: ".concat(missingId));
    // Reached only after a lookup failed; the caller gets null if Log2.fail returns.
    return null;
  }
}
