package com.dormezo.syncmeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;

/**
 * View binding of res/layout/fragment_xiaomi_special_permissions.xml.
 */
public final class FragmentXiaomiSpecialPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView firstPulseImageA;

  @NonNull
  public final ImageView firstPulseImageB;

  @NonNull
  public final Button openSettingsButton;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ImageView secondPulseImageA;

  @NonNull
  public final ImageView secondPulseImageB;

  @NonNull
  public final TextView titleText;

  private FragmentXiaomiSpecialPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull TextView descriptionText,
      @NonNull ImageView firstPulseImageA,
      @NonNull ImageView firstPulseImageB,
      @NonNull Button openSettingsButton,
      @NonNull Button retryButton,
      @NonNull ImageView secondPulseImageA,
      @NonNull ImageView secondPulseImageB,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.descriptionText = descriptionText;
    this.firstPulseImageA = firstPulseImageA;
    this.firstPulseImageB = firstPulseImageB;
    this.openSettingsButton = openSettingsButton;
    this.retryButton = retryButton;
    this.secondPulseImageA = secondPulseImageA;
    this.secondPulseImageB = secondPulseImageB;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentXiaomiSpecialPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentXiaomiSpecialPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_xiaomi_special_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentXiaomiSpecialPermissionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.firstPulseImageA;
      ImageView firstPulseImageA = ViewBindings.findChildViewById(rootView, id);
      if (firstPulseImageA == null) {
        break missingId;
      }

      id = R.id.firstPulseImageB;
      ImageView firstPulseImageB = ViewBindings.findChildViewById(rootView, id);
      if (firstPulseImageB == null) {
        break missingId;
      }

      id = R.id.openSettingsButton;
      Button openSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (openSettingsButton == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.secondPulseImageA;
      ImageView secondPulseImageA = ViewBindings.findChildViewById(rootView, id);
      if (secondPulseImageA == null) {
        break missingId;
      }

      id = R.id.secondPulseImageB;
      ImageView secondPulseImageB = ViewBindings.findChildViewById(rootView, id);
      if (secondPulseImageB == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentXiaomiSpecialPermissionsBinding((ConstraintLayout) rootView, container, descriptionText, firstPulseImageA, firstPulseImageB, openSettingsButton, retryButton, secondPulseImageA, secondPulseImageB, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
