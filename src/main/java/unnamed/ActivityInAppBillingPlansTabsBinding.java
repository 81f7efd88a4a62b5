package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the plan picker (activity_in_app_billing__plans_tabs); its two tabs are bound
 * one by one with {@link PlanTabBinding}.
 */
public final class ActivityInAppBillingPlansTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityInAppBillingPlansTabsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppBillingPlansTabsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityInAppBillingPlansTabsBinding((LinearLayout) rootView);
  }
}
