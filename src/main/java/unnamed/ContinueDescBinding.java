/*
 * Binds a layout whose root LinearLayout doubles as its container: bind finds the continue button,
 * the description text and the not-now button by ID and returns a binding, or passes the first
 * missing ID to Preconditions2.fail.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dormezo.syncmeapp.R;

public final class ContinueDescBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final AppCompatTextView descTextView;

  @NonNull
  public final MaterialButton notNowButton;

  public ContinueDescBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull MaterialButton continueButton, @NonNull AppCompatTextView descTextView,
      @NonNull MaterialButton notNowButton) {
    this.rootView = rootView;
    this.container = container;
    this.continueButton = continueButton;
    this.descTextView = descTextView;
    this.notNowButton = notNowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueDescBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and each stores its ID first, so after a break id names the first
    // absent view; a missing descTextView leaves id at R.id.descTextView.
    missingId: {
      // Root and container are the same view; a root that is not a LinearLayout throws
      // ClassCastException here, before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.descTextView;
      AppCompatTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.notNowButton;
      MaterialButton notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      return new ContinueDescBinding((LinearLayout) rootView, container, continueButton,
          descTextView, notNowButton);
    }
    // getResourceName turns the ID into a readable resource name; if Preconditions2.fail returns
    // instead of throwing, the caller receives null.
    String missingId = rootView.getResources().getResourceName(id);
    Preconditions2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
