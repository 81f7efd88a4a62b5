package com.dormezo.syncmeapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dormezo.activities.main_activity.view.AvatarWithBadgeView;
import com.dormezo.syncmeapp.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of res/layout/fragment_main_activity_contacts_sync__content.xml: the sync tab's networks and
 * its sync button.
 */
public final class FragmentMainActivityContactsSyncContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWithBadgeView avatarWithBadgeView;

  @NonNull
  public final RecyclerView socialNetworksRecyclerView;

  @NonNull
  public final MaterialButton syncButton;

  private FragmentMainActivityContactsSyncContentBinding(@NonNull LinearLayout rootView, @NonNull AvatarWithBadgeView avatarWithBadgeView, @NonNull RecyclerView socialNetworksRecyclerView, @NonNull MaterialButton syncButton) {
    this.rootView = rootView;
    this.avatarWithBadgeView = avatarWithBadgeView;
    this.socialNetworksRecyclerView = socialNetworksRecyclerView;
    this.syncButton = syncButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainActivityContactsSyncContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainActivityContactsSyncContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_activity_contacts_sync__content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainActivityContactsSyncContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarWithBadgeView;
      AvatarWithBadgeView avatarWithBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (avatarWithBadgeView == null) {
        break missingId;
      }

      id = R.id.socialNetworksRecyclerView;
      RecyclerView socialNetworksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksRecyclerView == null) {
        break missingId;
      }

      id = R.id.syncButton;
      MaterialButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      return new FragmentMainActivityContactsSyncContentBinding((LinearLayout) rootView, avatarWithBadgeView, socialNetworksRecyclerView, syncButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
