/*
 * Holds typed references to the views of the fragment_bottom_sheet_dialog_app_launcher_icon
 * layout: a root LinearLayout, four text views and a video view. inflate creates the layout and
 * passes its root to bind. bind looks up each child by id in a fixed order and builds the binding
 * only when all five are found. When one is missing, bind logs that view's resource name and
 * returns null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class AppLauncherIconBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnContinueNow;

  @NonNull
  public final TextView btnMaybeLater;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final VideoView vvVideoIllustration;

  public AppLauncherIconBinding(@NonNull LinearLayout rootView, @NonNull TextView btnContinueNow,
      @NonNull TextView btnMaybeLater, @NonNull TextView descriptionText,
      @NonNull TextView titleText, @NonNull VideoView vvVideoIllustration) {
    this.rootView = rootView;
    this.btnContinueNow = btnContinueNow;
    this.btnMaybeLater = btnMaybeLater;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.vvVideoIllustration = vvVideoIllustration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLauncherIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand below, so the root passed to bind is the
    // inflated view itself and not the parent; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_app_launcher_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLauncherIconBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so a break out of this block leaves id holding the
    // first view that was not found, which the warning below names.
    missingId: {
      id = R.id.btnContinueNow;
      TextView btnContinueNow = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueNow == null) {
        break missingId;
      }

      id = R.id.btnMaybeLater;
      TextView btnMaybeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnMaybeLater == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vvVideoIllustration;
      VideoView vvVideoIllustration = ViewBindings.findChildViewById(rootView, id);
      if (vvVideoIllustration == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new AppLauncherIconBinding((LinearLayout) rootView, btnContinueNow, btnMaybeLater,
          descriptionText, titleText, vvVideoIllustration);
    }
    // Reached only through a break: getResourceName turns the failing id into its full resource
    // name for the warning, and callers then get null.
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.logWarning("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
