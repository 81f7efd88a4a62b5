package com.dormezo.syncmeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.syncmeapp.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of res/layout/fragment_main_activity_contacts_sync__no_permissions.xml: the sync tab's screen
 * asking for the contacts permissions.
 */
public final class FragmentMainActivityContactsSyncNoPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView noPermissionsImageView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final MaterialButton grantPermissionsButton;

  private FragmentMainActivityContactsSyncNoPermissionsBinding(@NonNull LinearLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ImageView noPermissionsImageView, @NonNull TextView descriptionTextView, @NonNull MaterialButton grantPermissionsButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.noPermissionsImageView = noPermissionsImageView;
    this.descriptionTextView = descriptionTextView;
    this.grantPermissionsButton = grantPermissionsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainActivityContactsSyncNoPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainActivityContactsSyncNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_activity_contacts_sync__no_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainActivityContactsSyncNoPermissionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.noPermissionsImageView;
      ImageView noPermissionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noPermissionsImageView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.grantPermissionsButton;
      MaterialButton grantPermissionsButton = ViewBindings.findChildViewById(rootView, id);
      if (grantPermissionsButton == null) {
        break missingId;
      }

      return new FragmentMainActivityContactsSyncNoPermissionsBinding((LinearLayout) rootView, toolbar, noPermissionsImageView, descriptionTextView, grantPermissionsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
