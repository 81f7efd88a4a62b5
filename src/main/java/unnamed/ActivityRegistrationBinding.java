/*
 * Binds the registration screen's layout to typed fields: bind casts the root to ConstraintLayout,
 * looks up five required children by ID, and either returns a binding holding them or logs the
 * first missing ID through Logger7 and returns null. The constructor only stores the views it is
 * given and checks nothing itself, and getRoot hands back the root for the host to display.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.ProgressButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DotsIndicator activityRegistration_indicator;

  @NonNull
  public final ViewPager2 activityRegistration_pager;

  @NonNull
  public final View activityRegistration_scrollingTouchView;

  /**
   * Same object as rootView, since bind passes the root cast to ConstraintLayout for both.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ProgressButton progressButton;

  public ActivityRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsIndicator activityRegistrationIndicator,
      @NonNull ViewPager2 activityRegistrationPager,
      @NonNull View activityRegistrationScrollingTouchView, @NonNull ConstraintLayout layout,
      @NonNull ImageView logoImage, @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.activityRegistration_indicator = activityRegistrationIndicator;
    this.activityRegistration_pager = activityRegistrationPager;
    this.activityRegistration_scrollingTouchView = activityRegistrationScrollingTouchView;
    this.layout = layout;
    this.logoImage = logoImage;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so when a lookup returns null and breaks
    // out, id still names the missing view; with no pager, for example, id holds
    // R.id.activity_registration__pager when the warning is built.
    missingId: {
      id = R.id.activity_registration__indicator;
      DotsIndicator activityRegistrationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityRegistrationIndicator == null) {
        break missingId;
      }

      id = R.id.activity_registration__pager;
      ViewPager2 activityRegistrationPager = ViewBindings.findChildViewById(rootView, id);
      if (activityRegistrationPager == null) {
        break missingId;
      }

      id = R.id.activity_registration__scrollingTouchView;
      View activityRegistrationScrollingTouchView = ViewBindings.findChildViewById(rootView, id);
      if (activityRegistrationScrollingTouchView == null) {
        break missingId;
      }

      // The root itself fills the layout field; a root that is not a ConstraintLayout makes this
      // cast throw ClassCastException instead of reaching the missing-ID path.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.progressButton;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      return new ActivityRegistrationBinding((ConstraintLayout) rootView,
          activityRegistrationIndicator, activityRegistrationPager,
          activityRegistrationScrollingTouchView, layout, logoImage, progressButton);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/entry name for the warning, and the caller then gets null instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    Logger7.logWarning("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
