/*
 * View binding for a LinearLayout that holds a close image button and a description text. bind
 * looks up both children by resource ID and fails, naming the first missing ID, if either is
 * absent.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dormezo.syncmeapp.R;

public final class ManualMatchingBottomTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeDescriptionButton;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  public ManualMatchingBottomTipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeDescriptionButton,
      @NonNull AppCompatTextView descriptionTextView) {
    this.rootView = rootView;
    this.closeDescriptionButton = closeDescriptionButton;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualMatchingBottomTipBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each lookup break out to one shared error path. Because id holds
    // whichever ID was searched last, the message names the view that was not found.
    missingId: {
      id = R.id.manual_matching_bottom_tip__closeDescriptionButton;
      AppCompatImageView closeDescriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDescriptionButton == null) {
        break missingId;
      }

      id = R.id.manual_matching_bottom_tip__descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so any other view type throws
      // ClassCastException.
      return new ManualMatchingBottomTipBinding((LinearLayout) rootView, closeDescriptionButton,
          descriptionTextView);
    }
    // getResourceName turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    Log2.fail("Missing required view with ID: "
        .concat(missingId));
    return null;
  }
}
