package com.dormezo.syncmeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.ProgressButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * View binding of res/layout/fragment_onboarding.xml.
 */
public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsIndicator indicator;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final View scrollingTouchView;

  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsIndicator indicator, @NonNull ImageView logoImage, @NonNull ViewPager2 pager,
      @NonNull ProgressButton progressButton, @NonNull View scrollingTouchView) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.logoImage = logoImage;
    this.pager = pager;
    this.progressButton = progressButton;
    this.scrollingTouchView = scrollingTouchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.progressButton;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }
      id = R.id.scrollingTouchView;
      View scrollingTouchView = ViewBindings.findChildViewById(rootView, id);
      if (scrollingTouchView == null) {
        break missingId;
      }
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, indicator, logoImage, pager,
          progressButton, scrollingTouchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
