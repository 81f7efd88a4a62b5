package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

/** Binding of the contact_details_view_profile_or_wrong_profile_dialog layout. */
public final class ProfileDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final FrameLayout foregroundFrame;

  @NonNull
  public final ImageView networkLogo;

  @NonNull
  public final TextView personName;

  @NonNull
  public final ImageView photo;

  public ProfileDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull FrameLayout foregroundFrame, @NonNull ImageView networkLogo,
      @NonNull TextView personName, @NonNull ImageView photo) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.foregroundFrame = foregroundFrame;
    this.networkLogo = networkLogo;
    this.personName = personName;
    this.photo = photo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.foreground_frame;
      FrameLayout foregroundFrame = ViewBindings.findChildViewById(rootView, id);
      if (foregroundFrame == null) {
        break missingId;
      }

      id = R.id.network_logo;
      ImageView networkLogo = ViewBindings.findChildViewById(rootView, id);
      if (networkLogo == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      return new ProfileDialogBinding((FrameLayout) rootView, backgroundImage, foregroundFrame,
          networkLogo, personName, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
