package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dormezo.syncmeapp.R;

/**
 * View binding of the purchase fragment's layout (activity_in_app_billing).
 */
public final class ActivityInAppBillingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout alreadyPremiumView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ViewAnimator contentSwitcher;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button noThanksButton;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final ViewPager2 planPager;

  @NonNull
  public final ActivityInAppBillingPlansTabsBinding planSelector;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ViewPager2 reviewPager;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button unlimitedButton;

  private ActivityInAppBillingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout alreadyPremiumView, @NonNull ImageButton closeButton,
      @NonNull ViewAnimator contentSwitcher, @NonNull TextView descriptionText,
      @NonNull Button noThanksButton, @NonNull TextView offerText, @NonNull ViewPager2 planPager,
      @NonNull ActivityInAppBillingPlansTabsBinding planSelector, @NonNull Button purchaseButton,
      @NonNull Button retryButton, @NonNull ViewPager2 reviewPager, @NonNull ScrollView scrollView,
      @NonNull TextView titleText, @NonNull Button unlimitedButton) {
    this.rootView = rootView;
    this.alreadyPremiumView = alreadyPremiumView;
    this.closeButton = closeButton;
    this.contentSwitcher = contentSwitcher;
    this.descriptionText = descriptionText;
    this.noThanksButton = noThanksButton;
    this.offerText = offerText;
    this.planPager = planPager;
    this.planSelector = planSelector;
    this.purchaseButton = purchaseButton;
    this.retryButton = retryButton;
    this.reviewPager = reviewPager;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.unlimitedButton = unlimitedButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_in_app_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppBillingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alreadyPremiumView;
      LinearLayout alreadyPremiumView = ViewBindings.findChildViewById(rootView, id);
      if (alreadyPremiumView == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentSwitcher;
      ViewAnimator contentSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (contentSwitcher == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.noThanksButton;
      Button noThanksButton = ViewBindings.findChildViewById(rootView, id);
      if (noThanksButton == null) {
        break missingId;
      }

      id = R.id.offerText;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.planPager;
      ViewPager2 planPager = ViewBindings.findChildViewById(rootView, id);
      if (planPager == null) {
        break missingId;
      }

      id = R.id.planSelector;
      View planSelector = ViewBindings.findChildViewById(rootView, id);
      if (planSelector == null) {
        break missingId;
      }
      ActivityInAppBillingPlansTabsBinding binding_planSelector =
          ActivityInAppBillingPlansTabsBinding.bind(planSelector);

      id = R.id.purchaseButton;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.reviewPager;
      ViewPager2 reviewPager = ViewBindings.findChildViewById(rootView, id);
      if (reviewPager == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unlimitedButton;
      Button unlimitedButton = ViewBindings.findChildViewById(rootView, id);
      if (unlimitedButton == null) {
        break missingId;
      }

      return new ActivityInAppBillingBinding((FrameLayout) rootView, alreadyPremiumView,
          closeButton, contentSwitcher, descriptionText, noThanksButton, offerText, planPager,
          binding_planSelector, purchaseButton, retryButton, reviewPager, scrollView, titleText,
          unlimitedButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
